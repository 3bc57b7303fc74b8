// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.Y;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class y extends StandInFactory {
    private y(Object... inputs) { super(inputs); }
    public static y a(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, Provider p6, Provider p7, Provider p8, Provider p9, Provider p10, Provider p11) { return new y(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11); }
}

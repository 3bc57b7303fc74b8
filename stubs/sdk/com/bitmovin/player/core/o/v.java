// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.o;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class v extends StandInFactory {
    private v(Object... inputs) { super(inputs); }
    public static v a(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, Provider p6, Provider p7, Provider p8, Provider p9) { return new v(p1, p2, p3, p4, p5, p6, p7, p8, p9); }
}

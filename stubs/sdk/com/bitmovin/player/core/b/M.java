// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.b;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class M extends StandInFactory {
    private M(Object... inputs) { super(inputs); }
    public static M a(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, Provider p6) { return new M(p1, p2, p3, p4, p5, p6); }
}

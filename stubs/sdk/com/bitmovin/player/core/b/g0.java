// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.b;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class g0 extends StandInFactory {
    private g0(Object... inputs) { super(inputs); }
    public static g0 a(Provider p1, Provider p2, Provider p3) { return new g0(p1, p2, p3); }
}

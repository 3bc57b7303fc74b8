// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.b;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class i0 extends StandInFactory {
    private i0(Object... inputs) { super(inputs); }
    public static i0 a(Provider p1, Provider p2, Provider p3) { return new i0(p1, p2, p3); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class s0 extends StandInFactory {
    private s0(Object... inputs) { super(inputs); }
    public static s0 a(Provider p1, Provider p2) { return new s0(p1, p2); }
}

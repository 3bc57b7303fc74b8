// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class q0 extends StandInFactory {
    private q0(Object... inputs) { super(inputs); }
    public static q0 a(Provider p1, Provider p2) { return new q0(p1, p2); }
}

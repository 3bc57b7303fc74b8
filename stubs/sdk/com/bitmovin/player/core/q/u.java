// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class u extends StandInFactory {
    private u(Object... inputs) { super(inputs); }
    public static u a(Provider p1, Provider p2) { return new u(p1, p2); }
}

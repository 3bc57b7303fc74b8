// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class h extends StandInFactory {
    private h(Object... inputs) { super(inputs); }
    public static h a(f module, Provider p1) { return new h(module, p1); }
}

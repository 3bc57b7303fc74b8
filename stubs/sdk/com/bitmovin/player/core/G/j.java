// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class j extends StandInFactory {
    private j(Object... inputs) { super(inputs); }
    public static j a(f module, Provider p1) { return new j(module, p1); }
}

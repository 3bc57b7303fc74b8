// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class j0 extends StandInFactory {
    private j0(Object... inputs) { super(inputs); }
    public static j0 a(Provider p1, Provider p2, Provider p3) { return new j0(p1, p2, p3); }
}

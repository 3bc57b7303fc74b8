// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class l0 extends StandInFactory {
    private l0(Object... inputs) { super(inputs); }
    public static l0 a(Provider p1, Provider p2) { return new l0(p1, p2); }
}

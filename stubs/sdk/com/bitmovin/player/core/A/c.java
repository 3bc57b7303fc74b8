// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.A;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class c extends StandInFactory {
    private c(Object... inputs) { super(inputs); }
    public static c a(Provider p1, Provider p2, Provider p3) { return new c(p1, p2, p3); }
}

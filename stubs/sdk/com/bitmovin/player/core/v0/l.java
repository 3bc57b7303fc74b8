// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.v0;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class l extends StandInFactory {
    private l(Object... inputs) { super(inputs); }
    public static l a(Provider p1, Provider p2) { return new l(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.n;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class o extends StandInFactory {
    private o(Object... inputs) { super(inputs); }
    public static o a(Provider p1, Provider p2) { return new o(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.a0;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class i extends StandInFactory {
    private i(Object... inputs) { super(inputs); }
    public static i a(Provider p1) { return new i(p1); }
}

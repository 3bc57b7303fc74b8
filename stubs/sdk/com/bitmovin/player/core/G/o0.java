// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class o0 extends StandInFactory {
    private o0(Object... inputs) { super(inputs); }
    public static o0 a(Provider p1) { return new o0(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.a0;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class g extends StandInFactory {
    private g(Object... inputs) { super(inputs); }
    public static g a(Provider p1) { return new g(p1); }
}

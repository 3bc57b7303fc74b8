// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.K;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class f extends StandInFactory {
    private f(Object... inputs) { super(inputs); }
    public static f a(Provider p1) { return new f(p1); }
}

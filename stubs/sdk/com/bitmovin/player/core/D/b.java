// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.D;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class b extends StandInFactory {
    private b(Object... inputs) { super(inputs); }
    public static b a(Provider p1) { return new b(p1); }
}

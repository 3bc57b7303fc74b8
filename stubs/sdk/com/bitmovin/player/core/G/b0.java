// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class b0 extends StandInFactory {
    private b0(Object... inputs) { super(inputs); }
    public static b0 a(Provider p1, Provider p2, Provider p3) { return new b0(p1, p2, p3); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.n0;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class D extends StandInFactory {
    private D(Object... inputs) { super(inputs); }
    public static D a(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5) { return new D(p1, p2, p3, p4, p5); }
}

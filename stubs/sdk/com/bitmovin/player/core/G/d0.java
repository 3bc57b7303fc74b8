// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class d0 extends StandInFactory {
    private d0(Object... inputs) { super(inputs); }
    public static d0 a(Provider p1, Provider p2, Provider p3) { return new d0(p1, p2, p3); }
}

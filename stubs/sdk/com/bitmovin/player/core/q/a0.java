// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class a0 extends StandInFactory {
    private a0(Object... inputs) { super(inputs); }
    public static a0 a(Provider p1, Provider p2, Provider p3, Provider p4) { return new a0(p1, p2, p3, p4); }
}

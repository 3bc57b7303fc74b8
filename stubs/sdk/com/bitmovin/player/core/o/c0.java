// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.o;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class c0 extends StandInFactory {
    private c0(Object... inputs) { super(inputs); }
    public static c0 a(Provider p1, Provider p2, Provider p3, Provider p4) { return new c0(p1, p2, p3, p4); }
}

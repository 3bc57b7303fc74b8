// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class x extends StandInFactory {
    private x(Object... inputs) { super(inputs); }
    public static x a(Provider p1, Provider p2, Provider p3, Provider p4) { return new x(p1, p2, p3, p4); }
    @Override protected s0 make(Object[] values) { return new s0(getClass(), values); }
}

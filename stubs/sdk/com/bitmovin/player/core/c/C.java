// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.c;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class C extends StandInFactory {
    private C(Object... inputs) { super(inputs); }
    public static C a(Provider p1, Provider p2, Provider p3) { return new C(p1, p2, p3); }
}

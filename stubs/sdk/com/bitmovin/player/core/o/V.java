// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.o;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class V extends StandInFactory {
    private V(Object... inputs) { super(inputs); }
    public static V a(Provider p1, Provider p2) { return new V(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.b;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class V extends StandInFactory {
    private V(Object... inputs) { super(inputs); }
    public static V a(Provider p1) { return new V(p1); }
}

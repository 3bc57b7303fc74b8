// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class n extends StandInFactory {
    private n(Object... inputs) { super(inputs); }
    public static n a(Provider p1) { return new n(p1); }
}

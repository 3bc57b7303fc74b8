// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.z;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class H extends StandInFactory {
    private H(Object... inputs) { super(inputs); }
    public static H a(Provider p1) { return new H(p1); }
}

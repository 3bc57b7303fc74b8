// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.n;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class t extends StandInFactory {
    private t(Object... inputs) { super(inputs); }
    public static t a(Provider p1) { return new t(p1); }
}

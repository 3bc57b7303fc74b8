// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class e extends StandInFactory {
    private e(Object... inputs) { super(inputs); }
    public static e a(Provider p1) { return new e(p1); }
}

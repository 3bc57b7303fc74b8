// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class MergedConfigFactory extends StandInFactory {
    private MergedConfigFactory(Object... inputs) { super(inputs); }
    public static MergedConfigFactory create(Provider p1, Provider p2) { return new MergedConfigFactory(p1, p2); }
}

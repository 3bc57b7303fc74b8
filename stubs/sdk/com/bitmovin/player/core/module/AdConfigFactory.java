// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AdConfigFactory extends StandInFactory {
    private AdConfigFactory(Object... inputs) { super(inputs); }
    public static AdConfigFactory create(Provider p1) { return new AdConfigFactory(p1); }
}

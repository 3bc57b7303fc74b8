// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AdPipelineFactory extends StandInFactory {
    private AdPipelineFactory(Object... inputs) { super(inputs); }
    public static AdPipelineFactory create(Provider p1, Provider p2, Provider p3) { return new AdPipelineFactory(p1, p2, p3); }
}

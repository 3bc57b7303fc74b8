// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class RendererSetFactory extends StandInFactory {
    private RendererSetFactory(Object... inputs) { super(inputs); }
    public static RendererSetFactory create(Provider p1, Provider p2, Provider p3) { return new RendererSetFactory(p1, p2, p3); }
}

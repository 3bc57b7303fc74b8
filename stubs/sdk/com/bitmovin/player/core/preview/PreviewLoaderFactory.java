// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.preview;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class PreviewLoaderFactory extends StandInFactory {
    private PreviewLoaderFactory(Object... inputs) { super(inputs); }
    public static PreviewLoaderFactory create(Provider p1) { return new PreviewLoaderFactory(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class ThumbnailLoaderFactory extends StandInFactory {
    private ThumbnailLoaderFactory(Object... inputs) { super(inputs); }
    public static ThumbnailLoaderFactory create(Provider p1, Provider p2) { return new ThumbnailLoaderFactory(p1, p2); }
}

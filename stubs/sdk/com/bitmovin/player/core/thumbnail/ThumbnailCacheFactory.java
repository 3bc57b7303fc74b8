// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.core.StandInFactory;

public final class ThumbnailCacheFactory extends StandInFactory {
    private ThumbnailCacheFactory(Object... inputs) { super(inputs); }
    public static ThumbnailCacheFactory create() { return new ThumbnailCacheFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.core.StandInFactory;

public final class ThumbnailParserFactory extends StandInFactory {
    private ThumbnailParserFactory(Object... inputs) { super(inputs); }
    public static ThumbnailParserFactory create() { return new ThumbnailParserFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.media;

import com.bitmovin.player.core.StandInFactory;

public final class MediaTrackComparatorFactory extends StandInFactory {
    private MediaTrackComparatorFactory(Object... inputs) { super(inputs); }
    public static MediaTrackComparatorFactory create() { return new MediaTrackComparatorFactory(); }
}

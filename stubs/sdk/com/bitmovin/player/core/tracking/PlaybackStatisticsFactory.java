// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.tracking;

import com.bitmovin.player.core.StandInFactory;

public final class PlaybackStatisticsFactory extends StandInFactory {
    private PlaybackStatisticsFactory(Object... inputs) { super(inputs); }
    public static PlaybackStatisticsFactory create() { return new PlaybackStatisticsFactory(); }
}

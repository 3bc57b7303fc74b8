// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.state;

import com.bitmovin.player.core.StandInFactory;

public final class PlaybackStateHolder extends StandInFactory {
    private PlaybackStateHolder(Object... inputs) { super(inputs); }
    public static PlaybackStateHolder create() { return new PlaybackStateHolder(); }
}

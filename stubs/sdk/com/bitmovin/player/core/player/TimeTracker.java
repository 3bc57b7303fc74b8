// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the playlist's state.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInObject;

public class TimeTracker extends StandInObject {
    public TimeTracker(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

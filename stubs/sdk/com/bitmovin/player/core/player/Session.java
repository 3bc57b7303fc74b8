// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the playlist's playback controller.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInObject;

public class Session extends StandInObject {
    public Session(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

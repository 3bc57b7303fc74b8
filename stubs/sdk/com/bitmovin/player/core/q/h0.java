// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a playlist's playback controller.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInObject;

public class h0 extends StandInObject {
    public h0(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

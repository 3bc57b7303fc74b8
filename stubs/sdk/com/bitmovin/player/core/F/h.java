// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the ad graph of one source event.
package com.bitmovin.player.core.F;

import com.bitmovin.player.core.b.b0;

public interface h {
    b0 a();

    interface a_2 {
        h a();
    }
}

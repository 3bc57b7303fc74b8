// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a playlist's dependency graph.
package com.bitmovin.player.core.F;

import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.q.h0;
import com.bitmovin.player.core.q.s0;

public interface l {
    h0 c();

    q.a_2 a();

    s0 b();

    interface a_2 {
        l a(PlaylistConfig playlistConfig);
    }
}

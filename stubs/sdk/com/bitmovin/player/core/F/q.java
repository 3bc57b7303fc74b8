// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a source's dependency graph.
package com.bitmovin.player.core.F;

import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.core.q.p0;

public interface q {
    p0 a();

    interface a_2 {
        q a(String id, com.bitmovin.player.core.J.a_2 sourceOrigin, SourceLiveConfig liveConfig, SourceConfig sourceConfig);
    }
}

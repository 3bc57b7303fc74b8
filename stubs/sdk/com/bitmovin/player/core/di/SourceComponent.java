// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a source's dependency graph.
package com.bitmovin.player.core.di;

import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.core.player.PlayerController;
import com.bitmovin.player.core.source.SourceOrigin;

public interface SourceComponent {
    PlayerController getPlayerController();

    interface Factory {
        SourceComponent createSourceComponent(String sourceId, SourceOrigin origin, SourceLiveConfig liveConfig, SourceConfig sourceConfig);
    }
}

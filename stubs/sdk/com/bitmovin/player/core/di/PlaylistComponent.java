// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a playlist's dependency graph.
package com.bitmovin.player.core.di;

import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.player.Session;
import com.bitmovin.player.core.player.TimeTracker;

public interface PlaylistComponent {
    Session getPlaybackController();

    SourceComponent.Factory createSourceComponentFactory();

    TimeTracker getPlaylistState();

    interface Factory {
        PlaylistComponent createPlaylistComponent(PlaylistConfig config);
    }
}

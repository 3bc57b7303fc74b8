// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a player's dependency graph.
package com.bitmovin.player.core.di;

import android.content.Context;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerSettings;
import com.bitmovin.player.core.player.PlayerEnvironment;

public interface PlayerCore {
    Player getPlayer();

    PlaylistComponent.Factory createPlaylistComponentFactory();

    interface Factory {
        PlayerCore create(Context context, PlayerConfig config, PlayerEnvironment environment, ExoPlayerSettings settings);
    }
}

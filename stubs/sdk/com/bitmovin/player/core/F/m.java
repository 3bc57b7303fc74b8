// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a player's dependency graph.
package com.bitmovin.player.core.F;

import android.content.Context;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.K.n;
import com.bitmovin.player.core.q.K;

public interface m {
    Player getPlayer();

    i.a_2 a();

    interface a_2 {
        m a(Context context, PlayerConfig playerConfig, K environment, n settings);
    }
}

// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): builds a Player from a PlayerConfig and an AnalyticsConfig.
package com.bitmovin.player.api;

import android.content.Context;

import com.bitmovin.analytics.api.AnalyticsConfig;

public class PlayerBuilder {

    private final Context context;
    private PlayerConfig playerConfig;
    private AnalyticsConfig analyticsConfig;

    public PlayerBuilder(Context context) {
        this.context = context;
    }

    public PlayerBuilder setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
        return this;
    }

    public PlayerBuilder configureAnalytics(AnalyticsConfig analyticsConfig) {
        this.analyticsConfig = analyticsConfig;
        return this;
    }

    public Player build() {
        return new StandInPlayer(playerConfig, analyticsConfig);
    }
}

// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the player's configuration (its advertising schedule and its tweaks).
package com.bitmovin.player.api;

import com.bitmovin.player.api.advertising.AdvertisingConfig;

public class PlayerConfig {

    private final AdvertisingConfig advertisingConfig;
    private final TweaksConfig tweaksConfig;

    private PlayerConfig(AdvertisingConfig advertisingConfig, TweaksConfig tweaksConfig) {
        this.advertisingConfig = advertisingConfig;
        this.tweaksConfig = tweaksConfig;
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    public TweaksConfig getTweaksConfig() {
        return tweaksConfig;
    }

    public static class Builder {
        private AdvertisingConfig advertisingConfig;
        private TweaksConfig tweaksConfig = new TweaksConfig();

        public Builder setAdvertisingConfig(AdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }

        public Builder setTweaksConfig(TweaksConfig tweaksConfig) {
            this.tweaksConfig = tweaksConfig;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(advertisingConfig, tweaksConfig);
        }
    }
}

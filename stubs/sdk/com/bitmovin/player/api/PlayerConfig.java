// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the player's configuration (its advertising schedule).
package com.bitmovin.player.api;

import com.bitmovin.player.api.advertising.AdvertisingConfig;

public class PlayerConfig {

    private final AdvertisingConfig advertisingConfig;

    private PlayerConfig(AdvertisingConfig advertisingConfig) {
        this.advertisingConfig = advertisingConfig;
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    public static class Builder {
        private AdvertisingConfig advertisingConfig;

        public Builder setAdvertisingConfig(AdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(advertisingConfig);
        }
    }
}

// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the PlayerView's configuration (its UI config).
package com.bitmovin.player.api.ui;

public class PlayerViewConfig {

    private final UiConfig uiConfig;

    private PlayerViewConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public static class Builder {
        private UiConfig uiConfig;

        public Builder setUiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        public PlayerViewConfig build() {
            return new PlayerViewConfig(uiConfig);
        }
    }
}

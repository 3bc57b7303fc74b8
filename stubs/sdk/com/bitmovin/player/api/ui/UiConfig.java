// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the player UI configuration (the web UI with custom CSS/JS).
package com.bitmovin.player.api.ui;

public abstract class UiConfig {

    private UiConfig() {
    }

    public static final class WebUi extends UiConfig {
        private final String cssLocation;
        private final String jsLocation;

        private WebUi(String cssLocation, String jsLocation) {
            this.cssLocation = cssLocation;
            this.jsLocation = jsLocation;
        }

        public static final class Builder {
            private String cssLocation;
            private String jsLocation;

            public Builder setCssLocation(String cssLocation) {
                this.cssLocation = cssLocation;
                return this;
            }

            public Builder setJsLocation(String jsLocation) {
                this.jsLocation = jsLocation;
                return this;
            }

            public WebUi build() {
                return new WebUi(cssLocation, jsLocation);
            }
        }
    }
}

// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): a loadable source, made by SourceBuilder (the SDK's own sources extend it).
package com.bitmovin.player.api.source;

import com.bitmovin.analytics.api.SourceMetadata;

public class Source {

    private final SourceConfig config;
    private final SourceMetadata analyticsMetadata;

    protected Source(SourceConfig config, SourceMetadata analyticsMetadata) {
        this.config = config;
        this.analyticsMetadata = analyticsMetadata;
    }

    public SourceConfig getConfig() {
        return config;
    }
}

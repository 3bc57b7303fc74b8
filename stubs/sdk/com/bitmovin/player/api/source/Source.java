// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): a loadable source, made by SourceBuilder.
package com.bitmovin.player.api.source;

import com.bitmovin.analytics.api.SourceMetadata;

public final class Source {

    private final SourceConfig config;
    private final SourceMetadata analyticsMetadata;

    Source(SourceConfig config, SourceMetadata analyticsMetadata) {
        this.config = config;
        this.analyticsMetadata = analyticsMetadata;
    }

    public SourceConfig getConfig() {
        return config;
    }
}

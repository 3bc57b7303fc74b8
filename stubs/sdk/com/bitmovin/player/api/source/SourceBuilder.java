// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): builds a Source from a SourceConfig and its analytics metadata.
package com.bitmovin.player.api.source;

import com.bitmovin.analytics.api.SourceMetadata;

public class SourceBuilder {

    private final SourceConfig config;
    private SourceMetadata sourceMetadata;

    public SourceBuilder(SourceConfig config) {
        this.config = config;
    }

    public SourceBuilder configureAnalytics(SourceMetadata sourceMetadata) {
        this.sourceMetadata = sourceMetadata;
        return this;
    }

    public Source build() {
        return new Source(config, sourceMetadata);
    }
}

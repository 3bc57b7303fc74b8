// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): an ad break ("pre", "post" or a position such as "50%") and its ad sources.
package com.bitmovin.player.api.advertising;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdItem {

    private final String position;
    private final List<AdSource> sources;

    public AdItem(String position, AdSource... sources) {
        this.position = position;
        this.sources = sources != null ? Collections.unmodifiableList(Arrays.asList(sources)) : Collections.<AdSource>emptyList();
    }

    public String getPosition() {
        return position;
    }

    public List<AdSource> getSources() {
        return sources;
    }
}

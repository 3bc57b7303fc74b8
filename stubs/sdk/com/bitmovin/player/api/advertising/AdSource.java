// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): one ad tag and its type.
package com.bitmovin.player.api.advertising;

public class AdSource {

    private final AdSourceType type;
    private final String tag;

    public AdSource(AdSourceType type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

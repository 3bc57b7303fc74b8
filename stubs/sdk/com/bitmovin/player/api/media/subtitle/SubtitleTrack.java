// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): a subtitle track (its label and language code).
package com.bitmovin.player.api.media.subtitle;

public class SubtitleTrack {

    private final String label;
    private final String language;

    public SubtitleTrack(String label, String language) {
        this.label = label;
        this.language = language;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }
}

// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): labels for a source's tracks (the subtitle labeler).
package com.bitmovin.player.api.media;

import com.bitmovin.player.api.media.subtitle.SubtitleLabeler;

public class LabelingConfig {

    private SubtitleLabeler subtitleLabeler;

    public void setSubtitleLabeler(SubtitleLabeler subtitleLabeler) {
        this.subtitleLabeler = subtitleLabeler;
    }
}

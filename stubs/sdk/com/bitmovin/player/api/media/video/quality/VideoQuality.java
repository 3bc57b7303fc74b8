// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the quality of the video being rendered.
package com.bitmovin.player.api.media.video.quality;

public class VideoQuality {

    private final int height;

    public VideoQuality(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}

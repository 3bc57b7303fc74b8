// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): options of a source (where playback starts, in seconds).
package com.bitmovin.player.api.source;

public class SourceOptions {

    private double startOffset;

    public void setStartOffset(double startOffset) {
        this.startOffset = startOffset;
    }

    public double getStartOffset() {
        return startOffset;
    }
}

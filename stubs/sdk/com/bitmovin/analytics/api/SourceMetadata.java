// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the analytics metadata of a source (video id and title); nothing is sent.
package com.bitmovin.analytics.api;

public class SourceMetadata {

    private final String videoId;
    private final String title;

    private SourceMetadata(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    public static class Builder {
        private String videoId;
        private String title;

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SourceMetadata build() {
            return new SourceMetadata(videoId, title);
        }
    }
}

// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the stream formats a SourceConfig names.
package com.bitmovin.player.api.source;

public enum SourceType {
    Hls
}

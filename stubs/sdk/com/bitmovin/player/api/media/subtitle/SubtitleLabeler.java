// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): gives the label shown for a subtitle track.
package com.bitmovin.player.api.media.subtitle;

public interface SubtitleLabeler {
    String getSubtitleLabel(SubtitleTrack subtitleTrack);
}

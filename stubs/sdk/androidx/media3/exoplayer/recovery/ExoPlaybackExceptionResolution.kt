// Stand-in for the video player SDK's own addition to its media3 (not part of media3; the SDK is served by no registry): how the player's ExoPlayer is told to go on after a playback error.
package androidx.media3.exoplayer.recovery

abstract class ExoPlaybackExceptionResolution {
    class Ignore : ExoPlaybackExceptionResolution()

    class Retry : ExoPlaybackExceptionResolution()

    class SkipToNextSource : ExoPlaybackExceptionResolution()

    /** Retry with no track above maxBitrate (bits per second). */
    class LimitBitrate(val maxBitrate: Int) : ExoPlaybackExceptionResolution()
}

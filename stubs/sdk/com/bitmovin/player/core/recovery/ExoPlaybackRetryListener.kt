// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what the player's ExoPlayer asks when a playback error may be recovered (the delegate it holds), and the listener that answers.
package com.bitmovin.player.core.recovery

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.recovery.ExoPlaybackExceptionResolution

interface ExoPlaybackRetryListener {
    fun getResolution(
        exceptionToRecover: ExoPlaybackException,
        previousException: ExoPlaybackException?,
        timeline: Timeline,
    ): ExoPlaybackExceptionResolution

    /** The error is gone: the next one starts afresh. */
    fun onPendingErrorCleared()

    fun onResolutionAttempt(
        exceptionToRecover: ExoPlaybackException,
        previousException: ExoPlaybackException?,
        timeline: Timeline,
        resolution: ExoPlaybackExceptionResolution,
    )
}

interface ExoPlaybackExceptionDelegate : ExoPlaybackRetryListener {
    fun setRetryListener(listener: ExoPlaybackRetryListener?)
}

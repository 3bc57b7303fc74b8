/*
 * Forwards ExoPlayer recovery callbacks to one replaceable retry listener. While no listener is
 * set, every exception resolves to Ignore and the notification calls do nothing. A listener
 * attaches itself through setRetryListener and detaches by passing null.
 */
package com.bitmovin.player.core.recovery

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.recovery.ExoPlaybackExceptionResolution

internal class DelegatingRecoveryHandler : ExoPlaybackExceptionDelegate {

    /**
     * Only setRetryListener can change this, so the delegate always forwards to the listener set
     * most recently.
     */
    var handler: ExoPlaybackRetryListener? = null
        private set

    override fun getResolution(
        exceptionToRecover: ExoPlaybackException,
        previousException: ExoPlaybackException?,
        timeline: Timeline,
    ): ExoPlaybackExceptionResolution {
        return handler?.getResolution(
            exceptionToRecover,
            previousException,
            timeline,
        ) ?: ExoPlaybackExceptionResolution.Ignore()
    }

    override fun onPendingErrorCleared() {
        handler?.onPendingErrorCleared()
    }

    override fun onResolutionAttempt(
        exceptionToRecover: ExoPlaybackException,
        previousException: ExoPlaybackException?,
        timeline: Timeline,
        resolution: ExoPlaybackExceptionResolution,
    ) {
        handler?.onResolutionAttempt(
            exceptionToRecover,
            previousException,
            timeline,
            resolution,
        )
    }

    override fun setRetryListener(listener: ExoPlaybackRetryListener?) {
        this.handler = listener
    }
}

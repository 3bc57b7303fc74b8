/*
 * Converts between ExoPlayer recovery resolutions and the public RetryPlaybackAction type in both
 * directions. It also decides whether an action may be tried again, given the actions already
 * attempted for the current error. PlaybackRetryHandler uses toResolution on the callback's
 * choice, toRetryAction when recording an attempt, and isActionAllowed to filter repeats.
 */
package com.bitmovin.player.core.recovery

import androidx.media3.exoplayer.recovery.ExoPlaybackExceptionResolution

import com.bitmovin.player.api.recovery.RetryPlaybackAction

internal object RetryResolutionMapper {

    fun isActionAllowed(action: RetryPlaybackAction, pendingActions: List<RetryPlaybackAction>): Boolean =
        action.isAllowedByList(pendingActions)

    fun ExoPlaybackExceptionResolution.toRetryAction(): RetryPlaybackAction = mapResolutionToAction()

    fun RetryPlaybackAction.toResolution(): ExoPlaybackExceptionResolution = mapActionToResolution()

    private fun RetryPlaybackAction.isAllowedByList(pendingActions: List<RetryPlaybackAction>): Boolean {
        return when (this) {
            is RetryPlaybackAction.None,
            -> true

            is RetryPlaybackAction.Retry -> {
                // Retry is allowed once per pending error; any earlier Retry in the list blocks
                // it.
                !pendingActions.contains(this)
            }

            is RetryPlaybackAction.LimitBitrate -> {
                // A bitrate cap passes only if it is strictly lower than every earlier cap. For
                // example, with 2000000 pending, a cap of 1500000 passes, while 2000000 or 3000000
                // is rejected.
                pendingActions.none { action ->
                    action is RetryPlaybackAction.LimitBitrate && action.maxBitrate <= maxBitrate
                }
            }

            // SkipToNextSource, like None, is allowed however often it has been attempted before.
            RetryPlaybackAction.SkipToNextSource -> true
        }
    }

    /**
     * A resolution subtype other than these four throws IllegalStateException through error().
     */
    private fun ExoPlaybackExceptionResolution.mapResolutionToAction(): RetryPlaybackAction {
        return when (this) {
            is ExoPlaybackExceptionResolution.LimitBitrate -> {
                RetryPlaybackAction.LimitBitrate(maxBitrate = maxBitrate)
            }

            is ExoPlaybackExceptionResolution.Ignore -> {
                RetryPlaybackAction.None
            }

            is ExoPlaybackExceptionResolution.Retry -> {
                RetryPlaybackAction.Retry
            }

            is ExoPlaybackExceptionResolution.SkipToNextSource -> {
                RetryPlaybackAction.SkipToNextSource
            } else -> error("Unknown ExoPlaybackExceptionResolution $this")
        }
    }

    /**
     * Each call creates a new resolution instance. LimitBitrate carries the action's maxBitrate
     * unchanged.
     */
    private fun RetryPlaybackAction.mapActionToResolution(): ExoPlaybackExceptionResolution {
        return when (this) {
            is RetryPlaybackAction.LimitBitrate -> {
                ExoPlaybackExceptionResolution.LimitBitrate(maxBitrate)
            }

            is RetryPlaybackAction.None -> {
                ExoPlaybackExceptionResolution.Ignore()
            }

            is RetryPlaybackAction.Retry -> {
                ExoPlaybackExceptionResolution.Retry()
            }

            is RetryPlaybackAction.SkipToNextSource -> {
                ExoPlaybackExceptionResolution.SkipToNextSource()
            }
        }
    }
}

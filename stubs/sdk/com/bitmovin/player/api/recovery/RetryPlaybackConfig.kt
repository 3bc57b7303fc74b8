// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): the app's retry policy: a callback that picks the action for each playback error, and the actions it can pick.
package com.bitmovin.player.api.recovery

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.source.Source

class RetryPlaybackConfig(val retryPlaybackCallback: RetryPlaybackCallback)

fun interface RetryPlaybackCallback {
    fun onPlaybackError(context: RetryPlaybackContext): RetryPlaybackAction
}

/** The error, the quality playing when it happened (if known), its source, and the actions attempted for it so far. */
data class RetryPlaybackContext(
    val errorEvent: SourceEvent.Error,
    val quality: Quality?,
    val source: Source,
    val attemptedActions: List<RetryPlaybackAction>,
)

sealed class RetryPlaybackAction {
    data object None : RetryPlaybackAction()

    data object Retry : RetryPlaybackAction()

    data object SkipToNextSource : RetryPlaybackAction()

    /** Retry with no quality above maxBitrate (bits per second). */
    data class LimitBitrate(val maxBitrate: Int) : RetryPlaybackAction()
}

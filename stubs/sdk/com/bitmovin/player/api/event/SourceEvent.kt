// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): the events a source sends.
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.recovery.RetryPlaybackAction

sealed class SourceEvent {
    class Warning(val code: SourceWarningCode, val message: String) : SourceEvent()

    class Error(val code: SourceErrorCode, val message: String) : SourceEvent()

    /** Playback is retried with the action after the error. */
    class RetryPlaybackAttempt(val errorEvent: Error, val action: RetryPlaybackAction) : SourceEvent()
}

// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the ad breaks AdBreakScheduler plays, what loads and plays them, and where it reports.
package com.bitmovin.player.core.c

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.ads.AdProgress
import com.bitmovin.player.core.ads.AdSource
import com.bitmovin.player.core.b.ScheduledAdItem
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

/** The ads of a break, and the buffet it falls back to when one cannot be played. */
class AdBreakData(val ads: List<AdSource>, private val buffet: AdBuffet = AdBuffet(emptyList())) {
    fun buffet() = buffet
}

/** Fallback ads, each handed out once. */
class AdBuffet(sources: List<AdSource>) {
    private val remaining = ArrayDeque(sources)

    fun next(): AdSource? = remaining.removeFirstOrNull()
}

data class PlayedAdBreak(val scheduledAdItem: ScheduledAdItem, val adBreak: AdBreakData, val duration: Duration)

/** How an ad source ended; durations in seconds. */
sealed class AdPlaybackResult {
    class Played(private val playedSeconds: Double) : AdPlaybackResult() {
        fun duration() = playedSeconds
    }

    class Failure(private val error: SourceEvent.Error, private val playedSeconds: Double) : AdPlaybackResult() {
        fun error() = error

        fun duration() = playedSeconds
    }

    /** Not played: another source may be tried instead. */
    class Retry(private val error: SourceEvent.Error) : AdPlaybackResult() {
        fun error() = error
    }

    data object Skipped : AdPlaybackResult()
}

class DurationResult(private val seconds: Double) {
    fun duration() = seconds
}

/** Plays ads (a renderer: the player's ad player does the work). */
interface AdPlaybackHandler {
    /** Plays one ad source to its end; durationSupplier gives the seconds left in its break (null: no bound). */
    suspend fun play(adSource: AdSource, durationSupplier: () -> Double?): AdPlaybackResult

    fun resume()

    fun pause()

    /** True when the ad playing can be and is skipped. */
    fun skip(): Boolean

    fun dispose()
}

interface MainContentPlayer {
    fun pause()

    fun resume()

    fun setPlayedAdBreaks(playedAdBreaks: List<PlayedAdBreak>)
}

interface AdEventSender {
    fun sendAdBreakStarted(adBreak: AdBreakData, progress: StateFlow<AdProgress>)

    fun sendAdBreakFinished()

    fun sendError(error: SourceEvent.Error)

    fun sendWarning(message: String, code: PlayerWarningCode)
}

/** Hands out the break an item was scheduled with (loaded ahead: no ad server here) until it is unloaded. */
internal object AdBreakLoader {
    suspend fun load(scheduledAdItem: ScheduledAdItem): AdBreakData? = scheduledAdItem.adBreak

    fun unload(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.adBreak = null
    }
}

internal object AdSourceLoader {
    suspend fun load(adPlaybackHandler: AdPlaybackHandler, adSource: AdSource, durationSupplier: () -> Double?) =
        adPlaybackHandler.play(adSource, durationSupplier)
}

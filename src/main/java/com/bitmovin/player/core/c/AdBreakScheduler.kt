/*
 * Plays queued ad items one at a time inside a coroutine on a main scope. scheduleAdItem queues an
 * item and starts a collecting job when none is active. That job drains a flow that loads each
 * item's ad break and asks the callback whether to play it. For each accepted break it plays the
 * break's ad sources, falling back to buffet ads when a source asks for a retry. While a break
 * runs, playingAd, skipRequested and durationSupplier hold shared state that isAd, duration and
 * skip read or set. When the queue is empty, the played breaks go to main content, the ad player
 * is reset, and content resumes only if a break played.
 */
package com.bitmovin.player.core.c

import com.bitmovin.player.api.advertising.ShouldPlayAdBreakCallback
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.a.AdVideoPlayer
import com.bitmovin.player.core.b.AdPlayback
import com.bitmovin.player.core.b.ScheduledAdItem
import com.bitmovin.player.core.g.AdKind
import com.bitmovin.player.core.g.AdSource
import com.bitmovin.player.core.l.AdEventConsumer
import com.bitmovin.player.core.p.ScopeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AdBreakScheduler(
    private val adPlaybackHandler: AdPlaybackHandler,
    private val mainContent: MainContentPlayer,
    private val adEventSender: AdEventSender,
    private val videoAdPlayer: AdVideoPlayer,
    private val adEventConsumer: AdEventConsumer,
    private val shouldPlayAdBreak: ShouldPlayAdBreakCallback,
    coroutineScope: ScopeProvider,
) : AdPlayback {

    override val isAd: Boolean
        get() = playingAd
    /**
     * Caps the remaining break time by the ad player's duration; with 12.0 remaining and a player
     * duration of 30.0 this gives 12.0, and when the supplier yields null it falls back to the
     * player's duration.
     */
    override val duration: Double
        get() = durationSupplier.invoke()?.let { min(it, videoAdPlayer.duration) } ?: videoAdPlayer.duration

    private val mainScope = createMainScope(coroutineScope)

    private var playingAd = false
    /**
     * Items are added at the front and taken from the back, so they play in the order they were
     * scheduled.
     */
    private val scheduledAdItems = ArrayDeque<ScheduledAdItem>()
    private var durationSupplier: () -> Double? = NoDurationSupplier
    private var pendingJob: Job? = null

    /**
     * Set only when the handler accepts the skip; playAdBreak clears it at both the start and the
     * end of a break.
     */
    private var skipRequested = false

    override fun release() {
        adPlaybackHandler.dispose()
        scheduledAdItems.clear()
        // Cancelling the scope also stops a running collection job.
        mainScope.cancel()
    }

    override fun play() {
        adPlaybackHandler.resume()
    }

    override fun pause() {
        adPlaybackHandler.pause()
    }

    override fun skip() {
        if (adPlaybackHandler.skip()) {
            skipRequested = true
        }
    }

    override fun scheduleAdItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItems.addFirst(scheduledAdItem)
        // An active job's loop re-checks the deque on each pass, so it will pick up this item
        // without a second job.
        if (pendingJob?.isActive == true) return

        pendingJob = mainScope.launch {
            collectAdBreaks()
        }
    }

    fun setAdPlaying(isAdPlaying: Boolean) {
        playingAd = isAdPlaying
    }

    private suspend fun collectAdBreaks() {
        val playedAdBreaks = mutableListOf<PlayedAdBreak>()
        // Declined breaks are skipped without touching content or the played list.
        createAdBreakFlow().collect { (scheduledAdItem, adBreak) ->
            if (!shouldPlayAdBreak.shouldPlayAdBreak(adBreak)) return@collect

            // Main content is paused only before the first accepted break. If every break is
            // declined, content is neither paused nor resumed.
            if (playedAdBreaks.isEmpty()) {
                mainContent.pause()
                setAdPlaying(true)
            }

            val result = playAdBreak(scheduledAdItem, adBreak)
            // result.duration() is taken as seconds.
            val duration = result.duration().toDuration(DurationUnit.SECONDS)
            playedAdBreaks.add(PlayedAdBreak(scheduledAdItem, adBreak, duration))
        }

        // Called even when the list is empty, i.e. when every break was declined or none loaded.
        mainContent.setPlayedAdBreaks(playedAdBreaks)
        videoAdPlayer.reset()
        setAdPlaying(false)
        if (playedAdBreaks.isNotEmpty()) mainContent.resume()
    }

    private fun createAdBreakFlow(): Flow<Pair<ScheduledAdItem, AdBreakData>> = flow {
        while (scheduledAdItems.isNotEmpty()) {
            val scheduledAdItem = scheduledAdItems.removeLastOrNull() ?: break
            val adBreak = findAdBreak(scheduledAdItem)
            if (adBreak != null) emit(scheduledAdItem to adBreak)
            // emit suspends until the collector has played or declined the break, so unloading
            // happens after that; it also runs when no break was found.
            AdBreakLoader.unload(scheduledAdItem)
        }
    }

    /**
     * totalDuration sums Played and Failure durations, Retry adds nothing and Skipped ends the
     * break; a skip request ends it only for AdKind.AdBreak items, otherwise the next source still
     * plays.
     */
    private suspend fun playAdBreak(scheduledAdItem: ScheduledAdItem, adBreak: AdBreakData): DurationResult {
        var totalDuration = 0.0
        skipRequested = false

        fun remainingDuration(): Double? {
            // Remaining break time, e.g. a progress duration of 30 minus 10 already played gives
            // 20; null when the progress has no duration.
            return scheduledAdItem.progress.value.duration()?.let {
                it - totalDuration
            }
        }

        // Makes the remaining time visible through the duration property while the break plays.
        durationSupplier = ::remainingDuration

        adEventSender.sendAdBreakStarted(adBreak, scheduledAdItem.progress)

        val adSources = adBreak.ads.iterator()
        if (adSources.hasNext()) {
            var result = playAdWithFallback(scheduledAdItem, adSources.next(), adBreak.buffet(), ::remainingDuration)
            do {
                when (result) {
                    is AdPlaybackResult.Failure -> totalDuration += result.duration()
                    is AdPlaybackResult.Played -> totalDuration += result.duration()
                    is AdPlaybackResult.Retry -> Unit
                    AdPlaybackResult.Skipped -> break
                }
                if (skipRequested && scheduledAdItem.progress.value.kind() == AdKind.AdBreak) {
                    break
                } else if (adSources.hasNext()) {
                    result = playAdWithFallback(scheduledAdItem, adSources.next(), adBreak.buffet(), ::remainingDuration)
                } else break
            } while (true)
        }
        skipRequested = false
        // Returns null like NoDurationSupplier, so duration falls back to the ad player's own
        // value.
        durationSupplier = ClearedDurationSupplier
        adEventSender.sendAdBreakFinished()

        return DurationResult(totalDuration)
    }

    /**
     * Only a Retry result leads to buffet fallbacks; Played, Failure and Skipped are returned at
     * once, and Failure reports its error first.
     */
    private suspend fun playAdWithFallback(
        scheduledAdItem: ScheduledAdItem,
        adSource: AdSource,
        adBuffet: AdBuffet,
        durationSupplier: () -> Double?,
    ): AdPlaybackResult {
        var result = playAdSource(scheduledAdItem, adSource, durationSupplier)
        when (result) {
            is AdPlaybackResult.Played -> return result
            is AdPlaybackResult.Failure -> {
                adEventSender.sendError(result.error())
                return result
            }
            is AdPlaybackResult.Retry -> Unit
            AdPlaybackResult.Skipped -> return result
        }

        while (true) {
            val fallbackAdSource = adBuffet.next() ?: break
            // A warning is sent before each buffet ad is tried.
            adEventSender.sendWarning(
                "Unable to play back ad: Falling back to ad from ad buffet",
                PlayerWarningCode.AdvertisingGeneral,
            )
            fallbackAdSource.toString()
            result = playAdSource(scheduledAdItem, fallbackAdSource, durationSupplier)
            when (result) {
                is AdPlaybackResult.Played -> return result
                is AdPlaybackResult.Failure -> {
                    adEventSender.sendError(result.error())
                    return result
                }
                is AdPlaybackResult.Retry -> Unit
                AdPlaybackResult.Skipped -> return result
            }
        }

        // The loop leaves only through break, with result still the last Retry, so this cast holds
        // even when the buffet was empty from the start.
        val retryResult = result as AdPlaybackResult.Retry
        adEventSender.sendError(retryResult.error())
        return AdPlaybackResult.Retry(retryResult.error())
    }

    private suspend fun playAdSource(
        scheduledAdItem: ScheduledAdItem,
        adSource: AdSource,
        durationSupplier: () -> Double?,
    ): AdPlaybackResult {
        // The item carries the source while it plays; its ad is cleared afterwards, and the
        // consumer is told about the start and the finish.
        scheduledAdItem.setAdSource(adSource)
        adEventConsumer.onAdSourceStarted(adSource)
        val result = AdSourceLoader.load(adPlaybackHandler, adSource, durationSupplier)
        scheduledAdItem.setAd(null)
        adEventConsumer.onAdSourceFinished(adSource)
        return result
    }

    private suspend fun findAdBreak(scheduledAdItem: ScheduledAdItem): AdBreakData? {
        // A null load is reported as a source error, while a break with no ads returns null
        // without an error.
        val adBreak = AdBreakLoader.load(scheduledAdItem)

        if (adBreak == null) {
            adEventSender.sendError(
                SourceEvent.Error(
                    code = SourceErrorCode.General,
                    message = "Cannot play ad: Ad break not loaded",
                ),
            )
            return null
        }

        if (adBreak.ads.isEmpty()) return null
        return adBreak as AdBreakData
    }

    private object NoDurationSupplier : () -> Double? {
        override fun invoke(): Double? = null
    }

    private object ClearedDurationSupplier : () -> Double? {
        override fun invoke(): Double? = null
    }
}

package com.bitmovin.player.core.c

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.a.AdVideoPlayer
import com.bitmovin.player.core.ads.AdKind
import com.bitmovin.player.core.ads.AdProgress
import com.bitmovin.player.core.ads.AdSource
import com.bitmovin.player.core.ads.DurationTiming
import com.bitmovin.player.core.b.ScheduledAdItem
import com.bitmovin.player.core.interstitial.InterstitialAsset
import com.bitmovin.player.core.l.AdEventConsumer
import com.bitmovin.player.core.scope.PlayerCoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.Executor
import kotlin.time.Duration.Companion.seconds

/** The player schedules ad items on the scheduler; its main thread is a task queue the test runs. */
class AdBreakSchedulerTest {
    private val log = mutableListOf<String>()
    private val results = mutableMapOf<String, AdPlaybackResult>()
    private val playedBreaks = mutableListOf<PlayedAdBreak>()
    private val mainThread = ArrayDeque<Runnable>()
    private var skipDuring = setOf<String>()
    private var skipAccepted = true
    private var declined = setOf<String>()

    private val ads = object : AdPlaybackHandler, AdVideoPlayer, AdEventConsumer, AdEventSender {
        override val duration = 100.0

        override suspend fun play(adSource: AdSource, durationSupplier: () -> Double?): AdPlaybackResult {
            val id = (adSource as AdSource.HlsInterstitial).id
            log += "play $id ${scheduler.duration}"
            if (id in skipDuring) scheduler.skip()
            return results.getValue(id)
        }

        override fun resume() = Unit
        override fun pause() = Unit
        override fun skip() = skipAccepted
        override fun dispose() = Unit
        override fun reset() = Unit
        override fun onAdSourceStarted(adSource: AdSource) = Unit
        override fun onAdSourceFinished(adSource: AdSource) = Unit
        override fun sendAdBreakStarted(adBreak: AdBreakData, progress: StateFlow<AdProgress>) = Unit
        override fun sendAdBreakFinished() = Unit

        override fun sendError(error: SourceEvent.Error) {
            log += "error ${error.message}"
        }

        override fun sendWarning(message: String, code: PlayerWarningCode) {
            log += "warning $code"
        }
    }

    private val content = object : MainContentPlayer {
        override fun pause() {
            log += "content paused"
        }

        override fun resume() {
            log += "content resumed"
        }

        override fun setPlayedAdBreaks(playedAdBreaks: List<PlayedAdBreak>) {
            playedBreaks += playedAdBreaks
        }
    }

    private val scheduler: AdBreakScheduler = AdBreakScheduler(
        ads, content, ads, ads, ads,
        { adBreak -> adBreak.ads.none { (it as AdSource.HlsInterstitial).id in declined } },
        PlayerCoroutineScope(Executor { mainThread.add(it) }.asCoroutineDispatcher()),
    )

    private fun source(id: String) =
        AdSource.HlsInterstitial(id, null, InterstitialAsset.Asset("https://ads.example/$id.m3u8"), emptyMap())

    private fun item(ids: List<String>, buffet: List<String> = emptyList(), kind: AdKind = AdKind.AdBreak, limit: Double? = null) =
        ScheduledAdItem(
            AdProgress(ids.map(::source), "pre", DurationTiming(null), 10.0, false, false, kind, limit),
            AdBreakData(ids.map(::source), AdBuffet(buffet.map(::source))),
        )

    private fun error(message: String) = SourceEvent.Error(SourceErrorCode.General, message)

    private fun play(vararg items: ScheduledAdItem) {
        items.forEach(scheduler::scheduleAdItem)
        while (mainThread.isNotEmpty()) mainThread.removeFirst().run()
    }

    @Test
    fun queuedAdItemsPlayInTurnWithFallbackAndTheirDurationTracked() {
        results += mapOf(
            "a1" to AdPlaybackResult.Retry(error("a1 unavailable")),
            "f1" to AdPlaybackResult.Played(5.0),
            "a2" to AdPlaybackResult.Played(10.0),
            "b1" to AdPlaybackResult.Played(20.0),
        )

        play(item(listOf("a1", "a2"), buffet = listOf("f1"), limit = 60.0), item(listOf("b1")))

        // the break's 60 s limit bounds the ad's 100 s, less what the break has played
        assertEquals(
            listOf(
                "content paused", "play a1 60.0", "warning AdvertisingGeneral", "play f1 60.0", "play a2 55.0",
                "play b1 100.0", "content resumed",
            ),
            log,
        )
        assertEquals(listOf(15.seconds, 20.seconds), playedBreaks.map { it.duration })
        assertFalse(scheduler.isAd)
    }

    @Test
    fun aSkipEndsAnAdBreakButNotARestrictedOneAndOnlyWhenTheHandlerTakesIt() {
        results += listOf("a1", "a2", "r1", "r2").associateWith { AdPlaybackResult.Played(1.0) }
        skipDuring = setOf("a1", "r1")

        play(item(listOf("a1", "a2")), item(listOf("r1", "r2"), kind = AdKind.Restricted))
        skipAccepted = false
        play(item(listOf("a1", "a2")))

        assertEquals(
            listOf(
                "content paused", "play a1 100.0", "play r1 100.0", "play r2 100.0", "content resumed",
                "content paused", "play a1 100.0", "play a2 100.0", "content resumed",
            ),
            log,
        )
    }

    @Test
    fun breaksThatCannotPlayAreReportedOrDroppedAndFailuresReportedOnce() {
        val notLoaded = ScheduledAdItem(item(listOf("n1")).progress.value, null)
        val declinedItem = item(listOf("d1"))
        declined = setOf("d1")

        play(notLoaded, item(emptyList()), declinedItem)

        // content was never paused, so it is not resumed either
        assertEquals(listOf("error Cannot play ad: Ad break not loaded"), log)
        assertNull(declinedItem.adBreak)

        log.clear()
        results += mapOf(
            "x1" to AdPlaybackResult.Failure(error("x1 failed"), 3.0),
            "x2" to AdPlaybackResult.Retry(error("x2 unavailable")),
            "f1" to AdPlaybackResult.Retry(error("f1 unavailable")),
        )
        play(item(listOf("x1", "x2"), buffet = listOf("f1")))

        assertEquals(
            listOf(
                "content paused", "play x1 100.0", "error x1 failed", "play x2 100.0", "warning AdvertisingGeneral",
                "play f1 100.0", "error f1 unavailable", "content resumed",
            ),
            log,
        )
        assertEquals(3.seconds, playedBreaks.last().duration)
    }
}

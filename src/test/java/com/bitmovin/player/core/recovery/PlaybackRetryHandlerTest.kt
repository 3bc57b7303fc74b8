package com.bitmovin.player.core.recovery

import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.recovery.ExoPlaybackExceptionResolution
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SinglePeriodTimeline
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackConfig
import com.bitmovin.player.api.recovery.RetryPlaybackContext
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.exoplayer.ExoPlayerSettings
import com.bitmovin.player.core.period.PeriodIdentity
import com.bitmovin.player.core.playback.CodecCoordinator
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceProvider
import com.bitmovin.player.core.recovery.RetryResolutionMapper.toResolution
import com.bitmovin.player.core.recovery.RetryResolutionMapper.toRetryAction
import com.bitmovin.player.core.scope.PlayerCoroutineScope
import com.bitmovin.player.core.store.PlaybackSessionStore
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceQualityState
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player's ExoPlayer asks the delegating handler, as it would on a playback error; media3's errors need Android. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackRetryHandlerTest {
    private val sourceEvents = mutableListOf<SourceEvent>()
    private val playerEvents = mutableListOf<SourceEvent>()
    private val source = InternalSource(SourceConfig("https://media.example/a.m3u8", SourceType.Hls), "source-a") { sourceEvents += it }
    private val timeline = SinglePeriodTimeline(60_000_000, true, false, false, null, MediaItem.Builder().setMediaId("source-a").build())
    private val periodUid = timeline.getUidOfPeriod(0)
    private val session = PlaybackSessionStore(listOf("source-a"))
    private val contexts = mutableListOf<RetryPlaybackContext>()
    private var nextAction: RetryPlaybackAction = RetryPlaybackAction.None
    private var codecRestarts = 0
    private val delegatingHandler = DelegatingRecoveryHandler()
    private val handler = PlaybackRetryHandler(
        PlayerConfig.Builder().setTweaksConfig(
            TweaksConfig(retryPlaybackConfig = RetryPlaybackConfig { contexts += it; nextAction }),
        ).build(),
        session,
        { SourceEvent.Error(SourceErrorCode.General, it.message ?: "") },
        SourceProvider(listOf(source)),
        delegatingHandler,
        ExoPlayerSettings(),
        object : CodecCoordinator {
            override suspend fun restartCodec() {
                codecRestarts++
            }
        },
    )
    private val attemptEmitter = RetryPlaybackAttemptEmitter(PlayerCoroutineScope(Dispatchers.Unconfined), PlayerStore(session)) {
        playerEvents += it
    }

    init {
        session.getState(SourceQualityState::class, "source-a")!!.qualities.value =
            mapOf(PeriodIdentity.create(periodUid) to listOf(Quality("480p"), Quality("720p")))
    }

    private fun rendererError(cause: Exception = IllegalStateException("decoder stalled"), periodUid: Any = this.periodUid) =
        ExoPlaybackException.createForRenderer(
            cause, "video", 0, Format.Builder().setId("720p").setSampleMimeType(MimeTypes.VIDEO_H264).build(),
            C.FORMAT_HANDLED, MediaSource.MediaPeriodId(periodUid), false, PlaybackException.ERROR_CODE_DECODING_FAILED,
        )

    /** The player asks, then attempts what it was told. */
    private fun resolve(error: ExoPlaybackException): ExoPlaybackExceptionResolution =
        delegatingHandler.getResolution(error, null, timeline).also {
            delegatingHandler.onResolutionAttempt(error, null, timeline, it)
        }

    private fun attempts() = playerEvents.map { (it as SourceEvent.RetryPlaybackAttempt).action }

    @Test
    fun aPlaybackErrorGetsTheResolutionTheAppAsksForAndEachAttemptIsAnnounced() {
        val error = rendererError()
        nextAction = RetryPlaybackAction.LimitBitrate(2_000_000)

        assertTrue(resolve(error) is ExoPlaybackExceptionResolution.Retry) // a renderer's first error: retried unasked
        assertEquals(emptyList<RetryPlaybackContext>(), contexts)
        val limit = resolve(error)

        assertEquals(2_000_000, (limit as ExoPlaybackExceptionResolution.LimitBitrate).maxBitrate)
        val context = contexts.single()
        assertEquals(Quality("720p"), context.quality)
        assertEquals(source, context.source)
        assertEquals(listOf(RetryPlaybackAction.Retry), context.attemptedActions)
        assertEquals(listOf(RetryPlaybackAction.Retry, RetryPlaybackAction.LimitBitrate(2_000_000)), attempts())

        // the same limit again is not applied: the source warns instead
        assertTrue(delegatingHandler.getResolution(error, null, timeline) is ExoPlaybackExceptionResolution.Ignore)
        assertEquals(SourceWarningCode.IncorrectApiUsage, (sourceEvents.single() as SourceEvent.Warning).code)
    }

    @Test
    fun theMapperAllowsRetryOnceAndOnlyLowerBitrateLimits() {
        val attempted = listOf(RetryPlaybackAction.Retry, RetryPlaybackAction.LimitBitrate(2_000_000))
        assertTrue(RetryResolutionMapper.isActionAllowed(RetryPlaybackAction.LimitBitrate(1_500_000), attempted))
        assertFalse(RetryResolutionMapper.isActionAllowed(RetryPlaybackAction.LimitBitrate(2_000_000), attempted))
        assertFalse(RetryResolutionMapper.isActionAllowed(RetryPlaybackAction.LimitBitrate(3_000_000), attempted))
        assertFalse(RetryResolutionMapper.isActionAllowed(RetryPlaybackAction.Retry, attempted))
        val again = attempted + RetryPlaybackAction.SkipToNextSource + RetryPlaybackAction.None
        assertTrue(RetryResolutionMapper.isActionAllowed(RetryPlaybackAction.SkipToNextSource, again))
        assertTrue(RetryResolutionMapper.isActionAllowed(RetryPlaybackAction.None, again))
    }

    @Test
    fun eachActionMapsToItsResolutionAndBackAndAnUnknownResolutionThrows() {
        listOf(
            RetryPlaybackAction.None, RetryPlaybackAction.Retry, RetryPlaybackAction.SkipToNextSource,
            RetryPlaybackAction.LimitBitrate(800_000),
        ).forEach { assertEquals(it, it.toResolution().toRetryAction()) }
        assertThrows(IllegalStateException::class.java) { object : ExoPlaybackExceptionResolution() {}.toRetryAction() }
    }

    @Test
    fun aFailedDecoderIsRestartedErrorsOutsideTheTimelineAskNothingAndAClearedErrorStartsAfresh() {
        val decoderFailed = rendererError(MediaCodecRenderer.DecoderInitializationException(Format.Builder().build(), null, false, 0))
        assertTrue(resolve(decoderFailed) is ExoPlaybackExceptionResolution.Retry)
        assertEquals(1, codecRestarts)

        nextAction = RetryPlaybackAction.Retry
        val elsewhere = rendererError(periodUid = Any())
        assertTrue(delegatingHandler.getResolution(elsewhere, null, timeline) is ExoPlaybackExceptionResolution.Ignore)
        assertEquals(emptyList<RetryPlaybackContext>(), contexts)

        // once cleared, a renderer error is again retried unasked; an ignored error announces no attempt
        delegatingHandler.onPendingErrorCleared()
        assertTrue(resolve(rendererError()) is ExoPlaybackExceptionResolution.Retry)
        nextAction = RetryPlaybackAction.None
        assertTrue(resolve(rendererError()) is ExoPlaybackExceptionResolution.Ignore)
        assertEquals(listOf(RetryPlaybackAction.Retry, RetryPlaybackAction.Retry), attempts())

        handler.dispose()
        assertTrue(delegatingHandler.getResolution(rendererError(), null, timeline) is ExoPlaybackExceptionResolution.Ignore)
        assertEquals(1, contexts.size)
    }
}

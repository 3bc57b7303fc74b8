/*
 * Decides how ExoPlayer should recover from a playback exception by combining a built-in
 * codec-restart rule with the app's retry callback from the player config. It registers itself on
 * the delegate when constructed and unregisters on dispose, so the delegate forwards
 * getResolution, onResolutionAttempt and onPendingErrorCleared here. Actions already attempted for
 * the current error are kept in pendingRetryActions. That list is passed to the callback's
 * context, used to reject repeats, and reset when the pending error clears. Each attempted action
 * other than None is dispatched to the session store as a RetryPlaybackAttempt event for its
 * source.
 */
package com.bitmovin.player.core.recovery

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.recovery.ExoPlaybackExceptionResolution

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackContext
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerSettings
import com.bitmovin.player.core.exoplayer.PeriodSourceResolver
import com.bitmovin.player.core.format.isSupportedVideoFormat
import com.bitmovin.player.core.period.PeriodIdentity
import com.bitmovin.player.core.period.matches
import com.bitmovin.player.core.playback.CodecCoordinator
import com.bitmovin.player.core.playback.ExoPlayerErrorTranslator
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceProvider
import com.bitmovin.player.core.recovery.RetryResolutionMapper.toResolution
import com.bitmovin.player.core.recovery.RetryResolutionMapper.toRetryAction
import com.bitmovin.player.core.store.PlaybackSessionStore
import com.bitmovin.player.core.store.PlaybackStoreAction
import com.bitmovin.player.core.store.SourceQualityState

import kotlinx.coroutines.runBlocking

internal class PlaybackRetryHandler(
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: PlaybackSessionStore,
    private val exoPlayerErrorTranslator: ExoPlayerErrorTranslator,
    private val sourceProvider: SourceProvider,
    private val delegatingHandler: ExoPlaybackExceptionDelegate,
    private val exoPlayerConfig: ExoPlayerSettings,
    private val codecCoordinator: CodecCoordinator,
) : ExoPlaybackRetryListener, Disposable {

    /**
     * Holds the actions attempted since the last onPendingErrorCleared, in order. Because += on a
     * read-only List assigns a new list, a context built earlier keeps the list it was given.
     */
    private var pendingRetryActions = listOf<RetryPlaybackAction>()

    init {
        delegatingHandler.setRetryListener(this)
    }

    override fun dispose() {
        delegatingHandler.setRetryListener(null)
    }

    override fun getResolution(
        exceptionToRecover: ExoPlaybackException,
        previousException: ExoPlaybackException?,
        timeline: Timeline,
    ): ExoPlaybackExceptionResolution {
        // The codec rule runs before the app callback, so the first renderer error of a pending
        // error never reaches the app.
        if (shouldRestartCodec(exceptionToRecover)) {
            return ExoPlaybackExceptionResolution.Retry()
        }

        // If any lookup fails (untranslatable error, no media period, unknown source, no quality
        // state or no source), the result is Ignore and the callback is not asked.
        val retryContext = createRetryContext(
            exceptionToRecover,
            timeline,
        ) ?: return ExoPlaybackExceptionResolution.Ignore()

        val retryAction = playerConfig.tweaksConfig.retryPlaybackConfig.retryPlaybackCallback
            .onPlaybackError(retryContext)

        // A repeated action is reported as an IncorrectApiUsage warning on the source and replaced
        // by Ignore. The cast requires the provider's source to be an InternalSource.
        if (!RetryResolutionMapper.isActionAllowed(retryAction, pendingRetryActions)) {
            (retryContext.source as InternalSource).eventEmitter.emit(
                SourceEvent.Warning(
                    code = SourceWarningCode.IncorrectApiUsage,
                    message = "Retry action $retryAction ignored as it was already attempted.",
                ),
            )
            return ExoPlaybackExceptionResolution.Ignore()
        }

        return retryAction.toResolution()
    }

    override fun onPendingErrorCleared() {
        pendingRetryActions = emptyList()
    }

    override fun onResolutionAttempt(
        exceptionToRecover: ExoPlaybackException,
        previousException: ExoPlaybackException?,
        timeline: Timeline,
        resolution: ExoPlaybackExceptionResolution,
    ) {
        // Every attempted resolution is recorded, with Ignore recorded as None, so the next
        // getResolution sees it. The context is rebuilt here only to report the attempt.
        val action = resolution.toRetryAction()
        pendingRetryActions += action
        val context = createRetryContext(exceptionToRecover, timeline)
        if (context != null) {
            emitRetryAttempt(context, action)
        }
    }

    private fun emitRetryAttempt(
        context: RetryPlaybackContext,
        action: RetryPlaybackAction,
    ) {
        // None still counts in pendingRetryActions but is never reported as an attempt.
        if (action is RetryPlaybackAction.None) {
            return
        }

        val sourceId = (context.source as InternalSource).id

        val event = SourceEvent.RetryPlaybackAttempt(
            context.errorEvent,
            action,
        )
        playbackSessionStore.dispatch(PlaybackStoreAction.RetryAttemptAction(sourceId, event))
    }

    // The first renderer error is retried once; a decoder init failure additionally restarts the codec.
    private fun shouldRestartCodec(exception: ExoPlaybackException): Boolean {
        // For example, a renderer error arriving with an empty list returns Retry. Once
        // onResolutionAttempt has stored that Retry, a second renderer error falls through to the
        // callback.
        if (pendingRetryActions.isEmpty() && exception.type == ExoPlaybackException.TYPE_RENDERER) {
            if (exception.rendererException is MediaCodecRenderer.DecoderInitializationException) {
                // runBlocking holds the calling thread until the suspending restart finishes, so
                // Retry is returned only after the codec has restarted.
                runBlocking {
                    codecCoordinator.restartCodec()
                }
            }
            return true
        }
        return false
    }

    private fun createRetryContext(
        exception: ExoPlaybackException,
        timeline: Timeline,
    ): RetryPlaybackContext? {
        val errorEvent = exoPlayerErrorTranslator.translate(exception) ?: return null
        val mediaPeriodId = exception.mediaPeriodId ?: return null
        val sourceId = PeriodSourceResolver.resolveSourceId(timeline, mediaPeriodId) ?: return null
        val qualityState = playbackSessionStore.getState(SourceQualityState::class, sourceId)
            ?: return null
        val source = sourceProvider.getSource(sourceId) ?: return null

        // A missing quality does not stop the context from being built; it is passed on as null.
        val quality = findQuality(qualityState, exception)
        return RetryPlaybackContext(errorEvent, quality, source, pendingRetryActions)
    }

    /**
     * Looks up the failing renderer format's id among the qualities stored for the exception's
     * period. Returns null when there is no period id, the format is not a supported video format,
     * or nothing matches.
     */
    private fun findQuality(qualityState: SourceQualityState, exception: ExoPlaybackException): Quality? {
        val mediaPeriodId = exception.mediaPeriodId ?: return null
        val currentPeriodId = PeriodIdentity.create(mediaPeriodId.periodUid)

        val rendererFormat = exception.rendererFormat
            ?.takeIf { it.isSupportedVideoFormat() }
            ?: return null

        val sourceQualities = qualityState.qualities.value
        // Entries for other periods are skipped by takeIf, and the first matching period that
        // contains a quality with that id wins.
        return sourceQualities.firstNotNullOfOrNull { (periodKey, qualities) ->
            qualities.takeIf { periodKey.matches(currentPeriodId) }
                ?.firstOrNull { it.id == rendererFormat.id }
        }
    }
}

// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the player's state store: values whose changes flow to whoever collects them, and the playback session's state.
package com.bitmovin.player.core.store

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.core.manifest.LoadedManifest
import com.bitmovin.player.core.period.PeriodIdentity
import com.bitmovin.player.core.source.SourceLoadingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

class PlayerStore(val session: PlaybackSessionStore) {
    val playbackState = PlaybackState()
    val sourceState = SourceState()
}

class PlaybackState {
    val activeSourceId = StoreValue<String?>(null)
    val sourceLoadingState = StoreValue(SourceLoadingState.Unloaded)

    /** The playhead, in seconds. */
    val time = StoreValue(0.0)
}

class SourceState {
    val loadedManifest = StoreValue<LoadedManifest?>(null)
}

class StoreValue<T>(initial: T) {
    private val state = MutableStateFlow(initial)
    val flow: StateFlow<T> = state
    var value: T
        get() = state.value
        set(value) {
            state.value = value
        }
}

/** The state of one playback session: the quality state of each of its sources, and the session's own. */
class PlaybackSessionStore(sourceIds: Collection<String>) {
    private val sourceStates = sourceIds.associateWith { SourceQualityState() }

    /** Its retryAttempts holds the latest attempt of any source of the session. */
    val qualityState = SourceQualityState()

    fun <T : Any> getState(type: KClass<T>, sourceId: String): T? =
        sourceStates[sourceId]?.takeIf { type.isInstance(it) }?.let { type.java.cast(it) }

    fun dispatch(action: PlaybackStoreAction) {
        when (action) {
            is PlaybackStoreAction.RetryAttemptAction ->
                if (action.sourceId in sourceStates) qualityState.retryAttempts.value = action.event
        }
    }
}

sealed class PlaybackStoreAction {
    class RetryAttemptAction(val sourceId: String, val event: SourceEvent.RetryPlaybackAttempt) : PlaybackStoreAction()
}

class SourceQualityState {
    /** The qualities of each period. */
    val qualities = MutableStateFlow<Map<PeriodIdentity, List<Quality>>>(emptyMap())
    val retryAttempts = MutableStateFlow<SourceEvent.RetryPlaybackAttempt?>(null)
}

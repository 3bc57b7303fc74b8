/*
 * Watches the store for this source becoming active, then combines manifest, loading-state and
 * player-state flows and, on each qualifying HLS manifest, schedules newly seen interstitials and
 * cancels changed ones through the InterstitialScheduler. processedIds and previousInterstitials
 * carry state between manifest updates; dispose cancels the coroutine scope.
 */
package com.bitmovin.player.core.interstitial

import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.coroutines.PlayerCoroutineScope
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.manifest.LoadedManifest
import com.bitmovin.player.core.manifest.ManifestContent
import com.bitmovin.player.core.source.SourceLoadingState
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.util.microsToMillis

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * This component handles updates of the Media Manifest and converts
 * instances of [HlsMediaPlaylist.Interstitial] in HLS into player interstitials
 * that are handed to the [InterstitialScheduler] with their playhead positions.
 */
internal class InterstitialsProcessor(
    private val sourceId: String,
    coroutineScope: PlayerCoroutineScope,
    private val store: PlayerStore,
    private val exoPlayer: ExoPlayerWrapper,
    playerConfig: PlayerConfig,
    private val interstitialScheduler: InterstitialScheduler,
) : InterstitialsService {

    private val processedIds = mutableSetOf<String>()
    private var previousInterstitials: List<HlsMediaPlaylist.Interstitial> = emptyList()

    private val scope = coroutineScope.createMainScope("InterstitialsProcessingService")

    init {
        // Without the tweak no flows are collected, so the scheduler is never called.
        if (playerConfig.tweaksConfig.enableHlsInterstitials) {
            scope.launch {
                // collectLatest cancels the running collection on each new active source id;
                // processedIds is cleared each time, so returning to this source schedules its
                // interstitials again.
                store.playbackState.activeSourceId.flow.collectLatest { eventSourceId ->
                    this@InterstitialsProcessor.processedIds.clear()
                    if (eventSourceId != this@InterstitialsProcessor.sourceId) {
                        return@collectLatest
                    }

                    collectInterstitials()
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun collectInterstitials() {
        combine(
            store.sourceState.loadedManifest.flow,
            this.store.playbackState.sourceLoadingState.flow,
            playbackStateFlow(exoPlayer),
        ) { mediaManifestEvent, loadingState, playbackState ->
            // Only pass the manifest on while the source is loaded and the player reports state 3.
            val manifestEvent = if (loadingState == SourceLoadingState.Loaded) mediaManifestEvent else null
            // A manifest is forwarded only when it is set, the source is Loaded and the player
            // reports state 3; any other combination maps to null and is dropped.
            return@combine if (manifestEvent != null && playbackState == 3) {
                manifestEvent
            } else {
                null
            }
        }
            .filterNotNull()
            .collect { mediaManifestEvent ->
                val manifest = mediaManifestEvent.content as? ManifestContent.Hls
                    ?: return@collect

                this.processManifest(manifest.hlsManifest, mediaManifestEvent)
            }
    }

    private fun processManifest(manifest: HlsManifest, loadedManifest: LoadedManifest) {
        val currentTime = store.playbackState.time.value.toDouble()

        // Splits by id into never-scheduled and already-scheduled interstitials.
        val (newInterstitials, alreadyPublishedInterstitials) = manifest.mediaPlaylist.interstitials.partition {
            !processedIds.contains(it.id)
        }

        newInterstitials
            .forEach { interstitial ->
                val startTime = toPlaybackTime(loadedManifest, microsToMillis(interstitial.startDateUnixUs))
                // Pre- and post-rolls are always scheduled; others only when not in the past, e.g.
                // with currentTime 30.0 a start of 25.0 is skipped and stays unprocessed, so a
                // later manifest can schedule it if playback time has moved back.
                if (interstitial.isPreOrPostRoll() || startTime >= currentTime) {
                    interstitialScheduler.schedule(interstitial, startTime)
                    processedIds.add(interstitial.id)
                }
            }

        alreadyPublishedInterstitials
            .filter { currentInterstitial ->
                val previousInterstitial = previousInterstitials.find { it.id == currentInterstitial.id }
                // Equality against the previous snapshot; an id missing from that snapshot also
                // counts as changed and is cancelled.
                previousInterstitial != currentInterstitial
            }
            .onEach { interstitialScheduler.cancel(it) }

        // Snapshot taken after both passes so the next manifest is compared with this one.
        previousInterstitials = manifest.mediaPlaylist.interstitials
    }
}

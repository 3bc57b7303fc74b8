// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what the interstitial pieces hand their work to, and what they read of a playlist's interstitials and of the player.
package com.bitmovin.player.core.interstitial

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.manifest.LoadedManifest
import com.bitmovin.player.core.manifest.ManifestContent
import com.bitmovin.player.core.util.microsToMillis
import com.bitmovin.player.core.util.millisToSeconds
import kotlinx.coroutines.flow.Flow

interface InterstitialScheduler {
    /** startTime is the playback time in seconds. */
    fun schedule(interstitial: HlsMediaPlaylist.Interstitial, startTime: Double)

    fun cancel(interstitial: HlsMediaPlaylist.Interstitial)
}

interface InterstitialsService : Disposable

fun HlsMediaPlaylist.Interstitial.isPreRoll() = cue.contains(HlsMediaPlaylist.Interstitial.CUE_TRIGGER_PRE)

fun HlsMediaPlaylist.Interstitial.isPostRoll() = cue.contains(HlsMediaPlaylist.Interstitial.CUE_TRIGGER_POST)

fun HlsMediaPlaylist.Interstitial.isPreOrPostRoll() = isPreRoll() || isPostRoll()

internal fun playbackStateFlow(exoPlayer: ExoPlayerWrapper): Flow<Int> = exoPlayer.playbackState

/** The playback time (seconds) of a wall-clock time: its distance from the program date of the playlist's start. */
internal fun toPlaybackTime(loadedManifest: LoadedManifest, unixTimeMs: Long): Double {
    val playlist = (loadedManifest.content as? ManifestContent.Hls)?.hlsManifest?.mediaPlaylist
    return millisToSeconds(unixTimeMs - microsToMillis(playlist?.startTimeUs ?: 0))
}

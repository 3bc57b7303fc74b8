// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): an ad item as the player schedules it (its sources, position, timing, kind) and the kinds, sources and timings it is made of.
package com.bitmovin.player.core.ads

import com.bitmovin.player.core.interstitial.InterstitialAsset
import kotlin.time.Duration

/**
 * position is "pre", "post" or the start in seconds; preloadOffset is how many seconds ahead it is loaded; playoutLimit
 * (seconds, null for none) bounds the whole item.
 */
data class AdProgress(
    val sources: List<AdSource>,
    val position: String,
    val timing: InterstitialTiming,
    val preloadOffset: Double,
    val once: Boolean,
    val jumpRestricted: Boolean,
    private val kind: AdKind,
    private val playoutLimit: Double?,
) {
    fun kind() = kind

    /** How long the whole item may play, in seconds; null when only its ads' own lengths bound it. */
    fun duration() = playoutLimit
}

enum class AdKind { AdBreak, Restricted }

sealed class AdSource {
    /** duration in seconds. */
    data class HlsInterstitial(
        val id: String,
        val duration: Double?,
        val asset: InterstitialAsset,
        val clientAttributes: Map<String, String?>,
    ) : AdSource()
}

sealed interface InterstitialTiming {
    /** Content resumes this far after the item's start. */
    data class ResumeOffset(val offset: Duration) : InterstitialTiming
}

data class PlayoutLimitTiming(val playoutLimit: Duration, val duration: Duration?) : InterstitialTiming

data class DurationTiming(val duration: Duration?) : InterstitialTiming

/*
 * Converts a parsed HLS interstitial into an AdProgress with one HlsInterstitial source, deriving
 * position, timing and playout limit from the playlist fields. Unset times arrive as C.TIME_UNSET
 * and become null or fall through to the next candidate.
 */
package com.bitmovin.player.core.interstitial

import androidx.media3.common.C
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

import com.bitmovin.player.core.ads.AdKind
import com.bitmovin.player.core.ads.AdProgress
import com.bitmovin.player.core.ads.AdSource
import com.bitmovin.player.core.ads.DurationTiming
import com.bitmovin.player.core.ads.InterstitialTiming
import com.bitmovin.player.core.ads.PlayoutLimitTiming
import com.bitmovin.player.core.util.microsToMillis
import com.bitmovin.player.core.util.millisToSeconds

import kotlin.time.Duration
import kotlin.time.Duration.Companion.microseconds

/**
 * Creates [AdProgress] objects from [HlsMediaPlaylist.Interstitial] objects.
 */
internal object InterstitialMapper {
    fun toPlayerInterstitial(interstitial: HlsMediaPlaylist.Interstitial, start: Double): AdProgress =
        buildInterstitial(interstitial, start)

    private fun buildInterstitial(interstitial: HlsMediaPlaylist.Interstitial, start: Double) = AdProgress(
        listOf(
            AdSource.HlsInterstitial(
                interstitial.id,
                toOptionalMicros(interstitial.durationUs)?.let { millisToSeconds(microsToMillis(it)) },
                with(InterstitialAssetResolver) {
                    interstitial.toAsset()
                },
                with(ClientAttributes) {
                    interstitial.clientDefinedAttributes.clientAttributesToMap()
                },
            ),
        ),
        resolvePosition(interstitial, start),
        resolveTiming(interstitial),
        10.0,
        interstitial.cue.contains("ONCE"),
        interstitial.restrictions.contains("JUMP"),
        when {
            // SKIP in restrictions selects the Restricted kind; JUMP and the cue's ONCE only set
            // boolean flags.
            interstitial.restrictions.contains("SKIP") -> AdKind.Restricted
            else -> AdKind.AdBreak
        },
        toOptionalMicros(interstitial.playoutLimitUs)?.let { millisToSeconds(microsToMillis(it)) },
    )

    /**
     * Yields pre or post for those rolls, otherwise the start as text, e.g. 12.5 gives "12.5".
     */
    private fun resolvePosition(interstitial: HlsMediaPlaylist.Interstitial, start: Double): String = when {
        interstitial.isPreRoll() -> "pre"
        interstitial.isPostRoll() -> "post"
        else -> start.toString()
    }

    /**
     * Public so InterstitialEventEmitter can apply the same unset-to-null rule to playout limits
     * in updates.
     */
    fun toOptionalMicros(micros: Long): Long? =
        if (micros == C.TIME_UNSET) {
            null
        } else {
            micros
        }

    /**
     * Picks the first set value: explicit duration, then end minus start date, then planned
     * duration; null if none is set.
     */
    private fun resolveDuration(interstitial: HlsMediaPlaylist.Interstitial): Duration? {
        val duration = when {
            interstitial.durationUs != C.TIME_UNSET -> interstitial.durationUs
            interstitial.endDateUnixUs != C.TIME_UNSET -> {
                val durationUs = interstitial.endDateUnixUs - interstitial.startDateUnixUs
                // An end date before the start, e.g. start 10_000_000 and end 4_000_000, gives
                // -6_000_000 and is clamped to 0.
                maxOf(0L, durationUs)
            }
            interstitial.plannedDurationUs != C.TIME_UNSET -> interstitial.plannedDurationUs
            else -> null
        }

        return duration?.microseconds
    }

    /**
     * A set resume offset wins outright; otherwise a set playout limit yields PlayoutLimitTiming
     * with the resolved duration, else DurationTiming, whose duration may be null.
     */
    private fun resolveTiming(interstitial: HlsMediaPlaylist.Interstitial): InterstitialTiming {
        val resumeOffset = interstitial.resumeOffsetUs
        if (resumeOffset != C.TIME_UNSET) {
            return InterstitialTiming.ResumeOffset(resumeOffset.microseconds)
        }

        val duration = resolveDuration(interstitial)
        val playoutLimit = interstitial.playoutLimitUs

        if (playoutLimit != C.TIME_UNSET) {
            return PlayoutLimitTiming(playoutLimit.microseconds, duration)
        }

        return DurationTiming(duration)
    }
}

// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): the player's tweaks (what TweaksConfigSerializer reads and writes, and the retry policy) and the types of its settings.
package com.bitmovin.player.api

import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackConfig

data class TweaksConfig(
    val timeChangedInterval: Double = 0.2,
    val languagePropertyNormalization: Boolean = true,
    val localDynamicDashWindowUpdateInterval: Double? = null,
    val useFiletypeExtractorFallbackForHls: Boolean = false,
    val useDrmSessionForClearPeriods: Boolean = false,
    val useDrmSessionForClearSources: Boolean = false,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = emptyList(),
    val discardAdsWhileCasting: Boolean = false,
    val allowChunklessPreparationForHls: Boolean = false,
    val allowChunklessPreparationForHlsStreamingAds: Boolean = true,
    val enableFrameAboutToBeRenderedEvent: Boolean = false,
    val minForwardBufferLevelForQualityIncrease: Double? = null,
    val maxForwardBufferLevelForQualityDecrease: Double? = null,
    val enableMainContentDecodingDuringAds: Boolean? = true,
    val assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false,
    val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason> = emptySet(),
    val releasePlayerTimeout: Double? = null,
    val detachSurfaceTimeout: Double? = null,
    val disableAudioTracksWhileInBackground: Boolean = false,
    val disableVideoTracksWhileInBackground: Boolean = false,
    val loadErrorFallbackConfig: LoadErrorFallbackConfig? = null,
    val reuseAdsLoaderAcrossImaAds: Boolean = false,
    val bandwidthMeterType: BandwidthMeterType = BandwidthMeterType.Default(),
    val attemptVideoFreezeRecovery: Boolean = false,
    val parseSubtitlesDuringExtraction: Boolean = true,
    val httpResponseTypesToPreprocess: List<HttpRequestType> = HttpRequestType.entries,
    val enableDrmLicenseRenewRetry: Boolean = false,
    val constantBitrateSeekingEnabled: Boolean = false,
    val retryPlaybackConfig: RetryPlaybackConfig = RetryPlaybackConfig { RetryPlaybackAction.None },
    val relaxedPeriodDiscardingForLiveStreams: Boolean = true,
    val enableHlsInterstitials: Boolean = true,
)

/** A device, named by the app, that needs the surface workaround. */
class DeviceDescription

/** Why a video codec is kept although the format changed (media3's codec reuse discard reasons). */
enum class ForceReuseVideoCodecReason {
    ColorInfoMismatch,
    MaxInputSizeExceeded,
    MaxResolutionExceeded,
}

/** What to fall back to when loading fails. */
interface LoadErrorFallbackConfig

/** The bandwidth meter the player estimates with. */
sealed class BandwidthMeterType {
    /** The player's own meter: every instance is the same setting. */
    class Default : BandwidthMeterType() {
        override fun equals(other: Any?) = other is Default

        override fun hashCode() = javaClass.hashCode()
    }
}

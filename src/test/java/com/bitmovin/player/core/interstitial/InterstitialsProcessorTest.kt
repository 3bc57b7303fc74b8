package com.bitmovin.player.core.interstitial

import android.app.Application
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.core.ads.AdKind
import com.bitmovin.player.core.ads.AdProgress
import com.bitmovin.player.core.ads.AdSource
import com.bitmovin.player.core.ads.DurationTiming
import com.bitmovin.player.core.ads.InterstitialTiming
import com.bitmovin.player.core.ads.PlayoutLimitTiming
import com.bitmovin.player.core.dispatch.InterstitialDispatcher
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.interstitial.ClientAttributes.clientAttributesToMap
import com.bitmovin.player.core.manifest.LoadedManifest
import com.bitmovin.player.core.manifest.ManifestContent
import com.bitmovin.player.core.scope.PlayerCoroutineScope
import com.bitmovin.player.core.source.SourceLoadingState
import com.bitmovin.player.core.store.PlaybackSessionStore
import com.bitmovin.player.core.store.PlayerStore
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.seconds

/** The player's store changes as a source loads and plays an HLS playlist; media3's parser needs Android. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterstitialsProcessorTest {
    private val scheduled = mutableListOf<AdProgress>()
    private val updates = mutableListOf<InterstitialUpdate>()
    private val store = PlayerStore(PlaybackSessionStore(listOf("source-a")))
    private val exoPlayer = ExoPlayerWrapper()

    private val dispatcher = object : InterstitialDispatcher {
        override fun schedule(interstitial: AdProgress) {
            scheduled += interstitial
        }

        override fun update(update: InterstitialUpdate) {
            updates += update
        }
    }

    private fun process(config: PlayerConfig = PlayerConfig.Builder().build()) = InterstitialsProcessor(
        "source-a", PlayerCoroutineScope(Dispatchers.Unconfined), store, exoPlayer, config, InterstitialEventEmitter(dispatcher),
    )

    /** A 60 s playlist from 12:00:00 with the given date ranges. */
    private fun manifest(vararg dateRanges: String): LoadedManifest {
        val text = "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:10\n#EXT-X-PROGRAM-DATE-TIME:2026-01-01T12:00:00.000Z\n" +
            "#EXTINF:10,\nsegment.ts\n".repeat(6) + dateRanges.joinToString("") { "#EXT-X-DATERANGE:CLASS=\"com.apple.hls.interstitial\",$it\n" } +
            "#EXT-X-ENDLIST\n"
        val playlist = HlsPlaylistParser().parse(Uri.parse("https://media.example/a.m3u8"), text.byteInputStream()) as HlsMediaPlaylist
        val hlsManifest = HlsManifest::class.java
            .getDeclaredConstructor(HlsMultivariantPlaylist::class.java, HlsMediaPlaylist::class.java)
            .apply { isAccessible = true }
            .newInstance(null, playlist)
        return LoadedManifest(ManifestContent.Hls(hlsManifest))
    }

    private fun startPlaying(manifest: LoadedManifest) {
        store.playbackState.activeSourceId.value = "source-a"
        store.playbackState.sourceLoadingState.value = SourceLoadingState.Loaded
        store.sourceState.loadedManifest.value = manifest
        exoPlayer.playbackState.value = Player.STATE_READY
    }

    private fun hlsInterstitial(id: String, duration: Double?, asset: InterstitialAsset, attributes: Map<String, String?> = emptyMap()) =
        listOf(AdSource.HlsInterstitial(id, duration, asset, attributes))

    private val preRoll = """ID="pre",START-DATE="2026-01-01T12:00:00.000Z",X-ASSET-URI="https://ads.example/pre.m3u8",CUE="PRE",X-RESTRICT="SKIP,JUMP""""

    private fun midRoll(playoutLimit: String) = """ID="mid",START-DATE="2026-01-01T12:00:30.000Z",DURATION=15.0,""" +
        """X-ASSET-LIST="https://ads.example/mid.json",X-PLAYOUT-LIMIT=$playoutLimit,X-COM-EXAMPLE-CAMPAIGN="spring",X-COM-EXAMPLE-WEIGHT=0.5"""

    @Test
    fun aPlaylistsInterstitialsBecomeScheduledAdItemsAndAreUpdatedAsThePlaylistChanges() {
        process()
        startPlaying(manifest(preRoll, midRoll("10.0")))

        assertEquals(
            listOf(
                AdProgress(
                    hlsInterstitial("pre", null, InterstitialAsset.Asset("https://ads.example/pre.m3u8")),
                    "pre", DurationTiming(null), 10.0, false, true, AdKind.Restricted, null,
                ),
                AdProgress(
                    hlsInterstitial(
                        "mid", 15.0, InterstitialAsset.AssetList("https://ads.example/mid.json"),
                        mapOf("X-COM-EXAMPLE-CAMPAIGN" to "spring", "X-COM-EXAMPLE-WEIGHT" to "0.5"),
                    ),
                    "30.0", PlayoutLimitTiming(10.seconds, 15.seconds), 10.0, false, false, AdKind.AdBreak, 10.0,
                ),
            ),
            scheduled,
        )

        store.sourceState.loadedManifest.value = manifest(preRoll, midRoll("5.0"))

        assertEquals(2, scheduled.size)
        assertEquals(listOf(InterstitialUpdate("mid", 5.0)), updates)
    }

    @Test
    fun aMidRollBehindThePlayheadWaitsForALaterPlaylistAndASourceSwitchSchedulesAnew() {
        process()
        store.playbackState.time.value = 40.0
        startPlaying(manifest(preRoll, midRoll("10.0")))
        assertEquals(listOf("pre"), scheduled.map { it.position })

        store.playbackState.time.value = 20.0
        store.sourceState.loadedManifest.value = manifest(preRoll, midRoll("10.0"))
        store.playbackState.activeSourceId.value = "source-b"
        store.playbackState.activeSourceId.value = "source-a"

        assertEquals(listOf("pre", "30.0", "pre", "30.0"), scheduled.map { it.position })
        assertEquals(emptyList<InterstitialUpdate>(), updates)
    }

    @Test
    fun nothingIsScheduledUntilTheSourceHasLoadedNorWhenTheTweakIsOff() {
        process(PlayerConfig.Builder().setTweaksConfig(TweaksConfig(enableHlsInterstitials = false)).build())
        process()
        startPlaying(manifest(preRoll))
        store.playbackState.sourceLoadingState.value = SourceLoadingState.Loading
        store.sourceState.loadedManifest.value = manifest(preRoll, midRoll("10.0"))
        assertEquals(1, scheduled.size)

        store.playbackState.sourceLoadingState.value = SourceLoadingState.Loaded
        assertEquals(listOf("pre", "30.0"), scheduled.map { it.position })
    }

    private fun interstitial(
        cue: List<String> = emptyList(),
        restrictions: List<String> = emptyList(),
        startUs: Long = 0,
        endUs: Long = C.TIME_UNSET,
        durationUs: Long = C.TIME_UNSET,
        plannedUs: Long = C.TIME_UNSET,
        resumeOffsetUs: Long = C.TIME_UNSET,
        playoutLimitUs: Long = C.TIME_UNSET,
    ) = HlsMediaPlaylist.Interstitial(
        "i", Uri.parse("https://ads.example/i.m3u8"), null, startUs, endUs, durationUs, plannedUs, cue, false, resumeOffsetUs,
        playoutLimitUs, emptyList(), restrictions, emptyList(), false,
        HlsMediaPlaylist.Interstitial.TIMELINE_OCCUPIES_POINT, HlsMediaPlaylist.Interstitial.TIMELINE_STYLE_HIGHLIGHT,
    )

    @Test
    fun timingPositionAndKindFollowTheMappersPrecedence() {
        fun map(interstitial: HlsMediaPlaylist.Interstitial) = InterstitialMapper.toPlayerInterstitial(interstitial, 12.0)
        assertEquals(
            InterstitialTiming.ResumeOffset(5.seconds),
            map(interstitial(resumeOffsetUs = 5_000_000, playoutLimitUs = 8_000_000, durationUs = 9_000_000)).timing,
        )
        assertEquals(DurationTiming(15.seconds), map(interstitial(startUs = 10_000_000, endUs = 25_000_000, plannedUs = 40_000_000)).timing)
        assertEquals(DurationTiming(0.seconds), map(interstitial(startUs = 10_000_000, endUs = 5_000_000)).timing)
        assertEquals(PlayoutLimitTiming(8.seconds, 40.seconds), map(interstitial(plannedUs = 40_000_000, playoutLimitUs = 8_000_000)).timing)
        assertEquals(DurationTiming(null), map(interstitial()).timing)

        val preAndPost = map(interstitial(cue = listOf("PRE", "POST", "ONCE"), restrictions = listOf("JUMP")))
        assertEquals(listOf("pre", "post", "12.0"), listOf(preAndPost, map(interstitial(cue = listOf("POST"))), map(interstitial())).map { it.position })
        assertEquals(listOf(true, true, AdKind.AdBreak), listOf(preAndPost.once, preAndPost.jumpRestricted, preAndPost.kind()))

        InterstitialEventEmitter(dispatcher).cancel(interstitial())
        assertEquals(listOf(InterstitialUpdate("i", null)), updates)
    }

    @Test
    fun clientAttributesDropTheTimelineOnesAndKeepTheLastOfARepeatedName() {
        val attributes = listOf(
            HlsMediaPlaylist.ClientDefinedAttribute("X-TIMELINE-STYLE", "HIGHLIGHT", HlsMediaPlaylist.ClientDefinedAttribute.TYPE_TEXT),
            HlsMediaPlaylist.ClientDefinedAttribute("X-COM-EXAMPLE-KEY", "0x1F", HlsMediaPlaylist.ClientDefinedAttribute.TYPE_HEX_TEXT),
            HlsMediaPlaylist.ClientDefinedAttribute("X-COM-EXAMPLE-SCORE", 1.0),
            HlsMediaPlaylist.ClientDefinedAttribute("X-COM-EXAMPLE-SCORE", 2.5),
        )
        assertEquals(mapOf("X-COM-EXAMPLE-KEY" to "0x1F", "X-COM-EXAMPLE-SCORE" to "2.5"), attributes.clientAttributesToMap())
    }
}

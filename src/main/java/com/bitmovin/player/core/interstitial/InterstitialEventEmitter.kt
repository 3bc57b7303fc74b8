/*
 * Bridges the processor to the dispatcher: schedule maps an interstitial through
 * InterstitialMapper and dispatches the result, while cancel sends only an update carrying the id
 * and playout limit.
 */
package com.bitmovin.player.core.interstitial

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

import com.bitmovin.player.core.dispatch.InterstitialDispatcher
import com.bitmovin.player.core.util.microsToMillis
import com.bitmovin.player.core.util.millisToSeconds

/**
 * Emitter of [HlsMediaPlaylist.Interstitial] updates. Converts them into player
 * interstitials and dispatches them via the [InterstitialDispatcher].
 */
internal class InterstitialEventEmitter(
    private val eventDispatcher: InterstitialDispatcher?,
) : InterstitialScheduler {
    override fun schedule(interstitial: HlsMediaPlaylist.Interstitial, startTime: Double) {
        // Mapping runs even with a null dispatcher, so a missing asset URI still throws here.
        InterstitialMapper
            .toPlayerInterstitial(interstitial, startTime)
            .also { eventDispatcher?.schedule(it) }
    }

    override fun cancel(interstitial: HlsMediaPlaylist.Interstitial) {
        // Playout limit is null when unset in the playlist.
        eventDispatcher?.update(
            InterstitialUpdate(
                id = interstitial.id,
                playoutLimit = InterstitialMapper.toOptionalMicros(interstitial.playoutLimitUs)
                    ?.let { millisToSeconds(microsToMillis(it)) },
            ),
        )
    }
}

// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what hands the player's interstitials on to its ad scheduling.
package com.bitmovin.player.core.dispatch

import com.bitmovin.player.core.ads.AdProgress
import com.bitmovin.player.core.interstitial.InterstitialUpdate

internal interface InterstitialDispatcher {
    fun schedule(interstitial: AdProgress)

    fun update(update: InterstitialUpdate)
}

// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what follows each ad source as it starts and finishes.
package com.bitmovin.player.core.l

import com.bitmovin.player.core.ads.AdSource

interface AdEventConsumer {
    fun onAdSourceStarted(adSource: AdSource)

    fun onAdSourceFinished(adSource: AdSource)
}

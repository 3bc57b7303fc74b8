// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): ad playback as the player drives it: the scheduled ad items and what plays them.
package com.bitmovin.player.core.b

import com.bitmovin.player.core.ads.AdProgress
import com.bitmovin.player.core.ads.AdSource
import com.bitmovin.player.core.c.AdBreakData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface AdPlayback {
    val isAd: Boolean

    /** The length of the ad playing, in seconds. */
    val duration: Double

    fun release()

    fun play()

    fun pause()

    fun skip()

    fun scheduleAdItem(scheduledAdItem: ScheduledAdItem)
}

/** An ad item and its break, loaded ahead (there is no ad server here); the source and ad playing in it. */
class ScheduledAdItem(progress: AdProgress, internal var adBreak: AdBreakData?) {
    val progress: StateFlow<AdProgress> = MutableStateFlow(progress)
    var playingAdSource: AdSource? = null
        private set
    var playingAd: Any? = null
        private set

    fun setAdSource(adSource: AdSource) {
        playingAdSource = adSource
    }

    fun setAd(ad: Any?) {
        playingAd = ad
    }
}

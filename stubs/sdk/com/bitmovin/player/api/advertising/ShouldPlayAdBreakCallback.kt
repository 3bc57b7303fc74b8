// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): the app's say on whether a loaded ad break plays.
package com.bitmovin.player.api.advertising

import com.bitmovin.player.core.c.AdBreakData

fun interface ShouldPlayAdBreakCallback {
    fun shouldPlayAdBreak(adBreak: AdBreakData): Boolean
}

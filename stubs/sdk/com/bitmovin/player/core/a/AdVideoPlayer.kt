// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the player that shows the ads (a renderer: nothing is played here).
package com.bitmovin.player.core.a

interface AdVideoPlayer {
    /** The length of the ad playing, in seconds. */
    val duration: Double

    fun reset()
}

// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the player's ExoPlayer (a renderer: nothing is played here), which keeps the playback state it reports (media3's Player.STATE_*).
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow

class ExoPlayerWrapper {
    val playbackState = MutableStateFlow(Player.STATE_IDLE)
}

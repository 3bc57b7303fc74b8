// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the settings the player's ExoPlayer is built with (none are read here).
package com.bitmovin.player.core.exoplayer

class ExoPlayerSettings

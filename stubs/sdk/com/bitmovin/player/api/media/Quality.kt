// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): a quality of a source's media (its id is the track format's id).
package com.bitmovin.player.api.media

data class Quality(val id: String)

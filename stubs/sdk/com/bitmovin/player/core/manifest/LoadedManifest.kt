// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): a source's manifest as the player loaded it.
package com.bitmovin.player.core.manifest

import androidx.media3.exoplayer.hls.HlsManifest

class LoadedManifest(val content: ManifestContent)

sealed class ManifestContent {
    class Hls(val hlsManifest: HlsManifest) : ManifestContent()
}

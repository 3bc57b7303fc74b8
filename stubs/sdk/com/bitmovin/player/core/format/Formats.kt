// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): whether a track format is video the player plays.
package com.bitmovin.player.core.format

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

fun Format.isSupportedVideoFormat(): Boolean = MimeTypes.isVideo(sampleMimeType) || MimeTypes.isVideo(containerMimeType)

/*
 * Turns a parsed interstitial into an InterstitialAsset for the mapper.
 */
package com.bitmovin.player.core.interstitial

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

internal object InterstitialAssetResolver {

    fun HlsMediaPlaylist.Interstitial.toAsset(): InterstitialAsset {
        return when {
            // assetUri wins when both URIs are set; with neither, the exception reaches the
            // mapper's caller.
            assetUri != null -> InterstitialAsset.Asset(assetUri.toString())
            assetListUri != null -> InterstitialAsset.AssetList(assetListUri.toString())
            else -> throw IllegalStateException("Either assetUri or assetListUri must be set")
        }
    }
}

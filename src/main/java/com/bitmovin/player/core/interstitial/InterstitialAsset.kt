/*
 * Represents an interstitial source as a single asset or asset list URL.
 */
package com.bitmovin.player.core.interstitial

sealed class InterstitialAsset(val url: String) {
    data class Asset(private val assetUrl: String) : InterstitialAsset(assetUrl)
    data class AssetList(private val assetListUrl: String) : InterstitialAsset(assetListUrl)
}

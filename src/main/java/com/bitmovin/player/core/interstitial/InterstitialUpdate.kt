/*
 * Carries an interstitial id and its optional playout limit for dispatch.
 */
package com.bitmovin.player.core.interstitial

internal data class InterstitialUpdate(
    val id: String,
    val playoutLimit: Double?,
)

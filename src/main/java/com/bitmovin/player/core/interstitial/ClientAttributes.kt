package com.bitmovin.player.core.interstitial

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

/**
 * Helper for mapping and filtering HLS interstitial client-defined attributes to a map structure suitable for further
 * processing.
 *
 * - The [excludedAttributeNames] set contains attributes that are excluded from the result map.
 * - Only text and numeric values are included, numeric values as their String representation.
 */
internal object ClientAttributes {

    private val excludedAttributeNames = setOf(
        "X-TIMELINE-STYLE",
        "X-TIMELINE-OCCUPIES",
        "X-CONTENT-MAY-VARY",
    )

    /**
     * Attributes of any other type code are dropped. When a name repeats, toMap keeps the last
     * value. Excluded names never appear, whatever their type.
     */
    fun List<HlsMediaPlaylist.ClientDefinedAttribute>.clientAttributesToMap(): Map<String, String?> {
        return this
            .filter { !excludedAttributeNames.contains(it.name) }
            .mapNotNull {
                when (it.type) {
                    // Attribute types read as text
                    0,
                    1 -> it.name to it.textValue

                    // Attribute type read as a number
                    2 -> it.name to it.doubleValue.toString()
                    else -> null
                }
            }
            .toMap()
    }
}

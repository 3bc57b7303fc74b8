package com.bralatro.datacollectorlib.dataSources

/**
 * Lists all five SNR collection type values, so membership checks against this array accept
 * exactly the constants defined below.
 */
val SNR_COLLECTION_TYPES = arrayOf(SNR_COLLECTION_TYPE_SNAPSHOT, SNR_COLLECTION_TYPE_SNAPSHOT_10, SNR_COLLECTION_TYPE_LISTENER, SNR_COLLECTION_TYPE_LISTENER_10, SNR_COLLECTION_TYPE_IGNORE)
const val SNR_COLLECTION_TYPE_SNAPSHOT = "snapshot"
const val SNR_COLLECTION_TYPE_SNAPSHOT_10 = "snapshot_10"
const val SNR_COLLECTION_TYPE_LISTENER = "listener"
const val SNR_COLLECTION_TYPE_LISTENER_10 = "listener_10"
const val SNR_COLLECTION_TYPE_IGNORE = "ignore"

const val CELL_TYPE_SERVING = "serving"
const val CELL_TYPE_NEIGHBOUR = "neighbour"

const val TECHNOLOGY_LTE = "lte"
const val TECHNOLOGY_UMTS = "umts"
const val TECHNOLOGY_GSM = "gsm"
const val TECHNOLOGY_NR = "nr"
const val TECHNOLOGY_NSA = "nr_nsa"
const val TECHNOLOGY_UNKNOWN = "unknown"

// Integer.MAX_VALUE is the platform's "unavailable" marker
internal fun Int.checkDefault(): Int? {
    // The platform reports an unavailable value as Integer.MAX_VALUE; mapping it to null keeps
    // that marker out of stored readings.
    return if (this == Integer.MAX_VALUE) {
        null
    } else {
        this
    }
}

/**
 * An empty array becomes null, so callers treat "no values" the same as an absent field.
 */
internal fun IntArray.nullIfEmpty(): IntArray? {
    return if (this.isEmpty()) null else this
}

/**
 * Both bounds are inclusive; for example 5.inRangeOrNull(0, 5) returns 5, while 6 returns null.
 */
internal fun Int.inRangeOrNull(
    min: Int,
    max: Int
):Int? {
    if (this in min..max) {
        return this
    }
    else return null
}

/**
 * The exception value passes even outside the range; for example -1.inRangeOrNull(0, 10, -1)
 * returns -1.
 */
internal fun Int.inRangeOrNull(
    min: Int,
    max: Int,
    exception: Int
):Int? {
    if (this in min..max || this == exception) {
        return this
    }
    else return null
}

private const val TAG = "CellDataSource"

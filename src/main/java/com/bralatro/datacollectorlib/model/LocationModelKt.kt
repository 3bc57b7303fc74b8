@file:JvmName("LocationModelKt")

package com.bralatro.datacollectorlib.model

/**
 * The number of milliseconds between GPS_WEEK_ROLLOVERs
 */
const val GPS_WEEK_ROLLOVER_PERIOD = 1024 * 604800 * 1000L

/**
 * The valid time range to consider for a rollover
 */
const val GPS_WEEK_ROLLOVER_PERIOD_TOLERANCE = 5 * 60 * 1000L

/**
 * A timestamp lying about one GPS week rollover period (or more) in the past
 * is treated as rollover affected and moved forward by one rollover period.
 */
fun LocationModel.correctIfTimestampAffectedByRollover(currentTimeOverride: Long? = null) {
    time?.let { deviceEventTimestamp ->
        if (deviceEventTimestamp != 0L) {
            val currentTime = currentTimeOverride ?: System.currentTimeMillis()
            // if timestamps are not really close to real time, it was probably rollover affected
            if (deviceEventTimestamp <= currentTime - GPS_WEEK_ROLLOVER_PERIOD + GPS_WEEK_ROLLOVER_PERIOD_TOLERANCE) {
                time = deviceEventTimestamp + GPS_WEEK_ROLLOVER_PERIOD
            }
        }
    }
}

// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): time unit conversions.
package com.bitmovin.player.core.util

fun microsToMillis(micros: Long): Long = micros / 1000

fun millisToSeconds(millis: Long): Double = millis / 1000.0

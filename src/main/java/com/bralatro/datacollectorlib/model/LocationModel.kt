/*
 * Holds optional location readings and turns them into an Android Location, copying only the
 * fields that are set; hasAccuracy, gpsEnabled and networkEnabled are not carried over.
 */
package com.bralatro.datacollectorlib.model

import android.location.Location
import android.os.Build

data class LocationModel(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var time: Long? = null,
    var hasAccuracy: Boolean? = null,
    var accuracy: Float? = null,
    var verticalAccuracy: Float? = null,
    var bearing: Float? = null,
    var speed: Float? = null,
    var altitude: Double? = null,
    var source: String? = null,
    var gpsEnabled: Boolean? = null,
    var networkEnabled: Boolean? = null
) {
    fun toLocationObject(): Location {
        // Only the exact strings "GPS" and "Network" pick a named provider; any other source, null
        // included, takes the else branch.
        val loc = when (source) {
            "GPS" -> Location("gps")
            "Network" -> Location("network")
            else -> Location("")
        }

        // Each null field is skipped, so that property stays as the new Location was built.
        this.longitude?.let { loc.longitude = it }
        this.latitude?.let { loc.latitude = it }
        this.speed?.let { loc.speed = it }
        this.altitude?.let { loc.altitude = it }
        this.accuracy?.let { loc.accuracy = it }
        this.bearing?.let { loc.bearing = it }
        this.time?.let { loc.time = it }

        // verticalAccuracyMeters is only available from API level 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.verticalAccuracy?.let { loc.verticalAccuracyMeters = it }
        }

        return loc
    }
}

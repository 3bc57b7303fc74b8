/*
 * Wraps the platform LocationManager to deliver GPS fixes and provider on/off changes as
 * LocationModel values, plus one-off reads of cached fixes. startRefreshingLocation registers the
 * private listener for GPS updates, and stopRefreshingLocation removes the same listener. Each
 * callback builds a model through parseLocation and pushes it to locationObservable. The provider
 * flags and the last model are shared by the start method, the listener and parseLocation, so each
 * parsed fix carries the flags as last seen. getLastKnownLocation picks between cached GPS and
 * network fixes with compareLocations, and the start, stop and read methods log exceptions instead
 * of throwing.
 */
package com.bralatro.datacollectorlib.dataSources

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.bralatro.datacollectorlib.BralatroLogger
import com.bralatro.datacollectorlib.model.LocationModel
import com.bralatro.datacollectorlib.model.correctIfTimestampAffectedByRollover

import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlin.math.abs

private const val TAG = "LocationSource"

class LocationSource(context: Context) {

    /**
     * Cast to a nullable type, so a missing service leaves this null and later ?. calls do
     * nothing; the read methods look the service up again instead.
     */
    private var locationManager: LocationManager? =
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val mContext = context.applicationContext

    /**
     * Null means not yet known; startRefreshingLocation only sets these true, only
     * onProviderDisabled sets them false, and parseLocation copies them into every model.
     */
    private var isGpsEnabled: Boolean? = null
    private var isNetworkEnabled: Boolean? = null

    /**
     * Stay 0.0 until the first live fix; cached reads never change them.
     */
    var lastRecordedLat = 0.0
    var lastRecordedLon = 0.0

    /**
     * Provider callbacks change this object's flags in place and emit it again, so a model a
     * subscriber already holds can change.
     */
    private var locationModel: LocationModel? = null
    var locationObservable: BehaviorSubject<LocationModel> = BehaviorSubject.create()

    /**
     * Returns 0 to pick gpsLoc and 1 to pick netLoc, while getLastKnownLocation treats -1 like 1.
     * Missing accuracy counts as Float.MAX_VALUE, so it never wins the accuracy test. Example: GPS
     * at 1000 ms with accuracy 5 and network at 61000 ms with accuracy 20 give timeDelta -60000,
     * within 300000, and 5 < 20, so GPS wins. With network at 401000 ms the gap is too large, and
     * network wins.
     */
    private fun compareLocations(gpsLoc: LocationModel?, netLoc: LocationModel?): Int {
        if (gpsLoc == null && netLoc == null) return -1
        if (gpsLoc == null) return 1
        if (netLoc == null) return 0
        // Neither location has a timestamp: prefer the network location.
        if (gpsLoc.time == 0L && netLoc.time == 0L) return -1
        val timeDelta = (gpsLoc.time ?: 0L) - (netLoc.time ?: 0L)
        val gpsAccuracy = if (gpsLoc.hasAccuracy == true) gpsLoc.accuracy ?: Float.MAX_VALUE else Float.MAX_VALUE
        val netAccuracy = if (netLoc.hasAccuracy == true) netLoc.accuracy ?: Float.MAX_VALUE else Float.MAX_VALUE

        if (timeDelta >= 0) {
            //Non-negative timeDelta means gpsLoc is at least as recent as netLoc. Should use gpsLoc.
            return 0
        } else if (300000 > abs(timeDelta) && gpsAccuracy < netAccuracy) {
            //If netLoc is newer by less than five minutes but gpsLoc is more accurate. Then use gpsLoc.
            return 0
        } else {
            return 1
        }
    }

    /**
     * Old subscribers stay on the old subject and get nothing more, and the new subject holds no
     * value until the next emit, because the listener reads this field at each emit.
     */
    fun resetSource() {
        locationObservable = BehaviorSubject.create()
    }

    /**
     * Reads cached fixes without starting updates. It returns null without fine-location
     * permission, with no cached fix, or after a logged exception. When both fixes exist, any
     * compareLocations result other than 0 returns the network fix.
     */
    fun getLastKnownLocation(): LocationModel? {
        val gpsLocation: LocationModel?
        val netLocation: LocationModel?
        try {
            val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var lastKnownGpsLocation: Location? = null
            var lastKnownNetworkLocation: Location? = null
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                lastKnownGpsLocation =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                lastKnownNetworkLocation =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            gpsLocation = if (lastKnownGpsLocation != null) {
                // The rollover correction is applied to each fix before the two are compared.
                parseLocation(lastKnownGpsLocation).also { it.correctIfTimestampAffectedByRollover() }
            } else null
            netLocation = if (lastKnownNetworkLocation != null) {
                parseLocation(lastKnownNetworkLocation).also { it.correctIfTimestampAffectedByRollover() }
            } else null
            if (gpsLocation == null && netLocation == null) return null

            if (gpsLocation != null && netLocation == null) return gpsLocation
            if (gpsLocation == null && netLocation != null) return netLocation

            val index = compareLocations(gpsLocation, netLocation)
            return when (index) {
                0 -> {
                    gpsLocation
                }
                else -> {
                    netLocation
                }
            }

        } catch (e: Exception) {
            BralatroLogger.e(TAG, e.toString())
        }
        return null
    }

    fun getLastKnownGpsLocation(): LocationModel? {
        val gpsLocation: LocationModel?
        try {
            val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var lastKnownGpsLocation: Location? = null
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                lastKnownGpsLocation =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
            gpsLocation = if (lastKnownGpsLocation != null) {
                parseLocation(lastKnownGpsLocation).also { it.correctIfTimestampAffectedByRollover() }
            } else null
            return gpsLocation
        } catch (e: Exception) {
            BralatroLogger.e(TAG, e.toString())
        }
        return null
    }

    /**
     * Registers for GPS updates only when fine-location permission is held and the device has a
     * GPS provider, enabled or not. With 0 ms and 0 m, every fix is delivered.
     */
    fun startRefreshingLocation() {
        try {
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Record which providers are enabled
                locationManager?.getProviders(true)?.forEach {
                    // Providers missing from the enabled list are not set false here, so a flag
                    // set true earlier stays true.
                    if (it == LocationManager.GPS_PROVIDER) {
                        isGpsEnabled = true
                    } else if (it == LocationManager.NETWORK_PROVIDER) {
                        isNetworkEnabled = true
                    }
                }

                // Request updates from the GPS provider
                if (locationManager?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true) {
                    locationManager?.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        0,
                        0f,
                        locationListener
                    )
                }
            }
        } catch (e: Exception) {
            BralatroLogger.e(TAG, e.toString())
        }
    }

    fun stopRefreshingLocation() {
        try {
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                locationManager?.removeUpdates(locationListener)
            }
        } catch (e: Exception) {
            BralatroLogger.e(TAG, e.toString())
        }
    }

    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastRecordedLat = location.latitude
            lastRecordedLon = location.longitude
            // A fresh model replaces the one that provider callbacks mutate, taking the current
            // flags.
            locationModel = parseLocation(location)
            locationModel?.correctIfTimestampAffectedByRollover()
            locationModel?.let {
                locationObservable.onNext(it)
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        // With no fix yet, a blank model is created so the flag change can still be emitted; any
        // other provider name changes nothing but still emits.
        override fun onProviderEnabled(provider: String) {
            if (locationModel == null) {
                locationModel = LocationModel()
            }
            if (provider == LocationManager.GPS_PROVIDER) {
                isGpsEnabled = true
                locationModel?.gpsEnabled = isGpsEnabled
            } else if (provider == LocationManager.NETWORK_PROVIDER) {
                isNetworkEnabled = true
                locationModel?.networkEnabled = isNetworkEnabled
            }
            locationObservable.onNext(locationModel!!)
        }

        override fun onProviderDisabled(provider: String) {
            // Registering while GPS is off makes the platform report it disabled at once. Nothing
            // changed, so nothing is emitted.
            if (provider == LocationManager.GPS_PROVIDER && isGpsEnabled != true) return
            // Past the guard, every network disable emits, even when the flag was already false.
            if (locationModel == null) {
                locationModel = LocationModel()
            }
            if (provider == LocationManager.GPS_PROVIDER) {
                isGpsEnabled = false
                locationModel?.gpsEnabled = isGpsEnabled
            } else if (provider == LocationManager.NETWORK_PROVIDER) {
                isNetworkEnabled = false
                locationModel?.networkEnabled = isNetworkEnabled
            }
            locationObservable.onNext(locationModel!!)
        }
    }

    private fun getVerticalAccuracy(location: Location?): Float? {
        // hasVerticalAccuracy and verticalAccuracyMeters exist only from API 26, so older devices
        // get null.
        return if (Build.VERSION.SDK_INT >= 26 && location != null && location.hasVerticalAccuracy()) {
            location.verticalAccuracyMeters
        } else {
            null
        }
    }

    /**
     * Each optional field is null unless its has-check passes, so a missing value is never
     * reported as 0; a null location yields only the provider flags.
     */
    private fun parseLocation(location: Location?): LocationModel {
        return LocationModel(
            latitude = location?.latitude,
            longitude = location?.longitude,
            time = location?.time,
            hasAccuracy = location?.hasAccuracy(),
            accuracy = if (location != null && location.hasAccuracy()) location.accuracy else null,
            verticalAccuracy = getVerticalAccuracy(location),
            bearing = if (location != null && location.hasBearing()) location.bearing else null,
            speed = if (location != null && location.hasSpeed()) location.speed else null,
            altitude = if (location != null && location.hasAltitude()) location.altitude else null,
            source = location?.provider,
            gpsEnabled = isGpsEnabled,
            networkEnabled = isNetworkEnabled
        )
    }
}

/*
 * Streams network-provider fixes and provider on/off changes as LocationModel values, plus a
 * one-off read of the cached network fix. startRefreshingLocation records the enabled providers
 * and registers the private listener for network updates. Until stopRefreshingLocation removes
 * that listener, it converts each callback through parseLocation and emits on
 * networkLocationObservable. The provider flags and the last model are shared by these paths.
 * Exceptions in start, stop and the read are swallowed without logging.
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

import com.bralatro.datacollectorlib.model.LocationModel
import com.bralatro.datacollectorlib.model.correctIfTimestampAffectedByRollover

import io.reactivex.rxjava3.subjects.BehaviorSubject

class NetworkLocationSource(context: Context) {

    private var locationManager: LocationManager? =
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val mContext = context.applicationContext

    /**
     * Null until known; copied into every parsed model, and set false only by the disable
     * callback.
     */
    private var isGpsEnabled: Boolean? = null
    private var isNetworkEnabled: Boolean? = null

    var lastRecordedLat = 0.0
    var lastRecordedLon = 0.0

    /**
     * Provider callbacks change this object's flags in place and emit the same object again.
     */
    private var locationModel: LocationModel? = null
    var networkLocationObservable: BehaviorSubject<LocationModel> = BehaviorSubject.create()

    /**
     * Needs fine-location permission even though only the network provider is used. Updates are
     * requested only if isNetworkEnabled is true, from this call's scan or an earlier one. If
     * network location is off at start, no listener is registered, so no later enable callback
     * arrives. With 0 ms and 0 m, every fix is delivered.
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
                    if (it == LocationManager.GPS_PROVIDER) {
                        isGpsEnabled = true
                    } else if (it == LocationManager.NETWORK_PROVIDER) {
                        isNetworkEnabled = true
                    }
                }

                // Request updates from the network provider
                if (isNetworkEnabled == true) {
                    locationManager?.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0f,
                        locationListener
                    )
                }
            }
        } catch (e: Exception) { }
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
        } catch (e: Exception) { }
    }

    /**
     * Returns null without permission, when no cached fix exists, or on any exception; otherwise
     * the rollover correction is applied before returning.
     */
    fun getLastKnownLocation(): LocationModel? {
        val location: LocationModel?
        try {
            val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var lastKnownNetworkLocation: Location? = null
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                lastKnownNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            location = if (lastKnownNetworkLocation != null) {
                parseLocation(lastKnownNetworkLocation).also { it.correctIfTimestampAffectedByRollover() }
            } else null
        } catch (e: Exception) {
            return null
        }
        return location
    }

    /**
     * The callbacks emit on networkLocationObservable and update the same shared flags and model.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastRecordedLat = location.latitude
            lastRecordedLon = location.longitude
            locationModel = parseLocation(location)
            locationModel?.correctIfTimestampAffectedByRollover()
            locationModel?.let {
                networkLocationObservable.onNext(it)
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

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
            networkLocationObservable.onNext(locationModel!!)
        }

        // Every disable callback emits, even when the flag was already false or the provider is
        // neither GPS nor network.
        override fun onProviderDisabled(provider: String) {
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
            networkLocationObservable.onNext(locationModel!!)
        }
    }

    private fun getVerticalAccuracy(location: Location?): Float? {
        return if (Build.VERSION.SDK_INT >= 26 && location != null && location.hasVerticalAccuracy()) {
            location.verticalAccuracyMeters
        } else {
            null
        }
    }

    /**
     * Optional fields stay null unless their has-check passes, and the provider flags are copied
     * as they stand at parse time.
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

    /**
     * Old subscribers get no further values, and the new subject holds none until the next emit,
     * so callers must subscribe again after this call.
     */
    fun resetSource() {
        networkLocationObservable = BehaviorSubject.create()
    }

}

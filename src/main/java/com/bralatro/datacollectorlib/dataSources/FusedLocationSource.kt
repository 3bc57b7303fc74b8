/*
 * Wraps the fused location provider so callers get LocationModel values either as a stream or as
 * one-shot reads. startRefreshingLocation checks fine-location permission and Play Services, then
 * registers a callback on the main looper. That callback stores the newest coordinates and pushes
 * a parsed, rollover-corrected model into fusedLocationObservable, until stopRefreshingLocation
 * removes it and clears isUpdating. The two last-known reads run the same checks, one through a
 * completion listener and one by blocking for up to 500 ms. parseLocation reads GPS and network
 * provider state when it runs, so those flags describe the moment of parsing rather than the
 * moment of the fix.
 */
package com.bralatro.datacollectorlib.dataSources

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.bralatro.datacollectorlib.BralatroLogger
import com.bralatro.datacollectorlib.model.LocationModel
import com.bralatro.datacollectorlib.model.correctIfTimestampAffectedByRollover

import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class FusedLocationSource(private val context: Context) {

    /**
     * Built from the application context, so holding this client does not keep the caller's
     * context alive.
     */
    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.applicationContext)
    private var locationCallback: LocationCallback? = null
    /**
     * Set only after requestLocationUpdates returns without throwing, so a failed start leaves it
     * false and can be retried.
     */
    private var isUpdating: Boolean = false
    private val mContext: Context = context.applicationContext

    /**
     * A var so resetSource can swap it; a BehaviorSubject replays its latest model to each new
     * subscriber.
     */
    var fusedLocationObservable: BehaviorSubject<LocationModel> = BehaviorSubject.create()

    /**
     * Both stay 0.0 until the first streamed update; the last-known reads never change them.
     */
    var lastRecordedLat: Double = 0.0
    var lastRecordedLon: Double = 0.0

    // Start location updates
    fun startRefreshingLocation(
        interval: Long = 1000L,
        fastestInterval: Long = 500L,
        priority: Int = LocationRequest.PRIORITY_HIGH_ACCURACY
    ) {
        // Once updates are requested, repeated start calls do nothing until stopRefreshingLocation
        // clears the flag.
        if (isUpdating) {
            BralatroLogger.getInstance().log("FusedLocationSource", "Location updates already started.")
            return
        }

        // Only ACCESS_FINE_LOCATION is checked, so an app granted just coarse location stops here.
        if (!hasLocationPermission()) {
            BralatroLogger.e("FusedLocationSource", "Location permission not granted.")
            return
        }

        if (!isGooglePlayServicesAvailable()) {
            BralatroLogger.e("FusedLocationSource", "Google Play Services are not available.")
            return
        }

        try {
            // interval is the desired rate and the minimum caps how fast fixes may arrive; with
            // the defaults, that means about one fix per second and never closer than 500 ms
            // apart.
            val locationRequest = LocationRequest.Builder(priority, interval)
                .setMinUpdateIntervalMillis(fastestInterval)
                .build()

            // Each successful start stores a new callback over the old one; stopRefreshingLocation
            // removes only the one stored here.
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // Only the newest fix of a batched result is used; earlier fixes in the same
                    // batch are dropped.
                    locationResult.lastLocation?.let { location ->
                        lastRecordedLat = location.latitude
                        lastRecordedLon = location.longitude
                        parseLocation(location).run {
                            correctIfTimestampAffectedByRollover()
                            fusedLocationObservable.onNext(this)
                        }
                    }
                }
            }

            // Delivered on the main looper, so subscribers get onNext on the main thread unless
            // they switch schedulers.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback!!,
                Looper.getMainLooper()
            )
            isUpdating = true
        } catch (e: Exception) {
            BralatroLogger.e("FusedLocationSource", "Error starting location updates: $e")
        }
    }

    // Stop location updates
    fun stopRefreshingLocation() {
        // If no start ever succeeded, locationCallback is null and nothing is removed.
        try {
            locationCallback?.let {
                fusedLocationClient.removeLocationUpdates(it)
            }
        } catch (e: Exception) {
            BralatroLogger.e("FusedLocationSource", "Error stopping location updates: $e")
        }
        // Cleared even when removal threw, so a later start will register again.
        isUpdating = false
    }

    // Get last known location and invoke the callback
    fun getLastKnownLocation(callback: (LocationModel?) -> Unit) {
        if (!hasLocationPermission()) {
            BralatroLogger.e("FusedLocationSource", "Location permission not granted.")
            callback(null)
            return
        }

        if (!isGooglePlayServicesAvailable()) {
            BralatroLogger.e("FusedLocationSource", "Google Play Services are not available.")
            callback(null)
            return
        }

        try {
            // The listener runs on the main thread, and the callback is invoked once on every
            // path, including the failure branches below.
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    val location = task.result
                    parseLocation(location).run {
                        correctIfTimestampAffectedByRollover()
                        callback(this)
                    }
                }
                else {
                    BralatroLogger.e("FusedLocationSource", "Last known location is null.")
                    callback(null)
                }
            }
        } catch (e: Exception) {
            BralatroLogger.e("FusedLocationSource", "Error getting last known location: $e")
            callback(null)
        }
    }

    fun getLastKnownLocationSync(): LocationModel? {
        if (!hasLocationPermission()) {
            BralatroLogger.e("FusedLocationSource", "Location permission not granted.")
            return null
        }

        if (!isGooglePlayServicesAvailable()) {
            BralatroLogger.e("FusedLocationSource", "Google Play Services are not available.")
            return null
        }

        try {
            // Tasks.await throws when called on the main thread or when 500 ms pass without a
            // result. The catch below turns both cases into null, so this must run off the main
            // thread to return a location.
            val task: Task<Location?> = fusedLocationClient.lastLocation

            // Wait for the task to complete and get the result
            val location: Location? = Tasks.await(task, 500, TimeUnit.MILLISECONDS)

            // Parse the location if it's not null
            location?.let {
                return parseLocation(it).run {
                    correctIfTimestampAffectedByRollover()
                    this
                }
            }

        } catch (e: Exception) {
            BralatroLogger.e("FusedLocationSource", "Error getting last known location: $e")
        }

        // Reached when there is no cached fix or the wait failed.
        return null
    }

    // Parse the location data
    private fun parseLocation(location: Location): LocationModel {
        // Set the location details
        val lat = location.latitude
        val lon = location.longitude
        val timestamp = location.time
        val hasHorizontalAccuracy = location.hasAccuracy() // Check if horizontal accuracy is available
        // The flag and the value carry the same fact: horizontalAccuracy is null exactly when
        // hasHorizontalAccuracy is false.
        val horizontalAccuracy = if (location.hasAccuracy()) location.accuracy else null
        val verticalAccuracy = getVerticalAccuracy(location) // Handle vertical accuracy for API 26+
        val bearing = if (location.hasBearing()) location.bearing else null // Bearing
        val speed = if (location.hasSpeed()) location.speed else null // Speed
        val altitude = if (location.hasAltitude()) location.altitude else null // Altitude
        val provider = location.provider // Provider of the location

        // Check GPS and Network availability
        val gpsEnabled = isGpsEnabled() // Check if GPS is enabled
        val networkEnabled = isNetworkEnabled() // Check if Network provider is enabled

        // Return the LocationModel
        return LocationModel(
            lat,
            lon,
            timestamp,
            hasHorizontalAccuracy,
            horizontalAccuracy,
            verticalAccuracy,
            bearing,
            speed,
            altitude,
            provider,
            gpsEnabled,
            networkEnabled
        )
    }

    private fun getVerticalAccuracy(location: Location): Float? {
        // Vertical accuracy exists only from API 26, so older devices always get null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null
        } else {
            null
        }
    }

    fun isGooglePlayServicesAvailable(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS, such as Play Services needing an update, counts as
        // unavailable.
        return apiAvailability.isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS
    }

    private fun isGpsEnabled(): Boolean {
        // The safe cast turns a missing location service into false rather than a crash.
        val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
    }

    private fun isNetworkEnabled(): Boolean {
        val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
    }

    // Check location permission
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            mContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * A streaming callback writes to whichever subject this property holds at that time.
     * Subscribers still attached to the old subject therefore get nothing further and must
     * subscribe again.
     */
    fun resetSource() {
        fusedLocationObservable = BehaviorSubject.create()
    }
}

private const val TAG = "FusedLocationSource"

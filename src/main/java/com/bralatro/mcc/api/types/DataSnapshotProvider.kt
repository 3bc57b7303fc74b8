/*
 * Builds one-off snapshots of a SIM's service, cell signal, network and location state. It starts
 * the data sources on the main looper, blocks the calling thread on RxJava latches that have
 * timeouts, and then reads whatever the shared repository holds. One instance per process lives in
 * the companion object and is built from the application context. getSnapshot checks location
 * permission, waits for the sources, may request a fused or network fix and a Wi-Fi scan, builds
 * the DataCollection, then stops the sources it started. Background Wi-Fi scans are rate-limited
 * by timestamps in shared preferences, which isWifiScanAllowed reads and recordWiFiScan writes.
 */
package com.bralatro.mcc.api.types

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.R
import com.bralatro.mcc.api.locationupdates.PassiveGpsHeartbeatJob
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.workers.getDataCollection
import com.bralatro.mcc.api.workers.getJsonServiceObject
import com.bralatro.timesyncapi.BralatroTime
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import java.util.TreeSet
import java.util.concurrent.TimeUnit

/**
 * The values returned by the blocking waits are discarded; only the waiting itself matters, which
 * is what the lint suppression covers.
 */
@SuppressLint("CheckResult")
class DataSnapshotProvider private constructor(private val context: Context) {

    /**
     * Wait limits in milliseconds: 30 s for any location latch, 200 ms for the service, signal and
     * network latches, and 5 s for the Wi-Fi scan result.
     */
    private val locationObservableTimeout = 30000L
    private val nonLocationObservableTimeout = 200L
    private val wifiObservableTimeout = 5000L

    companion object {

        /**
         * Volatile lets the unlocked first read in both getInstance overloads see an instance
         * published inside the lock.
         */
        @Volatile
        private var instance: DataSnapshotProvider? = null

        private val LOCK = Any()

        /**
         * Returns the existing instance, or null if getInstance(context) has never run; it never
         * creates one.
         */
        fun getInstance() : DataSnapshotProvider? {
            return instance ?: synchronized(LOCK) {
                instance
            }
        }

        /**
         * Double-checked creation: the second check inside the lock ensures that concurrent first
         * callers build only one instance. Only the application context is kept.
         */
        fun getInstance(context: Context) : DataSnapshotProvider = instance ?: synchronized(LOCK) {
            instance ?: DataSnapshotProvider(context.applicationContext).also { instance = it }
        }

    }

    /**
     * Without fine location permission, an empty JSONObject is returned rather than null, so
     * callers must treat an empty object as no data.
     */
    fun getServicePoint(simIdentifier: SimIdentifier): JSONObject {
        return if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getJsonServiceObject(context, simIdentifier)
        } else {
            JSONObject()
        }
    }

    /**
     * Returns null when location permission or providers are missing (unless passiveGpsEvent skips
     * that check) or when no repository exists for the SIM; otherwise it returns
     * getDataCollection's result even if every wait timed out. With location and Wi-Fi enabled,
     * the worst-case block is 30 s + 30 s + 5 s + 200 ms, or about 65.2 s. Because the starts are
     * posted to the main looper and the waits block, calling this on the main thread keeps those
     * starts from running until each wait times out.
     */
    fun getSnapshot(
        simIdentifier: SimIdentifier,
        getLocation: Boolean = true,
        attemptToGetWiFiList: Boolean = true,
        refreshFusedLocation: Boolean = false,
        passiveGpsEvent: Boolean = false
    ): DataCollection? {

        if (!passiveGpsEvent) {
            if (!BralatroTools.isSufficientLocPermGranted(context)
                || !BralatroTools.isAnyLocationProviderEnabled(context)
            ) {
                return null
            }
        }

        // The telephony manager is set up before the repository is fetched.
        BralatroTelephonyManager.setupBralatroTelephonyManager(context)

        val handler = Handler(Looper.getMainLooper())
        // A null repository skips the whole block and reaches the trailing return null.
        val networkStateRepository = NetworkStateRepository.getInstance(context, simIdentifier)
        networkStateRepository?.let { repo ->

            // Start data collection on main thread
            handler.post {
                if (getLocation) {
                    repo.startLocationRefresh()
                }
                repo.startCellDataSourceCallbacks()
                repo.startNetworkDataSourceCallbacks()
            }

            // Setup timer as a fail-safe to prevent deadlock
            val networkObservable = repo.networkDataSource.wifiDataConnectedObservable
                .mergeWith(repo.networkDataSource.cellularDataConnectedObservable)
            val serviceObservable = repo.networkDataSource.serviceObservable
            val locationObservable = repo.locationSource.locationObservable
            val backupSignalObservable = repo.cellInfoSource.backupSignalObservable

            // zip emits its first item only after every source has emitted at least once.
            // blockingFirst therefore returns once service, location and backup signal have each
            // reported, and at least one Wi-Fi or cellular connectivity event has arrived.
            val latchObservable = Observable.zip(
                serviceObservable, locationObservable, backupSignalObservable, networkObservable
            ) { _, _, _, _ -> Unit }

            // The same latch without location, used when getLocation is false and again below when
            // both callback groups need a restart.
            val latchObservableNoLocation = Observable.zip(
                serviceObservable, backupSignalObservable, networkObservable
            ) { _, _, _ -> Unit }


            // On timeout, blockingFirst throws; the catch ignores it, so collection continues with
            // partial data after 30 s, or after 200 ms without location.
            try {
                if (getLocation) {
                    // with location
                    latchObservable.timeout(locationObservableTimeout, TimeUnit.MILLISECONDS).blockingFirst()
                } else {
                    // without location
                    latchObservableNoLocation.timeout(nonLocationObservableTimeout, TimeUnit.MILLISECONDS).blockingFirst()
                }
            }
            catch (e: Exception) {
            }

            // decide what location provider to use based on the SIM's MCC/MNC
            val simMccMnc = BralatroTools.getSimMccMnc(context, simIdentifier).toString()
            // This choice decides both which refresh is started and which snapshot is read back
            // below.
            val shouldFusedLocationProviderBeUsed = MccServiceSettings.shouldFusedLocationProviderBeUsed(context, repo, simMccMnc)

            // perform Wi-Fi scan and request for location updates
            if (getLocation) {
                // A second fix is requested only if the first wait left no location or the caller
                // asked for a refresh. It is also gated on the background scan quota, so after
                // four background scans within an hour no extra fix is requested.
                if (repo.locationSnapshot == null
                    || refreshFusedLocation
                ) {

                    if (isWifiScanAllowed(context)) {

                        // start updating location
                        handler.post {
                            if (shouldFusedLocationProviderBeUsed) {
                                repo.startFusedLocationRefresh()
                            } else {
                                repo.startNetworkLocationRefresh()
                            }
                        }

                        // even if we can't wait for a Wi-Fi scan to be complete, still try to get Lat Lon for the user
                        val locationLatch = if (shouldFusedLocationProviderBeUsed) {
                            repo.fusedLocationSource
                                .fusedLocationObservable
                                .timeout(locationObservableTimeout, TimeUnit.MILLISECONDS)
                        } else {
                            repo.networkLocationSource
                                .networkLocationObservable
                                .timeout(locationObservableTimeout, TimeUnit.MILLISECONDS)
                        }

                        // Waits up to 30 s for the chosen provider; a timeout is ignored.
                        try {
                            locationLatch.blockingFirst()
                        } catch (e: Exception) {
                        }

                        // we want to use location data provided by the specific location provider
                        val locationSnapshot = if (shouldFusedLocationProviderBeUsed) {
                            repo.fusedLocationSnapshot
                        } else {
                            repo.networkLocationSnapshot
                        }
                        // A fix from the chosen provider uses up a slot in the background scan
                        // quota; in the foreground, recordWiFiScan does nothing.
                        if (locationSnapshot != null) {
                            recordWiFiScan(context)
                        }

                    }
                }

                // shared preferences management
                if (repo.locationSnapshot != null) {
                    // The primary snapshot is saved in preference to the fused one; a network-only
                    // snapshot is not saved here.
                    PassiveGpsHeartbeatJob.saveLastRecordedLocation(
                        repo.locationSnapshot?.latitude,
                        repo.locationSnapshot?.longitude,
                        context.getSharedPreferences(
                            "com.bralatro.mcc.sdk.SHARED_PREFERNCES",
                            Context.MODE_PRIVATE
                        )
                    )
                } else if (repo.fusedLocationSnapshot != null) {
                    PassiveGpsHeartbeatJob.saveLastRecordedLocation(
                        repo.fusedLocationSnapshot?.latitude,
                        repo.fusedLocationSnapshot?.longitude,
                        context.getSharedPreferences(
                            "com.bralatro.mcc.sdk.SHARED_PREFERNCES",
                            Context.MODE_PRIVATE
                        )
                    )
                }
            }

            // perform Wi-Fi scan
            var successfulWiFiScan: Boolean = false
            // A scan needs the per-MCC/MNC setting, the caller's flag and CHANGE_WIFI_STATE
            // permission.
            val scanningWiFiAllowed = MccServiceSettings.getCollectWifiHotspots(context, simMccMnc)
            if (scanningWiFiAllowed && attemptToGetWiFiList) {
                // Perform the wifi scan
                if (ContextCompat.checkSelfPermission(
                        this.context,
                        Manifest.permission.CHANGE_WIFI_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The quota is checked again because recordWiFiScan above may have used the
                    // last background slot.
                    if (!isWifiScanAllowed(context)) {
                        BralatroTools.log("DataSnapshotProvider", "Wi-Fi scan not allowed, hourly limit reached")
                    }
                    else {
                        val wifiManager = context.applicationContext.getSystemService(
                            Context.WIFI_SERVICE
                        ) as WifiManager
                        // When startScan returns false, successfulWiFiScan stays false and nothing
                        // is recorded.
                        val isRequestSuccessful = wifiManager.startScan()

                        if (!isRequestSuccessful) {
                            BralatroTools.log("DataSnapshotProvider", "Wi-Fi scan hasn't been successful, most likely throttled")
                        } else {
                            BralatroTools.log("DataSnapshotProvider", "Recording successful Wi-Fi scan")
                            // The scan is counted as soon as the request is accepted, before any
                            // results arrive.
                            recordWiFiScan(context)

                            try {
                                // Takes the first value emitted within 5 s; on timeout it keeps
                                // its false default.
                                successfulWiFiScan = networkStateRepository
                                    .networkDataSource
                                    .wifiScanSuccessObservable
                                    .timeout(wifiObservableTimeout, TimeUnit.MILLISECONDS)
                                    .blockingFirst()
                            }
                            catch (e: Exception){

                            }
                        }
                    }
                }
                else {
                    BralatroTools.log("DataSnapshotProvider", "CHANGE_WIFI_STATE permission not granted, skipping Wi-Fi scan")
                }
            }

            // check if callbacks were running
            // if yes, we don't need any further preparation steps
            // if not, then start the callbacks
            val networkCallbacksRunning =
                repo.networkDataSource.areCallbacksRunning
            val cellCallbacksRunning =
                repo.cellInfoSource.areCallbacksRunning
            // If either source reports that its callbacks are not running, only the missing ones
            // are restarted, and the code waits up to 200 ms on a latch that covers just those
            // sources.
            if (!networkCallbacksRunning || !cellCallbacksRunning) {
                try {
                    // check what needs to be updated
                    var latch: Observable<*>? = null
                    // With both groups stopped, the no-location latch waits for service, backup
                    // signal and network together.
                    if (!networkCallbacksRunning && !cellCallbacksRunning) {
                        handler.post {
                            repo.startCellDataSourceCallbacks()
                            repo.startNetworkDataSourceCallbacks()
                        }
                        latch = latchObservableNoLocation
                    } else if (!networkCallbacksRunning) {
                        // network callback hasn't started, start it
                        val networkObs =
                            Observable.zip(serviceObservable, networkObservable) { _, _ -> }
                        handler.post { repo.startNetworkDataSourceCallbacks() }
                        latch = networkObs
                    } else if (!cellCallbacksRunning) {
                        // cell info callback hasn't started, start them
                        handler.post { repo.startCellDataSourceCallbacks() }
                        // With only the cell callbacks stopped, the code waits for the backup
                        // signal alone.
                        latch = backupSignalObservable
                    }
                    latch?.timeout(nonLocationObservableTimeout, TimeUnit.MILLISECONDS)?.blockingFirst()
                } catch (e: Exception) {
                }
            }

            // we have all data, let's create a datapoint object
            val dataCollection = getDataCollection(
                context,
                repo,
                successfulWiFiScan,
                simIdentifier,
                !getLocation
            )

            // Every source started above is stopped before returning, whether or not any latch
            // timed out. The callbacks' stops are posted to the same handler so they run after
            // any posted start.
            if (getLocation) {
                // stop location updates
                repo.stopLocationRefresh()
                // The network and fused refreshes are stopped whether or not they were started
                // above; these stop calls run on the calling thread rather than the handler.
                repo.stopNetworkLocationRefresh()
                repo.stopFusedLocationRefresh()
            }
            handler.post {
                repo.stopCellDataSourceCallbacks()
                repo.stopNetworkDataSourceCallbacks()
            }
            return dataCollection
        } ?: return null
    }

    /**
     * Blocks for up to 60 s: 30 s on the primary location and, if that yields nothing, 30 s on the
     * network provider. Returns false at once without fine location permission.
     */
    fun isLocationAvailable() : Boolean {

        var locationAvailable = false

        if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val handler = Handler(Looper.getMainLooper())
            // The repository is fetched without a SIM identifier and only its location sources are
            // used, so only location refreshes are stopped at the end.
            val networkStateRepository = NetworkStateRepository.getInstance(context)
            networkStateRepository.let { repo ->

                // Start data collection on main thread
                handler.post {
                    repo.startLocationRefresh()
                }

                val locationSource = repo.locationSource

                try {
                    locationSource
                        .locationObservable
                        .timeout(30L, TimeUnit.SECONDS)
                        .blockingFirst()
                }
                catch (e: Exception){
                }

                // The network provider is tried only when the primary source produced no fix;
                // otherwise the primary fix is saved to shared preferences.
                if (repo.locationSnapshot == null) {
                    // start updating location
                    handler.post {
                        repo.startNetworkLocationRefresh()
                    }

                    try {
                        repo.networkLocationSource
                            .networkLocationObservable.timeout(30L, TimeUnit.SECONDS)
                            .blockingFirst()
                    }
                    catch (e: Exception){
                    }

                } else {
                    // update the shared preferences
                    PassiveGpsHeartbeatJob.saveLastRecordedLocation(
                        repo.locationSnapshot?.latitude,
                        repo.locationSnapshot?.longitude,
                        context.getSharedPreferences("com.bralatro.mcc.sdk.SHARED_PREFERNCES", Context.MODE_PRIVATE)
                    )
                }

                // True if either the primary or the network snapshot is set once the waits end.
                locationAvailable =  repo.locationSnapshot != null || repo.networkLocationSnapshot != null
                repo.stopLocationRefresh()
                repo.stopNetworkLocationRefresh()
            }
        }
        return locationAvailable
    }

    /**
     * Foreground callers are never limited. In the background, at most four scans are allowed in
     * any rolling hour. Example: with scans stored at 10:00, 10:10, 10:20 and 10:30, a check at
     * 10:50 sees 50 minutes ≤ 3600000 ms and returns false, while a check at 11:01 sees 61 minutes
     * and returns true.
     */
    private fun isWifiScanAllowed(context: Context): Boolean {
        if (BralatroTools.isApplicationInForeground(context)) {
            return true
        }

        val sp = context.getSharedPreferences(
            "com.bralatro.mcc.sdk.SHARED_PREFERENCES_TIMESTAMPS",
            Context.MODE_PRIVATE
        )

        // Timestamps are stored as strings, so the TreeSet orders them as text. This matches
        // numeric order as long as every value has the same number of digits, and first() is then
        // the oldest.
        val timestamps =
            TreeSet(
                sp.getStringSet(
                    context.getString(R.string.SHARED_PREF_KEY_WIFI_SCAN_TIMESTAMPS),
                    LinkedHashSet()
                )
            )
        // Fewer than four stored scans always allows another.
        if (timestamps.size >= 4) {
            val firstTimestamp = timestamps.first()
            if (BralatroTime.currentTimeMillis() - firstTimestamp.toLong() <= 3600000) {
                return false
            }
        }

        return true
    }

    /**
     * Only background scans are recorded, which matches isWifiScanAllowed ignoring the quota in
     * the foreground.
     */
    private fun recordWiFiScan(context: Context) {
        if (BralatroTools.isApplicationInForeground(context)) {
            return
        }

        val timestamp = BralatroTime.currentTimeMillis()
        val sp = context.getSharedPreferences(
            "com.bralatro.mcc.sdk.SHARED_PREFERENCES_TIMESTAMPS",
            Context.MODE_PRIVATE
        )

        val timestamps =
            TreeSet(
                sp.getStringSet(
                    context.getString(R.string.SHARED_PREF_KEY_WIFI_SCAN_TIMESTAMPS),
                    LinkedHashSet()
                )
            )
        // At most four timestamps are kept: with four stored, the first in text order is dropped
        // before the new one is added.
        if (timestamps.size >= 4) {
            timestamps.pollFirst()
        }
        // If a timestamp equals a stored string, the set is unchanged, and after a drop it then
        // holds three entries.
        timestamps.add(timestamp.toString())

        val editor = sp.edit()
        editor.putStringSet(
            context.getString(R.string.SHARED_PREF_KEY_WIFI_SCAN_TIMESTAMPS),
            timestamps
        )
        // commit writes synchronously, so the next isWifiScanAllowed call in this flow sees the
        // new timestamp.
        editor.commit()
    }

}

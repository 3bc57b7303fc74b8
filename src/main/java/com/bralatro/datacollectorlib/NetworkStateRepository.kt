/*
 * Keeps one repository per SIM identifier, and each builds its own data sources from the
 * application context. Each repository relays those sources' Rx observables into MutableLiveData,
 * which callers watch through read-only LiveData getters. Snapshot getters read a source's current
 * value directly and make no subscription. Every start method clears its own CompositeDisposable
 * before subscribing, so repeated starts replace the subscription instead of adding another. Every
 * stop method clears that same disposable before stopping the source. initListeners starts all
 * streams in one call, and stopListeners stops the refresh streams.
 */
package com.bralatro.datacollectorlib

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralatro.datacollectorlib.dataSources.CellDataSource
import com.bralatro.datacollectorlib.dataSources.DeviceDetailsSource
import com.bralatro.datacollectorlib.dataSources.DeviceStatusSource
import com.bralatro.datacollectorlib.dataSources.FusedLocationSource
import com.bralatro.datacollectorlib.dataSources.LocationSource
import com.bralatro.datacollectorlib.dataSources.NetworkDataSource
import com.bralatro.datacollectorlib.dataSources.NetworkLocationSource
import com.bralatro.datacollectorlib.dataSources.TelephonyStateSource
import com.bralatro.datacollectorlib.model.CellDataModel
import com.bralatro.datacollectorlib.model.DeviceDetailsModel
import com.bralatro.datacollectorlib.model.DeviceStatusModel
import com.bralatro.datacollectorlib.model.LocationModel
import com.bralatro.datacollectorlib.model.NetworkDataModel
import com.bralatro.datacollectorlib.model.TelephonyStateModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.jvm.JvmStatic

/**
 * Holds one repository per SIM and forwards the data sources' observables into LiveData.
 */
@SuppressLint("CheckResult")
class NetworkStateRepository private constructor(context: Context, simIdentifier: SimIdentifier) {

    companion object {
        @Volatile private var instances: Map<SimIdentifier, NetworkStateRepository> = emptyMap()
        private val LOCK = Any()

        /**
         * Double-checked lookup: the first read takes no lock, and only a miss enters the
         * synchronized block. A context is needed only the first time a given SIM is requested.
         * For example, after getInstance(ctx, PRIMARY), a later getInstance() with a null context
         * returns that same repository, while getInstance(null, x) for a SIM not yet created fails
         * in checkNotNull.
         */
        @JvmOverloads
        @JvmStatic
        fun getInstance(context: Context? = null, simIdentifier: SimIdentifier = SimIdentifier.PRIMARY): NetworkStateRepository =
            instances[simIdentifier] ?: synchronized(LOCK) {
                // The second check inside the lock stops two threads that both missed from each
                // building a repository for the same SIM.
                instances[simIdentifier] ?: NetworkStateRepository(
                    checkNotNull(context) { "Context must not be null when creating a new instance of NetworkStateRepository." }
                        .applicationContext,
                    simIdentifier
                ).also {
                    // plus returns a new map holding the added entry, which is then published
                    // through the volatile field.
                    instances = instances.plus(simIdentifier to it)
                }
            }

    }

    /**
     * Each stream group has its own disposable, so stopping or restarting one group leaves the
     * subscriptions of the others in place.
     */
    private val networkDisposable = CompositeDisposable()
    private val cellDisposable = CompositeDisposable()
    private val batteryDisposable = CompositeDisposable()
    private val locationDisposable = CompositeDisposable()
    private val networkLocationDisposable = CompositeDisposable()
    private val fusedLocationDisposable = CompositeDisposable()

    /**
     * Cell Data Live Data Objects
     */
    private val cellDataLive = MutableLiveData<CellDataModel>()
    private val neighbourDataLive = MutableLiveData<List<CellDataModel>>()

    /**
     * Location Data Live Data Objects
     */
    private val locationLiveData = MutableLiveData<LocationModel>()
    private val networkLocationLiveData = MutableLiveData<LocationModel>()
    private val fusedLocationLiveData = MutableLiveData<LocationModel>()

    /**
     * Network Data Live Data Object
     */
    private val networkLiveData = MutableLiveData<NetworkDataModel>()

    /**
     * Battery Data Live Data Object
     */
    private val batteryLiveData = MutableLiveData<DeviceStatusModel>()

    /**
     * Data Sources
     */
    private val batteryStatusSource = DeviceStatusSource(context)
    /**
     * These sources are public, so callers can reach them directly; the repository's start and
     * stop methods do not track such direct use.
     */
    val locationSource = LocationSource(context)
    val cellInfoSource = CellDataSource(context, simIdentifier)
    val networkLocationSource = NetworkLocationSource(context)
    val fusedLocationSource = FusedLocationSource(context)
    val networkDataSource = NetworkDataSource(context, simIdentifier)
    private val telephonyStateSource = TelephonyStateSource(context, simIdentifier)
    private val deviceDetailsSource = DeviceDetailsSource(context, simIdentifier)

    //region Data Sources getters

    @get:JvmName("getLocationSnapshot")
    val locationSnapshot: LocationModel? get() = locationSource.locationObservable.value
    /**
     * The location snapshots read the observable's current value and are nullable, so they may be
     * null before the source has produced a value.
     */
    @get:JvmName("getNetworkLocationSnapshot")
    val networkLocationSnapshot: LocationModel? get() = networkLocationSource.networkLocationObservable.value
    @get:JvmName("getFusedLocationSnapshot")
    val fusedLocationSnapshot: LocationModel? get() = fusedLocationSource.fusedLocationObservable.value
    @get:JvmName("getBatterySnapshot")
    val batterySnapshot: DeviceStatusModel get() = batteryStatusSource.getDeviceStatusSnapshot()
    /**
     * The hotspot count is passed straight to the source; with no argument it is 10.
     */
    @JvmOverloads
    fun getNetworkSnapshot(numberOfWiFiHotspots: Int = 10): NetworkDataModel = networkDataSource.getNetworkInfoSnapshot(numberOfWiFiHotspots)
    @get:JvmName("getServingCellSnapshot")
    val servingCellSnapshot: CellDataModel? get() = cellInfoSource.getServingCellSnapshot()
    @get:JvmName("getTelephonyStateSnapshot")
    val telephonyStateSnapshot: TelephonyStateModel get() = telephonyStateSource.getTelephonyStateSnapshot()
    @get:JvmName("getDeviceDetailsSnapshot")
    val deviceDetailsSnapshot: DeviceDetailsModel get() = deviceDetailsSource.deviceDetailsSnapshot
    @JvmOverloads
    fun getNeighbouringCellsSnapshot(noOfNeighbouringCells: Int = 10): List<CellDataModel>? = cellInfoSource.getNeighbouringCellsSnapshot(noOfNeighbouringCells)
    //endregion

    /**
     * Live Data Model Getters
     */

    val locationLiveDataModel: LiveData<LocationModel> get() = locationLiveData
    val networkLocationLiveDataModel: LiveData<LocationModel> get() = networkLocationLiveData
    val fusedLocationLiveDataModel: LiveData<LocationModel> get() = fusedLocationLiveData

    val cellDataLiveDataModel: LiveData<CellDataModel> get() = cellDataLive
    val networkDataLiveDataModel: LiveData<NetworkDataModel> get() = networkLiveData
    val cellNeighbourLiveDataModel: LiveData<List<CellDataModel>> get() = neighbourDataLive

    //region Battery Data Getters
    val batetryDataLiveDataModel: LiveData<DeviceStatusModel> get() = batteryLiveData

    //endregion

    fun initListeners() {
        // All start methods run here with their default arguments: forceDataRefreshEverySecond is
        // false, so the network and cell sources' startListeners are not called, and both callback
        // methods receive null for lockCallbacks.
        startBatteryRefresh()
        startLocationRefresh()
        startNetworkLocationRefresh()
        startFusedLocationRefresh()
        startCellInfoRefresh()
        startNetworkDataSourceCallbacks()
        startCellDataSourceCallbacks()
        startNetworkRefresh()
    }

    //region Data Source Start and Stop methods
    @JvmOverloads
    fun startNetworkRefresh(forceDataRefreshEverySecond: Boolean = false) {
        // Clearing first drops any earlier subscription, so calling this twice leaves one
        // subscriber rather than two.
        networkDisposable.clear()
        // Only with true are the source's own listeners started; with false, just the subscription
        // is made.
        if (forceDataRefreshEverySecond) {
            networkDataSource.startListeners()
        }
        networkDisposable.add(
            networkDataSource.networkDataObservable
                .subscribe { networkLiveData.postValue(it) }
        )
    }

    /**
     * stopListeners on the source is called whether or not this repository ever started those
     * listeners.
     */
    fun stopNetworkRefresh() {
        networkDisposable.clear()
        networkDataSource.stopListeners()
    }

    //endregion

    //region Cell Info
    @JvmOverloads
    fun startCellInfoRefresh(forceDataRefreshEverySecond: Boolean = false) {
        cellDisposable.clear()
        if (forceDataRefreshEverySecond) {
            cellInfoSource.startListeners()
        }
        // Serving-cell and neighbour updates share cellDisposable, so one clear ends both
        // subscriptions together.
        cellDisposable.add(
            cellInfoSource.cellDataObservable
                .subscribe { cellDataLive.postValue(it) }
        )
        cellDisposable.add(
            cellInfoSource.cellNeighboursObservable
                .subscribe { neighbourDataLive.postValue(it) }
        )
    }

    /**
     * Clears both cell subscriptions and then stops the cell source's listeners, whichever way
     * they were started.
     */
    fun stopCellInfoRefresh() {
        cellDisposable.clear()
        cellInfoSource.stopListeners()
    }
    //endregion

    //region Battery Info

    fun startBatteryRefresh() {

        batteryDisposable.clear()

        // Unlike the network and cell refreshes, battery monitoring is always started here, with
        // no flag to skip it.
        batteryStatusSource.monitorBatteryChanges()

        batteryDisposable.add(
            batteryStatusSource.batteryObservable
                .subscribe { deviceStatus -> batteryLiveData.postValue(deviceStatus) }
        )

    }

    fun stopBatteryRefresh() {
        batteryDisposable.clear()
        batteryStatusSource.stopMonitoringBatteryChanges()
    }

    //endregion

    //region Location Methods
    fun startLocationRefresh() {
        locationDisposable.clear()
        // Each location start method restarts its source and then resubscribes in the same clear,
        // start, subscribe order.
        locationSource.startRefreshingLocation()
        locationDisposable.add(
            locationSource.locationObservable
                .subscribe { locationLiveData.postValue(it) }
        )
    }

    fun startNetworkLocationRefresh() {
        networkLocationDisposable.clear()
        networkLocationSource.startRefreshingLocation()
        networkLocationDisposable.add(
            networkLocationSource.networkLocationObservable
                .subscribe { networkLocationLiveData.postValue(it) }
        )
    }

    fun startFusedLocationRefresh() {
        fusedLocationDisposable.clear()
        fusedLocationSource.startRefreshingLocation()
        fusedLocationDisposable.add(
            fusedLocationSource.fusedLocationObservable
                .subscribe { fusedLocationLiveData.postValue(it) }
        )
    }

    /**
     * Each location stop also calls resetSource after stopping, which the network, cell and
     * battery stops do not do.
     */
    fun stopLocationRefresh() {
        locationDisposable.clear()
        locationSource.stopRefreshingLocation()
        locationSource.resetSource()
    }

    fun stopNetworkLocationRefresh() {
        networkLocationDisposable.clear()
        networkLocationSource.stopRefreshingLocation()
        networkLocationSource.resetSource()
    }

    fun stopFusedLocationRefresh() {
        fusedLocationDisposable.clear()
        fusedLocationSource.stopRefreshingLocation()
        fusedLocationSource.resetSource()
    }
    //endregion

    //region Call Backs

    @JvmOverloads
    fun startCellDataSourceCallbacks(lockCallbacks: Boolean? = null) {
        // lockCallbacks is passed through unchanged, null by default; how it is handled is up to
        // the cell source.
        cellInfoSource.startCellDataSourceCallbacks(lockCallbacks)
    }

    @JvmOverloads
    fun stopCellDataSourceCallbacks(forceStop: Boolean = false) {
        // forceStop is passed through unchanged; it is false by default.
        cellInfoSource.stopCellDataSourceCallbacks(forceStop)
    }

    @JvmOverloads
    fun startNetworkDataSourceCallbacks(lockCallbacks: Boolean? = null) {
        // The network counterpart of the cell callback start: lockCallbacks is passed through,
        // null by default.
        networkDataSource.startNetworkDataSourceCallbacks(lockCallbacks)
    }

    @JvmOverloads
    fun stopNetworkDataSourceCallbacks(forceStop: Boolean = false) {
        networkDataSource.stopNetworkDataSourceCallbacks(forceStop)
    }
    //endregion

    //region Stop All Listener Methods
    fun stopListeners() {
        // Each stop method clears its own subscriptions and then stops its source.
        stopBatteryRefresh()
        // This sequence does not call stopCellDataSourceCallbacks or
        // stopNetworkDataSourceCallbacks, so callback registrations must be stopped with those
        // methods.
        stopCellInfoRefresh()
        stopLocationRefresh()
        stopNetworkLocationRefresh()
        stopFusedLocationRefresh()
        stopNetworkRefresh()
    }
    //endregion

}

/*
 * Builds a snapshot of the device's cellular and Wi-Fi state as a NetworkDataModel and can
 * republish it every second through RxJava subjects. getNetworkInfoSnapshot reads telephony,
 * connectivity, DNS, APN and Wi-Fi data directly, gated by runtime permissions and API level, and
 * fills gaps from fields that the callbacks cache. startNetworkDataSourceCallbacks registers
 * connectivity callbacks, a service-state listener and a Wi-Fi scan receiver; these keep the
 * cached fields current and push events to the connection, service and NR subjects.
 * stopNetworkDataSourceCallbacks unregisters them and clears the cache. startListeners and
 * stopListeners run the polling loop and decide whether snapshots reach networkDataObservable,
 * separately from the callbacks.
 */
package com.bralatro.datacollectorlib.dataSources

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_FOREGROUND
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Telephony
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.bralatro.datacollectorlib.BralatroLogger
import com.bralatro.datacollectorlib.BralatroTools
import com.bralatro.datacollectorlib.NETWORK_TYPES
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.model.NetworkDataModel
import com.bralatro.datacollectorlib.model.WifiScan
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.lang.reflect.Method
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every method reads or writes the shared mutable fields below. The polling coroutine, the
 * connectivity callbacks and the phone-state listener can touch them from different threads, and
 * the fields have no synchronization.
 */
class NetworkDataSource(private val context: Context, private val simIdentifier: SimIdentifier) {

    /**
     * Set by startNetworkDataSourceCallbacks(lockCallbacks = true). Once set,
     * stopNetworkDataSourceCallbacks does nothing unless forceStop is passed. Nothing in this
     * class clears it.
     */
    private var callbacksLocked = false
    private var myPhoneStateListener: PhoneStateListener? = null
    /**
     * Gates publishing to networkDataObservable. getNetworkInfoSnapshot still builds and returns a
     * model when this is false.
     */
    private var isListeningActive = false
    private var networkCallbackCellular: ConnectivityManager.NetworkCallback? = null
    private var networkCallbackWifi: ConnectivityManager.NetworkCallback? = null

    /**
     * Handle to the polling loop, kept so each startListeners call can cancel the previous loop
     * before launching a new one.
     */
    private var job: Job? = null

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Tri-state values written by the network callbacks. Null means the callbacks are not running
     * or were stopped. The snapshot reads them with "== true", so null counts as not connected.
     */
    private var mobileConnected : Boolean? = null
    private var wifiConnected : Boolean? = null

    /**
     * Last values seen by the phone-state listener. The snapshot uses them when it cannot read the
     * values directly, for example when permissions are missing. All are reset to null when the
     * callbacks stop.
     */
    private var mServiceState: String? = null
    private var mDuplexMode: String? = null
    private var mNrState: String? = null
    private var isUsingCarrierAggregation: Boolean? = null

    /**
     * Guards against registering the callbacks twice. It is set before registration is attempted,
     * so it stays true even if registration throws, until a stop call clears it.
     */
    var areCallbacksRunning = false

    /**
     * The BehaviorSubjects replay their latest value to new subscribers. The PublishSubjects below
     * deliver only events emitted after a subscriber joins.
     */
    val networkDataObservable = BehaviorSubject.create<NetworkDataModel>()
    val serviceObservable = BehaviorSubject.create<String>()
    val wifiScanSuccessObservable: PublishSubject<Boolean> = PublishSubject.create()
    var cellularDataConnectedObservable: PublishSubject<Boolean> = PublishSubject.create()
    var wifiDataConnectedObservable: PublishSubject<Boolean> = PublishSubject.create()
    var nrStateObservable: PublishSubject<String> = PublishSubject.create()

    /**
     * Indexed by the integer network type from TelephonyManager, as used by getNetworkTypeString.
     */
    private val networkTypes = NETWORK_TYPES

    /**
     * Reads the current state into a new model and returns it. numberOfWifiHotspots limits how
     * many Wi-Fi entries are recorded: 0 or less skips Wi-Fi scan data entirely, 1 records only
     * the connected network without reading scan results, and any larger value records scanned
     * access points as well. Any Throwable is logged, and the partly filled model is still
     * returned.
     */
    fun getNetworkInfoSnapshot(numberOfWifiHotspots: Int = 10): NetworkDataModel {
        val networkDataModel = NetworkDataModel()

        try {
            // The immediately invoked anonymous function only fetches the instance for this SIM,
            // which may be null. Every later tm access is null-safe.
            val tm: BralatroTelephonyManager? = fun(): BralatroTelephonyManager? {
                return BralatroTelephonyManager.getInstance(context, simIdentifier)
            }()

            // Gets the connected network's bandwidth here, then its SSID, signal and security in
            // recordWiFiNetworks. It is added to the model's scan list only when Wi-Fi is
            // connected.
            val connectedWifiScan =
                WifiScan()//Added to store only the data about the connected Wi-Fi for later

            networkDataModel.isRoaming = tm?.isNetworkRoaming

            networkDataModel.isWifiCallingActive = BralatroTools.isWifiCallingActive(tm)

            val targetSdk = context.applicationContext.applicationInfo.targetSdkVersion

            // The call state is read if any of these holds: READ_PHONE_STATE is granted, the
            // device runs below S, the app targets below S, or the app holds carrier privileges on
            // S and above.
            if (((ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED) ||
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ||
                        (targetSdk < Build.VERSION_CODES.S)) ||
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
                        (tm?.hasCarrierPrivileges() == true))
            ) {
                networkDataModel.callState = BralatroTools.getCallStateString(tm?.callState)
            }

            // Service state and duplex mode are read directly only when both READ_PHONE_STATE and
            // ACCESS_FINE_LOCATION are granted. Otherwise they stay null and the listener's cached
            // values are used below.
            if ((ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
            ) {

                networkDataModel.serviceState =
                    tm?.serviceState?.state?.let { BralatroTools.getServiceStateString(it) }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val mBralatroTelephonyManager =
                        BralatroTelephonyManager.getInstance(context, simIdentifier)
                    // getDuplexModeString never returns null, so once this branch runs the
                    // mDuplexMode fallback below does not apply.
                    networkDataModel.duplexMode =
                        getDuplexModeString(mBralatroTelephonyManager?.serviceState?.duplexMode)
                }
            }

            if (networkDataModel.serviceState == null)
                networkDataModel.serviceState = mServiceState

            if (networkDataModel.duplexMode == null)
                networkDataModel.duplexMode = mDuplexMode

            // NR state and carrier aggregation have no direct read here. They always come from the
            // phone-state listener, so they are null unless the callbacks are running.
            networkDataModel.nrState = mNrState


            networkDataModel.isUsingCarrierAggregation = isUsingCarrierAggregation

            // On O and above the telephony manager's isDataEnabled is used. Below O,
            // isMobileDataEnabled writes mobileEnabled into the model itself through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) networkDataModel.mobileEnabled =
                tm?.isDataEnabled else isMobileDataEnabled(context, networkDataModel)

            // Everything from here on needs both network-state and Wi-Fi-state permissions,
            // including publishing to networkDataObservable at the end.
            if ((ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_NETWORK_STATE
                ) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_WIFI_STATE
                ) == PackageManager.PERMISSION_GRANTED)
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Only the active network is inspected. A transport counts as connected only
                    // if the network has internet access, is validated, is not suspended and is in
                    // the foreground. Failing any one of these gives false.
                    val nw = connectivityManager.activeNetwork
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(nw)

                    if (networkCapabilities != null) {
                        if (networkCapabilities.run {
                                hasTransport(TRANSPORT_CELLULAR) && hasCapability(NET_CAPABILITY_INTERNET) && hasCapability(
                                    NET_CAPABILITY_VALIDATED
                                ) && hasCapability(NET_CAPABILITY_NOT_SUSPENDED) && hasCapability(
                                    NET_CAPABILITY_FOREGROUND
                                )
                            }) {

                            networkDataModel.mobileConnected = true
                            // Bandwidth figures are copied only for the transport that passes the
                            // check. For Wi-Fi they go into connectedWifiScan rather than the
                            // model.
                            networkDataModel.mobileLinkDownstreamBandwidthKbps =
                                networkCapabilities.linkDownstreamBandwidthKbps
                            networkDataModel.mobileLinkUpstreamBandwidthKbps =
                                networkCapabilities.linkUpstreamBandwidthKbps

                        } else {
                            networkDataModel.mobileConnected = false
                        }

                        if (
                            networkCapabilities.run {
                                hasTransport(TRANSPORT_WIFI) && hasCapability(
                                    NET_CAPABILITY_INTERNET
                                ) && hasCapability(NET_CAPABILITY_VALIDATED) && hasCapability(
                                    NET_CAPABILITY_NOT_SUSPENDED
                                ) && hasCapability(NET_CAPABILITY_FOREGROUND)
                            }) {
                            networkDataModel.wifiConnected = true
                            connectedWifiScan.wifiLinkDownstreamBandwidthKbps =
                                networkCapabilities.linkDownstreamBandwidthKbps
                            connectedWifiScan.wifiLinkUpstreamBandwidthKbps =
                                networkCapabilities.linkUpstreamBandwidthKbps

                        } else {
                            networkDataModel.wifiConnected = false
                        }

                        networkDataModel.isVpnEnabled =
                            networkCapabilities.hasTransport(TRANSPORT_VPN)
                    } else {
                        // With no capabilities for the active network, the callback flags are used
                        // instead. If the callbacks are not running, both flags are null and both
                        // results are false.
                        networkDataModel.mobileConnected = mobileConnected == true
                        networkDataModel.wifiConnected = wifiConnected == true
                        networkDataModel.isVpnEnabled = false
                    }
                } else {
                    // Below P the deprecated per-type NetworkInfo lookup is tried first. If it
                    // throws, the active network's capabilities decide, with a looser test that
                    // needs only internet and validated.
                    @Suppress("DEPRECATION")
                    try {
                        networkDataModel.wifiConnected =
                            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected
                                ?: false
                    } catch (ex: Exception) {
                        networkDataModel.wifiConnected = false
                        val nw = connectivityManager.activeNetwork
                        val networkCapabilities =
                            connectivityManager.getNetworkCapabilities(nw)

                        if (networkCapabilities != null &&
                            networkCapabilities.hasTransport(TRANSPORT_WIFI) &&
                            networkCapabilities.hasCapability(NET_CAPABILITY_INTERNET) &&
                            networkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED)
                        ) {
                            networkDataModel.wifiConnected = true
                        }
                    }

                    //           MOBILE CONNECTED

                    @Suppress("DEPRECATION")
                    try {
                        networkDataModel.mobileConnected =
                            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected
                                ?: false
                    } catch (ex: Exception) {
                        networkDataModel.mobileConnected = false
                        val nw = connectivityManager.activeNetwork
                        val networkCapabilities =
                            connectivityManager.getNetworkCapabilities(nw)

                        if (networkCapabilities != null &&
                            networkCapabilities.hasTransport(TRANSPORT_CELLULAR) &&
                            networkCapabilities.hasCapability(NET_CAPABILITY_INTERNET) &&
                            networkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED)
                        ) {
                            networkDataModel.mobileConnected = true
                        }
                    }
                }

                //                  DNS ADDRESSES
                getDnsAddress(networkDataModel)

                //          MOBILE APN
                networkDataModel.mobileApn = getMobileApn(context)

                //          WIFI AP ENABLED
                networkDataModel.wifiApEnabled = isWifiApEnabled(context)

                //          WIFI ENABLED

                val wm =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                if (wm != null) {
                    networkDataModel.wifiEnabled = wm.isWifiEnabled
                }

                //          MOBILE TECHNOLOGY
                val networkType = if (mobileConnected == true) getNetworkType(
                    context, tm
                ) else 0
                networkDataModel.mobileTechnology = getNetworkTypeString(networkType)
                networkDataModel.mobileTechnologyInt = networkType

                //          NETWORK CONNECTED
                networkDataModel.networkConnected =
                    (networkDataModel.mobileConnected == true || networkDataModel.wifiConnected == true)

                //          WIFI HOTSPOTS
                if (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && numberOfWifiHotspots > 0
                ) {
                    var wifiScan: List<ScanResult>? = null
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                    // With exactly one hotspot requested, scan results are skipped. Only the
                    // connected network can then be recorded.
                    if (numberOfWifiHotspots != 1) wifiScan =
                        wifiManager.scanResults else {
                        BralatroLogger.getInstance().log(
                            javaClass.simpleName,
                            "Only getting the information about the connected Wi-Fi due to Wi-Fi scan throttling or unsuccessful/timed out Wi-Fi scan"
                        )
                    }
                    val wi = wifiManager.connectionInfo

                    // wifiScan may be null here, and recordWiFiNetworks handles that case.
                    recordWiFiNetworks(wi, wifiScan, networkDataModel, connectedWifiScan, numberOfWifiHotspots)
                }
                // Publishes only while startListeners is active. The model is returned to the
                // caller either way.
                if (isListeningActive) networkDataObservable.onNext(networkDataModel)
            }

        } catch (e: Throwable) {
            BralatroLogger.getInstance().logException(javaClass.simpleName, e)

        }

        return networkDataModel
    }

    /**
     * Each call cancels any running loop first, so at most one loop started by this instance runs
     * at a time. The loop calls getNetworkInfoSnapshot with the default of 10 hotspots once per
     * second, and each snapshot is published because isListeningActive is true.
     */
    fun startListeners() {
        isListeningActive = true
        job?.cancel()
        // Runs on GlobalScope, so it outlives any caller's scope and ends only through
        // stopListeners or a later startListeners.
        job = GlobalScope.launch {
            while (isActive) {
                try {
                    getNetworkInfoSnapshot()
                } catch (ignored: Throwable) {
                }
                delay(1000)
            }
        }
    }

    /**
     * Stops publishing and the polling loop. The network callbacks and listener started by
     * startNetworkDataSourceCallbacks are not affected.
     */
    fun stopListeners() {
        isListeningActive = false
        job?.cancel()
    }

    /**
     * Returns a TelephonyManager network-type constant. When READ_PHONE_STATE is granted or the
     * device runs below Q, it asks the telephony manager directly. Otherwise it derives the type
     * from the serving-cell snapshot or the registered cell info. A null manager or any exception
     * gives NETWORK_TYPE_UNKNOWN.
     */
    fun getNetworkType(context: Context, bralatroTelephonyManager: BralatroTelephonyManager?): Int {
        var currentApiNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN

        if (bralatroTelephonyManager != null) {
            try {
                if (((ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED)) ||
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                ) {
                    currentApiNetworkType = bralatroTelephonyManager.networkType
                    // An IWLAN data type means data goes over Wi-Fi calling. The voice network
                    // type is then fetched by reflection so the cellular technology is reported
                    // instead. A result of Integer.MAX_VALUE gives UNKNOWN.
                    if (currentApiNetworkType == TelephonyManager.NETWORK_TYPE_IWLAN && ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val wlanType = BralatroTools.callMethodThroughReflection(
                            bralatroTelephonyManager, "getVoiceNetworkType",
                            TelephonyManager.NETWORK_TYPE_UNKNOWN,
                            100
                        )
                        if (wlanType != Integer.MAX_VALUE)
                            currentApiNetworkType = wlanType
                        else return TelephonyManager.NETWORK_TYPE_UNKNOWN

                    }

                    return currentApiNetworkType
                } else {
                    // If the repository has a serving-cell snapshot, its technology string decides
                    // the result and cell info is not read.
                    val currentNetworkState = NetworkStateRepository.getInstance(context, simIdentifier).servingCellSnapshot
                    // GSM cells are reported with the EDGE network type
                    return currentNetworkState?.let { snapshot ->
                        when (snapshot.technology) {
                            "nr" -> TelephonyManager.NETWORK_TYPE_NR
                            "lte" -> TelephonyManager.NETWORK_TYPE_LTE
                            "umts" -> TelephonyManager.NETWORK_TYPE_UMTS
                            "gsm" -> TelephonyManager.NETWORK_TYPE_EDGE
                            else -> TelephonyManager.NETWORK_TYPE_UNKNOWN
                        }
                    } ?: run {
                        // Returns the type of the first registered cell that is LTE, WCDMA, GSM or
                        // NR. Registered cells of other kinds are skipped. An empty or null list
                        // falls through to UNKNOWN.
                        bralatroTelephonyManager.allCellInfo?.let {
                            if (it.isNotEmpty()) {
                                for (cellInfo in it) {
                                    if (cellInfo.isRegistered) {
                                        when (cellInfo) {
                                            is android.telephony.CellInfoLte -> return TelephonyManager.NETWORK_TYPE_LTE
                                            is android.telephony.CellInfoWcdma -> return TelephonyManager.NETWORK_TYPE_UMTS
                                            is android.telephony.CellInfoGsm -> return TelephonyManager.NETWORK_TYPE_EDGE
                                            is android.telephony.CellInfoNr -> return TelephonyManager.NETWORK_TYPE_NR
                                        }
                                    }
                                }
                            }
                        }
                        return TelephonyManager.NETWORK_TYPE_UNKNOWN
                    }
                }
            } catch (e: Exception) {
                BralatroTools.logException("NetworkDataSource", e)
            }
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN
    }

    /**
     * Looks up the label by index. A negative type, or one at or beyond the table size, falls back
     * to entry 0, the same label used for type 0.
     */
    private fun getNetworkTypeString(networkType: Int): String {
        return if (networkType in networkTypes.indices) {
            networkTypes[networkType]
        } else networkTypes[0]

    }

    // Stores the connected Wi-Fi and up to numberOfWifiHotspots scanned access points in the model
    private fun recordWiFiNetworks(
        wi: WifiInfo?,
        wifiScan: List<ScanResult>?,
        networkDataModel: NetworkDataModel,
        connectedWifiScan: WifiScan,
        numberOfWifiHotspots: Int
    ) {
        // Nothing is recorded unless WifiInfo is present and there is either a non-empty scan or a
        // connected Wi-Fi. For example, with no scan but Wi-Fi connected, only connectedWifiScan
        // is added.
        if (wi != null && (wifiScan != null && wifiScan.isNotEmpty() || networkDataModel.wifiConnected == true)) {

            try {

                val scanList = ArrayList<WifiScan>()
                var ssid: String

                if (networkDataModel.wifiConnected == true) {
                    ssid = wi.ssid

                    // Normalises the SSID. The placeholder "<unknown ssid>" becomes "unknown
                    // ssid", and surrounding quotes are stripped, so "\"Home\"" becomes Home. A
                    // lone leading quote is kept.
                    if (ssid == "<unknown ssid>") ssid = "unknown ssid"

                    if (ssid.startsWith("\"")) {
                        if (ssid.endsWith("\"")) ssid = ssid.substring(1, ssid.length - 1)
                    }

                    // A link speed of -1 means unknown and leaves the field unset. The same rule
                    // applies to the tx/rx speeds on Q and above.
                    if (wi.linkSpeed != -1) connectedWifiScan.wifiLinkSpeed = wi.linkSpeed

                    connectedWifiScan.ssid = ssid
                    connectedWifiScan.bssid = wi.bssid
                    connectedWifiScan.signal = wi.rssi
                    connectedWifiScan.isConnected = true

                    connectedWifiScan.frequency = wi.frequency
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (wi.txLinkSpeedMbps != -1) connectedWifiScan.wifiTxLinkSpeed =
                            wi.txLinkSpeedMbps
                        if (wi.rxLinkSpeedMbps != -1) connectedWifiScan.wifiRxLinkSpeed =
                            wi.rxLinkSpeedMbps
                    }

                }

                val wifiScanSize = wifiScan?.size ?: 0
                // currentAPCounter counts every scan entry looked at, including the connected one,
                // so the final list (scanned entries plus connectedWifiScan) stays within
                // numberOfWifiHotspots.
                var currentAPCounter = 0
                var discoveredConnectedAp = false

                if (wifiScan != null) {
                    for (i in 0 until wifiScanSize) {
                        if (networkDataModel.wifiConnected == true) {
                            // The scan entry for the connected BSSID is not added as its own item.
                            // It only fills in frequency, if WifiInfo gave none, plus operator
                            // name and capabilities on connectedWifiScan.
                            if (wifiScan[i].BSSID != null && wifiScan[i].BSSID == wi.bssid) {
                                if (connectedWifiScan.frequency == null) {
                                    connectedWifiScan.frequency = wifiScan[i].frequency
                                }

                                connectedWifiScan.operatorFriendlyName = wifiScan[i].operatorFriendlyName

                                connectedWifiScan.capabilities = wifiScan[i].capabilities

                                connectedWifiScan.capabilities?.let {
                                    val securityStatus = it.lowercase(Locale.getDefault())
                                    // Checks happen in order, so a capability string holding both
                                    // WPA and RSN tokens is classed "wpa". Only a string equal to
                                    // "[ess]" counts as "open", and anything else is "other". The
                                    // same mapping is used for scanned entries below.
                                    connectedWifiScan.security = when {
                                        securityStatus.contains("wpa") -> "wpa"
                                        securityStatus.contains("wep") -> "wep"
                                        securityStatus.contains("rsn") -> "rsn"
                                        securityStatus == "[ess]" -> "open"
                                        else -> "other"
                                    }
                                }

                                currentAPCounter++

                                discoveredConnectedAp = true

                                // Keeps scanning while slots remain. Once the connected AP fills
                                // the last slot, the break below ends the loop.
                                if (currentAPCounter < numberOfWifiHotspots) continue
                            } else {
                                val w = WifiScan()
                                w.ssid = BralatroTools.removeDoubleQuotes(wifiScan[i].SSID)
                                w.bssid = wifiScan[i].BSSID
                                w.signal = wifiScan[i].level
                                w.frequency = wifiScan[i].frequency
                                w.operatorFriendlyName = wifiScan[i].operatorFriendlyName

                                w.capabilities = wifiScan[i].capabilities

                                w.capabilities?.let {
                                    val securityStatus = it.lowercase(Locale.getDefault())
                                    w.security = when {
                                        securityStatus.contains("wpa") -> "wpa"
                                        securityStatus.contains("wep") -> "wep"
                                        securityStatus.contains("rsn") -> "rsn"
                                        securityStatus == "[ess]" -> "open"
                                        else -> "other"
                                    }
                                }

                                w.isConnected = false
                                currentAPCounter++

                                if (networkDataModel.wifiConnected == true &&
                                    discoveredConnectedAp == false
                                ) {
                                    if (currentAPCounter < numberOfWifiHotspots)
                                        scanList.add(w)
                                } else if (currentAPCounter <= numberOfWifiHotspots)
                                    scanList.add(w)

                                // The loop keeps going past the limit while the connected AP has
                                // not been found. This lets a later scan entry still supply its
                                // capabilities, even though no further entries are added.
                                if ((currentAPCounter < numberOfWifiHotspots) ||
                                    !discoveredConnectedAp
                                ) continue
                            }
                        } else {
                            // Without a Wi-Fi connection, the first numberOfWifiHotspots scan
                            // entries are added and the loop breaks when the counter reaches the
                            // limit.
                            val w = WifiScan()
                            w.ssid = BralatroTools.removeDoubleQuotes(wifiScan[i].SSID)
                            w.bssid = wifiScan[i].BSSID
                            w.signal = wifiScan[i].level
                            w.frequency = wifiScan[i].frequency
                            w.operatorFriendlyName = wifiScan[i].operatorFriendlyName

                            w.capabilities = wifiScan[i].capabilities

                            w.capabilities?.let {
                                val securityStatus = it.lowercase(Locale.getDefault())
                                w.security = when {
                                    securityStatus.contains("wpa") -> "wpa"
                                    securityStatus.contains("wep") -> "wep"
                                    securityStatus.contains("rsn") -> "rsn"
                                    securityStatus == "[ess]" -> "open"
                                    else -> "other"
                                }
                            }

                            w.isConnected = false
                            currentAPCounter++
                            if (currentAPCounter <= numberOfWifiHotspots) scanList.add(w)

                            if (currentAPCounter < numberOfWifiHotspots) continue
                        }
                        break
                    }
                }

                // The connected network is always appended last, after the scanned entries.
                if (networkDataModel.wifiConnected == true) scanList.add(connectedWifiScan)

                // An empty list leaves the model's wifiScans untouched rather than setting it to
                // an empty list.
                if (scanList.isNotEmpty()) networkDataModel.wifiScans = scanList
            } catch (e: Exception) {
                BralatroTools.logException("NetworkDataSource", e)
            }
        }
    }

    /**
     * Registers the cellular and Wi-Fi callbacks, the service-state listener and the scan receiver
     * once. Later calls while running only apply the lock flag. Connectivity callbacks need
     * ACCESS_NETWORK_STATE. The listener and receiver are registered in a separate try, so a
     * failure in one block does not skip the other.
     */
    fun startNetworkDataSourceCallbacks(lockCallbacks: Boolean? = null) {
        if (lockCallbacks == true) callbacksLocked = true

        if (!areCallbacksRunning) {

            areCallbacksRunning = true

            try {
                if (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_NETWORK_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    // Each callback keeps the cached connection flag in step with availability and
                    // emits the same value on its PublishSubject. Emission errors are logged, not
                    // thrown.
                    networkCallbackCellular = object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            mobileConnected = true
                            try {
                                cellularDataConnectedObservable.onNext(true)
                            } catch (ex: Exception) {
                                BralatroTools.logError(
                                    javaClass.name, "networkCallbackCellular onAvailable $ex"
                                )
                            }
                        }

                        override fun onLost(network: Network) {
                            mobileConnected = false
                            try {
                                cellularDataConnectedObservable.onNext(false)
                            } catch (ex: Exception) {
                                BralatroTools.logError(
                                    javaClass.name, "networkCallbackCellular onLost $ex"
                                )
                            }
                        }

                        override fun onUnavailable() {
                            super.onUnavailable()
                            mobileConnected = false
                            try {
                                cellularDataConnectedObservable.onNext(false)
                            } catch (ex: Exception) {
                                BralatroTools.logError(
                                    javaClass.name, "networkCallbackCellular onUnavailable $ex"
                                )
                            }
                        }
                    }

                    networkCallbackWifi = object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            wifiConnected = true
                            try {
                                wifiDataConnectedObservable.onNext(true)
                            } catch (ex: Exception) {
                                BralatroTools.logError(
                                    javaClass.name, "networkCallbackWifi onAvailable $ex"
                                )
                            }
                        }

                        override fun onLost(network: Network) {
                            wifiConnected = false
                            try {
                                wifiDataConnectedObservable.onNext(false)
                            } catch (ex: Exception) {
                                BralatroTools.logError(
                                    javaClass.name, "networkCallbackWifi onLost $ex"
                                )
                            }
                        }

                        override fun onUnavailable() {
                            super.onUnavailable()
                            wifiConnected = false
                            try {
                                wifiDataConnectedObservable.onNext(false)
                            } catch (ex: Exception) {
                                BralatroTools.logError(
                                    javaClass.name, "networkCallbackWifi onUnavailable $ex"
                                )
                            }
                        }
                    }

                    val cm =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    // The cellular and Wi-Fi requests filter only by transport type. A network is
                    // therefore reported available even if it is not validated, unlike the
                    // stricter capability check in the snapshot.
                    networkCallbackCellular?.let {
                        cm.registerNetworkCallback(
                            NetworkRequest.Builder()
                                .addTransportType(TRANSPORT_CELLULAR).build(), it
                        )
                    }

                    networkCallbackWifi?.let {
                        cm.registerNetworkCallback(
                            NetworkRequest.Builder().addTransportType(TRANSPORT_WIFI).build(), it
                        )
                    }
                }
            } catch (e: Exception) {
                BralatroTools.logException("NetworkDataSource", e)
            }

            try {
                myPhoneStateListener = object : PhoneStateListener() {
                    // Caches the service state as a string and emits it. On P and above it also
                    // updates duplex mode and NR state. A null serviceState clears mNrState and
                    // isUsingCarrierAggregation but keeps the previous service state and duplex
                    // mode.
                    override fun onServiceStateChanged(serviceState: ServiceState?) {
                        super.onServiceStateChanged(serviceState)
                        if (serviceState != null) {
                            val state = serviceState.state
                            mServiceState = BralatroTools.getServiceStateString(state)
                            mServiceState?.let { it1 -> serviceObservable.onNext(it1) }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (serviceState != null) {
                                mDuplexMode = getDuplexModeString(serviceState.duplexMode)
                            }
                            mNrState = getNrState(serviceState)
                            mNrState?.let { it2 -> nrStateObservable.onNext(it2) }
                        }
                        isUsingCarrierAggregation = isUsingCarrierAggregation(serviceState)
                    }
                }
                val tm: BralatroTelephonyManager? = fun(): BralatroTelephonyManager? {
                    return BralatroTelephonyManager.getInstance(context, simIdentifier)
                }()

                tm?.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE)

                val filter = IntentFilter()
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                // The receiver reports whether a scan produced fresh results. Callers can use
                // wifiScanSuccessObservable to choose a hotspot count for the next snapshot.
                context.registerReceiver(wifiScanReceiver, filter)
            } catch (e: Exception) {
                BralatroTools.logError(javaClass.simpleName, "startNetworkDataSourceCallbacks $e")
            }
        }
    }

    /**
     * Ignored while callbacks are locked unless forceStop is true. Unregistration errors are
     * swallowed. The connectivity callbacks are unregistered in their own try blocks, so an
     * earlier failure does not skip them. Afterwards the cached state is reset to null and
     * snapshots stop using listener values.
     */
    fun stopNetworkDataSourceCallbacks(forceStop: Boolean = false) {
        if (!callbacksLocked || forceStop) {
            try {
                if (myPhoneStateListener != null) {
                    val tm: BralatroTelephonyManager? = fun(): BralatroTelephonyManager? {
                        return BralatroTelephonyManager.getInstance(context, simIdentifier)
                    }()

                    tm?.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE)
                }
                // unregisterReceiver throws if the receiver is not registered. It shares a try
                // block with the listener removal, so the exception is swallowed there.
                context.unregisterReceiver(wifiScanReceiver)
            } catch (ignored: Exception) {
            }

            try {
                networkCallbackCellular?.let { connectivityManager.unregisterNetworkCallback(it) }
            } catch (ignored: Exception) {
            }

            try {
                networkCallbackWifi?.let { connectivityManager.unregisterNetworkCallback(it) }
            } catch (ignored: Exception) {
            }

            areCallbacksRunning = false
            mServiceState = null
            mDuplexMode = null
            mNrState = null
            mobileConnected = null
            wifiConnected = null
            isUsingCarrierAggregation = null
        }
    }

    /**
     * Used only below O. It reads the hidden getMobileDataEnabled method by reflection from the
     * runtime ConnectivityManager class and writes the result directly into the model. On any
     * failure mobileEnabled is left as it was.
     */
    private fun isMobileDataEnabled(context: Context, networkDataModel: NetworkDataModel) {
        val conman = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val conmanClass = Class.forName(conman.javaClass.name)
            val iConnectivityManagerField = conmanClass.getDeclaredMethod("getMobileDataEnabled")
            iConnectivityManagerField.isAccessible = true
            networkDataModel.mobileEnabled = iConnectivityManagerField.invoke(conman) as Boolean
        } catch (e: Exception) {
        }
    }


    @SuppressLint("Range")
    private fun getMobileApn(context: Context): String? {
        // On R and above no query is made and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return null

        var cursor: Cursor? = null
        var apn: String? = null
        try {
            // Queries the preferred APN row under Telephony.Carriers and takes the first row's apn
            // column. The cursor is closed in finally whether or not the query or read throws.
            cursor = context.contentResolver.query(
                Uri.withAppendedPath(
                    Telephony.Carriers.CONTENT_URI, "preferapn"
                ),
                arrayOf("apn"),
                null,
                null,
                null
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    apn = cursor.getString(0)
                }
            }

        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        // An empty APN string is reported as null, the same as no row at all.
        return if (apn != null && apn.isNotEmpty()) apn else null
    }

    /**
     * Calls isWifiApEnabled by reflection. A missing method, a failed invoke or a null WifiManager
     * (the null result fails the cast) all return false.
     */
    private fun isWifiApEnabled(c: Context): Boolean {
        try {
            val wm = c.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val method = wm?.javaClass?.getMethod("isWifiApEnabled")
            return method?.invoke(wm) as Boolean
        } catch (ignore: Exception) {
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getNrState(serviceState: ServiceState?): String? {
        if (serviceState != null) {
            try {
                return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    val ss = serviceState.toString()
                    extractNrState(ss)
                } else {
                    val methods: Array<Method> = Class.forName(serviceState.javaClass.name).declaredMethods
                    for (method: Method in methods) {
                        if (method.name == "getNetworkRegistrationInfo") {
                            method.isAccessible = true
                            // The first method named getNetworkRegistrationInfo whose result
                            // prints to non-null decides the result. Arguments that do not fit its
                            // signature throw, which ends in null.
                            val nsi = method.invoke(serviceState, 2, 1)
                            val nsiString: String? = nsi?.toString()
                            if (nsiString != null) {
                                return extractNrState(nsiString)
                            }
                        }
                    }
                    null
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun extractNrState(serviceStateString: String): String? {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {

            val isDcNrRestricted = "isDcNrRestricted = true".toRegex(RegexOption.IGNORE_CASE)
            val isNrAvailable = "isNrAvailable = true".toRegex(RegexOption.IGNORE_CASE)

            if (isDcNrRestricted.find(serviceStateString)?.value != null)
                return "UNAVAILABLE"
            else if (isNrAvailable.find(serviceStateString)?.value != null)
                return "AVAILABLE"

        } else {

            val nrStateNone = "nrState=NONE".toRegex(RegexOption.IGNORE_CASE)
            val nrStateConnected = "nrState=CONNECTED".toRegex(RegexOption.IGNORE_CASE)
            val nrStateRestricted = "nrState=RESTRICTED".toRegex(RegexOption.IGNORE_CASE)
            val nrStateNotRestricted = "nrState=NOT_RESTRICTED".toRegex(RegexOption.IGNORE_CASE)

            if (nrStateNone.find(serviceStateString)?.value != null)
                return "UNAVAILABLE"
            else if (nrStateConnected.find(serviceStateString)?.value != null)
                return "CONNECTED"
            else if (nrStateRestricted.find(serviceStateString)?.value != null)
                return "UNAVAILABLE"
            else if (nrStateNotRestricted.find(serviceStateString)?.value != null)
                return "AVAILABLE"
        }
        return null
    }

    /**
     * Maps 1 to "fdd" and 2 to "tdd". Null or any other value gives "unknown", never null.
     */
    private fun getDuplexModeString(mode: Int?): String {
        return if (mode == 1) "fdd" else if (mode == 2) "tdd" else "unknown"
    }

    /**
     * Stores the first two DNS servers of the active network as primary and secondary. Any further
     * entries are ignored. With no link properties, or a single server, the missing fields stay
     * unset.
     */
    private fun getDnsAddress(networkDataModel: NetworkDataModel) {
        try {
            val linkProperties: LinkProperties? =
                connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
            linkProperties?.let {
                val dnsEntries = it.dnsServers
                for ((index, inetAddress) in dnsEntries.withIndex()) {
                    when (index) {
                        0 -> networkDataModel.primaryDns = inetAddress.hostAddress
                        1 -> networkDataModel.secondaryDns = inetAddress.hostAddress
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Uses the flag printed in ServiceState.toString() when present, true or false. Otherwise, on
     * P and above, more than one cell bandwidth means true. One or zero bandwidths, a null state
     * or an exception give null, never false.
     */
    private fun isUsingCarrierAggregation(serviceState: ServiceState?): Boolean? {
        if (serviceState != null) {

            try {
                val ss = serviceState.toString()
                extractIsUsingCarrierAggregation(ss)?.let { return it }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val cellNo = serviceState.cellBandwidths.size
                    if (cellNo > 1) {
                        return true
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    private fun extractIsUsingCarrierAggregation(serviceStateString: String): Boolean? {
        // Use regex to find the isUsingCarrierAggregation keyword followed by "=" and then "true" or "false"
        val regex = "isUsingCarrierAggregation=(true|false)".toRegex()
        // Matching is case-sensitive and needs "=" with no spaces, so "isUsingCarrierAggregation =
        // true" is not found and gives null.
        val matchResult = regex.find(serviceStateString)

        // Convert the string value to boolean and return, or null if not found
        return matchResult?.groupValues?.get(1)?.toBooleanStrictOrNull()
    }

    /**
     * Created with the instance, so the same receiver object is registered on start and
     * unregistered on stop. A missing EXTRA_RESULTS_UPDATED counts as false and emits false.
     */
    private val wifiScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                if (success) {
                    wifiScanSuccessObservable.onNext(true)
                    BralatroLogger.getInstance().log(
                        javaClass.simpleName, "W-Fi scan update received"
                    )
                } else {
                    wifiScanSuccessObservable.onNext(false)
                    BralatroLogger.getInstance().log(
                        javaClass.simpleName, "W-Fi scan update received but it's not up-to-date"
                    )
                }
            } catch (ex: Exception) {
                BralatroTools.logError(javaClass.name, "wifiScanReceiver: $ex")
            }
        }
    }
}

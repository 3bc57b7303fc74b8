/*
 * Flattens snapshots from a NetworkStateRepository, plus device, SIM and settings values, into a
 * keyed DataCollection, and builds two JSON payloads describing the device and its serving
 * network. Each populateDataCollection extension copies only the non-null fields of one model into
 * fixed keys and returns the collection it was given, so getDataCollection chains them by
 * reassigning its variable. getDataCollection fills device and SIM fields first. It then adds the
 * serving cell, neighbours, network, battery, the GPS, network and fused locations, and finally
 * telephony state, with the service_state fallback placed after the network step.
 * getDetailsForDataSending and getJsonServiceObject read settings, tools and the repository
 * directly instead of building a DataCollection.
 */
package com.bralatro.mcc.api.workers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.model.CellDataModel
import com.bralatro.datacollectorlib.model.DeviceStatusModel
import com.bralatro.datacollectorlib.model.LocationModel
import com.bralatro.datacollectorlib.model.NetworkDataModel
import com.bralatro.datacollectorlib.model.TelephonyStateModel
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.DataCollection
import com.bralatro.mcc.api.types.PermissionsList
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Maps a cell's fields onto GSM-style keys whatever its technology, so an LTE cell's pci and tac
 * also land under cell_location_gsm_* keys. Only cid is widened to Long; every other numeric field
 * is written as Int. A null field leaves its key absent rather than writing a default.
 */
fun CellDataModel.populateDataCollection(dataCollection: DataCollection): DataCollection {
    technology?.let { dataCollection.putString(
        "cell_location_type",
        it
    ) }
    dbm?.let { dataCollection.putInt("signal_strength", it.toInt()) }
    mcc?.let { dataCollection.putInt("cell_location_gsm_mcc", it.toInt()) }
    mnc?.let { dataCollection.putInt("cell_location_gsm_mnc", it.toInt()) }
    channel?.let { dataCollection.putInt("cell_location_gsm_arfcn", it.toInt()) }
    cid?.let { dataCollection.putLong("cell_location_gsm_cid", it.toLong()) }
    timingAdvance?.let { dataCollection.putInt("signal_timing_advance", it.toInt()) }
    lac?.let { dataCollection.putInt("cell_location_gsm_lac", it.toInt()) }
    cqi?.let { dataCollection.putInt("signal_lte_cqi", it.toInt()) }
    rsrq?.let { dataCollection.putInt("signal_lte_rsrq", it.toInt()) }
    rssnr?.let { dataCollection.putInt("signal_lte_rssnr", it.toInt()) }
    bandwidth?.let { dataCollection.putInt("cell_identity_bandwidth", it.toInt()) }
    pci?.let { dataCollection.putInt("cell_location_gsm_pci", it.toInt()) }
    tac?.let { dataCollection.putInt("cell_location_gsm_tac", it.toInt()) }
    ecno?.let { dataCollection.putInt("signal_gsm_ecno", it.toInt()) }
    psc?.let { dataCollection.putInt("cell_location_gsm_psc", it.toInt()) }
    rnc?.let { dataCollection.putInt("cell_location_gsm_rnc", it.toInt()) }
    rxQual?.let { dataCollection.putInt("signal_gsm_bit_error_rate", it.toInt()) }
    bsic?.let { dataCollection.putInt("cell_location_gsm_bsic", it.toInt()) }

    return dataCollection
}

/**
 * Battery level and screen state are written independently of each other; either may be missing
 * while the other is present.
 */
fun DeviceStatusModel.populateDataCollection(dataCollection: DataCollection): DataCollection {
    level?.let { dataCollection.putInt("battery_level", it.toInt()) }
    isScreenOn?.let { dataCollection.putBoolean("screen_on", it) }

    // Handle battery charging status
    if (stateInt != null && pluggedInt != null) {
        // Both stateInt and pluggedInt must be non-null, or battery_status is omitted. Wireless
        // charging is reported as usb. For example, CHARGING with WIRELESS gives charging_usb, and
        // FULL with AC gives full_ac. Any other status, such as not charging or unknown, becomes
        // discharging whatever the plug type.
        val status: String = when (stateInt) {
            BatteryManager.BATTERY_STATUS_CHARGING -> {
                when (pluggedInt) {
                    BatteryManager.BATTERY_PLUGGED_AC -> {
                        "charging_ac"
                    }
                    BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                        "charging_usb"
                    }
                    else -> {
                        "charging"
                    }
                }
            }
            BatteryManager.BATTERY_STATUS_FULL -> {
                when (pluggedInt) {
                    BatteryManager.BATTERY_PLUGGED_AC -> {
                        "full_ac"
                    }
                    BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                        "full_usb"
                    }
                    else -> {
                        "full"
                    }
                }
            }
            else -> {
                "discharging"
            }
        }

        dataCollection.putString("battery_status", status)
    }

    return dataCollection
}

/**
 * Writes provider-prefixed keys, so GPS, network and fused fixes can share one collection without
 * overwriting each other. The enabled flags are written whatever the source. A null source, or one
 * matching none of the three provider names, adds no coordinates. Altitude, bearing, speed and
 * accuracies are truncated to Int, so an altitude of 12.9 becomes 12. Latitude and longitude stay
 * Double, and fix time is Long.
 */
fun LocationModel.populateDataCollection(dataCollection: DataCollection): DataCollection {
    gpsEnabled?.let { dataCollection.putBoolean("gps_hardware_enabled", it) }
    networkEnabled?.let { dataCollection.putBoolean("network_location_enabled", it) }

    if (source != null) {
        when (source) {
            LocationManager.GPS_PROVIDER -> {
                latitude?.let { dataCollection.putDouble("gps_location_lat", it.toDouble()) }
                longitude?.let { dataCollection.putDouble("gps_location_lon", it.toDouble()) }
                altitude?.let { dataCollection.putInt("gps_location_alt", it.toDouble().toInt()) }
                bearing?.let { dataCollection.putInt("gps_location_bearing", it.toFloat().toInt()) }
                speed?.let { dataCollection.putInt("gps_location_speed", it.toFloat().toInt()) }
                accuracy?.let { dataCollection.putInt("gps_location_accuracy", it.toFloat().toInt()) }
                verticalAccuracy?.let { dataCollection.putInt("gps_location_vertical_accuracy", it.toFloat().toInt()) }
                time?.let { dataCollection.putLong("gps_location_fix_time", it.toLong()) }
            }
            // Network fixes record only position, accuracy and time; altitude, bearing, speed and
            // vertical accuracy are not written for this provider.
            LocationManager.NETWORK_PROVIDER -> {
                latitude?.let { dataCollection.putDouble("network_location_lat", it.toDouble()) }
                longitude?.let { dataCollection.putDouble("network_location_lon", it.toDouble()) }
                accuracy?.let { dataCollection.putInt("network_location_accuracy", it.toFloat().toInt()) }
                time?.let { dataCollection.putLong("network_location_fix_time", it.toLong()) }
            }
            LocationManager.FUSED_PROVIDER -> {
                latitude?.let { dataCollection.putDouble("fused_location_lat", it.toDouble()) }
                longitude?.let { dataCollection.putDouble("fused_location_lon", it.toDouble()) }
                altitude?.let { dataCollection.putInt("fused_location_alt", it.toDouble().toInt()) }
                bearing?.let { dataCollection.putInt("fused_location_bearing", it.toFloat().toInt()) }
                speed?.let { dataCollection.putInt("fused_location_speed", it.toFloat().toInt()) }
                accuracy?.let { dataCollection.putInt("fused_location_accuracy", it.toFloat().toInt()) }
                verticalAccuracy?.let { dataCollection.putInt("fused_location_vertical_accuracy", it.toFloat().toInt()) }
                time?.let { dataCollection.putLong("fused_location_fix_time", it.toLong()) }
            }
        }
    }

    return dataCollection
}

/**
 * isDataSimCollected gates the mobile data fields, so only a collection for the SIM carrying data
 * reports network type, APN, data state, NR state and link bandwidth. Service, call, roaming, VPN
 * and Wi-Fi fields are written either way.
 */
fun NetworkDataModel.populateDataCollection(dataCollection: DataCollection, isDataSimCollected: Boolean): DataCollection {
    serviceState?.let { dataCollection.putString("service_state", it) }
    duplexMode?.let { dataCollection.putString("duplex_mode", it) }
    callState?.let { dataCollection.putString("call_state", it) }
    // Roaming is written under two keys with the same value.
    isRoaming?.let {
        dataCollection.putBoolean("is_roaming", it)
        dataCollection.putBoolean("service_is_roaming", it)
    }
    isVpnEnabled?.let { dataCollection.putBoolean("is_vpn_enabled", it) }
    isWifiCallingActive?.let { dataCollection.putBoolean("is_wifi_calling_active", it) }

    // DNS servers are added when this SIM carries data or when Wi-Fi is connected; a null
    // wifiConnected counts as not connected.
    if (isDataSimCollected || wifiConnected == true) {
        primaryDns?.let { dataCollection.putString("primary_dns", it) }
        secondaryDns?.let { dataCollection.putString("secondary_dns", it) }
    }

    if (isDataSimCollected) {
        mobileTechnology?.let { dataCollection.putString("network_type", it) }
        mobileApn?.let { dataCollection.putString("mobile_data_apn", it) }

        // mobileConnected takes priority and gives connected when true. Otherwise the state is
        // disabled only when mobileEnabled is explicitly false. A null mobileEnabled on an
        // unconnected link therefore reports disconnected.
        if (mobileConnected == true) {
            dataCollection.putString("mobile_data_state", "connected")
        } else if (mobileEnabled == false) {
            dataCollection.putString("mobile_data_state", "disabled")
        } else {
            dataCollection.putString("mobile_data_state", "disconnected")
        }

        nrState?.let { dataCollection.putString("nr_state", it) }
        mobileLinkUpstreamBandwidthKbps?.let { dataCollection.putInt("mobile_data_up_bw_kbps", it.toInt()) }
        mobileLinkDownstreamBandwidthKbps?.let { dataCollection.putInt("mobile_data_down_bw_kbps", it.toInt()) }
    }

    // Wi-Fi
    if (wifiEnabled != null) {
        // A null wifiEnabled reports unavailable. Connected needs both flags to be true, so Wi-Fi
        // that is enabled with a null wifiConnected counts as disconnected.
        if (wifiEnabled == true) {
            if (wifiConnected == true) {
                dataCollection.putString("wifi_state", "connected")
            } else {
                dataCollection.putString("wifi_state", "disconnected")
            }
        } else {
            dataCollection.putString("wifi_state", "disabled")
        }
    } else {
        dataCollection.putString("wifi_state", "unavailable")
    }

    // The scan list is stored whole as one object under wifi_hotspots, even when Wi-Fi is not
    // connected.
    wifiScans?.let { dataCollection.putObject("wifi_hotspots", it) }

    // Add WiFi speed info if its a connected network
    if (wifiConnected == true) {
        // Bandwidth and link speed come from the scan entry flagged as connected. If more than one
        // entry is flagged, the last one's values overwrite the earlier ones. Tx and rx link
        // speeds are stored without conversion.
        wifiScans?.forEach {
            if (it.isConnected == true) {
                it.wifiLinkUpstreamBandwidthKbps?.let { upBw ->
                    dataCollection.putInt("wifi_up_bw_kbps", upBw.toInt())
                }
                it.wifiLinkDownstreamBandwidthKbps?.let { downBw ->
                    dataCollection.putInt("wifi_down_bw_kbps", downBw.toInt())
                }
                it.wifiTxLinkSpeed?.let { wifiTx ->
                    dataCollection.putInt("wifi_tx_mbps", wifiTx)
                }
                it.wifiRxLinkSpeed?.let { wifiRx ->
                    dataCollection.putInt("wifi_rx_mbps", wifiRx)
                }
            }
        }
    }

    // Data Connection
    isUsingCarrierAggregation?.let { dataCollection.putBoolean("is_using_carrier_aggregation", it) }

    return dataCollection
}

/**
 * Only the operator name is copied, and only when it is non-null.
 */
fun TelephonyStateModel.populateDataCollection(dataCollection: DataCollection): DataCollection {
    networkOperatorName?.let { dataCollection.putString("network_operator_name", it) }
    return dataCollection
}

/**
 * An empty neighbour list adds no key, so cell_neighbours is either absent or holds at least one
 * cell.
 */
fun List<CellDataModel>.populateDataCollection(dataCollection: DataCollection): DataCollection {
    if (isNotEmpty()) {
        dataCollection.putObject("cell_neighbours", this)
    }

    return dataCollection
}

/**
 * Reports each granted runtime permission as a short label. Background location is checked only on
 * API 29 (Q) and above, where that permission exists, so older devices never list it.
 */
private fun getGrantedPermissions(mContext: Context): PermissionsList {
    val permissionsList = PermissionsList()

    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        permissionsList.add("location")
    }
    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        permissionsList.add("telephony")
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permissionsList.add("background_location")
        }
    }

    return permissionsList
}

/**
 * Function for grabbing the current [DataCollection] from the [NetworkStateRepository]
 */
fun getDataCollection(
    context: Context,
    networkStateRepository: NetworkStateRepository,
    getWifiList: Boolean,
    simIdentifier: SimIdentifier,
    isPassiveLocationUpdate: Boolean): DataCollection? {

    // This is the only null return: without a telephony manager for this SIM, no collection is
    // built.
    val telephonyExt = BralatroTelephonyManager.getInstance(context.applicationContext, simIdentifier) ?: return null

    // Create empty data collection and assign UID
    var dataCollection = DataCollection()
    dataCollection.generateUid()

    // The MCC/MNC string keys the per-operator settings lookups below: profile, neighbour
    // collection and its limit, hotspot limit and fused provider use.
    val simMccMnc = BralatroTools.getSimMccMnc(context, simIdentifier).toString()

    // Populate the basic elements of this data collection (runtime permissions, build manufacturer etc)
    val permissionsList = getGrantedPermissions(context)
    // event_permissions is omitted entirely when no permission is granted.
    if (!permissionsList.isEmpty()) {
        dataCollection.putObject("event_permissions", permissionsList)
    }

    dataCollection.putString("build_manufacturer", Build.MANUFACTURER)
    dataCollection.putString("build_model", Build.MODEL)
    dataCollection.putString("os_version", Build.VERSION.RELEASE)
    dataCollection.putString("app_version", MccServiceSettings.getAptusVersion())
    dataCollection.putString("app_platform", "android")
    dataCollection.putInt("app_operator", MccServiceSettings.appOperator)
    val locale = Locale.getDefault()
    dataCollection.putString("device_language", locale.language)
    // device_locale joins language and country with an underscore, so en and GB give en_GB.
    dataCollection.putString("device_locale", "${locale.language}_${locale.country}")

    // If MSISDN is empty, do not put this in the data collection at all
    MccServiceSettings.getMsisdn(context.applicationContext)?.let { msisdn ->
        if (msisdn.isNotBlank()) {
            // A null or blank MSISDN leaves the key out entirely.
            dataCollection.putString("msisdn", msisdn)
        }
    }

    // The IMSI is stored whenever it is non-null, without the blank check applied to the MSISDN.
    MccServiceSettings.getImsi(context.applicationContext, simIdentifier)?.let { imsi ->
        dataCollection.putString("subscriber_id", imsi)
    }

    // The same IMEI value fills both imei and device_id.
    BralatroTools.getImei(context.applicationContext, simIdentifier)?.let { imei ->
        dataCollection.putString("imei", imei)
        dataCollection.putString("device_id", imei)
    }

    BralatroTools.getSimSerialNumber(context.applicationContext)?.let { simSerialNumber ->
        dataCollection.putString("sim_serial_number", simSerialNumber)
    }

    // component1 and component2 destructure the integer MCC and MNC, which are written
    // unconditionally.
    BralatroTools.getSimMccMncInt(context, simIdentifier).apply {
        val mcc = component1()
        val mnc = component2()
        dataCollection.putInt("sim_mcc", mcc)
        dataCollection.putInt("sim_mnc", mnc)
    }

    dataCollection.putBoolean("is_dual_sim", telephonyExt.isDualSim)
    dataCollection.putInt("collection_sim_slot", telephonyExt.collectionSlot)
    dataCollection.putBoolean("is_voice_sim", telephonyExt.isVoiceSimCollected)
    dataCollection.putBoolean("is_data_sim", telephonyExt.isDataSimCollected)

    //Profiles
    val profile = MccServiceSettings.getProfileId(context.applicationContext, simMccMnc)
    if (profile != null) {
        dataCollection.putInt("profile_id", profile.toInt())
    }

    // Main serving cell snapshot
    val servingCell = networkStateRepository.servingCellSnapshot
    // The serving cell is kept in a local because the service_state fallback below tests it as
    // well.
    if (servingCell != null) {
        dataCollection = servingCell.populateDataCollection(dataCollection)
    }

    // Neighbouring cell snapshot
    if (MccServiceSettings.getCollectCellNeighbours(context.applicationContext, simMccMnc)) {
        // Neighbours are fetched only when enabled for this operator, capped at that operator's
        // configured maximum.
        val neighbouringCells = networkStateRepository.getNeighbouringCellsSnapshot(MccServiceSettings.getMaxCellNeighbours(context.applicationContext, simMccMnc))
        if (neighbouringCells != null) {
            dataCollection = neighbouringCells.populateDataCollection(dataCollection)
        }
    }

    var maxWifiHotspots = MccServiceSettings.getMaxWifiHotspots(context.applicationContext, simMccMnc)
    // Unless a full Wi-Fi list is requested, any non-zero limit drops to 1; for example, 20
    // becomes 1. A limit of 0 is left unchanged.
    if (!getWifiList && maxWifiHotspots != 0) {
        maxWifiHotspots = 1
    }

    // Network snapshot
    val network = networkStateRepository.getNetworkSnapshot(maxWifiHotspots)
    // This must run before the service_state fallback, which fills that key only if the network
    // snapshot did not.
    dataCollection = network.populateDataCollection(dataCollection, telephonyExt.isDataSimCollected)

    // If no service state was provided but we currently have cell data, mark the
    // service state as 'in service'
    if (!dataCollection.containsKey("service_state")
        && servingCell != null) {
        dataCollection.putString("service_state", "in_service")
    }

    // Device status snapshot
    dataCollection = networkStateRepository.batterySnapshot.populateDataCollection(dataCollection)

    dataCollection.putBoolean("location_passive", isPassiveLocationUpdate)

    // Location snapshot
    if (networkStateRepository.locationSnapshot != null) {
        // Each provider writes its own key prefix, so the GPS, network and fused steps below add
        // to one another rather than replacing values. A live snapshot takes precedence, and the
        // last known location is read only when none was received.
        networkStateRepository.locationSnapshot?.let {
            dataCollection = it.populateDataCollection(dataCollection)
        }
    }
    else
        // No location update we received, attempt to find last known gps location
        networkStateRepository.locationSource.getLastKnownGpsLocation()?.let {
            dataCollection = it.populateDataCollection(dataCollection)
        }

    // Network Location snapshot
    if (networkStateRepository.networkLocationSnapshot != null) {
        networkStateRepository.networkLocationSnapshot?.let {
            dataCollection = it.populateDataCollection(dataCollection)
        }
    }
    else
        // No network location update we received, attempt to find last known location
        networkStateRepository.networkLocationSource.getLastKnownLocation()?.let {
            dataCollection = it.populateDataCollection(dataCollection)
        }
    // Fused location is added only when settings allow it for this operator; otherwise no fused_*
    // keys appear.
    if (MccServiceSettings.shouldFusedLocationProviderBeUsed(
            context,
            networkStateRepository,
            simMccMnc
        )
    ) {
        if (networkStateRepository.fusedLocationSnapshot != null) {
            networkStateRepository.fusedLocationSnapshot?.let {
                dataCollection = it.populateDataCollection(dataCollection)
            }
        }
        else
        // No  fused location update we received, attempt to find last known location
            networkStateRepository.fusedLocationSource.getLastKnownLocationSync()?.let {
                dataCollection = it.populateDataCollection(dataCollection)
            }
    }

    // Telephony state snapshot
    val telephonyState = networkStateRepository.telephonyStateSnapshot
    // Telephony state is applied last, and its result is the collection returned.
    return telephonyState.populateDataCollection(dataCollection)
}

/**
 * Builds device, app and SIM details as JSON and returns the body without its outer braces, so
 * {"a":1} becomes "a":1. An empty object would give null.
 */
@Throws(JSONException::class)
fun getDetailsForDataSending(context: Context, simMccMnc: String): String? {
    val json = JSONObject()

    MccServiceSettings.getUniqueInstallationId(context)?.apply {
        json.put("installation_id", this)
    }
    MccServiceSettings.appType?.apply {
        json.put("app_type", this)
    }
    json.put("operator_id", MccServiceSettings.appOperator)
    MccServiceSettings.getMsisdn(context)?.apply {
        json.put("msisdn", this)
    }
    json.put("os_platform", "android")
    json.put("os_version", Build.VERSION.RELEASE)
    json.put("build_number", Build.DISPLAY)
    json.put("handset_manufacturer", Build.MANUFACTURER)
    json.put("handset_model", Build.MODEL)

    var appVersion: String = MccServiceSettings.getAptusVersion()
    // Version strings are cut to their first 24 characters.
    if (appVersion.length > 24) {
        appVersion = appVersion.substring(0, 24)
    }
    json.put("app_version", appVersion)

    // Hosting app
    try {
        // A null versionName throws here through !!. The exception is logged and
        // hosting_app_version is simply left out.
        var hostingAppVersion: String = BralatroTools.getPackageInfoCompat(context.packageManager, context.packageName).versionName!!
        if (hostingAppVersion.length > 24) {
            hostingAppVersion = hostingAppVersion.substring(0, 24)
        }
        json.put("hosting_app_version", hostingAppVersion)
    }
    catch (ex: Exception) {
        BralatroTools.logException("getDetailsForDataSending", ex)
    }

    var simMcc = 0
    var simMnc = 0
    try {
        // The first three characters are the MCC and the rest the MNC, so "23410" gives 234 and
        // 10. A leading zero is lost, so an MNC of "01" becomes 1. A non-numeric or short string
        // throws and is logged, leaving 0. An MCC parsed before the MNC failed is kept, so "234"
        // gives 234 and 0.
        simMcc = simMccMnc.substring(0, 3).toInt()
        simMnc = simMccMnc.substring(3).toInt()
    }
    catch (ex: Exception) {
        BralatroTools.logException("getDetailsForDataSending", ex)
    }

    if (simMcc >= 0) {
        json.put("sim_mcc", simMcc)
    }

    if (simMnc >= 0) {
        json.put("sim_mnc", simMnc)
    }

    // Carrier name, country ISO and slot count come from each SIM manager whose MCC/MNC matches
    // simMccMnc. If several match, later ones overwrite the earlier values.
    val list = BralatroTelephonyManager.getAllInstances(context)

    for (currentManager in list) {
        val currentSimMccMnc = BralatroTools.getSimMccMnc(context, currentManager.simIdentifier).toString()
        if (currentSimMccMnc == simMccMnc) {
            BralatroTools.getSimCarrierName(context, currentManager.simIdentifier)?.apply {
                json.put("sim_carriername", this)
            }
            BralatroTools.getSimCountryIso(context, currentManager.simIdentifier)?.apply {
                json.put("sim_countryiso", this)
            }

            BralatroTools.getSimSlotCount(context, currentManager.simIdentifier)?.apply {
                json.put("sim_slot_count", this.toInt())
            }
        }
    }

    var result: String = json.toString()
    result = result.removePrefix("{")
    result = result.removeSuffix("}")
    if (result.isEmpty()) {
        return null
    }

    return result
}

/**
 * Summarises the serving cell and a few network states for one SIM. Any exception is swallowed, so
 * the object returned holds whatever was put before the failure and may be empty.
 */
fun getJsonServiceObject(context: Context, simIdentifier: SimIdentifier): JSONObject {
    val serviceJson = JSONObject()
    try {
        val networkStateRepository =
            NetworkStateRepository.getInstance(
                context,
                simIdentifier
            )

        val servingCell = networkStateRepository.servingCellSnapshot
        servingCell?.apply {
            // Only cid is converted, to Long; the other cell values are put as they are.
            cid?.apply {
                serviceJson.put("cid", this.toLong())
            }
            lac?.apply {
                serviceJson.put("lac", this)
            }
            tac?.apply {
                serviceJson.put("tac", this)
            }
            mcc?.apply {
                serviceJson.put("mcc", this)
            }
            mnc?.apply {
                serviceJson.put("mnc", this)
            }
            dbm?.apply {
                serviceJson.put("signal", this)
            }
            technology?.apply {
                serviceJson.put("technology", this)
            }
        }

        // Network snapshot
        val network = networkStateRepository.getNetworkSnapshot(0)
        network.serviceState?.apply {
            serviceJson.put("service_state", this)
        }

        network.callState?.apply {
            serviceJson.put("call_state", this)
        }

        // Unlike populateDataCollection, there is no disabled state here: false maps to
        // disconnected, and null leaves the key out.
        network.mobileConnected?.apply {
            serviceJson.put("mobile_data_state", if (this) "connected" else "disconnected")
        }
    }
    catch (ex: Exception) {
        // Unable to automatically get details
    }

    return serviceJson
}

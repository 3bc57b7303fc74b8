package com.bralatro.mcc.api

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Base64
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.remotesettings.MccServiceRemoteSettings
import com.bralatro.mcc.api.tools.BralatroLogger
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.tools.SdCardTools
import com.bralatro.timesyncapi.BralatroTime
import org.apache.commons.codec.binary.Hex
import java.io.File
import java.util.Locale
import java.util.UUID

object MccServiceSettings {

    /**
     * getUniqueInstallationId, setMsisdn and getImsi use this file. Renaming it would start from
     * an empty file and generate a new installation id.
     */
    const val SHARED_PREFERENCES_NAME: String = "com.bralatro.mcc.sdk.SHARED_PREFERNCES"

    const val SHARED_PREFERENCES_NAME_SETTINGS: String = "com.bralatro.mcc.sdk.SHARED_PREFERNCESsettings"

    const val SHARED_PREFERENCES_NAME_TIMESTAMPS: String = "com.bralatro.mcc.sdk.SHARED_PREFERENCES_TIMESTAMPS"

    const val PII_EXCLUDED: String = "excluded"

    const val PII_MSISDN_ONLY: String = "msisdn_only"

    private const val MCC_COLLECT_BASE = "mcccollection"
    private const val REMOTE_SETTINGS_URL_PROFILE = "profile"
    private const val DATA_COLLECTION_URL_EVENT = "event"

    private const val ENABLE_SETTINGS_CHECK_WHILE_ROAMING = "settings_check"
    private const val ENABLE_DATA_TESTS_WHILE_ROAMING = "data_tests"
    private const val ENABLE_DATA_FLUSHING_WHILE_ROAMING = "data_flushing"
    private const val ENABLE_NETWORK_TIME_SYNC_WHILE_ROAMING = "network_time_sync"

    /** Should the wifi events collection be enabled by default, prior to remote settings check  */
    private const val COLLECT_WIFI_EVENTS: Boolean = false

    /** Should the immediate data test be enabled prior to remote settings check  */
    private const val PERFORM_TEST_ON_START: Boolean = false

    /** Does the operator support VoLTE, prior to remote settings check  */
    private const val OPERATOR_SUPPORTS_VOLTE: Boolean = false

    /** Should heartbeats be skipped while the screen is off, prior to remote settings check  */
    private const val HEARTBEAT_EXCLUDE_SCREEN_OFF: Boolean = false

    /** The minimum duration of downloading sample, in milliseconds, when measuring download speed in data tests, default value, prior to remote settings check  */
    private const val DOWNLOAD_MINIMUM_SAMPLE_DURATION: Long = 250L

    /** The minimum duration of upload sample, in milliseconds, when measuring upload speed in data tests, default value, prior to remote settings check  */
    private const val UPLOAD_MINIMUM_SAMPLE_DURATION: Long = 250L

    /**
     * Forced off by updateSettings when no operator MCC is configured.
     */
    var disableWithCompetitorSim = false
        private set
    private var OPERATOR_MCC: Int = 0

    @JvmField
    var DEBUG_MODE_ENABLED = false
    /**
     * Filled from "operator_mnc" or, when that key is absent, from "operator_mncs".
     */
    private var OPERATOR_MNC: IntArray = intArrayOf(0)
    private var BASE_URL: String? = ""
    private var USE_SIM_FOR_ROAMING_DETECTION: Boolean = true
    /**
     * 3600000 ms is one hour. updateSettings only replaces it with manifest values of at least ten
     * minutes.
     */
    private var SEND_DATA_INTERVAL: Long = 3600000L
    private var CHECK_SETTINGS_INTERVAL: Long = 3600000L
    private var OPERATOR_WIFI_NAME: String = ""
    private var EXTERNAL_SETTINGS_KEYS: String = ""
    private var ROAMING_SMS_OPERATOR_NUMBERS: String = ""
    var collectOnlyOperatorCellsEnabled: Boolean = true
        private set
    private var SEND_DATA_OVER_WIFI_ONLY: Boolean = false

    // default value, prior to remote settings check
    var BACKGROUND_MONITORING_DISABLED: Boolean = false

    private var ENABLE_FUSED_LOCATION_PROVIDER: Boolean = true

    var allowCompetitorSim: Boolean = true

    var dataSimCollectionOnly: Boolean = false

    private var CUSTOM_APP_TYPE: String? = null

    /** Should the call events collection be enabled by default, prior to remote settings check  */
    private var COLLECT_CALL_EVENTS: Boolean = false

    /** Should the auto alerts collection be enabled by default, prior to remote settings check  */
    private var COLLECT_AUTO_ALERTS: Boolean = false

    /** Should the cell changes collection be enabled by default, prior to remote settings check  */
    private var COLLECT_CELL_CHANGES: Boolean = false

    /** Should the call setup classification be enabled prior to remote settings check  */
    private var CLASSIFY_CALL_SETUP_FAILURE: Boolean = false

    /** Should the heartbeats be sent at fixed intervals  */
    private var ENABLE_HEARTBEAT_SCHEDULER: Boolean = false

    /** The interval in which heartbeats are sent by default, prior to remote settings check  */
    var HEARTBEAT_INTERVAL: Long = 3600000L

    /** The location accuracy threshold for heartbeats, default value, prior to remote settings check  */
    var HEARTBEAT_LOCATION_ACCURACY_THRESHOLD: Long = -1L

    /** The location age threshold for heartbeats, default value, prior to remote settings check  */
    var HEARTBEAT_LOCATION_AGE_THRESHOLD: Long = -1L

    /** The passive GPS accuracy threshold for heartbeats, default value, prior to remote settings check  */
    var HEARTBEAT_PASSIVE_GPS_ACCURACY_THRESHOLD: Long = -1L

    /** The passive GPS minimum distance in meters for heartbeats, default value, prior to remote settings check  */
    var HEARTBEAT_PASSIVE_GPS_MINIMUM_DISTANCE_M: Long = 5L

    /** Minimum duration to be considered a valid Alert  */
    @JvmField
    var ALERT_DURATION_THRESHOLD: Long = 10000L

    /** The age of location considered for a connected call, in milliseconds, default value, prior to remote settings check  */
    var ALERT_LOCATION_AGE_THRESHOLD: Long = 300000L

    /** The location accuracy threshold for considering an ongoing connected call, in meters, default value, prior to remote settings check  */
    var ALERT_LOCATION_ACCURACY_THRESHOLD: Long = 500L

    /** The call length in milliseconds after which the call is considered in an immediate dropped call state  */
    @JvmField
    var ALERT_DROPPED_CALL_THRESHOLD: Long = 3000L

    /** The call length in milliseconds after which the call is considered in a problem call state  */
    @JvmField
    var ALERT_PROBLEM_CALL_THRESHOLD: Long = 15000L

    /** Time in milliseconds after which the alert is reported as without service change or impacted only by signal strength  */
    @JvmField
    var ALERT_SERVICE_CHANGE_THRESHOLD: Long = 5000L

    /** Time in milliseconds after call end to wait before closing the event, default value, prior to remote settings check  */
    @JvmField
    var ALERT_END_DELAY: Long = 5000L

    /** The location accuracy threshold, in meters, when filtering location requests for data tests, default value, prior to remote settings check  */
    var DATA_TEST_LOCATION_ACCURACY_THRESHOLD: Long = -1L

    /** The location age threshold, in milliseconds, when filtering location requests for data tests, default value, prior to remote settings check  */
    var DATA_TEST_LOCATION_AGE_THRESHOLD: Long = -1L

    /** Limit for the number of cell neighbours to report, prior to remote settings check  */
    var MAX_CELL_NEIGHBOURS: Int = 10

    /** Limit for the number of Wifi hotspots to report, prior to remote settings check  */
    var MAX_WIFI_HOTSPOTS: Int = 0

    /** Default video stream session sequence duration, in milliseconds  */
    var VIDEOSTREAM_SEQUENCE_DURATION: Long = 20000L

    /** Data transfers that are allowed while roaming  */
    private var enabledDataTransfersWhileRoaming: List<String> = emptyList()

    /** The RAM threshold to which the device is considered low RAM.  */
    var LOW_RAM_DEVICE_THRESHOLD: Long = 3221225472L

    /**
     * Raw "debug_settings" meta-data text, set only when debug mode is on.
     */
    var DEBUG_SETTINGS: String = ""

    /**
     * Only "bigdata" or "sql" are accepted from the manifest. isBigData compares against "bigdata"
     * exactly.
     */
    var COLLECTION_TYPE: String = "bigdata"

    // Client provided pii setting. Allowed value is "excluded" or "msisdn_only"
    var PII_DATA: String? = ""

    // The name of the operator as presented in the profile json response
    var operatorName: String = ""
        private set

    // The code of the operator as presented in the profile json response
    var operatorCode: String = ""
        private set

    /**
     * Read from "app_operator"; 0 means unset and switches to the built-in operator.
     */
    var appOperator = 0
        private set

    var incognitoModeEnabled: Boolean = false
        private set

    /**
     * The type of app associated with the data that is being sent to the collection server.
     * Falls back to "api" or "mcc" depending on the app operator when no app type is configured.
     */
    @JvmStatic
    val appType: String?
        get() {
            // Above 100000 the fallback is "api", otherwise "mcc", so the built-in operator 100535
            // gives "api". A non-empty custom type is returned unchanged either way.
            if (appOperator > 100000) {
                if (CUSTOM_APP_TYPE == null || CUSTOM_APP_TYPE!!.length <= 0) {
                    return "api"
                }
            } else {
                if (CUSTOM_APP_TYPE == null || CUSTOM_APP_TYPE!!.length <= 0) {
                    return "mcc"
                }
            }

            return CUSTOM_APP_TYPE
        }

    @JvmStatic
    val piiDataSetting: String
        get() = PII_DATA ?: ""

    @JvmStatic
    fun getAptusVersion(): String {
        // An operator code "ABC" gives "4.6.2-ABC".
        return "4.6.2-$operatorCode"
    }

    @JvmStatic
    fun getRemoteSettingsUrl(): String {
        return "https://" + BASE_URL + "/" + MCC_COLLECT_BASE + "/" + REMOTE_SETTINGS_URL_PROFILE
    }

    /** Automatically generate collection url  */
    val collectionUrl: String
        get() = "https://" + BASE_URL + "/" + MCC_COLLECT_BASE + "/" + DATA_COLLECTION_URL_EVENT

    /**
     * Stores and returns a random UUID without dashes, 32 hex digits. Returns null when storing
     * throws.
     */
    private fun fallbackInstallationId(context: Context): String? {
        try {
            var uniqueId = UUID.randomUUID().toString()
            uniqueId = uniqueId.replace("-", "")

            val settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putString("unique_installation_id", uniqueId)
            editor.apply()

            return uniqueId
        } catch (e: Exception) {
            BralatroTools.logException("MccServiceSettings fallbackInstallationId()", e)
        }

        return null
    }

    /**
     * Built-in operator used when the service has no meta-data or its app_operator is 0. PII is
     * then "excluded", so getMsisdn and getImsi return null.
     */
    private fun useDefaultSettings() {
        appOperator = 100535
        operatorName = "CROWDSCORE-APTUS"
        operatorCode = "CROWDSCORE-APTUS"
        BASE_URL = "ingest.example"
        PII_DATA = "excluded"
    }

    /**
     * Reads the MccService meta-data from the manifest into these fields, then decides the debug
     * and logging state.
     */
    @JvmStatic
    fun updateSettings(context: Context) {
        try {
            val bundle = context.packageManager.getServiceInfo(
                ComponentName(context, "com.bralatro.mcc.api.MccService"), PackageManager.GET_META_DATA
            ).metaData

            // With no meta-data at all only the built-in operator is applied; every other field
            // keeps its current value.
            if (bundle == null) {
                useDefaultSettings()
            } else {
                // GET Collection Type. Allowed values - `bigdata` (by default) or `sql`
                if (bundle.containsKey("collection_type")) {
                    // Lowercased so that "SQL" or "BigData" match. Any other value leaves the
                    // current type in place.
                    val collectionType = bundle.getString("collection_type")!!.lowercase(
                        Locale.getDefault()
                    )
                    if (collectionType == "bigdata" || collectionType == "sql") {
                        COLLECTION_TYPE = collectionType
                    }
                }

                val simMccMnc = BralatroTools.getSimMccMnc(context, SimIdentifier.PRIMARY)
                // The manifest collection type read above only acts as the fallback here. A remote
                // "CollectionType" for the primary SIM replaces it, and that remote value is not
                // limited to "bigdata" or "sql".
                COLLECTION_TYPE = getCollectionType(context, simMccMnc.toString())

                appOperator = readBundleInt(bundle, "app_operator", 0)

                // get the app name
                CUSTOM_APP_TYPE = bundle.getString("app_type")

                // An over-long app_type aborts the whole read. The exception is rethrown below, so
                // the fields after this point and the debug and logging setup are not applied.
                if ((CUSTOM_APP_TYPE?.length ?: 0) > 16) {
                    throw InvalidAptusServiceTagException("Provided service tag value for `app_type` is \"$CUSTOM_APP_TYPE\" which is "
                            + "too long. It must be no longer than 16 characters.")
                }

                // get the operator name
                operatorName = bundle.getString("operator_name") ?: ""

                // get the operator code
                operatorCode = bundle.getString("operator_code") ?: ""

                // get the operator MCC
                OPERATOR_MCC = readBundleInt(bundle, "operator_mcc", 0)

                incognitoModeEnabled = readBundleBoolean(bundle, "enable_incognito_mode", false)

                BralatroTools.logInfo("MccServiceSettings", "Setting up for $operatorName($appOperator)")

                // comma separated list of operator MNCs; parsing errors are ignored
                try {
                    val allowedMncs = if (bundle.containsKey("operator_mnc")) {
                        // readBundleString turns a numeric meta-data value into text, so a single
                        // MNC written as an integer still parses.
                        readBundleString(bundle, "operator_mnc", null)
                    } else if (bundle.containsKey("operator_mncs")) {
                        readBundleString(bundle, "operator_mncs", null)
                    } else {
                        ""
                    }
                    // Splits on commas with any surrounding spaces, so "10 , 20,30" gives [10, 20,
                    // 30]. With neither key present, the empty string yields no entries and the
                    // array ends up empty.
                    val mncs = allowedMncs!!.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // The array is replaced before parsing, so a bad entry stops the loop and
                    // leaves zeros from there on: "10,x" ends as [10, 0].
                    OPERATOR_MNC = IntArray(mncs.size)
                    for (i in mncs.indices) {
                        OPERATOR_MNC[i] = mncs[i].toInt()
                    }
                } catch (_: Exception) {
                }

                BASE_URL = bundle.getString("base_url")
                disableWithCompetitorSim = readBundleBoolean(bundle, "disable_with_competitor_sim", false)
                dataSimCollectionOnly = readBundleBoolean(bundle, "data_sim_collection_only", false)
                allowCompetitorSim = readBundleBoolean(bundle, "allow_competitor_sim", true)
                SEND_DATA_OVER_WIFI_ONLY = readBundleBoolean(bundle, "send_data_over_wifi_only", false)
                collectOnlyOperatorCellsEnabled = readBundleBoolean(bundle, "collect_only_operator_cells", true)
                ENABLE_HEARTBEAT_SCHEDULER = readBundleBoolean(bundle, "enable_heartbeat_scheduler", false)

                ROAMING_SMS_OPERATOR_NUMBERS = bundle.getString("roaming_sms_operator_numbers") ?: ""

                OPERATOR_WIFI_NAME = bundle.getString("operator_wifi_name") ?: ""

                CLASSIFY_CALL_SETUP_FAILURE = readBundleBoolean(bundle, "classify_call_setup_failure", false)
                COLLECT_CELL_CHANGES = readBundleBoolean(bundle, "collect_cell_changes", false)
                USE_SIM_FOR_ROAMING_DETECTION = readBundleBoolean(bundle, "use_sim_for_roaming_detection", true)
                COLLECT_AUTO_ALERTS = readBundleBoolean(bundle, "collect_auto_alerts", false)
                COLLECT_CALL_EVENTS = readBundleBoolean(bundle, "collect_call_events", false)
                BACKGROUND_MONITORING_DISABLED = readBundleBoolean(
                    bundle, "disable_background_monitoring", false
                )
                // Allowed value is "excluded" or "msisdn_only"
                PII_DATA = bundle.getString("pii_data")

                // Empty when these settings are not specified
                EXTERNAL_SETTINGS_KEYS = if (!bundle.containsKey("external_settings_keys")) "" else bundle.getString("external_settings_keys") ?: ""

                // Without an operator MCC the competitor SIM check is turned off
                if (OPERATOR_MCC == 0) {
                    disableWithCompetitorSim = false
                }

                // GET Data Sending Interval ("send_data_interval` (ms)
                var time = readBundleInt(bundle, "send_data_interval", 0).toLong()
                // 10 * 60 * 1000 = 600000 ms. A missing key reads as 0, so any value under ten
                // minutes keeps the current interval, which is one hour by default.
                if (time >= 10 * 60 * 1000) // Don't accept values less than 10minutes
                {
                    SEND_DATA_INTERVAL = time
                }

                // GET Settings Check Interval ("settings_check_interval` (ms)
                time = readBundleInt(bundle, "settings_check_interval", 0).toLong()
                if (time >= 10 * 60 * 1000) // Don't accept values less than 10minutes
                {
                    CHECK_SETTINGS_INTERVAL = time
                }
                // This must stay after the reads above. An app_operator that is 0 or missing
                // replaces the operator name, code, base URL and PII setting just read with the
                // built-in ones.
                if (appOperator == 0) {
                    useDefaultSettings()
                }

                if (bundle.containsKey("allow_roaming_data_transfer")) {
                    val enabledServices = readBundleString(bundle, "allow_roaming_data_transfer", null)
                    if (enabledServices != null) {
                        // The list is split on "|" with no trimming or case folding.
                        // "data_tests|data_flushing" enables exactly those two, and each entry
                        // must match the constants above character for character.
                        enabledDataTransfersWhileRoaming = enabledServices.split("|")
                    }
                }
            }
        } catch (e: InvalidAptusServiceTagException) {
            throw e // bubble up exception if app tag metadata value is too long
        } catch (e: Exception) {
            // Any other failure is logged and the fields read so far stay as set. The debug setup
            // below still runs.
            BralatroTools.logException("MccServiceSettings", e)
        }

        // Debug mode turns on at the first of these checks that holds: the demo package name, a
        // "BralatroDebugger" directory in the app's external files directory, the system property
        // "debug.bralatro.debugger" equal to "true", or an installed "com.bralatro.debugger"
        // package signed with the same certificate as this app.
        try {
            var isDebugEnabled = false

            // debug mode is always active for the demo package
            val manifestPackage = context.applicationInfo.packageName

            if (manifestPackage != null) {
                if (manifestPackage == "com.bralatro.aptusdemodev") {
                    isDebugEnabled = true
                } else {
                    // check if the special "BralatroDebugger" directory is created
                    val filename =
                        "" + context.getExternalFilesDir(null) + "/" + "BralatroDebugger"
                    if (File(filename).exists()) {
                        isDebugEnabled = true
                    }
                }
            }

            if (!isDebugEnabled) {
                var debuggerStatus: String? = null
                try {
                    // android.os.SystemProperties is not public API, so it is reached by
                    // reflection. Any failure leaves the status null, and this check does not
                    // enable debug mode.
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    debuggerStatus = systemProperties.getMethod("get", String::class.java)
                        .invoke(null, "debug.bralatro.debugger") as String

                } catch (e: Exception) {
                    // System properties exception
                }
                if (debuggerStatus != null) {
                    if (debuggerStatus == "true") {
                        isDebugEnabled = true
                    }
                }
            }

            if (!isDebugEnabled) {
                try {
                    // getPackageInfo throws when the package is not installed, so reaching the
                    // next line means it is present.
                    context.packageManager.getPackageInfo("com.bralatro.debugger", PackageManager.GET_ACTIVITIES)
                    isDebugEnabled = context.packageManager.checkSignatures(
                        context.packageName, "com.bralatro.debugger"
                    ) == PackageManager.SIGNATURE_MATCH
                } catch (e: Exception) {
                    // bralatro debugger package not found
                }
            }

            if (isDebugEnabled) {
                // DEBUG_MODE_ENABLED is only ever set to true in this method. A later call that
                // finds no trigger leaves the flag as it was.
                DEBUG_MODE_ENABLED = true

                // extract additional control settings
                val bundle = context.packageManager.getServiceInfo(
                    ComponentName(context, "com.bralatro.mcc.api.MccService"), PackageManager.GET_META_DATA
                ).metaData

                if (bundle != null) {
                    var debugSettings = ""
                    if (bundle.containsKey("debug_settings")) {
                        val value = bundle.getString("debug_settings")
                        if (value != null) {
                            debugSettings = value
                        }
                    }
                    // Replaced on every run in debug mode; an absent key resets it to "".
                    DEBUG_SETTINGS = debugSettings
                }

                // fall back to the "aptus" log directory when none or the default one is set
                val logger = BralatroLogger.getInstance()
                if (logger.logDirectory != null) {
                    // A directory starting with "BralatroLogger", or an empty one, is replaced
                    // with "aptus". Any other configured directory is kept.
                    if (logger.logDirectory.startsWith("BralatroLogger") || logger.logDirectory.length == 0) {
                        logger.logDirectory = "aptus"
                    }
                } else {
                    logger.logDirectory = "aptus"
                }

                logger.setLogToConsole(true)
                logger.setLogToFile(true)
                logger.setContext(context)
            } else {
                val logger = BralatroLogger.getInstance()
                logger.setLogToConsole(false)
                logger.setLogToFile(false)
            }
        } catch (e: Exception) {
            // Any failure in the debug detection turns console and file logging off.
            val logger = BralatroLogger.getInstance()
            logger.setLogToConsole(false)
            logger.setLogToFile(false)
        }
    }

    val isBigData: Boolean
        get() = COLLECTION_TYPE == "bigdata"

    @JvmStatic
    fun setMsisdn(c: Context, newMsisdn: String?) {
        try {
            val sharedPref = c.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // Null, blank and "0" all remove the stored value rather than saving it, so "0" is
            // never written.
            if (newMsisdn != null && !newMsisdn.isBlank() && newMsisdn != "0") {
                editor.putString("msisdn", newMsisdn)
            } else {
                editor.remove("msisdn")
            }
            editor.apply()
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun getMsisdn(context: Context): String? {
        try {
            // With PII excluded no MSISDN is returned, even when one is stored.
            if (piiDataSetting.equals(PII_EXCLUDED, ignoreCase = true)) {
                return null
            }
            // msisdn as set by the client
            val sharedPref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            var value: String? = null
            if (sharedPref != null && sharedPref.contains("msisdn")) {
                value = sharedPref.getString("msisdn", "0")!!
                // A stored blank or "0" counts as no value.
                if (value.isBlank() || value == "0") {
                    value = null
                }
            }

            if (value != null && !value.isBlank()) {
                return value
            }

            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Falls back to the "override_phonenum" entry of the default shared preferences, with
            // the same blank and "0" rules.
            if (preferences != null && preferences.contains("override_phonenum")) {
                val overridden = preferences.getString("override_phonenum", "")
                if (overridden != null && !overridden.isBlank() && overridden != "0") {
                    // store the override so that later lookups find it
                    setMsisdn(context, overridden)
                    return overridden
                }
            }

            return value
        } catch (e: Exception) {
            BralatroTools.logException("MccServiceSettings", e)
            return null
        }
    }

    @JvmStatic
    fun getImsi(context: Context, simIdentifier: SimIdentifier): String? {
        try {
            // The IMSI is only returned when PII is neither "excluded" nor "msisdn_only"; the
            // comparison ignores case.
            if (!piiDataSetting.equals(PII_EXCLUDED, ignoreCase = true) && !piiDataSetting.equals(
                    PII_MSISDN_ONLY, ignoreCase = true
                )
            ) {
                val telephonyManager = BralatroTelephonyManager.getInstance(context, simIdentifier)
                var value: String? = null

                // Without READ_PHONE_STATE the device IMSI is not read, and only a stored value
                // can be returned.
                if (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED && telephonyManager != null
                ) {
                    value = telephonyManager.subscriberId
                }

                // a stored imsi takes precedence over the one from the device
                val sharedPref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                if (sharedPref != null && sharedPref.contains("imsi")) {
                    val stored = sharedPref.getString("imsi", "0")!!
                    if (!stored.isBlank() && stored != "0") {
                        value = stored
                    }
                }

                // return null for obscured imsi
                if (!value!!.contains("x")) {
                    return value
                }
            }
        } catch (_: Exception) {
        }

        return null
    }

    /**
     * Accepts an Int, or any value whose text parses as an Int. "42" gives 42; "4.5", an absent
     * key or a null bundle give the default.
     */
    private fun readBundleInt(b: Bundle?, key: String?, defaultValue: Int): Int {
        try {
            if (b != null && key != null && b.containsKey(key)) {
                val v = b.get(key)

                if (v is Int) {
                    return v
                } else {
                    return v.toString().toInt()
                }
            }
        } catch (ignored: Exception) {
        }

        return defaultValue
    }

    /**
     * Accepts a Double, a Float widened to Double, or text that parses as a Double; anything else
     * gives the default.
     */
    private fun readBundleDouble(b: Bundle?, key: String?, defaultValue: Double): Double {
        try {
            if (b != null && key != null && b.containsKey(key)) {
                val v = b.get(key)

                if (v is Double) {
                    return v
                } else if (v is Float) {
                    return v.toDouble()
                } else {
                    return v.toString().toDouble()
                }
            }
        } catch (ignored: Exception) {
        }

        return defaultValue
    }

    /**
     * Any present value is returned as its text, so 15 becomes "15" and a stored null becomes
     * "null". The default applies only when the bundle or key is null or the key is absent.
     */
    private fun readBundleString(b: Bundle?, key: String?, defaultValue: String?): String? {
        try {
            if (b != null && key != null && b.containsKey(key)) {
                return b.get(key).toString()
            }
        } catch (ignored: Exception) {
        }

        return defaultValue
    }

    /**
     * Int values are widened to Long. Other values must parse from their text, otherwise the
     * default is returned.
     */
    private fun readBundleLong(b: Bundle?, key: String?, defaultValue: Long): Long {
        try {
            if (b != null && key != null && b.containsKey(key)) {
                val v = b.get(key)

                if (v is Int) // Temp solution to read from integers
                {
                    return v.toLong()
                } else if (v is Long) {
                    return v
                } else {
                    return v.toString().toLong()
                }
            }
        } catch (ignored: Exception) {
        }

        return defaultValue
    }

    /**
     * Besides real booleans, "true", "1" and "yes" and "false", "0" and "no" are accepted in any
     * case. Other text, such as "on", gives the default.
     */
    private fun readBundleBoolean(b: Bundle?, key: String?, defaultValue: Boolean): Boolean {
        try {
            if (b != null && key != null) {
                if (b.containsKey(key)) {
                    val value = b.get(key)
                    if (value is Boolean) {
                        return value
                    } else {
                        val v = value.toString()
                        if (v.equals("true", ignoreCase = true) || v.equals(
                                "1",
                                ignoreCase = true
                            ) || v.equals("yes", ignoreCase = true)
                        ) {
                            return true
                        } else if (v.equals("false", ignoreCase = true) || v.equals(
                                "0", ignoreCase = true
                            ) || v.equals("no", ignoreCase = true)
                        ) {
                            return false
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return defaultValue
    }

    @JvmStatic
    fun getUniqueInstallationId(context: Context): String? {
        try {
            // 1. Check if an id already exists in SDK prefs
            val mccPrefs = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            // An id already in the SDK preferences always wins, so repeated calls return the same
            // id.
            if ((mccPrefs != null) && mccPrefs.contains("unique_installation_id")) {
                return mccPrefs.getString("unique_installation_id", "0")
            }

            // 2. Check if an id already exists in client DefaultSharedPreferences
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            if ((preferences != null) && preferences.contains("unique_installation_id")) {
                val value = preferences.getString("unique_installation_id", "0")
                // A client id of one character or less is not adopted, and a new id is generated
                // instead. An adopted id is copied into the SDK preferences so that step 1 finds
                // it next time.
                if (value != null && value.length > 1) {
                    // Store Installation Id in SDK preferences
                    val editor = mccPrefs!!.edit()
                    editor.putString("unique_installation_id", value)
                    editor.apply()

                    return value
                }
            }

            // 3. All else has failed so generate our own unique Id
            var value = UUID.randomUUID().toString()
            value = value.replace("-", "")
            // Appends the hex of the milliseconds elapsed within the current hour, 0 to 3599999,
            // so 1 to 6 hex digits. A remainder of 255 adds "ff" to the 32 UUID digits, making 34.
            value += java.lang.Long.toHexString(BralatroTime.currentTimeMillis() % (1000 * 60 * 60)) // embed a timestamp

            // Compress in the following way -> decode hex followed by base64 encode the bytes
            val data = (if (value.length % 2 == 1) "0$value" else value).toCharArray() // hex must be even length

            // The hex is packed into bytes and then Base64-encoded. 34 digits give 17 bytes and 24
            // characters; 38 digits give 19 bytes and 28 characters with one "=" pad.
            // Base64.DEFAULT ends the text with a line break, which the trim removes.
            val shorterValue = Base64.encodeToString(Hex.decodeHex(data), Base64.DEFAULT)
                .trim { it <= ' ' }

            // Store Installation Id in SDK preferences
            val editor = mccPrefs!!.edit()
            editor.putString("unique_installation_id", shorterValue)
            editor.apply()

            return shorterValue
        } catch (e: Exception) {
            BralatroTools.logException("MccServiceSettings getUniqueInstallationId()", e)
            // On any failure the fallback stores a plain 32-digit hex UUID with no timestamp. If
            // that also fails, null is returned.
            return fallbackInstallationId(context)
        }
    }

    @JvmStatic
    fun logRequest(context: Context, fn: String?, url: String?, body: String?, response: String?) {
        // Writes nothing unless debug mode is on and the URL is not blank. The file named fn goes
        // into the logger's directory, or "aptus" when that is blank; write failures are ignored.
        if (DEBUG_MODE_ENABLED && url != null && !url.isBlank()) {
            try {
                val logDirectory = BralatroLogger.getInstance().logDirectory
                val directory = if (logDirectory == null || logDirectory.isBlank()) "aptus" else logDirectory
                val bytes = ("Request:\n" + url + "\n\nBody:\n" + body + "\n\nResponse:\n" + response)
                    .toByteArray(Charsets.UTF_8)
                SdCardTools.registerFile(context, SdCardTools.savesBytesToFile(directory, fn, bytes))
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Each roaming flag is true only when its exact token appeared in
     * "allow_roaming_data_transfer". With the key absent, all four are false.
     */
    val isDataTestingAllowedWhileRoaming: Boolean
        /** Should data testing be allowed to run while roaming, default is false  */
        get() = enabledDataTransfersWhileRoaming.contains(ENABLE_DATA_TESTS_WHILE_ROAMING)

    val isDataFlushingAllowedWhileRoaming: Boolean
        /** Should data flushing be allowed while roaming, default is false  */
        get() = enabledDataTransfersWhileRoaming.contains(ENABLE_DATA_FLUSHING_WHILE_ROAMING)

    val isTimeSyncingAllowedWhileRoaming: Boolean
        /** Should network time syncing via BralatroTime-API be allowed while roaming, default is false  */
        get() = enabledDataTransfersWhileRoaming.contains(ENABLE_NETWORK_TIME_SYNC_WHILE_ROAMING)

    val isSettingsCheckingAllowedWhileRoaming: Boolean
        /** Should checking and applying new settings be allowed while roaming, default is false  */
        get() = enabledDataTransfersWhileRoaming.contains(ENABLE_SETTINGS_CHECK_WHILE_ROAMING)

    /**
     * The change lasts only until updateSettings reads "enable_incognito_mode" from the manifest
     * again.
     */
    fun setIncognitoMode(context: Context, incognitoModeEnabled: Boolean) {
        MccServiceSettings.incognitoModeEnabled = incognitoModeEnabled
    }

    /**
     * As in the getters below, a remote setting for this SIM's mcc-mnc wins whenever present;
     * otherwise the built-in or manifest value is used.
     */
    @JvmStatic
    fun getDownloadMinimumSampleDuration(context: Context, simMccMnc: String): Long {
        var ret = DOWNLOAD_MINIMUM_SAMPLE_DURATION

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Speedtest/DownloadSampleDuration") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "Speedtest/DownloadSampleDuration")
        }
        return ret
    }

    @JvmStatic
    fun getUploadMinimumSampleDuration(context: Context, simMccMnc: String): Long {
        var ret = UPLOAD_MINIMUM_SAMPLE_DURATION

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Speedtest/UploadSampleDuration") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "Speedtest/UploadSampleDuration")
        }
        return ret
    }

    fun getPassiveGpsAccuracyThreshold(context: Context, simMccMnc: String): Long {
        var ret = HEARTBEAT_PASSIVE_GPS_ACCURACY_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Heartbeat/PassiveGpsAccuracyThreshold") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "Heartbeat/PassiveGpsAccuracyThreshold")
        }
        return ret
    }

    fun getPassiveGpsMinimumDistanceM(context: Context, simMccMnc: String): Long {
        var ret = HEARTBEAT_PASSIVE_GPS_MINIMUM_DISTANCE_M

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Heartbeat/PassiveGpsMinimumDistanceM") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "Heartbeat/PassiveGpsMinimumDistanceM")
        }
        return ret
    }

    fun getDataTestLocationAgeThreshold(context: Context, simMccMnc: String): Long {
        var ret = DATA_TEST_LOCATION_AGE_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "DataTest/LocationAgeThreshold") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "DataTest/LocationAgeThreshold")
        }

        return ret
    }

    fun getDatTestLocationAccuracyThreshold(context: Context, simMccMnc: String): Long {
        var ret = DATA_TEST_LOCATION_ACCURACY_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "DataTest/LocationAccuracyThreshold") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "DataTest/LocationAccuracyThreshold")
        }
        return ret
    }

    // The interval in which sending data to the server happens, in milliseconds
    fun getDataSendingIntervalDefault(context: Context, simMccMnc: String): Long {
        // A remote interval is used as given; the ten-minute floor applies only to the manifest
        // value.
        var ret = SEND_DATA_INTERVAL

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "DataSendingInterval") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "DataSendingInterval")
        }

        return ret
    }

    // The interval in which remote settings check happens, in milliseconds
    fun getSettingsCheckDefault(context: Context, simMccMnc: String): Long {
        var ret = CHECK_SETTINGS_INTERVAL

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "SettingsCheckInterval") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "SettingsCheckInterval")
        }

        return ret
    }

    @JvmStatic
    fun getHeartbeatInterval(context: Context, simMccMnc: String): Long {
        var ret = HEARTBEAT_INTERVAL

        val remoteSettings = MccServiceRemoteSettings.getInstance(context)

        if (remoteSettings.getSetting(simMccMnc, "Heartbeat/Interval") != null) {
            ret = remoteSettings.getSettingLongValue(simMccMnc, "Heartbeat/Interval")
        }

        return ret
    }

    fun getPassiveGpsInterval(context: Context, simMccMnc: String): Long {
        val remoteSettings = MccServiceRemoteSettings.getInstance(context)

        if (remoteSettings.getSetting(simMccMnc, "Heartbeat/PassiveGpsInterval") != null) {
            return remoteSettings.getSettingLongValue(simMccMnc, "Heartbeat/PassiveGpsInterval")
        }

        // Without its own remote value, the passive GPS interval follows the heartbeat interval,
        // which may itself come from remote settings.
        return getHeartbeatInterval(context, simMccMnc)
    }

    fun getHeartbeatLocationAgeThreshold(context: Context, simMccMnc: String): Long {
        var locationAgeThreshold = HEARTBEAT_LOCATION_AGE_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Heartbeat/LocationAgeThreshold") != null) {
            locationAgeThreshold = remote.getSettingLongValue(simMccMnc, "Heartbeat/LocationAgeThreshold")
        }

        return locationAgeThreshold
    }

    fun getHeartbeatLocationAccuracyThreshold(context: Context, simMccMnc: String): Long {
        var ret = HEARTBEAT_LOCATION_ACCURACY_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Heartbeat/LocationAccuracyThreshold") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "Heartbeat/LocationAccuracyThreshold")
        }

        return ret
    }

    /**
     * Off unless the remote settings turn it on; there is no manifest default.
     */
    fun getHeartbeatPassiveGpsEnabled(context: Context, simMccMnc: String): Boolean {
        val remote = MccServiceRemoteSettings.getInstance(context)
        return if (remote.getSetting(simMccMnc, "Heartbeat/PassiveGpsEnabled") != null) {
            remote.getSettingBooleanValue(simMccMnc, "Heartbeat/PassiveGpsEnabled")
        } else {
            false
        }
    }

    @JvmStatic
    fun getUseFusedLocationProvider(context: Context, simMccMnc: String): Boolean {
        val remote = MccServiceRemoteSettings.getInstance(context)
        return if (remote.getSetting(simMccMnc, "UseFusedLocationProvider") != null) {
            remote.getSettingBooleanValue(simMccMnc, "UseFusedLocationProvider")
        } else {
            ENABLE_FUSED_LOCATION_PROVIDER
        }
    }

    /**
     * Return true if Google Fused Location Service is to be used. The service is also checked for<br></br>
     * it being available on the device.
     */
    fun shouldFusedLocationProviderBeUsed(
        context: Context, networkStateRepository: NetworkStateRepository, simMccMnc: String
    ): Boolean {
        val googleAvailable = networkStateRepository.fusedLocationSource.isGooglePlayServicesAvailable()
        val useForOperator = getUseFusedLocationProvider(context, simMccMnc)

        // Requires both Google Play services availability and the operator setting.
        return googleAvailable && useForOperator
    }

    fun getVideoStreamSessionSequenceDuration(context: Context, simMccMnc: String): Long {
        var ret = VIDEOSTREAM_SEQUENCE_DURATION
        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "VideoStreamSession/SequenceDuration") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "VideoStreamSession/SequenceDuration")
        }

        return ret
    }

    // OVERRIDDEN BY THE REMOTE SETTINGS
    @JvmStatic
    fun getClassifyCallSetupFailure(context: Context, simMccMnc: String): Boolean {
        var ret = CLASSIFY_CALL_SETUP_FAILURE

        val remote = MccServiceRemoteSettings.getInstance(context)
        val setting = remote.getSetting(simMccMnc, "ClassifyCallSetupFailure")
        if (setting != null) {
            ret = setting.booleanValue
        }

        return ret
    }

    /**
     * The value may be overriden from Remote Settings. Without a simMccMnc, the value is true
     * when any SIM has it enabled.
     */
    fun getSendDataOnWifiOnly(context: Context, simMccMnc: String? = null): Boolean {
        val remote = MccServiceRemoteSettings.getInstance(context)
        // Without a SIM the result is the manifest value ORed with every SIM's remote value. One
        // SIM enabling it is enough, and a remote false cannot turn off a manifest true.
        if (simMccMnc == null) {
            var ret = SEND_DATA_OVER_WIFI_ONLY
            for (sim in BralatroTelephonyManager.getAllInstances(context)) {
                val simSetting = BralatroTools.getSimMccMnc(context, sim.simIdentifier).toString()
                if (remote.getSetting(simSetting, "SendDataOverWifiOnly") != null &&
                    remote.getSettingBooleanValue(simSetting, "SendDataOverWifiOnly")
                ) {
                    ret = true
                }
            }
            return ret
        }

        // For a given SIM the remote value wins in both directions.
        if (remote.getSetting(simMccMnc, "SendDataOverWifiOnly") != null) {
            return remote.getSettingBooleanValue(simMccMnc, "SendDataOverWifiOnly")
        }

        return SEND_DATA_OVER_WIFI_ONLY
    }

    @JvmStatic
    fun getCollectWifiEvents(context: Context, simMccMnc: String): Boolean {
        var ret = COLLECT_WIFI_EVENTS

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "WifiEvent/Enabled") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "WifiEvent/Enabled")
        }

        return ret
    }

    // Collected if Cell Changes option is enabled
    @JvmStatic
    fun getCollectCellChanges(context: Context, simMccMnc: String): Boolean {
        var ret = COLLECT_CELL_CHANGES

        val remote = MccServiceRemoteSettings.getInstance(context)
        val setting = remote.getSetting(simMccMnc, "CollectCellChanges")
        if (setting != null) {
            ret = setting.booleanValue
        }

        return ret
    }

    @JvmStatic
    fun getAutoAlertMinimumDuration(context: Context, simMccMnc: String): Long {
        var minimumDuration = ALERT_DURATION_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "AutoAlert/MinimumDuration") != null) {
            minimumDuration = remote.getSettingLongValue(simMccMnc, "AutoAlert/MinimumDuration")
        }

        return minimumDuration
    }

    @JvmStatic
    fun getCollectAutoAlerts(context: Context, simMccMnc: String): Boolean {
        var ret = COLLECT_AUTO_ALERTS

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "AutoAlertsEnabled") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "AutoAlertsEnabled")
        }

        return ret
    }

    @JvmStatic
    fun getCollectCallEvents(context: Context, simMccMnc: String): Boolean {
        var ret = COLLECT_CALL_EVENTS

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "CallEventsEnabled") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "CallEventsEnabled")
        }

        return ret
    }

    @JvmStatic
    fun getOperatorSupportsVolte(context: Context, simMccMnc: String): Boolean {
        var ret = OPERATOR_SUPPORTS_VOLTE

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Operator/SupportsVolte") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "Operator/SupportsVolte")
        }

        return ret
    }

    fun getExternalSettingsKeys(): ArrayList<String>? {
        try {
            if (EXTERNAL_SETTINGS_KEYS.length > 0) {
                // Splits on commas without trimming: "a,b," gives [a, b] and "a, b" gives ["a", "
                // b"]. An empty setting returns null rather than an empty list.
                val keys =
                    EXTERNAL_SETTINGS_KEYS.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val ec = ArrayList<String>()
                for (key in keys) {
                    ec.add(key)
                }

                return ec
            }
        } catch (_: Exception) {
        }

        return null
    }

    @JvmStatic
    fun getLowRamDeviceThreshold(context: Context, simMccMnc: String): Long {
        var ret = LOW_RAM_DEVICE_THRESHOLD

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "LowRamDeviceThreshold") != null) {
            ret = remote.getSettingLongValue(simMccMnc, "LowRamDeviceThreshold")
        }

        return ret
    }

    /**
     * Models on which cell info should not be requested, from the remote settings
     */
    @JvmStatic
    fun getRequestCellInfoBlocklistModels(context: Context, simMccMnc: String): ArrayList<String>? {
        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "RequestCellInfoBlocklistModels") != null) {
            return remote.getSettingStringArrayListValue(simMccMnc, "RequestCellInfoBlocklistModels", true)
        }

        return null
    }

    fun getCollectCellNeighbours(context: Context, simMccMnc: String): Boolean {
        val maxNeighbours = getMaxCellNeighbours(context, simMccMnc)
        // With the defaults, neighbours are collected (limit 10) and hotspots are not (limit 0).
        return maxNeighbours > 0
    }

    @JvmStatic
    fun getCollectWifiHotspots(context: Context, simMccMnc: String): Boolean {
        val maxHotspots = getMaxWifiHotspots(context, simMccMnc)
        return maxHotspots > 0
    }

    @JvmStatic
    fun getPerformTestOnStart(context: Context, simMccMnc: String): Boolean {
        var ret = PERFORM_TEST_ON_START

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "DataTest/PerformTestOnStart") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "DataTest/PerformTestOnStart")
        }

        return ret
    }

    fun getHeartbeatExcludeScreenOff(context: Context, simMccMnc: String): Boolean {
        var ret = HEARTBEAT_EXCLUDE_SCREEN_OFF

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Heartbeat/ExcludeScreenOff") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "Heartbeat/ExcludeScreenOff")
        }

        return ret
    }

    @JvmStatic
    fun getHeartbeatSchedulerEnabled(context: Context, simMccMnc: String): Boolean {
        var ret = ENABLE_HEARTBEAT_SCHEDULER

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "Heartbeat/Enabled") != null) {
            ret = remote.getSettingBooleanValue(simMccMnc, "Heartbeat/Enabled")
        }

        return ret
    }

    /**
     * Gets collection type for a given mccMNC.
     */
    fun getCollectionType(context: Context, simMccMnc: String): String {
        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "CollectionType") != null) {
            return remote.getStringSetting(simMccMnc, "CollectionType")
        }

        return COLLECTION_TYPE
    }

    fun getMaxCellNeighbours(context: Context, simMccMnc: String): Int {
        var ret = MAX_CELL_NEIGHBOURS

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "MaxCellNeighbours") != null) {
            ret = remote.getSettingIntValue(simMccMnc, "MaxCellNeighbours")
        }

        return ret
    }

    fun getMaxWifiHotspots(context: Context, simMccMnc: String): Int {
        var ret = MAX_WIFI_HOTSPOTS

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "MaxWifiHotspots") != null) {
            ret = remote.getSettingIntValue(simMccMnc, "MaxWifiHotspots")
        }

        return ret
    }

    fun getProfileId(context: Context, simMccMnc: String): Int? {
        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "ProfileId") != null) {
            // Int.MIN_VALUE is passed as the default, and any result equal to it yields null.
            val profileId = remote.getSettingIntValue(simMccMnc, "ProfileId", Int.MIN_VALUE)
            if (profileId != Int.MIN_VALUE) {
                return profileId
            }
        }

        return null
    }

    @JvmStatic
    fun getSnrConfig(context: Context, simMccMnc: String): String? {
        var ret: String? = null

        val remote = MccServiceRemoteSettings.getInstance(context)
        if (remote.getSetting(simMccMnc, "SnrConfig") != null) {
            ret = remote.getStringSetting(simMccMnc, "SnrConfig", null)
        }

        return ret
    }

    /**
     * Checks only SIMs marked as data-collected. Roaming is reported when the network flags it, or
     * when the network operator MCC or the serving cell MCC differs from the SIM MCC.
     */
    @JvmStatic
    fun isUserRoamingOnDataSim(context: Context): Boolean {
        for (telephonyManager in BralatroTelephonyManager.getAllInstances(context)) {
            // only the data SIM is checked
            if (!telephonyManager.isDataSimCollected) {
                continue
            }

            if (telephonyManager.isNetworkRoaming) {
                return true
            }

            // compare the network and serving cell MCC with the SIM MCC
            val networkOperator = telephonyManager.networkOperator
            val simOperator = telephonyManager.simOperator

            val mccFromNetwork = networkOperator?.takeIf { it.length >= 3 }?.take(3)?.toIntOrNull()
            val mccFromSim = simOperator?.takeIf { it.length >= 3 }?.take(3)?.toIntOrNull()

            // Only MCCs above 99 are compared. Network "20801" with SIM "23415" gives 208 against
            // 234 and counts as roaming, while a value starting "001" reads as 1 and is skipped.
            if (mccFromNetwork != null && mccFromSim != null && mccFromNetwork > 99 && mccFromSim > 99 && mccFromNetwork != mccFromSim) {
                return true
            }

            val netInfo = NetworkStateRepository.getInstance(
                context, telephonyManager.simIdentifier
            ).servingCellSnapshot
            val mccFromServingCell = netInfo?.mcc

            if (mccFromServingCell != null && mccFromSim != null && mccFromServingCell > 99 && mccFromSim > 99 && mccFromServingCell != mccFromSim) {
                return true
            }
        }

        return false
    }

    fun getScheduledTestScript(context: Context, simMccMnc: String): String? {
        val remote = MccServiceRemoteSettings.getInstance(context)
        val setting = remote.getSetting(simMccMnc, "TestScript")
        if (setting != null) {
            return setting.value
        }

        return null
    }

    @JvmStatic
    fun getOnDemandTestScript(context: Context, simMccMnc: String? = null): String? {
        val remoteSettings = MccServiceRemoteSettings.getInstance(context)

        // When simMccMnc is null, the default SIM's mcc-mnc is used
        var currentSimSetting = simMccMnc
        // When no mcc-mnc is given, the default SIM's is used. With no such SIM, null is returned.
        if (currentSimSetting == null) {
            val telephonyManager = BralatroTelephonyManager.getInstance(context)
            if (telephonyManager != null) {
                if (telephonyManager.simIdentifier != null) {
                    currentSimSetting =
                        BralatroTools.getSimMccMnc(context, telephonyManager.simIdentifier).toString()
                }
            }
        }

        if (currentSimSetting != null) {
            val setting = remoteSettings.getSetting(currentSimSetting, "OnDemandTestScript")
            if (setting != null) {
                return setting.value
            }
        }

        return null
    }
}

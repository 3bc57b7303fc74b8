/*
 * Keeps process-wide telephony settings for the collector. These cover which SIMs count as the
 * operator's, whether only the data SIM is collected, whether requestCellInfo may be called on
 * this device, which SNR collection methods to use, and whether logging is on. updateSettings is
 * the entry point: it reads service meta-data from the manifest, reloads the stored blocklist
 * (Android 10 only) and the SNR methods from shared preferences, then turns logging on or off.
 * updateRequestCellInfoBlocklist and updateSnrConfig take remote values, update the fields and
 * write them to the same preferences file, so a later updateSettings restores them. Until
 * updateSettings runs, every field holds its declared default.
 */
package com.bralatro.datacollectorlib.telephony

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.bralatro.datacollectorlib.BralatroLogger
import com.bralatro.datacollectorlib.BralatroTools
import com.bralatro.datacollectorlib.dataSources.SNR_COLLECTION_TYPES
import com.bralatro.datacollectorlib.model.SnrStrategies
import java.io.File
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object TelephonyHelper {
    // Values are placeholders that should be replaced by the operator of the SBU
    // By default any sim is allowed and no filtering takes place
    private var OPERATOR_MCC: Int = 0 // ex: 310
    /**
     * Each entry is joined with OPERATOR_MCC in isOperatorSim. It is replaced only when the
     * manifest gives a non-empty MNC string.
     */
    private var OPERATOR_MNC: IntArray = intArrayOf(0) // ex: intArrayOf(410, 38)

    @JvmStatic
    var dataSimCollectionOnly: Boolean = false
        private set

    /**
     * A single preferences file holds both the remote blocklist and the SNR methods. The writers
     * and loaders below must use the same name and keys, or saved values will not be found again.
     */
    private const val SHARED_PREFERENCES_NAME = "com.bralatro.mcc.sdk.SHARED_PREFERNCES"

    private const val SHARED_PREF_KEY_REMOTE_REQUEST_CELL_INFO_BLOCKLIST_MODELS = "remote_request_cell_info_blocklist_models"
    private const val SHARED_PREF_KEY_SNR_PRIMARY_METHOD = "snr_primary_method"
    private const val SHARED_PREF_KEY_SNR_SECONDARY_METHOD = "snr_secondary_method"

    // By default any sim is allowed and no filtering takes place
    @JvmStatic
    var allowCompetitorSim: Boolean = true
        private set

    /**
     * Call this before relying on the other members. Each stage has its own try/catch, so a failed
     * manifest read still lets preferences load and logging be set. The outer catch swallows any
     * remaining Exception, so none reaches the caller.
     */
    @JvmStatic
    fun updateSettings(context: Context) {
        try {
            // Load static values from the manifest
            try {
                // The meta-data is read from this service entry, not from the application. If the
                // component isn't declared, getServiceInfo throws, and the catch leaves the four
                // manifest-backed fields as they were.
                val component = ComponentName(context, "com.bralatro.mcc.api.MccService")
                val bundle = context.packageManager.getServiceInfo(component, PackageManager.GET_META_DATA).metaData
                // A service without meta-data yields a null bundle, and then every current value
                // stays.
                if (bundle != null) {
                    dataSimCollectionOnly = readBundleBoolean(bundle, "data_sim_collection_only", false)
                    allowCompetitorSim = readBundleBoolean(bundle, "allow_competitor_sim", false)
                    OPERATOR_MCC = readBundleInt(bundle, "operator_mcc", 0)

                    // Either key is accepted, and operator_mnc is checked first. With neither key,
                    // the empty string keeps the existing OPERATOR_MNC. readBundleString turns a
                    // numeric meta-data value into text, so a single MNC written as an integer
                    // also works.
                    val mncString = when {
                        bundle.containsKey("operator_mnc") -> readBundleString(bundle, "operator_mnc", null)
                        bundle.containsKey("operator_mncs") -> readBundleString(bundle, "operator_mncs", null)
                        else -> ""
                    }
                    // Tokens that aren't integers are dropped, so "12, x,34" gives [12, 34]. If
                    // every token fails, OPERATOR_MNC becomes an empty array, and isOperatorSim
                    // then matches nothing unless OPERATOR_MCC is 0.
                    if (!mncString.isNullOrEmpty()) {
                        // Accept both "310,260" and "310, 260" and handle weird spaces/empty tokens
                        OPERATOR_MNC = mncString.split(Regex("\\s*,\\s*"))
                            .mapNotNull { it.toIntOrNull() }
                            .toIntArray()
                    }
                }
            } catch (e: Exception) {
                // This only logs. Values assigned before the failure are kept, and updateSettings
                // goes on to the preference and logging stages.
                BralatroTools.logException(this::class.java.simpleName, e)
            }

            // Load information previously stored in the shared preferences
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) loadRemoteRequestCellInfoBlocklist(context)
            // Fills snrPrimaryMethod and snrSecondaryMethod from preferences, or from built-in
            // per-version defaults when nothing is stored. This runs on every Android version.
            loadSnrConfig(context)

        // Determine whether or not to collect logs and save them to the device
            try {
                // Four checks run in order, and each one is skipped once an earlier check has
                // enabled logging. They test the host package name, a marker file in the app's
                // external files directory, a system property read by reflection, and an installed
                // companion package with a matching signature.
                var collectLogs = false

                if (!collectLogs) {
                    val packageName = context.applicationInfo.packageName
                    if (packageName == "com.bralatro.aptusdemodev") {
                        collectLogs = true
                    }
                }

                if (!collectLogs) {
                    // getExternalFilesDir returns null when shared storage isn't available, and
                    // the marker-file check is skipped in that case.
                    val logDir = context.getExternalFilesDir(null)
                    if (logDir != null) {
                        val file = File("$logDir/BralatroDebugger")
                        if (file.exists()) {
                            collectLogs = true
                        }
                    }
                }

                if (!collectLogs) {
                    var debugSystemProperties: String? = null
                    try {
                        // SystemProperties is not public API, so it is reached by reflection. Any
                        // failure, including the cast, leaves the property null and this check
                        // false.
                        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                        val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
                        debugSystemProperties = getMethod.invoke(null, "debug.bralatro.debugger") as String
                    } catch (e: java.lang.Exception) {
                    }

                    if (debugSystemProperties != null && debugSystemProperties == "true") {
                        collectLogs = true
                    }
                }

                if (!collectLogs) {
                    try {
                        // getPackageInfo throws when the package isn't installed, which skips the
                        // signature check. Otherwise logging is enabled only when both packages'
                        // signatures match.
                        context.packageManager.getPackageInfo("com.bralatro.debugger", PackageManager.GET_ACTIVITIES)
                        collectLogs = context.packageManager.checkSignatures(
                            context.packageName, "com.bralatro.debugger"
                        ) == PackageManager.SIGNATURE_MATCH
                    } catch (e: java.lang.Exception) {
                    }
                }

                // The logger is a shared singleton, so these settings affect all logging that goes
                // through it in the process.
                val logger = BralatroLogger.getInstance()
                if (collectLogs) {
                    if (logger.logDirectory != null) {
                        // A caller-chosen directory is kept unless it is empty or starts with
                        // "BralatroLogger". Null, empty and that prefix all become
                        // "datacollectorlib".
                        if (logger.logDirectory.startsWith("BralatroLogger") || logger.logDirectory.length == 0) {
                            logger.logDirectory = "datacollectorlib"
                        }
                    } else {
                        logger.logDirectory = "datacollectorlib"
                    }

                    logger.setLogToConsole(true)
                    logger.setLogToFile(true)
                    logger.setContext(context)
                } else {
                    // Stop logging everything if it shouldn't be enabled
                    logger.setLogToConsole(false)
                    logger.setLogToFile(false)
                }
            } catch (e: java.lang.Exception) {
                // If any issue occurs setting logger up - disable logs
                val logger = BralatroLogger.getInstance()
                // Falls back to logging fully off, the same state as when no check passes.
                logger.setLogToConsole(false)
                logger.setLogToFile(false)
            }
        } catch (e: Exception) {}
    }

    /**
     * Compares the SIM's MCC+MNC string with OPERATOR_MCC followed by each configured MNC, padding
     * one-digit MNCs to two digits. MCC 123 with MNC 4 gives "12304", and with MNC 45 gives
     * "12345". The match is exact string equality, so the input must use the same padding. While
     * OPERATOR_MCC is 0, any input returns true, null included; otherwise null returns false.
     */
    @JvmStatic
    fun isOperatorSim(mccmnc: String?): Boolean {
        if (OPERATOR_MCC == 0) {
            // SBU has not been setup properly.
            return true
        }

        if (mccmnc == null) {
            return false
        }

        for (mnc in OPERATOR_MNC) {
            val digitMnc = "$mnc"
            val paddedMnc = if (digitMnc.length > 1) digitMnc else "0$digitMnc"
            val operatorMccMnc = "$OPERATOR_MCC$paddedMnc"
            // Logs once per configured MNC, so a single call can write several lines.
            BralatroLogger.getInstance().log("isOperatorSim", "Comparing $mccmnc with $operatorMccMnc")
            if (mccmnc == operatorMccMnc)
                return true
        }
        return false
    }

    /**
     * A native Boolean is returned as it is; any other value is judged by its text. The string
     * "Yes" or the integer 1 gives true, "0" gives false, and "maybe" or 2 returns defaultValue. A
     * missing key, a null value or any exception also returns defaultValue.
     */
    private fun readBundleBoolean(bundle: Bundle?, key: String?, defaultValue: Boolean): Boolean {
        try {
            if (bundle == null || key == null || !bundle.containsKey(key)) return defaultValue
            val v = bundle.get(key) ?: return defaultValue
            return when (v) {
                is Boolean -> v
                else -> {
                    val s = v.toString()
                    // Treat common truthy tokens as true and falsy tokens as false; anything else keeps the default
                    when {
                        s.equals("true", ignoreCase = true) -> true
                        s.equals("1", ignoreCase = true) -> true
                        s.equals("yes", ignoreCase = true) -> true
                        s.equals("false", ignoreCase = true) -> false
                        s.equals("0", ignoreCase = true) -> false
                        s.equals("no", ignoreCase = true) -> false
                        else -> defaultValue
                    }
                }
            }
        } catch (_: Exception) {
            return defaultValue
        }
    }

    /**
     * Non-Int values go through toString().toInt(). So "42" or a Long 5 parse, while "4.2", a
     * Float 4.0 (text "4.0") or a number beyond Int range throw and return defaultValue.
     */
    private fun readBundleInt(bundle: Bundle?, key: String?, defaultValue: Int): Int {
        try {
            if (bundle == null || key == null || !bundle.containsKey(key)) return defaultValue
            val v = bundle.get(key) ?: return defaultValue
            return when (v) {
                is Int -> v
                else -> v.toString().toInt()
            }
        } catch (_: Exception) {
            return defaultValue
        }
    }

    /**
     * Any stored type comes back as its toString text, so an integer 7 gives "7". A missing key, a
     * null bundle or an exception returns defaultValue.
     */
    private fun readBundleString(bundle: Bundle?, key: String?, defaultValue: String?): String? {
        try {
            if (bundle == null || key == null || !bundle.containsKey(key)) return defaultValue
            return bundle.get(key).toString()
        } catch (_: Exception) {
            return defaultValue
        }
    }

    // On Android 10 we have a pre determined list of Manufacturers and models that don't call request cell info
    // In the case of blacklisted models
    private val REQUEST_CELL_INFO_BLACKLIST_MANUFACTURERS = arrayOf(
        "hafury",
        "cubot",
        "oukitel",
        "doogee",
        "infinix mobility limited",
        "realme"
    )

    /**
     * Compared with Build.MODEL in lowercase, so an entry must be lowercase and match the whole
     * model string.
     */
    private val REQUEST_CELL_INFO_BLACKLIST_MODELS = arrayOf(
        "5007u",
        "5007a",
        "5007g",
        "5007u_eea",
        "5007u_tr",
        "5007u_ru",
        "5024a",
        "5024d",
        "5024d_eea",
        "5024_ru",
        "5024f",
        "5024f_eea",
        "5024i",
        "5024j",
        "5028d",
        "5028d_eea",
        "5028d_ru",
        "5028d_tr",
        "5028y",
        "5028y_eea",
        "5028y_ru",
        "5029d",
        "5029d_eea",
        "5029d_ru",
        "5029d_tr",
        "5029f",
        "5029y",
        "5029y_eea",
        "5029y_ru",
        "5034d",
        "5034d_eea",
        "5034d_ru",
        "5039d",
        "5039d_eea",
        "5039d_ru",
        "5039u",
        "5039y_ru",
        "a-1087",
        "a3s",
        "a3x",
        "a3_pro",
        "a6000",
        "a6003",
        "a6010",
        "a6013",
        "a7",
        "a7pro",
        "a80",
        "a80plus",
        "a80pro",
        "a80s",
        "a9 pro",
        "armor 7",
        "armor 7e",
        "armor 8",
        "armor x5",
        "armor x5 pro",
        "armor x7",
        "armor x7 pro",
        "armor x8",
        "artel air",
        "artel quadro",
        "artel quadro pro",
        "artel tesla",
        "artel tomchi",
        "as155",
        "b2021",
        "bison pro",
        "bison",
        "bison gt",
        "bl160",
        "bmm441a",
        "bmm441b",
        "bmm441d",
        "bmm441s",
        "bmm441w",
        "bq-5045l",
        "bq-6045l",
        "bq-6430l",
        "bqru-6430l",
        "bv4900",
        "bv4900pro",
        "bv5900",
        "bv6300",
        "bv6300pro",
        "bv6600",
        "bv9900e",
        "e10",
        "elite",
        "f2",
        "g450",
        "g90pro",
        "h8216",
        "h8266",
        "h8296",
        "h8314",
        "h8324",
        "htc desire 20 pro",
        "i3113",
        "i3123",
        "i3213",
        "i3223",
        "i4",
        "i4113",
        "i4193",
        "i4213",
        "i4293",
        "j8110",
        "j8210",
        "j9110",
        "j9210",
        "joy 3",
        "joy 3+",
        "mi9t",
        "moto g(7) plus",
        "moto g(8) power lite",
        "nokia 1",
        "nokia 1.3",
        "nokia 1 plus",
        "nokia 2.1",
        "nokia 2.2",
        "nokia 2.3",
        "nokia 2.4",
        "nokia 3.1",
        "nokia 3.1 plus",
        "nokia 5.1",
        "nokia 5.1 plus",
        "nokia 5.3",
        "nokia 6.1",
        "nokia 6.1 plus",
        "nokia 6.2",
        "nokia 7.1",
        "nokia 7.2",
        "nokia 7 plus",
        "nokia 8.1",
        "nokia 9",
        "note 9p",
        "note_11_pro",
        "nx629j",
        "oneplus a6000",
        "oneplus a6003",
        "oneplus a6010",
        "oneplus a6013",
        "power 3",
        "power_3",
        "redmi note 8 pro",
        "s42",
        "s52",
        "s5pro",
        "s5 silk",
        "t770h",
        "t780h",
        "t799h",
        "ta-1082",
        "ta-1094",
        "ta-1205",
        "ta-1216",
        "ta-1223",
        "ta-1227",
        "ta-1229",
        "ta-1234",
        "wildfire",
        "wildfire e2",
        "wildfire e3",
        "wildfire e lite",
        "xq-au51",
        "xq-au52",
        "xt2055-2",
        "zb602kl",
        "eft_h3",
        "mia 2",
        "mia 2 lite",
        "mia 3"
    )


    /**
     * Empty means no remote list is in effect, and isRequestCellInfoAllowed then uses
     * REQUEST_CELL_INFO_BLACKLIST_MODELS. When not empty, it already holds the built-in models
     * plus the remote ones, so it replaces that list rather than adding to it.
     */
    private var requestCellInfoBlacklistModelsMerged = hashSetOf<String>()

    /**
     * Only Android 10 devices can be refused; every other version, and any exception during the
     * check, gives true. The manufacturer list is checked whatever the model set holds.
     */
    @JvmStatic
    val isRequestCellInfoAllowed: Boolean
        get() {
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    if (REQUEST_CELL_INFO_BLACKLIST_MANUFACTURERS.contains(Build.MANUFACTURER.lowercase())) return false
                    if (requestCellInfoBlacklistModelsMerged.isNotEmpty()) {
                        if (requestCellInfoBlacklistModelsMerged.contains(Build.MODEL.lowercase())) return false
                    } else {
                        if (REQUEST_CELL_INFO_BLACKLIST_MODELS.contains(Build.MODEL.lowercase())) return false
                    }
                }
            } catch (_: Exception) {
            }
            return true
        }

    /**
     * A non-empty remote list is merged with the built-in models and deduplicated, so ["x1", "a7"]
     * adds only "x1" because "a7" is already built in. A null or empty list clears the merged set,
     * which returns to the built-in models alone. Entries are matched against the lowercased
     * model, so uppercase entries never match. The set is written with apply, which is
     * asynchronous, and updateSettings reloads it on Android 10.
     */
    @JvmStatic
    fun updateRequestCellInfoBlocklist(blocklist: ArrayList<String>?, context: Context) {
        requestCellInfoBlacklistModelsMerged = if (blocklist != null && blocklist.isNotEmpty()) {
            HashSet((REQUEST_CELL_INFO_BLACKLIST_MODELS + blocklist).distinct())
        } else {
            HashSet()
        }
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putStringSet(SHARED_PREF_KEY_REMOTE_REQUEST_CELL_INFO_BLOCKLIST_MODELS, requestCellInfoBlacklistModelsMerged)
        editor.apply()
    }

    /**
     * Both null means no SNR method has been chosen. Set by loadSnrConfig, by updateSnrConfig, or
     * directly through the public setter, which does no checking.
     */
    var snrPrimaryMethod: String? = null
    var snrSecondaryMethod: String? = null

    /**
     * Decodes a JSON list of strategies and takes the first entry of the most specific matching
     * group. The groups are tried in this order: OS+manufacturer+model, OS+manufacturer,
     * manufacturer+model, manufacturer alone, then OS alone. A strategy with a model but no
     * manufacturer, or with all three fields null, is never picked. A blank config or no match
     * gives null for both, which is still stored, and a later loadSnrConfig then applies the
     * built-in defaults.
     */
    @JvmStatic
    fun updateSnrConfig(snrConfig: String?, context: Context) {
        try {
            var primaryMethod: String? = null
            var secondaryMethod: String? = null

            if (!snrConfig.isNullOrBlank()) {
                val manufacturer = android.os.Build.MANUFACTURER
                val model = android.os.Build.MODEL
                // RELEASE is the user-visible version string, such as "10". It is compared with
                // each strategy's os field, ignoring case.
                val osVersion = android.os.Build.VERSION.RELEASE

                // A malformed config throws here, and the catch leaves both the fields and the
                // stored values unchanged.
                val snrStrategies = Json.decodeFromString<SnrStrategies>(snrConfig)
                val priorityList = listOf(
                    snrStrategies.snrStrategies.filter { osVersion.equals(it.os, ignoreCase = true) && manufacturer.equals(it.manufacturer, ignoreCase = true) && model.equals(it.model, ignoreCase = true) },
                    snrStrategies.snrStrategies.filter { osVersion.equals(it.os, ignoreCase = true) && manufacturer.equals(it.manufacturer, ignoreCase = true) && it.model == null },
                    snrStrategies.snrStrategies.filter { it.os == null && manufacturer.equals(it.manufacturer, ignoreCase = true) && model.equals(it.model, ignoreCase = true) },
                    snrStrategies.snrStrategies.filter { it.os == null && manufacturer.equals(it.manufacturer, ignoreCase = true) && it.model == null },
                    snrStrategies.snrStrategies.filter { osVersion.equals(it.os, ignoreCase = true) && it.manufacturer == null && it.model == null },
                )

                for (filterList in priorityList) {
                    if (filterList.isNotEmpty()) {
                        val filtered = filterList.first()
                        primaryMethod = filtered.primaryMethod
                        secondaryMethod = filtered.secondaryMethod
                        break
                    }
                }
            }

            val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            val editor = sp.edit()

            // The pair is accepted only when both names are in SNR_COLLECTION_TYPES, or both are
            // null. Otherwise neither the fields nor the preferences change, and the apply below
            // commits an empty edit.
            if ((SNR_COLLECTION_TYPES.contains(primaryMethod) && SNR_COLLECTION_TYPES.contains(secondaryMethod))
                || (primaryMethod == null && secondaryMethod == null)
            ) {
                snrPrimaryMethod = primaryMethod
                snrSecondaryMethod = secondaryMethod
                editor.putString(SHARED_PREF_KEY_SNR_PRIMARY_METHOD, primaryMethod)
                editor.putString(SHARED_PREF_KEY_SNR_SECONDARY_METHOD, secondaryMethod)

                BralatroLogger.getInstance().log(
                    editor::class.java.simpleName,
                    "Updating SnrConfig to: primaryMethod: $primaryMethod, secondaryMethod $secondaryMethod"
                )
            }

            editor.apply()
        } catch (e: Exception) {
            BralatroLogger.getInstance().logException(this::class.java.simpleName, e)
        }
    }

    /**
     * Replaces the merged set with whatever was stored, possibly an empty set. An empty set makes
     * isRequestCellInfoAllowed fall back to the built-in models.
     */
    private fun loadRemoteRequestCellInfoBlocklist(context: Context) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // The stored set is used directly as the merged blocklist
        requestCellInfoBlacklistModelsMerged =
            sp.getStringSet(SHARED_PREF_KEY_REMOTE_REQUEST_CELL_INFO_BLOCKLIST_MODELS, linkedSetOf<String>()) as HashSet<String>
    }

    /**
     * Stored values are kept when at least one of them is non-null. Otherwise the defaults depend
     * on SDK level and manufacturer. For example, on API 28 (between O and Q) the pair is
     * snapshot_10/listener, with the secondary switched to listener_10 for one named manufacturer.
     */
    private fun loadSnrConfig(context: Context) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

        snrPrimaryMethod = sp.getString(SHARED_PREF_KEY_SNR_PRIMARY_METHOD, null)
        snrSecondaryMethod = sp.getString(SHARED_PREF_KEY_SNR_SECONDARY_METHOD, null)

        if (snrPrimaryMethod == null && snrSecondaryMethod == null) {
            val manufacturer = Build.MANUFACTURER

            // Default settings used when no SNR config has been stored
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android 11, only two named manufacturers get a preset pair. Every other
                // device keeps null for both methods.
                if (manufacturer.equals("samsung", ignoreCase = true) || manufacturer.equals("google", ignoreCase = true)) {
                    snrPrimaryMethod = "listener_10"
                    snrSecondaryMethod = "ignore"
                } else {
                    snrPrimaryMethod = null
                    snrSecondaryMethod = null
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below Android 8, only a listener is used, and the secondary is "ignore".
                snrPrimaryMethod = "listener"
                if (manufacturer.equals("huawei", ignoreCase = true)) snrPrimaryMethod = "listener_10"
                snrSecondaryMethod = "ignore"
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 8 and 9 get the same defaults as Android 10 below: snapshot first,
                // listener second.
                snrPrimaryMethod = "snapshot_10"
                snrSecondaryMethod = "listener"
                if (manufacturer.equals("huawei", ignoreCase = true)) {
                    snrSecondaryMethod = "listener_10"
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                snrPrimaryMethod = "snapshot_10"
                snrSecondaryMethod = "listener"
                if (manufacturer.equals("huawei", ignoreCase = true)) {
                    snrSecondaryMethod = "listener_10"
                }
            } else {
                snrPrimaryMethod = "snapshot_10"
                snrSecondaryMethod = "listener_10"
            }
        }
    }
}

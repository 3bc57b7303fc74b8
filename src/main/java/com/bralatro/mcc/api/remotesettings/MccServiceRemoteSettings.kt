/*
 * Keeps remote configuration values grouped by SIM operator code (MCC+MNC) in one process-wide
 * instance, which is saved to a private file through Java serialization. getInstance builds that
 * instance once: it first moves a legacy single-map file into the per-operator layout, then loads
 * the current file. parseSettingsXml merges a parsed server response into one operator's map and
 * drops values that fail presence or range checks. For each changed key it then reschedules
 * background work or updates telephony managers, sends a local broadcast and saves. Lookups
 * lowercase the "domain/key" form before reading, and xmlRequestString builds the key list used to
 * request settings.
 */
package com.bralatro.mcc.api.remotesettings

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.common.collect.Lists
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.tools.FileTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.workers.WorkScheduler
import java.io.Serializable
import java.util.Hashtable
import java.util.Locale

class MccServiceRemoteSettings private constructor() : Serializable {

    /**
     * Outer keys are SIM MCC+MNC strings. Inner keys are lowercased "domain/key" strings, for
     * example "mccapi/heartbeat/interval". The getter exposes the live map, not a copy.
     */
    var settings: MutableMap<String, MutableMap<String, Setting>> = mutableMapOf()
        private set

    /**
     * Extra keys supplied by the host app. Within this class only xmlRequestString reads them, to
     * append them to the request.
     */
    private var mExternalSettingsKeys: ArrayList<String>? = null

    companion object {
        /**
         * Prefix joined to every key before it is lowercased for storage, lookup and the request
         * XML.
         */
        var domain: String = "MccApi"
            private set

        // Serial ID for Serializable
        private const val serialVersionUID = 8368525626146122630L

        private const val TAG = "MccServiceRemoteSettings"

        private const val ACTION_REMOTE_SETTINGS_UPDATED = "com.bralatro.mcc.api.REMOTE_SETTINGS_UPDATED_ACTION"

        private const val KEY_AUTO_ALERTS_ENABLED = "AutoAlertsEnabled"
        private const val KEY_COLLECTION_TYPE = "CollectionType"
        private const val KEY_PROFILE_ID = "ProfileId"
        private const val KEY_DATA_SENDING_INTERVAL = "DataSendingInterval"
        private const val KEY_SETTINGS_CHECK_INTERVAL = "SettingsCheckInterval"
        private const val KEY_WIFI_MONITOR = "WifiEvent/Enabled"
        private const val KEY_COLLECT_CELL_CHANGES = "CollectCellChanges"
        private const val KEY_SEND_DATA_OVER_WIFI_ONLY = "SendDataOverWifiOnly"
        private const val KEY_MAX_WIFI_HOTSPOTS = "MaxWifiHotspots"
        private const val KEY_MAX_CELL_NEIGHBOURS = "MaxCellNeighbours"
        private const val KEY_REQUEST_CELL_INFO_BLOCKLIST_MODELS = "RequestCellInfoBlocklistModels"
        private const val KEY_SNR_CONFIG = "SnrConfig"
        private const val KEY_CALL_EVENTS = "CallEventsEnabled"
        private const val KEY_CALL_SETUP_FAILURE_CLASSIFICATION = "ClassifyCallSetupFailure"
        private const val KEY_SCHEDULED_TEST_SCRIPT = "TestScript"
        private const val KEY_ON_DEMAND_TEST_SCRIPT = "OnDemandTestScript"
        private const val KEY_PERFORM_TEST_ON_START = "DataTest/PerformTestOnStart"
        private const val KEY_LOCATION_ACCURACY_THRESHOLD = "DataTest/LocationAccuracyThreshold"
        private const val KEY_LOCATION_AGE_THRESHOLD = "DataTest/LocationAgeThreshold"
        private const val KEY_HEARTBEAT_ENABLED = "Heartbeat/Enabled"
        private const val KEY_HEARTBEAT_INTERVAL = "Heartbeat/Interval"
        private const val KEY_HEARTBEAT_LOCATION_ACCURACY_THRESHOLD = "Heartbeat/LocationAccuracyThreshold"
        private const val KEY_HEARTBEAT_LOCATION_AGE_THRESHOLD = "Heartbeat/LocationAgeThreshold"
        private const val KEY_HEARTBEAT_EXCLUDE_SCREEN_OFF = "Heartbeat/ExcludeScreenOff"
        private const val KEY_HEARTBEAT_PASSIVE_GPS_ENABLED = "Heartbeat/PassiveGpsEnabled"
        private const val KEY_HEARTBEAT_PASSIVE_GPS_INTERVAL = "Heartbeat/PassiveGpsInterval"
        private const val KEY_HEARTBEAT_PASSIVE_GPS_ACCURACY_THRESHOLD = "Heartbeat/PassiveGpsAccuracyThreshold"
        private const val KEY_HEARTBEAT_PASSIVE_GPS_MINIMUM_DISTANCE = "Heartbeat/PassiveGpsMinimumDistanceM"
        private const val KEY_AUTO_ALERT_MINIMUM_DURATION = "AutoAlert/MinimumDuration"
        private const val KEY_SPEEDTEST_DOWNLOAD_DURATION = "Speedtest/DownloadSampleDuration"
        private const val KEY_SPEEDTEST_UPLOAD_DURATION = "Speedtest/UploadSampleDuration"
        private const val KEY_SUPPORTS_VOLTE = "Operator/SupportsVolte"
        private const val KEY_VIDEOSTREAMSESSION_SEQUENCE_DURATION = "VideoStreamSession/SequenceDuration"
        private const val KEY_LOW_RAM_DEVICE_THRESHOLD = "LowRamDeviceThreshold"
        private const val KEY_USE_FUSED_LOCATION_PROVIDER = "UseFusedLocationProvider"

        /**
         * Keys requested from the server by xmlRequestString, in this order. KEY_PROFILE_ID is
         * range-checked but not requested here, so it can only be stored if the server sends it
         * anyway.
         */
        private val settingKeys = arrayOf(
            KEY_AUTO_ALERTS_ENABLED,
            KEY_COLLECTION_TYPE,
            KEY_DATA_SENDING_INTERVAL,
            KEY_SETTINGS_CHECK_INTERVAL,
            KEY_WIFI_MONITOR,
            KEY_COLLECT_CELL_CHANGES,
            KEY_SEND_DATA_OVER_WIFI_ONLY,
            KEY_MAX_WIFI_HOTSPOTS,
            KEY_MAX_CELL_NEIGHBOURS,
            KEY_REQUEST_CELL_INFO_BLOCKLIST_MODELS,
            KEY_SNR_CONFIG,
            KEY_CALL_EVENTS,
            KEY_CALL_SETUP_FAILURE_CLASSIFICATION,
            KEY_SCHEDULED_TEST_SCRIPT,
            KEY_ON_DEMAND_TEST_SCRIPT,
            KEY_PERFORM_TEST_ON_START,
            KEY_LOCATION_ACCURACY_THRESHOLD,
            KEY_LOCATION_AGE_THRESHOLD,
            KEY_HEARTBEAT_ENABLED,
            KEY_HEARTBEAT_INTERVAL,
            KEY_HEARTBEAT_LOCATION_ACCURACY_THRESHOLD,
            KEY_HEARTBEAT_LOCATION_AGE_THRESHOLD,
            KEY_HEARTBEAT_EXCLUDE_SCREEN_OFF,
            KEY_HEARTBEAT_PASSIVE_GPS_ENABLED,
            KEY_HEARTBEAT_PASSIVE_GPS_INTERVAL,
            KEY_HEARTBEAT_PASSIVE_GPS_ACCURACY_THRESHOLD,
            KEY_HEARTBEAT_PASSIVE_GPS_MINIMUM_DISTANCE,
            KEY_AUTO_ALERT_MINIMUM_DURATION,
            KEY_SPEEDTEST_DOWNLOAD_DURATION,
            KEY_SPEEDTEST_UPLOAD_DURATION,
            KEY_SUPPORTS_VOLTE,
            KEY_VIDEOSTREAMSESSION_SEQUENCE_DURATION,
            KEY_LOW_RAM_DEVICE_THRESHOLD,
            KEY_USE_FUSED_LOCATION_PROVIDER
        )

        private var instance: MccServiceRemoteSettings? = null

        @JvmStatic
        @Synchronized
        fun getInstance(c: Context): MccServiceRemoteSettings {
            // Migration must run before loading. It writes the legacy map into the v2 file, and
            // loadSettingsV2 then reads that file back and replaces settings. Swapping the two
            // calls would leave migrated data only in memory, to be overwritten.
            if (instance == null) {
                instance = MccServiceRemoteSettings().also {
                    it.migrateLegacySettings(c)
                    it.loadSettingsV2(c)
                }
            }
            return instance!!
        }

        @JvmStatic
        @Synchronized
        fun reset() {
            // Replaces the instance with an empty one without reading any file. Because instance
            // is then non-null, later getInstance calls return this empty object instead of
            // reloading from disk.
            instance = MccServiceRemoteSettings()
        }

        /**
         * Builds a new list on each call. The single entry is not lowercased, for example
         * "MccApi/RequestCellInfoBlocklistModels", so callers comparing it with stored keys must
         * lowercase it first.
         */
        @JvmStatic
        val settingsOfListType: java.util.ArrayList<String>
            get() = Lists.newArrayList<String>("$domain/$KEY_REQUEST_CELL_INFO_BLOCKLIST_MODELS")
    }

    /**
     * Runs the presence and range checks over whatever settings holds at construction.
     * parseSettingsXml repeats them after every accepted change.
     */
    init {
        removeInvalidSettings()
    }

    @Synchronized
    private fun migrateLegacySettings(context: Context) {
        // Stays null when the legacy file is missing, unreadable or not a Hashtable, and the
        // conversion below is then skipped.
        var oldSettings: Hashtable<*, *>? = null
        try {
            if (FileTools.privateFileExists(context, "remote_settings.ser")) {
                val loaded = FileTools.loadObjectFromPrivateFile(context, "remote_settings.ser")
                if (loaded is Hashtable<*, *>) {
                    oldSettings = loaded
                }
            }
        } catch (e: ClassCastException) {
            // Suppress ClassCastException
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }

        try {
            if (oldSettings != null && oldSettings.isNotEmpty()) {
                BralatroTools.log(TAG, "Converting legacy event queue")
                // The legacy file held one flat map with no operator dimension, so all of it is
                // filed under the primary SIM's current MCC+MNC.
                val simMccMnc = BralatroTools.getSimMccMnc(context, SimIdentifier.PRIMARY).toString()

                @Suppress("UNCHECKED_CAST")
                val legacyMap = (oldSettings as Map<String, Setting>).toMutableMap()
                settings[simMccMnc] = legacyMap

                // The legacy file is deleted only after the save succeeds, so this conversion
                // happens at most once per legacy file.
                FileTools.saveObjectToPrivateFile(context, "remote_settings_v2.ser", settings, true)
                // Runs only if the save above returned without throwing. If it throws, the legacy
                // file stays and conversion is retried on the next start.
                FileTools.deletePrivateFile(context, "remote_settings.ser")
            }
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    override fun toString(): String = toString(false)

    /**
     * Output per operator is "\nMCC+MNC: 23410\n\n" followed by each setting. With false, settings
     * are separated by "; " and the group ends with the line separator. With true, each setting is
     * followed by the line separator.
     */
    fun toString(newLineAfterEveryElement: Boolean): String {
        val stringBuilder = StringBuilder()
        try {
            for ((mccMnc, settingsMap) in settings) {
                stringBuilder.append("\nMCC+MNC: $mccMnc\n\n")
                for ((_, setting) in settingsMap) {
                    stringBuilder.append(setting.toString())
                    stringBuilder.append(if (newLineAfterEveryElement) System.getProperty("line.separator") else "; ")
                }
                if (!newLineAfterEveryElement) {
                    stringBuilder.append(System.getProperty("line.separator"))
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
        return stringBuilder.toString()
    }

    /**
     * No-op when the operator has no map or the key is absent. A value outside [minValue,
     * maxValue] removes the entry, so getters fall back to their defaults. Unlike the Long
     * variant, this removal is not logged.
     */
    private fun removeIfOutOfRangeInt(mccMnc: String, domain: String, key: String, minValue: Int, maxValue: Int) {
        val checkKey = "$domain/$key".lowercase(Locale.US)
        val setting = settings[mccMnc] ?: return

        // Keys are compared in lowercase. Locale.US and Locale.ROOT give the same result for these
        // ASCII keys, so the forms used elsewhere match.
        val currentSetting = setting[checkKey]?.getIntValue()
        if (currentSetting != null && (currentSetting < minValue || currentSetting > maxValue)) {
            setting.remove(checkKey)
        }
    }

    /**
     * Same rule as the Int variant, but it also logs the rejected value. Example:
     * DataSendingInterval 300000 is below 600000, so it is removed and logged.
     */
    private fun removeIfOutOfRangeLong(mccMnc: String, domain: String, key: String, minValue: Long, maxValue: Long) {
        val checkKey = "$domain/$key".lowercase(Locale.US)
        val setting = settings[mccMnc] ?: return

        val currentSetting = setting[checkKey]?.getLongValue()
        if (currentSetting != null && (currentSetting < minValue || currentSetting > maxValue)) {
            setting.remove(checkKey)
            BralatroTools.logWarning(
                MccServiceRemoteSettings::class.java.name,
                "Removed setting ($domain/$key) out of range (min: $minValue max: $maxValue), invalid value: $currentSetting"
            )
        }
    }

    /**
     * Applies to every operator map, not just the one being updated. Each entry is checked on its
     * own, and failing entries are deleted rather than clamped.
     */
    private fun removeInvalidSettings() {
        for (mccMnc in settings.keys) {
            removeIfNoValue(mccMnc, domain, KEY_COLLECTION_TYPE)

            // Yields 172800000 ms. The ten-minute value below is 600000 ms, so both send and
            // settings-check intervals must lie in [600000, 172800000].
            val msInTwoDays = 2 * 24 * 60 * 60 * 1000L
            val msInTenMinutes = 10L * 60 * 1000

            removeIfOutOfRangeInt(mccMnc, domain, KEY_PROFILE_ID, -1, Int.MAX_VALUE)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_DATA_SENDING_INTERVAL, msInTenMinutes, msInTwoDays)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_SETTINGS_CHECK_INTERVAL, msInTenMinutes, msInTwoDays)
            removeIfOutOfRangeInt(mccMnc, domain, KEY_MAX_WIFI_HOTSPOTS, 0, 1000)
            removeIfOutOfRangeInt(mccMnc, domain, KEY_MAX_CELL_NEIGHBOURS, 0, 1000)
            removeIfNoValue(mccMnc, domain, KEY_REQUEST_CELL_INFO_BLOCKLIST_MODELS)
            removeIfNoValue(mccMnc, domain, KEY_SNR_CONFIG)
            removeIfNoValue(mccMnc, domain, KEY_SCHEDULED_TEST_SCRIPT)
            removeIfNoValue(mccMnc, domain, KEY_ON_DEMAND_TEST_SCRIPT)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_LOCATION_ACCURACY_THRESHOLD, -1L, Int.MAX_VALUE.toLong())
            removeIfOutOfRangeLong(mccMnc, domain, KEY_LOCATION_AGE_THRESHOLD, -1L, Int.MAX_VALUE.toLong())
            // The heartbeat floor is 15 * 60 * 1000 = 900000 ms, which is higher than the
            // ten-minute floor used for the intervals above.
            removeIfOutOfRangeLong(mccMnc, domain, KEY_HEARTBEAT_INTERVAL, 15L * 60 * 1000, msInTwoDays)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_HEARTBEAT_LOCATION_ACCURACY_THRESHOLD, -1L, Int.MAX_VALUE.toLong())
            removeIfOutOfRangeLong(mccMnc, domain, KEY_HEARTBEAT_LOCATION_AGE_THRESHOLD, -1L, Int.MAX_VALUE.toLong())
            removeIfOutOfRangeLong(mccMnc, domain, KEY_HEARTBEAT_PASSIVE_GPS_INTERVAL, 1000L, msInTwoDays)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_HEARTBEAT_PASSIVE_GPS_ACCURACY_THRESHOLD, -1L, Int.MAX_VALUE.toLong())
            removeIfOutOfRangeLong(mccMnc, domain, KEY_HEARTBEAT_PASSIVE_GPS_MINIMUM_DISTANCE, 0L, 10000L)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_AUTO_ALERT_MINIMUM_DURATION, 0L, 30 * 60 * 1000L)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_SPEEDTEST_DOWNLOAD_DURATION, 0, 60 * 1000L)
            removeIfOutOfRangeLong(mccMnc, domain, KEY_SPEEDTEST_UPLOAD_DURATION, 0, 60 * 1000L)
            // Range is 10000 to 120000 ms inclusive, so 5000 is removed and 120000 is kept.
            removeIfOutOfRangeLong(mccMnc, domain, KEY_VIDEOSTREAMSESSION_SEQUENCE_DURATION, 10 * 1000L, 120 * 1000L)
            // Upper bound is 100 * 1024^3 = 107374182400.
            removeIfOutOfRangeLong(mccMnc, domain, KEY_LOW_RAM_DEVICE_THRESHOLD, 0L, 100L * 1024 * 1024 * 1024)
        }
    }

    /**
     * Removes the entry when its value is null, so callers can treat a present entry of these keys
     * as having a value.
     */
    private fun removeIfNoValue(mccMnc: String, domain: String, key: String) {
        val checkKey = "$domain/$key".lowercase(Locale.US)
        val setting = settings[mccMnc] ?: return
        if (setting[checkKey]?.value == null) {
            setting.remove(checkKey)
        }
    }

    /**
     * key arrives already lowercased by parseSettingsXml. These locals use the same lowercase form
     * so the when branches can match, and any key not listed here does nothing.
     */
    private fun scheduleWorkForChangedSetting(context: Context, key: String, mccMnc: String) {
        val keySettingsCheckInterval = "$domain/$KEY_SETTINGS_CHECK_INTERVAL".lowercase(Locale.ROOT)
        val keyDataSendingInterval = "$domain/$KEY_DATA_SENDING_INTERVAL".lowercase(Locale.ROOT)
        val keySendDataOverWifiOnly = "$domain/$KEY_SEND_DATA_OVER_WIFI_ONLY".lowercase(Locale.ROOT)
        val keyScheduledTestScript = "$domain/$KEY_SCHEDULED_TEST_SCRIPT".lowercase(Locale.ROOT)
        val keyHeartbeatInterval = "$domain/$KEY_HEARTBEAT_INTERVAL".lowercase(Locale.ROOT)
        val keyHeartbeatEnabled = "$domain/$KEY_HEARTBEAT_ENABLED".lowercase(Locale.ROOT)
        val keyHeartbeatPassiveGpsEnabled = "$domain/$KEY_HEARTBEAT_PASSIVE_GPS_ENABLED".lowercase(Locale.ROOT)
        val keyHeartbeatPassiveGpsInterval = "$domain/$KEY_HEARTBEAT_PASSIVE_GPS_INTERVAL".lowercase(Locale.ROOT)
        val keyHeartbeatPassiveGpsMinimumDistance = "$domain/$KEY_HEARTBEAT_PASSIVE_GPS_MINIMUM_DISTANCE".lowercase(Locale.ROOT)
        val keyRequestCellInfoBlocklist = "$domain/$KEY_REQUEST_CELL_INFO_BLOCKLIST_MODELS".lowercase(Locale.ROOT)
        val keySnrConfig = "$domain/$KEY_SNR_CONFIG".lowercase(Locale.ROOT)

        val workScheduler = WorkScheduler(context)

        when (key) {
            keySettingsCheckInterval -> {
                BralatroTools.log(TAG, "KEY_SETTINGS_CHECK_INTERVAL changed")
                workScheduler.scheduleSettingsCheckWork()
            }
            keyDataSendingInterval -> {
                BralatroTools.log(TAG, "KEY_DATA_SENDING_INTERVAL changed")
                workScheduler.scheduleDataFlushingWork()
            }
            // Wi-Fi-only sending affects both the data flush job and the settings check job, so
            // both are rescheduled.
            keySendDataOverWifiOnly -> {
                BralatroTools.log(TAG, "KEY_SEND_DATA_OVER_WIFI_ONLY changed")
                workScheduler.scheduleDataFlushingWork()
                workScheduler.scheduleSettingsCheckWork()
            }
            keyScheduledTestScript -> {
                BralatroTools.log(TAG, "KEY_SCHEDULED_TEST_SCRIPT changed")
                workScheduler.scheduleScriptWork()
            }
            keyHeartbeatInterval, keyHeartbeatEnabled -> {
                BralatroTools.log(TAG, "KEY_HEARTBEAT_INTERVAL or KEY_HEARTBEAT_ENABLED changed")
                workScheduler.scheduleHeartbeatWork()
            }
            keyHeartbeatPassiveGpsEnabled, keyHeartbeatPassiveGpsInterval, keyHeartbeatPassiveGpsMinimumDistance -> {
                BralatroTools.log(TAG, "KEY_HEARTBEAT_PASSIVE_GPS_* changed")
                workScheduler.schedulePassiveGpsMonitoring()
            }
            keyRequestCellInfoBlocklist -> {
                BralatroTools.log(TAG, "KEY_REQUEST_CELL_INFO_BLOCKLIST_MODELS changed")
                // Runs only when the API level is exactly 29. On any other level a changed
                // blocklist is stored but not pushed to telephony managers.
                if (Build.VERSION.SDK_INT == 29) {
                    // Only managers whose SIM currently reports the updated operator's MCC+MNC get
                    // the new list. Other SIMs keep their own operator's settings.
                    for (bralatroTelephonyManager in BralatroTelephonyManager.getAllInstances(context)) {
                        if (BralatroTools.getSimMccMnc(
                                context,
                                bralatroTelephonyManager.simIdentifier
                            ).toString() == mccMnc
                        ) {
                            bralatroTelephonyManager.updateRequestCellInfoBlocklist(
                                MccServiceSettings.getRequestCellInfoBlocklistModels(context, mccMnc),
                                context
                            )
                        }
                    }
                }
            }
            keySnrConfig -> {
                BralatroTools.log(TAG, "KEY_SNR_CONFIG changed")
                // Unlike the blocklist branch, this branch has no API level check. It runs on
                // every version for each manager whose SIM matches mccMnc.
                for (bralatroTelephonyManager in BralatroTelephonyManager.getAllInstances(context)) {
                    if (BralatroTools.getSimMccMnc(
                            context,
                            bralatroTelephonyManager.simIdentifier
                        ).toString() == mccMnc
                    ) {
                        bralatroTelephonyManager.updateSnrConfig(
                            MccServiceSettings.getSnrConfig(context, mccMnc),
                            context
                        )
                    }
                }
            }
        }
    }

    @Synchronized
    private fun loadSettingsV2(c: Context) {
        try {
            if (FileTools.privateFileExists(c, "remote_settings_v2.ser")) {
                val obj = FileTools.loadObjectFromPrivateFile(c, "remote_settings_v2.ser")
                // Anything other than a map is ignored, leaving settings as it was, for example
                // with data just migrated. Inner types are not checked here.
                if (obj is MutableMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    settings = obj as MutableMap<String, MutableMap<String, Setting>>
                }
            }
        } catch (e: ClassCastException) {
            // Suppress ClassCastException
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    @Synchronized
    private fun saveSettingsV2(c: Context) {
        try {
            // Failures are only logged, so memory and disk can differ until the next successful
            // save.
            FileTools.saveObjectToPrivateFile(c, "remote_settings_v2.ser", settings, true)
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    fun getSetting(simMccMnc: String, key: String?): Setting? {
        // Returns null for a null key, when no operator has settings, or when this operator or key
        // is absent. Example: key "Heartbeat/Interval" looks up "mccapi/heartbeat/interval".
        if (key == null || settings.isEmpty()) {
            return null
        }

        val checkKey = "$domain/$key".lowercase(Locale.US)
        return settings[simMccMnc]?.get(checkKey)
    }

    fun getSettingBooleanValue(simMccMnc: String, key: String?, defaultValue: Boolean = false): Boolean =
        getSetting(simMccMnc, key)?.getBooleanValue() ?: defaultValue

    /**
     * Missing entries yield Int.MAX_VALUE unless the caller passes a default. The Long getter
     * below does the same with Long.MAX_VALUE.
     */
    fun getSettingIntValue(simMccMnc: String, key: String?, defaultValue: Int = Int.MAX_VALUE): Int =
        getSetting(simMccMnc, key)?.getIntValue() ?: defaultValue

    fun getSettingLongValue(simMccMnc: String, key: String?, defaultValue: Long = Long.MAX_VALUE): Long =
        getSetting(simMccMnc, key)?.getLongValue() ?: defaultValue

    /**
     * Any exception while converting the value is logged and reported as null, the same result as
     * a missing key.
     */
    fun getSettingStringArrayListValue(simMccMnc: String, key: String?, lowercaseElements: Boolean): ArrayList<String>? {
        return try {
            getSetting(simMccMnc, key)?.getStringArrayListValue(lowercaseElements)
        } catch (e: Exception) {
            BralatroTools.logException(MccServiceRemoteSettings::class.java.name, e)
            null
        }
    }

    fun getStringSetting(simMccMnc: String, key: String?, defaultValue: String? = null): String {
        val setting = getSetting(simMccMnc, key)
        // If the key is missing and no default is given, defaultValue!! throws
        // NullPointerException. Callers must pass a non-null default when the key may be absent.
        return setting?.value ?: defaultValue!!
    }

    /**
     * Returns true only if at least one key was new or had a different value. Only then does it
     * validate, schedule work, broadcast and save.
     */
    fun parseSettingsXml(c: Context, simMccMnc: String, xml: String): Boolean {
        var result = false
        try {
            val parser = SettingsXmlParser()
            val settingsMap = parser.parse(xml)

            val changedKeys = java.util.ArrayList<String>()

            for (entry in settingsMap.entries) {
                // Parsed keys are stored as-is apart from lowercasing. getSetting finds them only
                // if the parser's keys already carry the domain prefix.
                val key = entry.key.lowercase(Locale.US)
                val value = entry.value

                // The first entry for a new operator creates a map. The write-back below stores
                // it, so later entries reuse the same map.
                val mccMncSettings = settings[simMccMnc] ?: mutableMapOf()

                if (mccMncSettings.containsKey(key)) {
                    // A change is detected by value alone. Example: stored "600000" and incoming
                    // "600000" leave the entry untouched and do not mark the key as changed.
                    if (mccMncSettings[key]?.value != value.value) {
                        mccMncSettings[key] = value
                        result = true
                        changedKeys.add(key)
                    }
                } else {
                    mccMncSettings[key] = value
                    result = true
                    changedKeys.add(key)
                }

                settings[simMccMnc] = mccMncSettings
            }

            if (result) {
                removeInvalidSettings()
                // Work is scheduled for every changed key, including any that
                // removeInvalidSettings just deleted as out of range.
                for (key in changedKeys) {
                    scheduleWorkForChangedSetting(c, key, simMccMnc)
                }
                // Sent only after validation, so receivers that read the settings see the cleaned
                // map.
                LocalBroadcastManager.getInstance(c).sendBroadcast(Intent(ACTION_REMOTE_SETTINGS_UPDATED))
            }
        } catch (e: Exception) {
            BralatroTools.logException(MccServiceRemoteSettings::class.java.name, e)
        }

        // The save is outside the try. If scheduling or the broadcast threw after a change, the
        // merged map is still written.
        if (result) {
            saveSettingsV2(c)
        }
        return result
    }

    /**
     * A null argument keeps the previous list. The shallow clone means later edits to the caller's
     * list do not change what gets requested.
     */
    fun setExternalSettingsKeys(keys: ArrayList<String>?) {
        if (keys != null) {
            @Suppress("UNCHECKED_CAST")
            mExternalSettingsKeys = keys.clone() as ArrayList<String>
        }
    }

    /**
     * Produces "<keys><key>mccapi/autoalertsenabled</key>...</keys>" with each fixed key in
     * settingKeys order, followed by external keys.
     */
    fun xmlRequestString(): String {
        val stringBuilder = StringBuffer()

        stringBuilder.append("<keys>")
        for (key in settingKeys) {
            stringBuilder.append("<key>${domain.lowercase(Locale.ROOT)}/${key.lowercase(Locale.ROOT)}</key>")
        }

        try {
            // External keys are lowercased and prefixed with the domain, so "Foo/Bar" becomes
            // "<key>mccapi/foo/bar</key>". Empty keys are skipped, and an exception stops the
            // remaining external keys but keeps the closing tag.
            mExternalSettingsKeys?.forEach { key ->
                val keyLowercase = key.lowercase(Locale.US)
                if (keyLowercase.isNotEmpty()) {
                    stringBuilder.append("<key>${domain.lowercase(Locale.ROOT)}/$keyLowercase</key>")
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException(MccServiceRemoteSettings::class.java.name, e)
        }

        stringBuilder.append("</keys>")
        return stringBuilder.toString()
    }
}

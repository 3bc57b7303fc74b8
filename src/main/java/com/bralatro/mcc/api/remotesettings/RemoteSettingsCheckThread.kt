/*
 * Runs a remote settings refresh on a background thread and reports each outcome as a Boolean on
 * one shared subject. run() first claims the companion-wide isRunning flag under a class lock,
 * then refreshes local settings and calls checkSettings. checkSettings asks performSettingsCheck
 * to fetch and parse settings for each SIM, and sends a local reinitialise broadcast only when at
 * least one SIM succeeded. Every early exit and every per-SIM attempt pushes a value onto the
 * subject, so one check can emit several values. A timestamp stored under
 * last_forbidden_request_time holds all checks off for one day after it.
 */
package com.bralatro.mcc.api.remotesettings

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.tools.HttpResponseException
import com.bralatro.mcc.api.tools.HttpTools
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.timesyncapi.BralatroTime

import io.reactivex.rxjava3.subjects.PublishSubject

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Each instance runs one check when started like any Thread, and concurrent instances are turned
 * away by the isRunning flag.
 */
class RemoteSettingsCheckThread(private val context: Context) : Thread() {

    override fun run() {
        try {
            // Locking on the class object makes the test-and-set of isRunning atomic across all
            // instances, so only one thread gets past it; a thread that loses reports false and
            // returns without clearing the flag the winner holds.
            synchronized(RemoteSettingsCheckThread::class.java) {
                if (isRunning) {
                    notifySettingResult(false)
                    return
                }
                isRunning = true
            }
            MccServiceSettings.updateSettings(context)
            checkSettings(context)
        } catch (e: java.lang.Exception) {
            BralatroTools.logException(logTag, e)
        }
        // Reached after success or a caught exception, but not after the early return above, so a
        // losing thread never resets the flag.
        isRunning = false
    }

    companion object {
        private val logTag = RemoteSettingsCheckThread::class.java.name

        @Volatile
        var isRunning = false
        /**
         * PublishSubject delivers only to observers subscribed at the time of onNext, so an
         * observer must subscribe before the thread starts to see its results.
         */
        private val settingResultSubject: PublishSubject<Boolean> = PublishSubject.create()
        private fun notifySettingResult(successful: Boolean) {
            getSettingResultObservable().onNext(successful)
        }

        /**
         * Returns true only if at least one SIM got a response parsed without an exception.
         * Roaming or Wi-Fi-only limits on any SIM abort the whole loop and return false, even if
         * an earlier SIM already succeeded.
         */
        private fun performSettingsCheck(context: Context): Boolean {
            var doSettingsCheck = false
            settingsCheckPerformed = false
            var requestTime = context.getSharedPreferences(
                "com.bralatro.mcc.sdk.SHARED_PREFERNCES", 0
            ).getLong(
                "last_forbidden_request_time",
                0L
            )
            // With no stored time the default is zero, and zero plus one day is long past, so the
            // check goes ahead.
            requestTime += TimeUnit.DAYS.toMillis(1)
            // Example: a stored time of 1,000,000 becomes 87,400,000 after adding 86,400,000 ms,
            // so at a current time of 50,000,000 the check is skipped.
            if (requestTime > BralatroTime.currentTimeMillis()) {
                BralatroTools.log(
                    logTag,
                    "HTTP 403 Forbidden response was less than 24 hours ago. Not doing settings check ($requestTime)"
                )
                notifySettingResult(false)
                return false
            }
            BralatroTools.log(logTag, "Performing Settings check")
            val telephonyManagers = BralatroTelephonyManager.getAllInstances(context)
            for (manager in telephonyManagers) {
                var successful = false
                var msg = ""
                // Stays empty in the request log if an exception is thrown before the URL is read
                // below.
                var url: String? = ""
                try {
                    val mccMnc = BralatroTools.getSimMccMnc(
                        context,
                        manager.simIdentifier
                    )
                    // The roaming and Wi-Fi-only limits apply only when Wi-Fi is not connected.
                    if (!BralatroNetworkTools.isWifiConnected(context)) {
                        if (MccServiceSettings.isUserRoamingOnDataSim(context)
                            && !MccServiceSettings.isSettingsCheckingAllowedWhileRoaming
                        ) {
                            BralatroTools.log(
                                logTag,
                                "User is roaming and not on Wi-Fi, aborting settings HTTP manager"
                            )
                            notifySettingResult(false)
                            return false
                        } else if (MccServiceSettings.getSendDataOnWifiOnly(context, mccMnc.toString())
                        ) {
                            BralatroTools.log(
                                logTag,
                                "User is not on Wi-Fi, only Wi-Fi connection are allowed in the configuration (getSendDataOnWifiOnly)"
                            )
                            notifySettingResult(false)
                            return false
                        }
                    }
                    BralatroTools.log(logTag, "Starting MccServiceRemoteSettingsHttpThread")
                    val remoteSettings = MccServiceRemoteSettings.getInstance(context)
                    val settings = MccServiceSettings
                    remoteSettings.setExternalSettingsKeys(settings.getExternalSettingsKeys())
                    // The request XML is built and logged here, while the fetch below passes only
                    // the URL and mccMnc.
                    val requestXml = remoteSettings.xmlRequestString()
                    BralatroTools.log(
                        logTag,
                        "Settings XML Request: $requestXml"
                    )
                    url = MccServiceSettings.getRemoteSettingsUrl()
                    val responseString: String =
                        HttpTools.getData(
                            context,
                            MccServiceSettings.getRemoteSettingsUrl(),
                            mccMnc
                        )
                    msg = responseString
                    // With debug mode on and a non-empty DEBUG_SETTINGS, the response is still
                    // downloaded, but the debug string is parsed in its place.
                    if (MccServiceSettings.DEBUG_MODE_ENABLED
                        && settings.DEBUG_SETTINGS.length > 0
                    ) {
                        if (remoteSettings.parseSettingsXml(
                                context,
                                mccMnc.toString(),
                                settings.DEBUG_SETTINGS
                            )
                        ) {
                            BralatroTools.log(
                                logTag,
                                "Settings updated:$remoteSettings"
                            )
                        }
                    } else {
                        if (remoteSettings.parseSettingsXml(
                                context,
                                mccMnc.toString(),
                                responseString
                            )
                        ) {
                            BralatroTools.log(
                                logTag,
                                "Settings updated:$remoteSettings"
                            )
                        }
                    }
                    // A failed time sync is caught here so it does not mark this SIM's attempt as
                    // failed.
                    try {
                        BralatroTools.log(logTag, "Doing time sync with TimeSync")
                        BralatroTime.getInstance()
                            .refreshTimeOffset(context, 1)
                    } catch (e: java.lang.Exception) {
                        BralatroTools.logException(
                            "updateUtcRealtimeOffset in MccServiceRemoteSettingsHttpThread",
                            e
                        )
                    }
                    successful = true
                    doSettingsCheck = true
                } catch (hre: HttpResponseException) {
                    msg = hre.toString()
                    BralatroTools.logException(logTag, hre)
                    successful = true
                } catch (ioe: IOException) {
                    msg = ioe.toString()
                    BralatroTools.logException(logTag, ioe)
                    successful = false
                } catch (e: Exception) {
                    msg = e.toString()
                    BralatroTools.logException(logTag, e)
                    successful = true
                }
                // Set after every attempt, whatever its outcome, so the check after the loop fires
                // only when the manager list was empty.
                settingsCheckPerformed = true
                // Each SIM gets its own log file, named by its identifier.
                MccServiceSettings.logRequest(
                    context,
                    "settings_request_" + manager.simIdentifier + ".txt",
                    url,
                    null,
                    msg
                )
                // One result per SIM, so a device with two SIMs emits two values per check.
                notifySettingResult(successful)
            }
            if (!settingsCheckPerformed) {
                BralatroTools.log(
                    logTag,
                    "Settings check not performed, collection not allowed in the current configuration"
                )
                notifySettingResult(false)
            }
            return doSettingsCheck
        }

        private fun sendReinitialiseBroadcast(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("com.bralatro.mcc.api.REINITIALISE_SERVICE_ACTION"))
        }

        /**
         * Sets and clears isRunning itself, so a direct call also marks the check as running; when
         * called from run, the flag is already cleared here before run clears it again.
         */
        fun checkSettings(context: Context) {
            isRunning = true
            if (performSettingsCheck(context)) {
                sendReinitialiseBroadcast(context)
            }
            isRunning = false
        }

        /**
         * Reset at the start of every performSettingsCheck and set once any SIM has been tried.
         */
        var settingsCheckPerformed = false

        fun getSettingResultObservable(): PublishSubject<Boolean> {
            return settingResultSubject
        }

        @JvmStatic
        fun resetLastSendingTimestamp(context: Context) {
            try {
                context.getSharedPreferences(
                    "com.bralatro.mcc.sdk.SHARED_PREFERNCES", 0
                ).edit()
                    .remove("last_settings_check_timestamp").apply()
            } catch (ignored: java.lang.Exception) {
            }
        }
    }
}

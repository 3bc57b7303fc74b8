/*
 * Runs a scheduled test script as a background coroutine job. The job only goes ahead when the
 * network is reachable, fine location is granted, a location provider is on, a suitable SIM or
 * Wi-Fi exists and enough time has passed. doWork chains these checks, records an attempt
 * timestamp and starts ScriptProcessorManager. It then blocks on the processor's result for up to
 * the script's parsed duration plus a margin. Only a true result writes the completed timestamp,
 * into the same preferences file as the attempt.
 */
package com.bralatro.mcc.api.workers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.R
import com.bralatro.mcc.api.scriptprocessor.ScriptProcessorManager
import com.bralatro.mcc.api.scriptprocessor.parser.ScriptProcessorXmlParser
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.tools.SdCardTools
import com.bralatro.timesyncapi.BralatroTime
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * The constructor's context is used for settings, permissions, system services and preferences
 * throughout.
 */
class ScriptWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams)
{
    /**
     * Returns the wait budget in milliseconds for the SIM's scheduled script, or 0 when no wait
     * should happen.
     */
    private fun getScriptTimeout(simMccMnc: String): Long
    {
       return try {

           val scriptContents = MccServiceSettings.getScheduledTestScript(context, simMccMnc)
           val parser = ScriptProcessorXmlParser()

           parser.parse(scriptContents)


           // A null or zero totalDuration yields 0, and any other value gets 20% headroom, e.g.
           // 100000 ms becomes 120000 ms.
           if (parser.totalDuration == null || parser.totalDuration != 0L) {
               ((parser.totalDuration ?: 0L) * 1.2).toLong()
           } else {
               0
           }

        } catch (e: Exception) {
            // Any settings or parse error also yields 0, which makes doWork skip waiting for a
            // result.
            0
        }

    }

    /**
     * Returns false in idle mode or without the network-state permissions, true when the active
     * network has capabilities, and otherwise waits up to 200 ms for a Wi-Fi or cellular
     * data-connected emission.
     */
    private fun canAccessNetwork(): Boolean {

        try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            //check is device is in idle mode
            if(pm.isDeviceIdleMode)
            {
                return false
            }

            if(ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_NETWORK_STATE
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_WIFI_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) return false


            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null) return true

            //we should check if this manager has data connectivity
            val bralatroNetworkRepository = NetworkStateRepository.getInstance(context)

            var dataConnected = false

            // The merged stream yields the first value from either source, so one connected
            // transport is enough.
            val observableDataConnected = bralatroNetworkRepository.networkDataSource.wifiDataConnectedObservable.mergeWith(bralatroNetworkRepository.networkDataSource.cellularDataConnectedObservable)

            // Callbacks are started on the main looper and not on this worker thread.
            Handler(Looper.getMainLooper()).post {
                startNetworkCallbacks(bralatroNetworkRepository)
            }

            try{
                // A timeout or error leaves dataConnected false, so a silent repository counts as
                // no network.
                dataConnected = observableDataConnected.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
            }catch(e:Exception)
            {

            }


            try{
                // The callbacks are stopped on the main looper after the posted start, even when
                // the wait above timed out.
                Handler(Looper.getMainLooper()).post {
                    try {
                        bralatroNetworkRepository.stopNetworkDataSourceCallbacks()
                    } catch (e: Exception) {
                        BralatroTools.logException(TAG, e)
                    }
                }
            }catch(e:Exception)
            {
                BralatroTools.logException(TAG, e)
            }

            // The stop request is only posted, so callbacks may still be running when this
            // returns.
            return dataConnected
        } catch (ex: Exception) {
            BralatroTools.logException(TAG, ex)
        }

        return false
    }

    private fun startNetworkCallbacks(repository: NetworkStateRepository)
    {
        repository.startNetworkDataSourceCallbacks()
    }

    /**
     * Writes the current synced time under the completed or attempt key, formatted with simMccMnc,
     * so each SIM keeps its own timestamps.
     */
    private fun saveTimestamp(completed: Boolean, simMccMnc: String) {
        val editor = context.getSharedPreferences(SHARED_PREFERENCES_TIMESTAMPS, Context.MODE_PRIVATE).edit()

        editor.putLong(
            if (completed) context.getString(R.string.SHARED_PREF_KEY_TEST_SCRIPT_COMPLETED_TIMESTAMP, simMccMnc)
            else context.getString(R.string.SHARED_PREF_KEY_TEST_SCRIPT_ATTEMPT_TIMESTAMP, simMccMnc),
            BralatroTime.currentTimeMillis()
        )

        // commit writes synchronously, so the timestamp is stored before the script starts or the
        // worker returns.
        editor.commit()
    }

    /**
     * Only in debug mode, logs the message and appends a timestamped line to a file on external
     * storage.
     */
    private fun logMessage(message: String) {
        if (MccServiceSettings.DEBUG_MODE_ENABLED) {
            BralatroTools.log(TAG, message)
            val currentTimeMillis = BralatroTime.currentTimeMillis()
            val messageOut = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(currentTimeMillis) + " : " + message + " \n"

            try {
                val data = messageOut.toByteArray()
                val fileUri = SdCardTools.appendBytesToFile("aptus/workers", "ScriptWorker.txt", data)
                SdCardTools.registerFile(context, fileUri)
            } catch (ex: Exception) {}
        }
    }

    /**
     * Retry only for missing network access, failure for the interval gate or no usable SIM or
     * Wi-Fi, and success otherwise, even when the script did not complete.
     */
    override suspend fun doWork(): Result
    {
        // Settings are refreshed before any check reads them.
        MccServiceSettings.updateSettings(context)

        if(!canAccessNetwork()) {
            logMessage("Device not fully awake, rescheduling to ensure network access")

            return Result.retry()
        }
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            logMessage("Finished Script Worker - ACCESS_FINE_LOCATION not granted, not launching ScriptProcessorManager")
            // Returns success and not retry, so a missing permission does not reschedule the job.
            return Result.success()
        }
        if (!BralatroTools.isAnyLocationProviderEnabled(context)) {
            logMessage("Finished Script Worker - Location providers are disabled")
            return Result.success()
        }
        var simIdentifier: BralatroTelephonyManager? = null

        //we should check if any of the sims collecting data or if WIFI connection exists

        for (it in BralatroTelephonyManager.getAllInstances(context)) {
            if(it.isDataSimCollected)
            {
                simIdentifier = it
                break
            }
        }

        // With no data-collecting SIM, the first instance is used, so the job can still run over
        // Wi-Fi.
        if(simIdentifier == null)
        {
            //if none data sim found, take the first convenient sim, might be wifi connection

            simIdentifier = BralatroTelephonyManager.getAllInstances(context).firstOrNull()
        }

        val wifiConnection = BralatroNetworkTools.isWifiConnected(context)

        // The chosen SIM must itself collect data, or Wi-Fi must be connected. With no SIM
        // instances at all, the job fails even on Wi-Fi.
        if (simIdentifier != null && (simIdentifier!!.isDataSimCollected || wifiConnection)) {
            val simId = simIdentifier!!.simIdentifier
            val simMccMnc = BralatroTools.getSimMccMnc(context, simId).toString()

            val timeStampChecker: TimeStampChecker = TimeStampChecker()
            // 840000 ms is 14 × 60 × 1000, and a shorter gap for this SIM fails the job without a
            // retry.
            if (!timeStampChecker.hasEnoughTimePassed(context, "datatest_attempt", 840000 /* 14 mins */ , simMccMnc)) {
                logMessage("Less than 14 minutes since last attempt. Not enough time passed, abandoning job")
                return Result.failure()
            }

            logMessage("Starting Script Processor Manager - data SIM found or Wi-Fi connected")
            // The attempt is recorded before starting, so a crash during the script still counts
            // towards the 14-minute gate.
            saveTimestamp(false, simMccMnc)

            val scriptProcessor = ScriptProcessorManager(context, true)
            scriptProcessor.start(true, null)

            val timeout = getScriptTimeout(simMccMnc)

            var result = false
            if (getScriptTimeout(simMccMnc) != 0L) {
                try {
                    // The wait is the scaled duration plus 70000 ms, e.g. 120000 + 70000 = 190000
                    // ms. A timeout, error or null leaves result false.
                    result = scriptProcessor.getScriptResultObservable()
                        .timeout(
                            (timeout + 70000), // add an additional 1:10 min timeout to give the script processor
                            TimeUnit.MILLISECONDS // a chance to timeout first
                        ).blockingFirst()!!
                } catch (ex: Exception) {}
            }

            if (result) saveTimestamp(true, simMccMnc)

            logMessage("Finished Script Worker, completed: $result")
        } else {
            logMessage("Finished Script Worker - no data SIM found and Wi-Fi not connected")
            return Result.failure()
        }
        return Result.success()
    }

    companion object
    {
        private const val TAG = "ScriptWorker"
        // Preferences file that holds both the attempt and the completed timestamps.
        private const val SHARED_PREFERENCES_TIMESTAMPS = "com.bralatro.mcc.sdk.SHARED_PREFERENCES_TIMESTAMPS"
    }
}

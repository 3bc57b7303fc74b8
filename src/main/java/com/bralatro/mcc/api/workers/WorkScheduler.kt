package com.bralatro.mcc.api.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.locationupdates.PassiveGpsHeartbeatJob
import com.bralatro.mcc.api.tools.BralatroTools
import java.util.concurrent.TimeUnit

/**
 * Schedules the service's periodic work with WorkManager, each under its own unique name and all
 * under one tag: the remote settings check and the data sending at their intervals (the primary
 * SIM's settings), the heartbeat and passive GPS monitoring while a SIM has them enabled, and the
 * scheduled test script while a SIM has one (every 15 minutes; the script's own periodicity gates
 * each run).
 */
class WorkScheduler(private val context: Context) {

    private val workManager: WorkManager = WorkManager.getInstance(context)

    private val primaryMccMnc: String
        get() = BralatroTools.getSimMccMnc(context, SimIdentifier.PRIMARY)

    private val simMccMncs: List<String>
        get() = BralatroTelephonyManager.getAllInstances(context).map { BralatroTools.getSimMccMnc(context, it.simIdentifier) }

    fun scheduleAllWork() {
        scheduleSettingsCheckWork()
        scheduleDataFlushingWork()
        scheduleHeartbeatWork()
        schedulePassiveGpsMonitoring()
        scheduleScriptWork()
    }

    fun scheduleSettingsCheckWork() {
        schedule(SETTINGS_CHECK_WORK, SettingsCheckWorker::class.java,
            MccServiceSettings.getSettingsCheckDefault(context, primaryMccMnc), ExistingPeriodicWorkPolicy.UPDATE)
    }

    fun scheduleDataFlushingWork() {
        schedule(DATA_FLUSHING_WORK, DataFlushingWorker::class.java,
            MccServiceSettings.getDataSendingIntervalDefault(context, primaryMccMnc), ExistingPeriodicWorkPolicy.UPDATE)
    }

    /**
     * The periodic heartbeat runs first one interval after it is scheduled; with replaceExisting it
     * starts its interval anew; with runImmediately a heartbeat also runs now.
     */
    @JvmOverloads
    fun scheduleHeartbeatWork(replaceExisting: Boolean = false, runImmediately: Boolean = false) {
        val sims = simMccMncs.filter { MccServiceSettings.getHeartbeatSchedulerEnabled(context, it) }
        if (sims.isEmpty()) {
            workManager.cancelUniqueWork(HEARTBEAT_WORK)
            return
        }
        val interval = sims.minOf { MccServiceSettings.getHeartbeatInterval(context, it) }
        schedule(HEARTBEAT_WORK, HeartbeatWorker::class.java, interval,
            if (replaceExisting) ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE else ExistingPeriodicWorkPolicy.UPDATE, interval)
        if (runImmediately) {
            workManager.enqueueUniqueWork(HEARTBEAT_WORK + "_now", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(HeartbeatWorker::class.java).addTag(TAG).build())
        }
    }

    fun schedulePassiveGpsMonitoring() {
        val sims = simMccMncs.filter { MccServiceSettings.getHeartbeatPassiveGpsEnabled(context, it) }
        if (sims.isEmpty()) {
            workManager.cancelUniqueWork(PASSIVE_GPS_WORK)
            return
        }
        schedule(PASSIVE_GPS_WORK, PassiveGpsHeartbeatJob::class.java,
            sims.minOf { MccServiceSettings.getPassiveGpsInterval(context, it) }, ExistingPeriodicWorkPolicy.UPDATE)
    }

    fun scheduleScriptWork() {
        if (simMccMncs.none { MccServiceSettings.getScheduledTestScript(context, it) != null }) {
            workManager.cancelUniqueWork(SCRIPT_WORK)
            return
        }
        schedule(SCRIPT_WORK, ScriptWorker::class.java, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, ExistingPeriodicWorkPolicy.KEEP)
    }

    private fun schedule(name: String, worker: Class<out ListenableWorker>, interval: Long, policy: ExistingPeriodicWorkPolicy, firstRunDelay: Long = 0) {
        val request = PeriodicWorkRequest.Builder(worker, interval, TimeUnit.MILLISECONDS)
            .setInitialDelay(firstRunDelay, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag(TAG)
            .build()
        workManager.enqueueUniquePeriodicWork(name, policy, request)
        BralatroTools.log("WorkScheduler", "Scheduled $name every $interval ms")
    }

    companion object {
        const val TAG = "com.bralatro.mcc.api.WORK"
        const val SETTINGS_CHECK_WORK = "mcc_settings_check"
        const val DATA_FLUSHING_WORK = "mcc_data_flushing"
        const val HEARTBEAT_WORK = "mcc_heartbeat"
        const val PASSIVE_GPS_WORK = "mcc_passive_gps"
        const val SCRIPT_WORK = "mcc_script"

        @JvmStatic
        fun cancelAllWork(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }
    }
}

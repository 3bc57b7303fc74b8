package com.bralatro.mcc.api.workers

import android.content.Context
import android.os.PowerManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.queue.EventQueue
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.DataSnapshotProvider

/**
 * A heartbeat: for each SIM with the heartbeat enabled, a snapshot of the device's state queued as
 * a status event ("check_status", "service_tracker"), and the time recorded as "heartbeat".
 */
class HeartbeatWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val context = applicationContext
        MccServiceSettings.updateSettings(context)
        val screenOn = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
        for (telephonyManager in BralatroTelephonyManager.getAllInstances(context)) {
            val simMccMnc = BralatroTools.getSimMccMnc(context, telephonyManager.simIdentifier)
            if (!MccServiceSettings.getHeartbeatSchedulerEnabled(context, simMccMnc)) continue
            if (!screenOn && MccServiceSettings.getHeartbeatExcludeScreenOff(context, simMccMnc)) continue
            val snapshot = DataSnapshotProvider.getInstance(context).getSnapshot(telephonyManager.simIdentifier) ?: continue
            snapshot.setEventType(4, 20)
            val queue = EventQueue.getInstance(context)
            queue.add(context, snapshot, telephonyManager.simIdentifier)
            queue.saveQueue(context)
            TimeStampChecker().saveTimestamp(context, "heartbeat", simMccMnc)
            BralatroTools.log("HeartbeatWorker", "Heartbeat queued for $simMccMnc")
        }
        return Result.success()
    }
}

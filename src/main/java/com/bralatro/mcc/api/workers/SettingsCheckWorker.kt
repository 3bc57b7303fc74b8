package com.bralatro.mcc.api.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bralatro.mcc.api.remotesettings.RemoteSettingsCheckThread

/**
 * The periodic remote settings check.
 */
class SettingsCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        RemoteSettingsCheckThread(applicationContext).run()
        return Result.success()
    }
}

package com.bralatro.mcc.api.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bralatro.mcc.api.http.DataFlushingThread

/**
 * The periodic sending of the event queue; what could not be sent stays queued for the next run.
 */
class DataFlushingWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val thread = DataFlushingThread(applicationContext)
        thread.run()
        return if (thread.successful) Result.success() else Result.retry()
    }
}

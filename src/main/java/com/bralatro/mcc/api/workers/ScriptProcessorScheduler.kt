package com.bralatro.mcc.api.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bralatro.mcc.api.scriptprocessor.parser.ScriptProcessorXmlParser
import java.util.concurrent.TimeUnit

/**
 * One-time runs of the test script: after a wait step, and the check that a scheduled script with
 * a randomizer may run in this run of ScriptWorker.
 */
class ScriptProcessorScheduler(private val context: Context) {

    /**
     * The script goes on in a ScriptWorker run after delayMs.
     */
    fun enqueueOneTimeWorkRequest(delayMs: Long) {
        val request = OneTimeWorkRequest.Builder(ScriptWorker::class.java)
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .addTag(WorkScheduler.TAG)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WorkScheduler.SCRIPT_WORK + "_continue", ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * A scheduled run happens in ScriptWorker's periodic runs: it may run now when the script sets
     * up its randomizer (periodicity and probability, checked by the manager after this).
     */
    fun isScheduledWithRandomizerToRunNow(parser: ScriptProcessorXmlParser, onDemand: Boolean): Boolean =
        !onDemand && parser.isRandomizerSetUp()
}

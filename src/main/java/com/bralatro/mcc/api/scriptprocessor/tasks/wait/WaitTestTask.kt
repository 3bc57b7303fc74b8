package com.bralatro.mcc.api.scriptprocessor.tasks.wait

import android.os.Handler
import android.os.Looper
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener

/**
 * The wait step: completes once its duration has passed.
 */
class WaitTestTask(test: BaseTest?, listener: TestTaskListener?) : TestTask(test, listener) {
    private val handler = Handler(Looper.getMainLooper())
    private val complete = Runnable { complete() }

    private fun complete() {
        if (!isCancelled) {
            cancel()
            listener.taskComplete(this, TestResult())
        }
    }

    override fun doTask() {
        listener.taskStarted(this)
        handler.postDelayed(complete, test.duration)
    }

    override fun cancelTask() {
        handler.removeCallbacks(complete)
    }
}

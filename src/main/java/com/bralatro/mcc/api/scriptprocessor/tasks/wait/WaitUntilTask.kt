package com.bralatro.mcc.api.scriptprocessor.tasks.wait

import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask

/**
 * The wait-until step. It does no work of its own: the manager hands the rest of the script to a
 * one-time work request that runs at the step's time.
 */
class WaitUntilTask(test: BaseTest?) : TestTask(test, null) {
    override fun doTask() {}

    override fun cancelTask() {}
}

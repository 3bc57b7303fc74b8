package com.bralatro.mcc.api.scriptprocessor

import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask

/**
 * What a host app hears of a script run by ScriptProcessorManager, on the main thread; index is the
 * step's position in the script.
 */
interface ScriptProcessorManagerListener {
    fun onScriptStarted(tests: List<BaseTest>?)

    fun onScriptComplete(results: List<TestResult>?)

    fun onTaskStarted(index: Int, task: TestTask)

    fun onTaskProgressUpdated(index: Int, task: TestTask, result: TestResult)

    fun onTaskComplete(index: Int, task: TestTask, result: TestResult)

    fun onTaskError(index: Int, task: TestTask, e: Exception?, result: TestResult)

    fun onTaskTimedOut(index: Int, task: TestTask, result: TestResult)
}

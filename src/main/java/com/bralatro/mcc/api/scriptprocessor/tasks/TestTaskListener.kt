/*
 * Callback interface for a test task's lifecycle: start, progress, completion, timeout, and errors
 * whose exception may be null.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks

interface TestTaskListener {
    fun taskComplete(task: TestTask, result: TestResult)

    fun taskError(task: TestTask, e: Exception?, result: TestResult)

    fun taskTimedOut(task: TestTask, result: TestResult)

    fun taskStarted(task: TestTask)

    fun taskProgressUpdated(task: TestTask, result: TestResult)
}

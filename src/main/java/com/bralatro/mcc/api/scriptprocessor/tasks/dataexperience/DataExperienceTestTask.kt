package com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience

import android.content.Context
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.DataExperienceTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener

/**
 * The data-experience step: its download, upload and ping threads run one after the other, and
 * their results make one DataExperienceTestResult.
 */
class DataExperienceTestTask(
    private val context: Context,
    test: BaseTest,
    listener: TestTaskListener?,
    private val simIdentifier: SimIdentifier
) : TestTask(test, listener) {
    private val result = DataExperienceTestResult()
    private var downloadThread: DataExperienceDownloadThread? = null
    @Volatile
    private var uploadThread: DataExperienceUploadThread? = null
    @Volatile
    private var pingThread: DataExperiencePingThread? = null

    override fun doTask() {
        val dataExperience = test as DataExperienceTest
        result.downloadUrl = dataExperience.downloadUrl
        result.uploadUrl = dataExperience.uploadUrl
        result.pingUrl = dataExperience.pingUrl
        listener.taskStarted(this)
        downloadThread = DataExperienceDownloadThread(
            context, dataExperience.downloadUrl, dataExperience.downloadDuration, dataExperience.downloadMaxSize, this, simIdentifier
        ).also { it.start() }
    }

    fun downloadThreadCompleted(results: DataExperienceTestResult) {
        if (isCancelled) return
        result.downloadSetupTime = results.downloadSetupTime
        result.download50KbTime = results.download50KbTime
        result.download100KbTime = results.download100KbTime
        result.download250KbTime = results.download250KbTime
        result.download500KbTime = results.download500KbTime
        result.download1MbTime = results.download1MbTime
        result.download2MbTime = results.download2MbTime
        result.download4MbTime = results.download4MbTime
        result.download8MbTime = results.download8MbTime
        result.download16MbTime = results.download16MbTime
        result.downloadDnsTime = results.downloadDnsTime
        result.downloadErrorCode = results.downloadErrorCode
        val dataExperience = test as DataExperienceTest
        val thread = DataExperienceUploadThread(
            context, dataExperience.uploadUrl, dataExperience.uploadDuration, dataExperience.uploadMaxSize, this, simIdentifier
        )
        uploadThread = thread
        if (!isCancelled) thread.start()
    }

    fun uploadThreadCompleted(results: DataExperienceTestResult) {
        if (isCancelled) return
        result.upload50KbTime = results.upload50KbTime
        result.upload250KbTime = results.upload250KbTime
        result.upload500KbTime = results.upload500KbTime
        result.upload1MbTime = results.upload1MbTime
        result.upload2MbTime = results.upload2MbTime
        result.upload4MbTime = results.upload4MbTime
        result.uploadDnsTime = results.uploadDnsTime
        result.uploadErrorCode = results.uploadErrorCode
        val dataExperience = test as DataExperienceTest
        val thread = DataExperiencePingThread(context, dataExperience.pingUrl, dataExperience.pingDuration, this, simIdentifier)
        pingThread = thread
        if (!isCancelled) thread.start()
    }

    fun pingThreadCompleted(results: DataExperienceTestResult) {
        if (isCancelled) return
        result.pingLatency = results.pingLatency
        result.pingJitter = results.pingJitter
        result.pingPacketLoss = results.pingPacketLoss
        result.pingDnsTime = results.pingDnsTime
        result.pingErrorCode = results.pingErrorCode
        cancel()
        listener.taskComplete(this, result)
    }

    override fun cancelTask() {
        downloadThread?.cancel()
        uploadThread?.cancel()
        pingThread?.cancel()
    }
}

package com.bralatro.mcc.api.scriptprocessor.tasks.videodownload

import android.os.SystemClock
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.scriptprocessor.tasks.download.TransferReader

/**
 * The video step's download: the test's URL read for its duration, with each virtual video played
 * over the bytes as they arrive. Speeds are taken over sampleDuration (ms) windows, in bytes/s.
 */
class VideoDownloadThread(
    private val task: VideoDownloadTestTask,
    private val threadNumber: Int,
    private val sampleDuration: Long,
    simIdentifier: SimIdentifier
) : TransferReader(task.getContext(), task.test, simIdentifier) {
    private val videos = ArrayList<VirtualVideoDownload>()
    private val results = VideoDownloadTestResult()
    private var startTime = -1L
    private var windowStart = 0L
    private var windowBytes = 0L

    fun addVirtualVideoDownload(video: VirtualVideoDownload) {
        videos.add(video)
        results.addVideo(video)
    }

    fun getThreadNumber(): Int = threadNumber

    fun getTotalDataTransferred(): Long = bytesRead

    fun getResults(): VideoDownloadTestResult = results

    override fun onData(total: Long) {
        val now = SystemClock.elapsedRealtime()
        if (startTime < 0) startTime = now
        val elapsed = now - startTime
        for (video in videos) video.onData(elapsed, total)
        if (elapsed - windowStart >= sampleDuration.coerceAtLeast(1)) {
            val speed = (total - windowBytes) * 1000 / (elapsed - windowStart)
            if (results.maxSpeed < speed) results.maxSpeed = speed
            if (results.minSpeed == 0L || results.minSpeed > speed) results.minSpeed = speed
            windowStart = elapsed
            windowBytes = total
        }
    }

    override fun onEnd(errorCode: Int, e: Exception?) {
        val elapsed = if (startTime < 0) 0 else SystemClock.elapsedRealtime() - startTime
        for (video in videos) video.finish(elapsed)
        results.url = task.test.url
        results.errorCode = errorCode
        results.size = bytesRead
        results.duration = elapsed
        results.pingTime = pingTime
        results.technology = technologyTypeString
        results.technologyType = technologyType
        if (elapsed > 0) results.avgSpeed = bytesRead * 1000 / elapsed
        if (errorCode == 0) task.downloadThreadComplete(this, results) else task.downloadThreadError(this, e, results)
    }
}

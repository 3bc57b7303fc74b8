/*
 * Runs a simulated video download test and reports one result to a TestTaskListener. doTask posts
 * a timeout on the main looper, starts a single VideoDownloadThread loaded with five virtual
 * streams, then starts a SpeedSamplerThread that records cumulative bytes and network state at
 * each interval. The download thread calls back through downloadThreadComplete or
 * downloadThreadError, and taskTimedOut and cancelTask also end the run. Each reporting path
 * checks isCancelled under the task's lock before calling cancel() and notifying the listener.
 * jsonSpeedSamples is shared between the sampler thread and these reporting methods, so it is only
 * copied or appended under the same lock.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.videodownload

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.VideoDownloadTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestResult
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.DataSnapshotProvider
import org.json.JSONObject

class VideoDownloadTestTask(context: Context, test: BaseTest?, listener: TestTaskListener?, simIdentifier: SimIdentifier) : TestTask(test, listener) {

    private val context: Context
    /**
     * Base from SystemClock.elapsedRealtime for each sample's "elapsed" value; it is reset every
     * time startSpeedSampler runs.
     */
    private var sampleStartTime: Long = 0
    /**
     * Only one sampler is kept: startSpeedSampler stops any existing one before replacing it.
     */
    private var sampler: SpeedSamplerThread? = null
    private val simIdentifier: SimIdentifier
    /**
     * Read from settings in init; the same value serves as the sampler's sleep interval, the
     * threshold below which elapsed is reported as 0, and an argument to VideoDownloadThread.
     */
    private var sampleDuration: Long = 0

    /**
     * Assigned only in doTask; touching it earlier throws UninitializedPropertyAccessException,
     * which the catch blocks in cancelTask and takeSpeedSample absorb.
     */
    private lateinit var mDownloadThreads: Array<VideoDownloadThread?>

    private var handler: Handler? = null

    /**
     * Previous sample, used as the baseline for the next rate calculation; only takeSpeedSample
     * reads or writes it.
     */
    private var lastSample: JSONObject? = null

    /**
     * Each string is a serialised JSON of the form:<br></br>
     * {<br></br>
     * "elapsed": &lt;Elapsed time in ms&gt;<br></br>
     * "size": &lt;Total bytes transferred&gt;<br></br>
     * "rate": &lt;Average speed over the last sample interval in Bps&gt;<br></br>
     * }<br></br>
     */
    private var jsonSpeedSamples = ArrayList<String>()

    /**
     * A single Runnable instance, so killTimeout can remove exactly the callback that doTask
     * posted.
     */
    private val timeoutRunnable = Runnable { timeoutCallback() }

    // Simulated video streams at increasing resolutions, all fetched by the download thread
    private val videoDownload240 = VirtualVideoDownload(240, 528000L)
    private val videoDownload360 = VirtualVideoDownload(360, 878000L)
    private val videoDownload480 = VirtualVideoDownload(480, 1128000L)
    private val videoDownload720 = VirtualVideoDownload(720, 2628000L)
    private val videoDownload1080 = VirtualVideoDownload(1080, 4628000L)

    private fun timeoutCallback() {
        taskTimedOut()
    }

    /**
     * Background loop that keeps the network state repository's callbacks alive and calls
     * takeSpeedSample every intervalMs until stopSampling is called.
     */
    private inner class SpeedSamplerThread(private var intervalMs: Long) : Thread() {
        @Volatile
        private var stopped = false
        private val networkStateRepository: NetworkStateRepository

        /**
         * Setting the volatile flag ends the loop, and interrupt() wakes a pending sleep; the
         * resulting InterruptedException is swallowed by run's catch.
         */
        fun stopSampling() {
            stopped = true
            networkStateRepository.stopCellDataSourceCallbacks(false)
            networkStateRepository.stopNetworkDataSourceCallbacks(false)
            interrupt()
        }

        override fun run() {
            try {
                if (stopped) return

                BralatroTelephonyManager.setupBralatroTelephonyManager(getContext())
                // The repository callbacks are started and restarted by posting to the main looper
                // rather than on this thread.
                val handler = Handler(Looper.getMainLooper())

                handler.post {
                    networkStateRepository.startCellDataSourceCallbacks(null)
                    networkStateRepository.startNetworkDataSourceCallbacks(null)
                }

                // With an interval of 10 ms or less, the sampler stops itself before the loop, so
                // no samples are recorded.
                if (intervalMs <= 10) {
                    stopSampling()
                }

                while (!stopped) {
                    // Both flags are captured before posting, so the posted block restarts only
                    // the sources that were found stopped in this iteration.
                    val networkCallbacksNeedRestart = !networkStateRepository.networkDataSource.areCallbacksRunning
                    val cellCallbacksNeedRestart = !networkStateRepository.cellInfoSource.areCallbacksRunning
                    if (cellCallbacksNeedRestart || networkCallbacksNeedRestart) {
                        handler.post {
                            if (networkCallbacksNeedRestart) {
                                networkStateRepository.startNetworkDataSourceCallbacks(null)
                            }
                            if (cellCallbacksNeedRestart) {
                                networkStateRepository.startCellDataSourceCallbacks(null)
                            }
                        }
                    }

                    // The sample comes before the sleep, so the first one is taken right away and
                    // its elapsed value is 0.
                    takeSpeedSample()

                    Thread.sleep(intervalMs)
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * The repository comes from getInstance for this task's SIM identifier.
         */
        init {
            networkStateRepository = NetworkStateRepository.getInstance(
                this@VideoDownloadTestTask.getContext(), this@VideoDownloadTestTask.simIdentifier
            )
        }
    }

    /**
     * Clears the previous run's samples and baseline before a new sampler thread starts.
     */
    private fun startSpeedSampler() {
        jsonSpeedSamples = ArrayList()
        sampleStartTime = SystemClock.elapsedRealtime()
        lastSample = null
        if (sampler != null) {
            sampler!!.stopSampling()
        }
        sampler = SpeedSamplerThread(sampleDuration)
        sampler!!.start()
    }

    private fun killTimeout() {
        try {
            // If doTask has not run, handler is null and the NullPointerException is swallowed.
            handler!!.removeCallbacks(timeoutRunnable)
        } catch (ignored: Exception) {
        }
    }

    private fun stopSpeedSampler() {
        if (sampler != null) {
            sampler!!.stopSampling()
        }
        try {
            // The list is copied under the lock because the sampler thread may still be appending
            // to it. rate is in bytes per second, so *8/1000 gives kbps: a rate of 125000 logs as
            // 1000 kbps.
            for (sample in synchronized(this) { ArrayList(jsonSpeedSamples) }) {
                val json = JSONObject(sample)
                BralatroTools.logInfo(
                    VideoDownloadTestTask::class.java.name,
                    "Sample: " + json.getLong("elapsed") + " ms   " + json.getLong("size") + " bytes   " +
                        json.getLong("rate") * 8 / 1000 + " kbps"
                )
            }
        } catch (e: Exception) {
            BralatroTools.logException(VideoDownloadTestTask::class.java.name, e)
        }
    }

    /**
     * Removes the timeout first, then cancels the download threads, and finally stops the sampler
     * and logs its samples.
     */
    override fun cancelTask() {
        killTimeout()

        try {
            for (i in mDownloadThreads.indices) {
                val t = mDownloadThreads[i]
                t!!.cancel()
            }
        } catch (ignored: Exception) {
        }

        stopSpeedSampler()
    }

    override fun doTask() {
        listener.taskStarted(this)
        handler = Handler(Looper.getMainLooper())
        // test.timeout is used as the delay in milliseconds before taskTimedOut runs on the main
        // thread.
        handler!!.postDelayed(timeoutRunnable, test.timeout.toLong())

        try {
            mDownloadThreads = arrayOfNulls(1)
            mDownloadThreads[0] = VideoDownloadThread(this, 0, sampleDuration, simIdentifier)

            // Streams are added from lowest to highest resolution, and each pairs a height with a
            // long value.
            mDownloadThreads[0]!!.addVirtualVideoDownload(videoDownload240)
            mDownloadThreads[0]!!.addVirtualVideoDownload(videoDownload360)
            mDownloadThreads[0]!!.addVirtualVideoDownload(videoDownload480)
            mDownloadThreads[0]!!.addVirtualVideoDownload(videoDownload720)
            mDownloadThreads[0]!!.addVirtualVideoDownload(videoDownload1080)

            mDownloadThreads[0]!!.start()
            // The sampler starts under the lock and only if the task has not already been
            // cancelled, for example by an early error or timeout callback.
            synchronized(this) { if (!isCancelled) startSpeedSampler() }
        } catch (e: Exception) {
            BralatroTools.logException(VideoDownloadTestTask::class.java.name, e)
        }
    }


    /**
     * Called by the download thread when it finishes; the lock serialises this method with
     * downloadThreadError and taskTimedOut.
     */
    @Synchronized
    public fun downloadThreadComplete(t: VideoDownloadThread, results: VideoDownloadTestResult) {
        try {
            if (!isCancelled) {
                cancel()

                BralatroTools.log(
                    VideoDownloadTestTask::class.java.name,
                    "Video download thread ${t.getThreadNumber()} finished, ending download test"
                )

                // There is only one result so just use the result for the usual MCC results
                if (mDownloadThreads.size == 1) {
                    // The result receives a snapshot of the samples, so later appends do not
                    // affect what the listener sees.
                    results.jsonSpeedSamples = ArrayList(jsonSpeedSamples)
                    listener.taskComplete(this, results)
                } else {
                    var combinedDownloadResult: DownloadTestResult = VideoDownloadTestResult()
                    var maxDuration: Long = 0
                    var combinedAvgSpeed: Long = 0
                    var combinedMaxSpeed: Long = 0
                    var combinedSize: Long = 0
                    for (i in 0 until mDownloadThreads.size) {
                        val videoDownloadThread = mDownloadThreads[i]
                        videoDownloadThread!!.cancel()
                        val result = videoDownloadThread.getResults()
                        BralatroTools.log(VideoDownloadTestTask::class.java.name, "VideoDownloadThread $i: $result")
                        combinedAvgSpeed += result.avgSpeed
                        combinedMaxSpeed += result.maxSpeed
                        combinedSize += result.size
                        if (result.duration > maxDuration) {
                            maxDuration = result.duration
                        }
                    }
                    combinedDownloadResult.duration = maxDuration
                    combinedDownloadResult.size = combinedSize
                    combinedDownloadResult.avgSpeed = combinedAvgSpeed
                    combinedDownloadResult.maxSpeed = combinedMaxSpeed
                    combinedDownloadResult.url = results.url
                    combinedDownloadResult.technology = results.technology
                    combinedDownloadResult.mobileDataState = getMobileDataState()
                    combinedDownloadResult.jsonSpeedSamples = ArrayList(jsonSpeedSamples)

                    listener.taskComplete(this, combinedDownloadResult)
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException(VideoDownloadTestTask::class.java.name, e)
        }
    }

    /**
     * When results is null, an empty VideoDownloadTestResult is sent instead, so the listener
     * always receives a non-null result together with the exception.
     */
    @Synchronized
    public fun downloadThreadError(t: VideoDownloadThread, e: Exception?, results: VideoDownloadTestResult?) {
        try {
            if (!isCancelled) {
                cancel()

                BralatroTools.log(VideoDownloadTestTask::class.java.name,
                    "VideoDownload Thread ${t.getThreadNumber()} finished with error, ending download test"
                )

                // With a single thread there is nothing else to cancel
                if (mDownloadThreads.size == 1) {
                    // When results is null, an empty result is sent with the error.
                    if (results == null) {
                        listener.taskError(this, e, VideoDownloadTestResult())
                        return
                    }
                } else {
                    for (i in mDownloadThreads.indices) {
                        val t = mDownloadThreads[i]
                        t!!.cancel()
                    }
                    if (results == null) {
                        listener.taskError(this, e, VideoDownloadTestResult())
                        return
                    }
                }

                listener.taskError(this, e, results)
            }
        } catch (e: Exception) {
            BralatroTools.logException(VideoDownloadTestTask::class.java.name, e)
        }
    }

    /**
     * Adds one JSON sample: the service-point snapshot plus elapsed, cumulative size, rate and
     * mobile data state. Example: if the previous sample was at 1000 ms with 200000 bytes and this
     * one is at 1500 ms with 450000 bytes, then rate = 250000*1000/500 = 500000 bytes per second.
     */
    fun takeSpeedSample() {
        try {
            val now = SystemClock.elapsedRealtime()
            var totalBytes: Long = 0
            for (thread in mDownloadThreads) {
                // Sums the bytes transferred so far across all download threads, so "size" is
                // cumulative rather than per interval.
                totalBytes += thread!!.getTotalDataTransferred()
            }

            val sample = DataSnapshotProvider.getInstance(context).getServicePoint(simIdentifier)
            var elapsed = now - sampleStartTime
            // Samples inside the minimum sample duration are reported with no elapsed time
            if (elapsed < sampleDuration) {
                elapsed = 0
            }
            sample.put("elapsed", elapsed)
            sample.put("size", totalBytes)

            val previous = lastSample
            if (previous != null) {
                val previousSize = previous.getLong("size")
                val elapsedDelta = elapsed - previous.getLong("elapsed")
                val sizeDelta = totalBytes - previousSize
                // A delta that is zero or negative, such as two samples both reported at elapsed
                // 0, gives a rate of 0 instead of a division by zero.
                if (elapsedDelta > 0 && sizeDelta > 0) {
                    sample.put("rate", sizeDelta * 1000 / elapsedDelta)
                } else {
                    sample.put("rate", 0)
                }
            } else {
                sample.put("rate", 0)
            }
            sample.put("mobile_data_state", getMobileDataState())

            lastSample = sample
            synchronized(this) {
                jsonSpeedSamples.add(sample.toString())
            }
        } catch (e: Exception) {
            BralatroTools.logException(VideoDownloadTestTask::class.java.name, e)
        }
    }

    /**
     * Runs on the main looper through timeoutRunnable and builds a timed-out result that carries
     * the test's URL.
     */
    @Synchronized
    private fun taskTimedOut() {
        if (!isCancelled) {
            cancel()

            val url = (test as VideoDownloadTest).url
            val results = VideoDownloadTestResult()
            results.setTimedOut(true)
            results.errorCode = 4
            results.url = url

            listener.taskTimedOut(this, results)
        }
    }

    /**
     * Returns the literal "connected" or "disconnected", based on
     * BralatroNetworkTools.isMobileDataConnected.
     */
    private fun getMobileDataState():String {
        if (BralatroNetworkTools.isMobileDataConnected(context)) {
            return "connected";
        } else {
            return "disconnected"
        }
    }

    fun getContext():Context {
        return context;
    }

    init {
        sampleDuration = 250L
        this.context = context
        this.simIdentifier = simIdentifier
        // The effective sample duration comes from the settings, looked up with the string form of
        // the SIM's MCC/MNC.
        sampleDuration = MccServiceSettings.getDownloadMinimumSampleDuration(
            context,
            BralatroTools.getSimMccMnc(context, simIdentifier).toString()
        )

    }
}

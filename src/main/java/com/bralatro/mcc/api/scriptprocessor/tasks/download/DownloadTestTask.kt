/*
 * Runs a download speed test against the test's URL. It uses one or four DownloadThread workers, a
 * background SpeedSampler thread, and main-looper handlers for the timeout and for progress
 * updates. doTask waits briefly for connectivity, checks the network snapshot and may measure DNS
 * time; it then starts the threads, the sampler and the progress updates, in that order. The
 * sampler calls takeAlternateSpeedSample every minSampleDuration ms, which sums bytes across the
 * threads and rebuilds the shared result. The first thread to finish or fail, or the timeout,
 * calls cancel(), so later callers see isCancelled and return without reporting again.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.download

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.DownloadTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import com.bralatro.mcc.api.scriptprocessor.tasks.TimedDataChunk
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsTimeProvider
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.tools.SdCardTools
import com.bralatro.mcc.api.types.DataSnapshotProvider
import com.bralatro.timesyncapi.BralatroTime
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * isScheduled decides whether completion is reported at once or only after Wi-Fi, operator, NR and
 * call state are gathered. simIdentifier selects the SIM for settings, repository and thread
 * queries.
 */
class DownloadTestTask(
    val context: Context, test: BaseTest?, listener: TestTaskListener?, private val simIdentifier: SimIdentifier, private val isScheduled: Boolean
) : TestTask(test, listener) {

    /**
     * Sample length in ms. It is the sampler interval, the duration handed to each DownloadThread,
     * and the threshold below which elapsed time counts as zero.
     */
    private var minSampleDuration = 250L

    /**
     * Assigned only in doTask after the test starts; cancelTask reads it inside a try, so a call
     * before assignment throws and is swallowed there.
     */
    private lateinit var threads: Array<DownloadThread>

    /**
     * elapsedRealtime when the sampler starts; every sample's elapsed value is measured from it.
     */
    private var startTime: Long = 0

    /**
     * JSON of the previous sample; its size and elapsed fields give the byte and time deltas for
     * the next sample, and null marks the next sample as the first of the run.
     */
    private var lastSample: JSONObject? = null

    /**
     * One JSON string per sample in arrival order, attached to every rebuilt result.
     */
    private var jsonSpeedSamples = ArrayList<String>()

    private var networkOperatorName: String? = null

    /**
     * Rebuilt on each sample and null until the first one; the completion and progress paths
     * report nothing while it is null.
     */
    private var result: DownloadTestResult? = null

    /**
     * Both lists hold only samples with positive byte counts, one in arrival order and one kept in
     * ascending speed order for the trimmed averages.
     */
    private var unsortedSamples: ArrayList<TimedDataChunk>? = null
    private var sortedSamples: ArrayList<TimedDataChunk>? = null
    /**
     * Stays -1 unless the DNS lookup in doTask succeeds.
     */
    private var dnsTime: Long = -1

    /**
     * CSV text, appended to only when debug mode is enabled.
     */
    private var log = ""

    /**
     * Replaces the 250 ms default with the setting read for the string from
     * BralatroTools.getSimMccMnc for this SIM.
     */
    init {
        // Download minimum sample duration
        minSampleDuration =
            MccServiceSettings.getDownloadMinimumSampleDuration(context, BralatroTools.getSimMccMnc(context, simIdentifier).toString()).toLong()
    }

    /**
     * The result of this check is stored in each JSON sample and in the result.
     */
    private fun getMobileDataState(): String {
        return if (BralatroNetworkTools.isMobileDataConnected(context)) "connected" else "disconnected"
    }

    private var progressHandler: Handler? = null
    /**
     * The same instance is reposted by updateProgress and removed by cancelProgressUpdates, so
     * removeCallbacks can find it.
     */
    private var progressRunnable = Runnable { updateProgress() }

    /**
     * Runs on the main looper, first 50 ms after start and then every 200 ms, until the task is
     * cancelled. It is synchronized with takeAlternateSpeedSample, so the listener never sees a
     * result whose fields are still being set.
     */
    @Synchronized
    fun updateProgress() {
        try {
            if (isCancelled()) return
            result?.let {
                listener.taskProgressUpdated(this, it)
            }
            progressHandler?.postDelayed(progressRunnable, 200)
        } catch (e: Exception) {
            BralatroTools.logException(DownloadTestTask::class.java.name, e)
        }
    }

    /**
     * A null handler, meaning progress updates were never enabled, makes this a no-op.
     */
    private fun cancelProgressUpdates() {
        try {
            progressHandler?.removeCallbacks(progressRunnable)
        } catch (_: Exception) {
        }
    }

    private var sampler: SpeedSampler? = null

    private fun startSpeedSampler() {
        // Clears all per-run state before the new sampler takes its first sample, so deltas,
        // sorted lists and the log start empty.
        jsonSpeedSamples = ArrayList()
        startTime = SystemClock.elapsedRealtime()
        lastSample = null
        result = null
        sortedSamples = ArrayList()
        unsortedSamples = ArrayList()
        log = ""

        // Stops any earlier sampler so that only one thread samples at a time.
        sampler?.stopSampling()
        sampler = SpeedSampler(minSampleDuration)
        sampler!!.start()
    }

    /**
     * Background thread that keeps the repository's cell and network callbacks running and takes
     * one sample per intervalMs.
     */
    private inner class SpeedSampler(var intervalMs: Long) : Thread() {

        /**
         * Volatile because stopSampling writes it from another thread while the run loop reads it.
         */
        @Volatile
        private var stopRequested = false

        private val repository: NetworkStateRepository = NetworkStateRepository.getInstance(context, simIdentifier)

        /**
         * Setting the flag ends the loop at its next check. interrupt() wakes a pending sleep, and
         * the resulting InterruptedException is caught in run, which ends the thread.
         */
        fun stopSampling() {
            stopRequested = true

            // Stop callbacks.
            repository.stopCellDataSourceCallbacks(false)
            repository.stopNetworkDataSourceCallbacks(false)

            interrupt()
        }

        override fun run() {
            try {
                if (stopRequested) return

                BralatroTelephonyManager.setupBralatroTelephonyManager(context)

                val mainHandler = Handler(Looper.getMainLooper())
                // The start is only posted to the main looper; the sampler does not wait for the
                // callbacks before sampling.
                mainHandler.post {

                    // Start callbacks
                    repository.startCellDataSourceCallbacks(null)

                    // Start callbacks
                    repository.startNetworkDataSourceCallbacks(null)
                }

                // Check interval is good
                if (intervalMs <= 10) {
                    // An interval of 10 ms or less sets stopRequested before the loop, so no
                    // samples are ever taken.
                    stopSampling()
                }

                while (!stopRequested) {

                    // Check callbacks are running
                    val isNetworkCallbacksStopped = !repository.networkDataSource.areCallbacksRunning
                    // Both flags are captured by the posted block, so only the callbacks found
                    // stopped here are restarted.
                    val isCellCallbacksStopped = !repository.cellInfoSource.areCallbacksRunning

                    // if callbacks aren't running, start them
                    if (isNetworkCallbacksStopped || isCellCallbacksStopped) {

                        // Reset the callbacks.
                        mainHandler.post {

                            if (isNetworkCallbacksStopped) {

                                // Start callbacks
                                repository.startNetworkDataSourceCallbacks(null)
                            }

                            if (isCellCallbacksStopped) {

                                // Start callbacks
                                repository.startCellDataSourceCallbacks(null)
                            }
                        }
                    }

                    // A sample is taken on every pass, even when a callback restart has only just
                    // been posted.
                    takeAlternateSpeedSample()

                    // With the default 250 ms, samples land near 0, 250 and 500 ms plus the time
                    // each sample takes; the first one has elapsed clamped to 0.
                    sleep(intervalMs)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private var timeoutHandler: Handler? = null
    /**
     * Posted in doTask with test.timeout as its delay.
     */
    private var timeoutRunnable = Runnable { taskTimedOut() }

    private fun killTimeout() {
        try {
            // Throws when timeoutHandler was never set, for example on a cancel before doTask
            // posts it; the catch turns that into a no-op.
            timeoutHandler!!.removeCallbacks(timeoutRunnable)
        } catch (_: Exception) { }
    }

    @Synchronized
    private fun taskTimedOut() {
        // Skips if a thread already finished or failed, or the task was cancelled, so only one
        // terminal callback is sent.
        if (!isCancelled) {
            cancel()
            val url: String = (test as DownloadTest).url
            val errorResult = DownloadTestResult()
            errorResult.isTimedOut = true
            // The timed-out result carries error code 4, the URL and any measured DNS time, but no
            // speed data.
            errorResult.errorCode = 4
            errorResult.url = url
            errorResult.dnsTime = dnsTime
            listener.taskTimedOut(this, errorResult)
        }
    }

    private fun stopSpeedSampler() {
        // Stopping the sampler is all this method does outside debug mode.
        sampler?.stopSampling()

        try {
            // Everything below, including the CSV file, runs only when debug mode is enabled.
            if (!MccServiceSettings.DEBUG_MODE_ENABLED) return

            for (sample in jsonSpeedSamples) {
                val o = JSONObject(sample)
                // rate is in bytes per second, so ×8/1000 gives kbps; for example, 250000 B/s
                // prints as 2000 kbps.
                BralatroTools.logInfo(DownloadTestTask::class.java.name,
                    "Sample: " + o.getLong("elapsed") + " ms   " + o.getLong("size") + " bytes   " + o.getLong("rate") * 8 / 1000 + " kbps"
                )
            }
        } catch (e: Exception) {
            BralatroTools.logException(DownloadTestTask::class.java.name, e)
            // A sample that fails to parse ends the method here, and no CSV file is written.
            return
        }

        // Debug mode only
        try {
            unsortedSamples?.let {
                log += "\n"
                log += "Unsorted Samples (zero byte samples removed)" + "\n"
                log += "Sample Bytes, Sample Elapsed, Sample Rate\n"
                for (sample in it) {
                    log += """
                    ${sample.bytes},${sample.duration},${sample.speed}
                    
                    """.trimIndent()
                }
            }

            sortedSamples?.let {
                log += "\n"
                log += "Sorted Samples (zero byte samples removed)" + "\n"
                log += "Sample Bytes, Sample Elapsed, Sample Rate\n"
                // Mark the range of samples that the average speed is taken from
                val avgStart = it.size / 4
                for ((index, sample) in it.withIndex()) {
                    if (index == avgStart) {
                        log += "AVG START\n"
                    }
                    if (index == avgStart * 2 + avgStart) {
                        log += "AVG END\n"
                    }
                    log += """
                    ${sample.bytes},${sample.duration},${sample.speed}
                    
                    """.trimIndent()
                }
            }

            // Test summary
            log += "\n\n"
            // result!! throws if no sample ever produced a result; the outer catch then skips the
            // file.
            log += """
                        Total Download,${result!!.size}
                        
                        """.trimIndent()
            log += """
                        Total Elapsed,${result!!.duration}
                        
                        """.trimIndent()
            log += """
                        Speed Avg, ${result!!.avgSpeed}
                        
                        """.trimIndent()
            log += """
                        Speed Max, ${result!!.maxSpeed}
                        
                        """.trimIndent()

            // The guard avoids dividing by zero. Duration is in ms, so the value is bytes per
            // second; 5000000 bytes over 2000 ms gives 2500000.
            if (result!!.duration > 0) {
                log += """
                            Speed (DL/Time),${1000 * result!!.size / result!!.duration}
                            
                            
                            """.trimIndent()
            }

            log += """
                        Wi-Fi Connected, ${BralatroNetworkTools.isWifiConnected(context)}
                        
                        """.trimIndent()
            log += """
                        Technology,${result!!.technology}
                        
                        """.trimIndent()
            log += """
                        Manufacturer,${Build.MANUFACTURER}
                        
                        """.trimIndent()
            log += """
                        Model,${Build.MODEL}
                        
                        """.trimIndent()
            log += """
                        Android OS,${Build.VERSION.RELEASE}
                        
                        """.trimIndent()
            log += """
                        Time,${BralatroTools.utcToPrettyTimestamp(BralatroTime.currentTimeMillis())}
                        
                        """.trimIndent()
            log += """
                        IMSI,${BralatroTools.getImsi(context, simIdentifier)}
                        
                        """.trimIndent()
            log += """
                        IMEI,${BralatroTools.getImei(context, simIdentifier)}
                        
                        """.trimIndent()
            log += """
                        URL,${result!!.url}
                        
                        
                        """.trimIndent()
            log += """
                        App Version,${BralatroTools.getAppName(context, "MCC-API")} ${BralatroTools.getHostingAppVersionName(context)} (${
                BralatroTools.getHostingAppVersionCode(
                    context
                )
            })
                        """.trimIndent()
            log += "\n"
            log += "API Version,4.6.2 (2022050)\n"

            // Save to file
            val file = SdCardTools.savesBytesToFile(
                "aptus", "speed_test_download_data_" + BralatroTime.currentTimeMillis() + ".csv", log.toByteArray()
            )
            SdCardTools.registerFile(context, file)
        } catch (e: Exception) {
            // Ignore exceptions
        }
    }

    /**
     * Timeout and progress are stopped first so neither fires during teardown; then the threads
     * are cancelled, and finally the sampler is stopped, which writes the debug log.
     */
    override fun cancelTask() {
        killTimeout()
        cancelProgressUpdates()
        try {
            // threads is uninitialized if this runs before doTask created them; the catch absorbs
            // that.
            for (i in threads.indices) {
                threads[i].cancel()
            }
        } catch (_: Exception) { }
        stopSpeedSampler()
    }

    override fun doTask() {

        // Ensure data is connected
        val repository = NetworkStateRepository.getInstance(context, simIdentifier)
        // Emits whenever either Wi-Fi or cellular data reports connected.
        val dataConnectedObservable = Observable.merge(
            repository.networkDataSource.wifiDataConnectedObservable,
            repository.networkDataSource.cellularDataConnectedObservable
        )

        // Start callbacks.
        Handler(Looper.getMainLooper()).post {
            repository.startNetworkDataSourceCallbacks(null)
        }

        // Wait for data connectivity
        try {
            // Waits at most 200 ms for the first emission; a timeout is swallowed, and the test
            // goes on whether or not data is connected.
            dataConnectedObservable.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
        } catch (ignored: Exception) {
        }

        val url: String = (test as DownloadTest).url
        val snapshot = repository.networkDataSource.getNetworkInfoSnapshot(0)
        // The test runs only when component22 of this snapshot is true; otherwise error code 6 is
        // reported.
        val severedInternet = snapshot.component22()

        // The callbacks were started only for this snapshot, so their stop is posted right after
        // it is read.
        Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }

        if (severedInternet != null && severedInternet) {

            val dnsServer = snapshot.component11()
            val gatewayServer = snapshot.component12()

            // Measure the DNS lookup time
            if (dnsServer != null || gatewayServer != null) {
                // Runs only when the snapshot has a DNS or gateway server. An exception, such as a
                // malformed URL, leaves dnsTime at -1 and the test continues.
                try {
                    val fileURL = URL(url)
                    val provider = DnsTimeProvider(context)
                    val (time, dnsError) = provider.getDnsTime(fileURL.host, dnsServer, gatewayServer)
                    // A positive code ends the run before taskStarted and before any thread or
                    // timeout exists, with ERROR_CODES supplying the message.
                    if (dnsError > 0) {
                        val errorResult = DownloadTestResult()
                        errorResult.errorCode = dnsError
                        errorResult.url = url
                        listener.taskError(
                            this, Exception(ERROR_CODES[dnsError]), errorResult
                        )
                        return
                    } else {
                        this.dnsTime = time
                    }
                } catch (_: Exception) {
                }
            }

            // Start the test
            listener.taskStarted(this)

            timeoutHandler = Handler(Looper.getMainLooper())
            // test.timeout is the postDelayed delay in ms; from here on the timeout can fire even
            // while threads are still being created.
            timeoutHandler!!.postDelayed(timeoutRunnable, test.timeout)

            // Four threads are used only when the test asks for multiple threads and the device is
            // on Wi-Fi or on LTE or NR mobile data; every other case gets one.
            val threadCount: Int

            try {
                // Determine how many threads to use
                threadCount =
                    if ((test as DownloadTest).useMultipleThreads()) {
                        if (BralatroNetworkTools.isWifiConnected(context)) {
                            4
                        } else {
                            // 5G and LTE support multiple threads
                            when (BralatroNetworkTools.getMobileDataConnectionType(context, simIdentifier)) {
                                TelephonyManager.NETWORK_TYPE_LTE -> {
                                    4
                                }
                                TelephonyManager.NETWORK_TYPE_NR -> {
                                    4
                                }
                                else -> {
                                    1
                                }
                            }
                        }
                    } else {
                        1
                    }

                // Create the threads
                threads = Array(threadCount) {
                    // Each thread gets this task for its completion and error callbacks, its index
                    // as thread number, and the sample duration.
                    DownloadThread(
                        this, it, minSampleDuration, simIdentifier
                    )
                }

                // Run the threads
                for (i in 0 until threadCount) {
                    // Threads start before the sampler. Starting the sampler afterwards under this
                    // task's lock, with an isCancelled check, keeps a thread that completes or
                    // fails at once from leaving a sampler running.
                    threads[i].start()
                }

                // Start the speed sampler
                synchronized(this) { if (!isCancelled) startSpeedSampler() }

                // Setup progress updates if required
                if (postProgressUpdates) {
                    // Progress runs on the main looper, first after 50 ms.
                    progressHandler = Handler(Looper.getMainLooper())
                    progressHandler?.postDelayed(progressRunnable, 50)
                }
            } catch (e: Exception) {
                // Exceptions here are only logged; no terminal callback is sent from this path,
                // and the posted timeout stays pending.
                BralatroTools.logException(DownloadTestTask::class.java.name, e)
            }
        } else {
            val errorResult = DownloadTestResult()
            // Error code 6 is used when component22 is not true; no threads, timeout or sampler
            // are started.
            errorResult.errorCode = 6
            errorResult.url = url

            listener.taskError(
                this, Exception(ERROR_CODES[6]), errorResult
            )
        }
    }

    /**
     * A DownloadThread calls this when it finishes; the first call ends the whole test.
     */
    @Synchronized
    fun downloadThreadComplete(t: DownloadThread) {
        try {
            if (isCancelled) return
            // The sample comes before cancel() because takeAlternateSpeedSample returns at once
            // when cancelled; it gives a result when no sample has run yet.
            if (result == null) takeAlternateSpeedSample()
            // Marks the task cancelled, so other threads' later completion or error calls return
            // at the top.
            cancel()
            BralatroTools.log(
                DownloadTestTask::class.java.name,
                "Download Thread " + t.threadNumber + " finished, ending download test"
            )

            // Scheduled runs report the last sample's result immediately, without the extra state
            // below.
            if (isScheduled) {
                // don't continue to wait
                result?.let {
                    listener.taskComplete(this, it)
                }
            } else {
                // Every step uses result?., so with no result these are no-ops and taskComplete is
                // never called.
                result?.wiFiConnected = BralatroNetworkTools.isWifiConnected(context)

                // Get network operator name
                val repository = NetworkStateRepository.getInstance(context, simIdentifier)
                networkOperatorName = repository.telephonyStateSnapshot.networkOperatorName
                result?.networkOperatorName = networkOperatorName

                // Get the NR state, note some devices can take a while to update the NR state
                val currentNetworkState = repository.getNetworkSnapshot(0)
                // This snapshot value may be replaced below by a value from nrStateObservable.
                result?.nrState = currentNetworkState.nrState

                // Call state
                result?.callState = currentNetworkState.callState

                // The callbacks are restarted so that nrStateObservable can emit.
                Handler(Looper.getMainLooper()).post {
                    repository.startNetworkDataSourceCallbacks(null)
                }

                val nrStateObservable = repository.networkDataSource.nrStateObservable

                try {
                    // Waits up to 1 second for one NR state, subscribed on an io thread. The
                    // method returns at once, so taskComplete arrives later from that thread after
                    // the lock is released; success and error both stop the callbacks and report.
                    nrStateObservable.timeout(1, TimeUnit.SECONDS).firstOrError().subscribeOn(Schedulers.io()).subscribe({ nrStateResult ->
                        // Assign NR state
                        result?.nrState = nrStateResult

                        // Stop network data source callbacks
                        Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }

                        result?.let {
                            listener.taskComplete(this, it)
                        }

                    }) {
                        // Stop network data source callbacks on error or timeout
                        Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }

                        result?.let { listener.taskComplete(this, it) }
                    }
                } catch (e: Exception) {
                    // Handles a failure while subscribing with the same stop-and-complete steps.
                    Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }
                    result?.let { listener.taskComplete(this, it) }
                }
            }

        } catch (e: Exception) {
            BralatroTools.logException(DownloadTestTask::class.java.name, e)
        }
    }

    /**
     * A DownloadThread calls this when it fails; the first failure ends the test, and later calls
     * stop at the isCancelled check.
     */
    @Synchronized
    fun downloadThreadError(t: DownloadThread, e: Exception?, results: DownloadTestResult) {
        try {
            if (isCancelled) return
            cancel()
            BralatroTools.log(
                DownloadTestTask::class.java.name,
                "Download Thread ${t.threadNumber} finished with error, ending download test"
            )
            // The failing thread's result is given the task-level DNS time before it reaches the
            // listener.
            results.dnsTime = dnsTime

            // Cancel all threads
            if (threads.size != 1) {
                // With a single thread, that thread is the one reporting, so only multi-thread
                // runs cancel the rest.
                for (i in threads.indices) {
                    threads[i].cancel()
                }
            }

            listener.taskError(this, e, results)
        } catch (_: Exception) {
        }
    }

    /**
     * The sampler calls this each interval, and downloadThreadComplete may call it once; it is
     * synchronized so sample state and result change under one lock.
     */
    @Synchronized
    fun takeAlternateSpeedSample() {
        try {
            if (isCancelled) return
            val time = SystemClock.elapsedRealtime()
            val mobileDataState = getMobileDataState()

            // Elapsed time since the sampler started
            var elapsed = time - startTime
            // With minSampleDuration 250, a sample at 180 ms counts as elapsed 0, so its overall
            // speed stays 0.
            if (elapsed < minSampleDuration) {
                elapsed = 0
            }

            var technology = "Unknown"
            var downloadData: Long = 0
            var pingTime: Long = 0
            var pings = 0
            var networkType = 0

            // Grab the data downloaded from each thread
            for (t in threads) {
                downloadData += t.totalDataTransferred
                // Only threads with a positive ping time count toward the average ping.
                if (t.pingTime > 0) {
                    pingTime += t.pingTime
                    pings += 1
                }

                // networkType stays 0 until a thread reports a nonzero type; technology is then
                // taken from that same thread if it has a string.
                if (networkType == 0) {
                    // Take the technology type from the first thread that reports one
                    networkType = t.technologyType
                    if (t.technologyTypeString !== null) {
                        technology = t.technologyTypeString
                    }
                }
            }

            // Determine the sample time duration; the first sample counts no bytes
            var sampleElapsed: Long = elapsed
            var sampleBytes: Long = 0

            var lastBytes: Long = 0
            // Example: the previous sample is at 500 ms with 100000 bytes and now it is 750 ms
            // with 150000 bytes, so sampleElapsed is 250, sampleBytes is 50000 and sampleSpeed is
            // 50000*1000/250 = 200000 bytes per second.
            if (lastSample != null) {
                lastBytes = lastSample!!.getLong("size")
                val lastElapsed = lastSample!!.getLong("elapsed")

                sampleElapsed = elapsed - lastElapsed
                sampleBytes = downloadData - lastBytes
            }
            var sampleSpeed: Long = 0
            if (sampleBytes > 0 && sampleElapsed > 0) {
                sampleSpeed = sampleBytes * 1000 / sampleElapsed
            }
            var speed: Long = 0
            // Overall bytes per second since the sampler started; it is replaced by the trimmed
            // averages once 8 sorted samples exist.
            if (downloadData > 0 && elapsed > 0) {
                speed = 1000 * downloadData / elapsed
            }

            if (MccServiceSettings.DEBUG_MODE_ENABLED) {
                var sampleLog = "" + elapsed
                for (t in threads) {
                    sampleLog += "," + t.totalDataTransferred
                }
                sampleLog += "," + downloadData + "," + sampleElapsed + "," + sampleBytes + "," + sampleSpeed + "\n"
                // The header is written only while the log is empty, which means the first debug
                // sample after startSpeedSampler cleared it.
                if (log.isEmpty()) {
                    var header = "Total Elapsed"
                    for (i in threads.indices) {
                        header += ",Thread $i DL"
                    }
                    header += ",Total DL,Sample Elapsed,Sample DL,Sample Rate\n"
                    log += header
                }
                log += sampleLog
            }

            // The service point JSON from DataSnapshotProvider is extended with this sample's
            // fields.
            val sample = DataSnapshotProvider.getInstance(context).getServicePoint(simIdentifier)
            sample.put("elapsed", elapsed)
            sample.put("size", downloadData)
            sample.put("rate", sampleSpeed)
            sample.put("mobile_data_state", getMobileDataState())

            lastSample = sample
            // Add the JSON to the array of samples
            jsonSpeedSamples.add(sample.toString())

            // Built from elapsed, sampleElapsed and sampleBytes.
            val timedDataChunk = TimedDataChunk(elapsed, sampleElapsed, sampleBytes, null)

            // If the size has changed, let's sort
            if (sampleBytes > 0) {
                // Zero-byte samples, including the first sample of every run, are left out of both
                // lists.
                unsortedSamples!!.add(timedDataChunk)
                var wasAdded = false
                for ((index, sample2) in (sortedSamples!!).withIndex()) {
                    // Inserting before the first sample that is at least as fast keeps ascending
                    // order; a new sample goes ahead of equal speeds, and one faster than all goes
                    // to the end.
                    if (sample2.speed >= timedDataChunk.speed) {
                        sortedSamples!!.add(index, timedDataChunk)
                        wasAdded = true
                        break
                    }
                }
                if (!wasAdded) {
                    sortedSamples!!.add(timedDataChunk)
                }
            }

            // If enough samples, let's average out
            val sampleCount = sortedSamples!!.size
            var minSpeed = speed
            var maxSpeed = speed
            // With 8 samples, blockSize is 2 and blockCount is 4, so minSpeed averages indices
            // 0-3, speed indices 2-5 and maxSpeed indices 3-6. With 12 samples these are 0-5, 3-8
            // and 4-9; below 8, all three equal the overall speed.
            if (sampleCount >= 8) {
                val blockSize = sampleCount / 4
                val blockCount = blockSize * 2
                var minTotal: Long = 0
                var avgTotal: Long = 0
                var maxTotal: Long = 0
                for (i in 0 until blockCount) {
                    minTotal += sortedSamples!![i].speed
                    avgTotal += sortedSamples!![i + blockSize].speed
                    maxTotal += sortedSamples!![i + blockSize + blockSize / 2].speed
                }
                maxSpeed = (maxTotal / blockCount.toDouble()).toLong()
                minSpeed = (minTotal / blockCount.toDouble()).toLong()
                speed = (avgTotal / blockCount.toDouble()).toLong()
            }

            // A new object is built on each sample, and progress and completion read the latest
            // one.
            result = DownloadTestResult()
            result?.let {
                it.networkOperatorName = networkOperatorName
                it.duration = elapsed
                it.size = downloadData
                it.avgSpeed = speed
                it.maxSpeed = maxSpeed
                it.minSpeed = minSpeed
                it.url = (test as DownloadTest).url
                it.technologyType = networkType
                it.mobileDataState = mobileDataState
                it.technology = technology
                it.jsonSpeedSamples = jsonSpeedSamples
                it.dnsTime = dnsTime

                // isMultithreaded is set only for runs with more than one thread.
                if (threads.size > 1) {
                    it.isMultithreaded = true
                }

                // Ping time
                if (pings > 0) {
                    // Integer mean of the positive ping times; for example, 30 and 45 ms give 37.
                    it.pingTime = pingTime / pings
                }
            }

        } catch (e: Exception) {
            BralatroTools.logException(DownloadTestTask::class.java.name, e)
        }
    }
}

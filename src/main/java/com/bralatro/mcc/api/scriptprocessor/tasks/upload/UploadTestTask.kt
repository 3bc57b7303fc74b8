/*
 * Runs an upload speed test for one SIM: it waits briefly for a network, times the DNS lookup of
 * the test URL's host, then starts one or four UploadThread workers plus a SpeedSampler thread
 * that sums their byte counters at a fixed interval. Each sample rebuilds an UploadTestResult from
 * the samples so far, which updateProgress sends to the listener every 200 ms on the main looper.
 * The first thread completion, thread error or the timeout calls cancel() and sends a single
 * completion, error or timeout to the listener. cancelTask stops the timers, the threads and the
 * sampler, and in debug mode writes a CSV report. The callbacks that read or replace the shared
 * sample state are @Synchronized on the task, so they never run at the same time.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.upload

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
import com.bralatro.mcc.api.scriptprocessor.parser.UploadTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import com.bralatro.mcc.api.scriptprocessor.tasks.TimedDataChunk
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsTimeProvider
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.tools.SdCardTools
import com.bralatro.mcc.api.types.DataSnapshotProvider
import com.bralatro.timesyncapi.BralatroTime
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * isScheduled decides how completion is reported: scheduled runs send the result as it stands,
 * while other runs first add Wi-Fi, operator, NR and call state.
 */
class UploadTestTask(
    val context: Context,
    test: BaseTest?,
    listener: TestTaskListener?,
    private val simIdentifier: SimIdentifier,
    private val isScheduled: Boolean
) : TestTask(test, listener) {

    /**
     * Origin for sample timestamps in elapsedRealtime terms. restartSampling sets it
     * minSampleDuration past the current time, so elapsed starts out negative.
     */
    private var sampleBaseTime = 0L
    private var speedSampler: SpeedSampler? = null
    /**
     * Service point JSON from the previous sample; its cumulative "size" and "elapsed" values are
     * the baseline for the next interval's deltas.
     */
    private var lastServicePoint: JSONObject? = null
    private var networkOperatorName: String? = null
    /**
     * Latest computed result. It is null until the first sample and is replaced, not updated, by
     * every later sample.
     */
    private var result: UploadTestResult? = null
    /**
     * Samples with nonzero bytes, kept in ascending speed order by insertion; the quartile speed
     * calculation and the debug report read from it.
     */
    private var sortedSamples: ArrayList<TimedDataChunk>? = null
    /**
     * The same nonzero samples in arrival order; only the debug report reads this list.
     */
    private var timedSamples: ArrayList<TimedDataChunk>? = null
    private var progressHandler: Handler? = null
    private var timeoutHandler: Handler? = null
    /**
     * Defaults to 250 ms and is replaced in init by the operator setting. The value serves as the
     * sampler interval, the sampler's initial delay, the elapsed clamp and a parameter of each
     * UploadThread.
     */
    private var minSampleDuration = 250L
    /**
     * One serialized service point per sample, zero-byte intervals included; the list is attached
     * to every result.
     */
    private var jsonSpeedSamples = ArrayList<String>()
    /**
     * Debug CSV text. Samples append rows to it while the test runs and stopSpeedSampler appends
     * the summary; restartSampling empties it.
     */
    private var reportText = ""

    private val progressRunnable: Runnable = Runnable { updateProgress() }
    /**
     * Assigned only in doTask, before restartSampling starts the sampler that reads it.
     */
    private lateinit var uploadThreads: Array<UploadThread?>

    /**
     * Remains -1 when no DNS time was measured; it is copied into every result, including error
     * and timeout results.
     */
    private var dnsTime: Long = -1L

    /**
     * Looks up the MCC/MNC of this SIM so the minimum sample duration can be configured per
     * operator.
     */
    init {
        val operatorCode =
            BralatroTools.getSimMccMnc(context, simIdentifier).toString()
        minSampleDuration =
            MccServiceSettings.getUploadMinimumSampleDuration(context, operatorCode)
    }

    /**
     * Removes the pending progress runnable, which ends the 200 ms chain that updateProgress
     * reschedules.
     */
    private fun cancelProgressCallbacks() {
        try {
            if (progressHandler != null) {
                progressHandler!!.removeCallbacks(progressRunnable)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Text recorded in every service point and result, read at the moment each sample is taken.
     */
    private val mobileDataState: String
        get() = if (BralatroNetworkTools.isMobileDataConnected(context)) {
            "connected"
        } else {
            "disconnected"
        }

    /**
     * Resets all per-run sample state and starts a new sampler. Any existing sampler is stopped
     * first, so two samplers never feed the same lists.
     */
    private fun restartSampling() {
        jsonSpeedSamples = ArrayList<String>()
        lastServicePoint = null
        this.result = null
        sortedSamples = ArrayList<TimedDataChunk>()
        timedSamples = ArrayList<TimedDataChunk>()
        reportText = ""
        if (speedSampler != null) {
            speedSampler!!.stopSampling()
        }
        // Example with 250 ms: the base is now+250, so at now+400 elapsed is 150 and is clamped to
        // 0; from now+500 it counts up from 250.
        sampleBaseTime = SystemClock.elapsedRealtime() + minSampleDuration
        // The sampler waits one interval before its first sample and then samples once per
        // interval.
        speedSampler = SpeedSampler(minSampleDuration, minSampleDuration)
        speedSampler!!.start()
    }

    /**
     * Before doTask posts the timeout, timeoutHandler is null; the exception that the !! then
     * throws is swallowed here.
     */
    private fun killTimeout() {
        try {
            timeoutHandler!!.removeCallbacks(timeoutRunnable)
        } catch (_: Exception) {
        }
    }

    /**
     * doTask posts this with the test's timeout after calling taskStarted; killTimeout removes it.
     */
    private val timeoutRunnable: Runnable = Runnable { taskTimedOut() }

    // Periodically samples the upload speed while the upload threads run.
    private inner class SpeedSampler(
        private val sampleIntervalMs: Long,
        private val initialDelayMs: Long
    ) : Thread() {

        /**
         * Volatile, so a stop requested from another thread is seen by the sampling loop.
         */
        @Volatile
        private var stopRequested = false
        /**
         * Per-context, per-SIM repository whose cell and network callback sources the sampler
         * keeps running during the test.
         */
        private val networkRepository =
            NetworkStateRepository.getInstance(context, simIdentifier)

        /**
         * Sets the flag, stops both callback sources and interrupts the thread. The interrupt
         * wakes a sleeping loop; the resulting exception is caught in run and ends the thread.
         */
        fun stopSampling() {
            stopRequested = true
            networkRepository.stopCellDataSourceCallbacks(false)
            networkRepository.stopNetworkDataSourceCallbacks(false)
            interrupt()
        }

        /**
         * Starts the telephony helper and the repository callbacks on the main looper, waits the
         * initial delay, then samples once per interval until stopped.
         */
        override fun run() {
            try {
                if (stopRequested) return

                BralatroTelephonyManager.setupBralatroTelephonyManager(context)

                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    networkRepository.startCellDataSourceCallbacks(null)
                    networkRepository.startNetworkDataSourceCallbacks(null)
                }

                // Intervals of 10 ms or less are not sampled
                if (sampleIntervalMs <= 10) {
                    // Stopping here sets the flag, so the loop below never runs for intervals of
                    // 10 ms or less.
                    stopSampling()
                }

                // Initial delay before beginning samples, if desired
                if (initialDelayMs > 0) {
                    try {
                        // An interrupted initial sleep is swallowed here; the loop condition then
                        // sees the stop flag.
                        sleep(initialDelayMs)
                    } catch (_: Exception) {
                    }
                }

                while (!stopRequested) {
                    // On each pass, checks whether either callback source has stopped and restarts
                    // it on the main looper before sampling.
                    val restoreNetworkAtEnd = !networkRepository.networkDataSource.areCallbacksRunning
                    val restoreCellAtEnd = !networkRepository.cellInfoSource.areCallbacksRunning

                    if (restoreNetworkAtEnd || restoreCellAtEnd) {
                        handler.post {
                            restoreCallbacks(restoreNetworkAtEnd, restoreCellAtEnd)
                        }
                    }

                    // Synchronized on the task, so a sample never interleaves with progress,
                    // completion, error or timeout handling.
                    takeAlternateSpeedSample()

                    // When stopSampling interrupts this sleep, the exception reaches the outer
                    // catch and the thread exits.
                    sleep(sampleIntervalMs)
                }
            } catch (_: Exception) {
            }
        }

        /**
         * Runs on the main looper and restarts only the sources that were found stopped.
         */
        private fun restoreCallbacks(restoreNetworkAtEnd: Boolean, restoreCellAtEnd: Boolean) {
            if (restoreNetworkAtEnd) {
                networkRepository.startNetworkDataSourceCallbacks(null)
            }

            if (restoreCellAtEnd) {
                networkRepository.startCellDataSourceCallbacks(null)
            }
        }
    }

    /**
     * Always stops the sampler. When debug mode is on, it also logs each sample and appends the
     * unsorted rows, sorted rows, summary and device details to reportText, then saves it as a CSV
     * file.
     */
    fun stopSpeedSampler() {
        speedSampler?.stopSampling()

        try {
            if (!MccServiceSettings.DEBUG_MODE_ENABLED) return
        } catch (e: Exception) {
            BralatroTools.logException(UploadTestTask::class.java.getName(), e)
            return
        }

        try {
            for (s in jsonSpeedSamples) {
                val o = JSONObject(s)
                BralatroTools.logInfo(
                    UploadTestTask::class.java.getName(),
                    "Sample: " +
                            o.getLong("elapsed") + " ms   " +
                            o.getLong("size") + " bytes   " +
                            o.getLong("rate") * 8 / 1000 + " kbps"
                )
            }

            if (timedSamples != null) {
                reportText += "\n" + "Unsorted Samples" + " (zero byte samples removed)" + "\n"
                reportText += "Sample Bytes, Sample Elapsed, Sample Rate\n"
                // trimIndent drops the leading and trailing blank lines of each raw string, which
                // leaves one CSV row ending in a newline.
                for (chunk in timedSamples!!) {
                    reportText += """
                                ${chunk.bytes},${chunk.duration},${chunk.speed}
                                
                                """.trimIndent()
                }
            }

            if (sortedSamples != null) {
                reportText += "\n" + "Sorted Samples" + " (zero byte samples removed)" + "\n"
                reportText += "Sample Bytes, Sample Elapsed, Sample Rate\n"
                val sampleCount = sortedSamples!!.size
                // The markers bracket the middle half used for the average speed; with 10 samples,
                // quarter is 2 and the markers go before indices 2 and 6, matching indices 2 to 5
                // averaged in takeAlternateSpeedSample.
                val quarterSamples = sampleCount / 4
                var i = 0
                for (chunk in sortedSamples!!) {
                    if (i == quarterSamples) reportText += "AVG START" + "\n"
                    if (i == quarterSamples + (quarterSamples * 2)) reportText += "AVG END" + "\n"
                    reportText += """
                                ${chunk.bytes},${chunk.duration},${chunk.speed}
                                
                                """.trimIndent()
                    i++
                }
            }


            // If no sample ever produced a result, the result!! below throws, the outer catch ends
            // the method and no file is written.
            reportText += "\n" + "\n"
            reportText += """
                        Total Upload,${this.result!!.size}
                        
                        """.trimIndent()
            reportText += """
                        Total Elapsed,${this.result!!.duration}
                        
                        """.trimIndent()
            reportText += """
                        Speed Avg, ${this.result!!.avgSpeed}
                        
                        """.trimIndent()
            reportText += """
                        Speed Max, ${this.result!!.maxSpeed}
                        
                        """.trimIndent()
            // This line is skipped for zero duration; bytes*1000 divided by milliseconds gives
            // bytes per second.
            if (this.result!!.duration > 0) {
                reportText += """
                            Speed (UL/Time),${this.result!!.size * 1000 / this.result!!.duration}
                            
                            
                            """.trimIndent()
            }
            reportText += """
                        Wi-Fi Connected, ${BralatroNetworkTools.isWifiConnected(context)}
                        
                        """.trimIndent()
            reportText += """
                        Technology,${this.result!!.technology}
                        
                        """.trimIndent()
            reportText += """
                        Manufacturer,${Build.MANUFACTURER}
                        
                        """.trimIndent()
            reportText += """
                        Model,${Build.MODEL}
                        
                        """.trimIndent()
            reportText += """
                        Android OS,${Build.VERSION.RELEASE}
                        
                        """.trimIndent()
            reportText += """
                        Time,${BralatroTools.utcToPrettyTimestamp(BralatroTime.currentTimeMillis())}
                        
                        """.trimIndent()
            reportText += """
                        IMSI,${BralatroTools.getImsi(context, simIdentifier)}
                        
                        """.trimIndent()
            reportText += """
                        IMEI,${BralatroTools.getImei(context, simIdentifier)}
                        
                        """.trimIndent()
            reportText += """
                        URL,${this.result!!.url}
                        
                        
                        """.trimIndent()
            reportText += "App Version," + BralatroTools.getAppName(
                context, "MCC-API"
            ) + " " + BralatroTools.getHostingAppVersionName(context) + " (" + BralatroTools.getHostingAppVersionCode(
                context
            ) + ")" + "\n"
            reportText += "API Version,4.6.2(2022050)\n"
            // The file name carries the current time, so each run writes a new file in "aptus" and
            // the file is then passed to registerFile.
            val filename = "speed_test_upload_data_" + BralatroTime.currentTimeMillis() + ".csv"
            val filePath = SdCardTools.savesBytesToFile("aptus", filename, reportText.toByteArray(Charsets.UTF_8))
            SdCardTools.registerFile(context, filePath)
        } catch (_: Exception) {
        }
    }

    /**
     * Sums the threads' cumulative byte counters, derives this interval's bytes and speed from the
     * previous service point, records the sample, and rebuilds the result from all samples so far.
     */
    @Synchronized
    fun takeAlternateSpeedSample() {
        var totalBytes: Long = 0
        var currentSampleBytes: Long
        var currentSampleElapsed: Long
        var sampleSpeed: Long
        var technologyType = 0
        var technologyTypeText = "Unknown"
        var totalPingTime: Long = 0
        var pingsProcessed = 0

        try {
            if (isCancelled) return
            // Measured from sampleBaseTime, so this is cumulative test time, not the length of the
            // interval.
            var elapsed = SystemClock.elapsedRealtime() - sampleBaseTime

            // Values below minSampleDuration, including negative ones early in the run, become 0;
            // later deltas then start from this zero.
            if (elapsed < minSampleDuration) {
                elapsed = 0
            }

            // The !! requires every slot to be filled; doTask fills them all before
            // restartSampling starts the sampler.
            for (thread in uploadThreads) {
                val bytesUploadedThisThread = thread!!.transferSizeBytes
                totalBytes += bytesUploadedThisThread
                // Ping time is averaged only over threads reporting a positive ping, so threads
                // without a ping do not lower the average.
                if (thread.getPingTime() > 0) {
                    totalPingTime += thread.getPingTime()
                    pingsProcessed++
                }
                if (technologyType == 0) {
                    val newTechnologyType = thread.technologyType
                    val newTechnologyTypeText = thread.technologyTypeString
                    if (newTechnologyTypeText != null) technologyTypeText = newTechnologyTypeText
                    // only the first thread reporting a technology type is used
                    technologyType = newTechnologyType
                }
            }

            // Example: previous point size 1,000,000 at 500 ms, now 1,300,000 at 750 ms, giving
            // 300,000 bytes over 250 ms, which is 1,200,000 B/s below.
            if (lastServicePoint != null) {
                val lastCumulativeBytes = lastServicePoint!!.getLong("size")
                val lastElapsed = lastServicePoint!!.getLong("elapsed")
                currentSampleElapsed = elapsed - lastElapsed
                currentSampleBytes = totalBytes - lastCumulativeBytes
            } else {
                // Throw away first sample as it's invalid
                currentSampleBytes = 0
                // With no previous point the byte delta is forced to 0, so the first sample never
                // reaches the sorted lists.
                currentSampleElapsed = elapsed
            }

            // Bytes per second for this interval; it is 0 when the interval had no bytes or no
            // time.
            sampleSpeed = if (currentSampleBytes > 0 && currentSampleElapsed > 0) {
                currentSampleBytes * 1000 / currentSampleElapsed
            } else {
                0
            }

            // time from start of test to upload of the total amount of data transferred so far. this is not really that useful a
            // metric as most of the time is spent ramping up
            var averageSpeed: Long = if (totalBytes > 0 && elapsed > 0) {
                // Cumulative bytes per second; it becomes the reported average only when fewer
                // than 8 samples are sorted.
                totalBytes * 1000 / elapsed
            } else {
                0
            }

            // Debug row: elapsed, each thread's cumulative bytes, the total, then the interval's
            // elapsed, bytes and rate.
            if (MccServiceSettings.DEBUG_MODE_ENABLED) {
                var sample = "$elapsed"
                for (thread in uploadThreads) {
                    sample += "," + thread!!.transferSizeBytes
                }
                // analyse report
                sample += "," + totalBytes + "," + currentSampleElapsed + "," + currentSampleBytes + "," + sampleSpeed + "\n"
                // The header is written once per run because restartSampling empties reportText.
                if (reportText.isEmpty()) {
                    reportText += "Total Elapsed"
                    for (i in uploadThreads.indices) {
                        reportText += ",Thread $i UL"
                    }
                    reportText += ",Total UL,Sample Elapsed,Sample UL,Sample Rate" + "\n"
                }
                reportText += sample
            }

            // Snapshot of the current service point; elapsed and size are cumulative, while rate
            // is this interval's speed.
            val servicePoint: JSONObject =
                DataSnapshotProvider.getInstance(context).getServicePoint(this.simIdentifier)

            servicePoint.put("elapsed", elapsed)
            servicePoint.put("size", totalBytes)
            servicePoint.put("rate", sampleSpeed)
            servicePoint.put("mobile_data_state", mobileDataState)

            // Becomes the baseline even when this interval carried no bytes, so a zero interval is
            // never folded into the next one.
            lastServicePoint = servicePoint

            jsonSpeedSamples.add(servicePoint.toString())

            val thisSample = TimedDataChunk(elapsed, currentSampleElapsed, currentSampleBytes, null)
            // Zero-byte intervals are left out of both lists but stay in jsonSpeedSamples.
            if (currentSampleBytes > 0) {
                timedSamples!!.add(thisSample)
                if (sortedSamples!!.isNotEmpty()) {
                    // Run through sorted list and insert sample into the appropriate position
                    var inserted = false
                    // Inserts before the first entry whose speed is not lower, which keeps the
                    // list ascending; for [100,300,500], a new 300 goes to index 1, ahead of the
                    // existing 300.
                    for (i in sortedSamples!!.indices) {
                        val compareSample = sortedSamples!![i]
                        if (compareSample.speed < thisSample.speed) continue
                        sortedSamples!!.add(i, thisSample)
                        inserted = true
                        break
                    }
                    if (!inserted) sortedSamples!!.add(thisSample)
                } else {
                    // No samples yet, this one is valid (more than 0 speed), just add it to the list
                    sortedSamples!!.add(thisSample)
                }
            }

            // Min, average and max speeds each averaged over half of the sorted samples
            val sampleCount = sortedSamples!!.size
            // Example with 10 sorted samples: quarter is 2 and the averaging window holds 4
            // samples, so min averages indices 0 to 3, average uses indices 2 to 5 and best uses
            // indices 3 to 6; with 16, these are 0 to 7, 4 to 11 and 6 to 13.
            if (sampleCount >= 8) {
                val quarterSampleCount = sampleCount / 4
                val quartileSampleCount = quarterSampleCount * 2
                var totalAvgBytes: Long = 0
                var totalAvgElapsed: Long = 0
                var totalBestBytes: Long = 0
                for (i in 0 until quartileSampleCount) {
                    val avgSample = sortedSamples!![quarterSampleCount + i]
                    totalAvgBytes += sortedSamples!![i].speed
                    totalAvgElapsed += avgSample.speed
                    totalBestBytes += sortedSamples!![quarterSampleCount + i + quarterSampleCount / 2].speed
                }
                // Divides as a double and truncates toward zero back to Long.
                val minSpeed: Long = (totalAvgBytes / quartileSampleCount.toDouble()).toLong()
                averageSpeed = (totalAvgElapsed / quartileSampleCount.toDouble()).toLong()
                sampleSpeed = (totalBestBytes / quartileSampleCount.toDouble()).toLong()
                // A new result object is built on each sample; the progress and completion paths
                // read whichever object is current.
                this.result = UploadTestResult()
                result!!.networkOperatorName = networkOperatorName
                result!!.duration = elapsed
                result!!.size = totalBytes
                result!!.avgSpeed = averageSpeed
                result!!.maxSpeed = sampleSpeed
                result!!.minSpeed = minSpeed
                result!!.dnsTime = dnsTime
                // The test is cast to UploadTest; the same cast is made in every path that reports
                // a URL.
                result!!.url = (super.getTest() as UploadTest).getUrl()
                result!!.technologyType = technologyType
                result!!.technology = technologyTypeText
                result!!.mobileDataState = mobileDataState
                result!!.jsonSpeedSamples = jsonSpeedSamples
                if (uploadThreads.size > 1) {
                    result!!.setMultithreaded(true)
                }
            } else {
                // With fewer than 8 sorted samples, min, average and max are all set to the
                // cumulative average.
                this.result = UploadTestResult()
                result!!.networkOperatorName = networkOperatorName
                result!!.duration = elapsed
                result!!.size = totalBytes
                result!!.avgSpeed = averageSpeed
                result!!.maxSpeed = averageSpeed
                result!!.minSpeed = averageSpeed
                result!!.dnsTime = dnsTime
                result!!.url = (super.getTest() as UploadTest).getUrl()
                result!!.technologyType = technologyType
                result!!.technology = technologyTypeText
                result!!.mobileDataState = mobileDataState
                result!!.jsonSpeedSamples = jsonSpeedSamples
                if (uploadThreads.size > 1) {
                    result!!.setMultithreaded(true)
                }
            }

            // Integer average over the threads that reported a ping; the result's ping time is
            // left unset when none did.
            if (pingsProcessed > 0) result!!.pingTime = totalPingTime / pingsProcessed
        } catch (e: Exception) {
            // Exceptions are only logged; the sampler keeps looping and result keeps whatever was
            // last assigned.
            BralatroTools.logException(UploadTestTask::class.java.name, e)
        }
    }

    @Synchronized
    private fun taskTimedOut() {
        if (this.isCancelled) {
            return
        }
        cancel()
        val url = (super.getTest() as UploadTest).getUrl()
        val r = UploadTestResult()
        r.setTimedOut(true)
        r.setErrorCode(4)
        r.setUrl(url)
        r.setDnsTime(dnsTime)

        listener.taskTimedOut(this, r)
    }

    @Synchronized
    fun updateProgress() {
        try {
            if (isCancelled) {
                return
            }
            if (result != null) {
                listener.taskProgressUpdated(this, result!!)
            }
            progressHandler?.postDelayed(progressRunnable, 200)
        } catch (e: Exception) {
            BralatroTools.logException(UploadTestTask::class.java.name, e)
        }
    }

    @Synchronized
    fun uploadThreadComplete(t: UploadThread) {
        try {
            if (this.isCancelled) {
                return
            }
            if (result == null) takeAlternateSpeedSample()
            // Too few samples for speeds: the completion still goes out with what is known.
            if (result == null) {
                result = UploadTestResult()
                result!!.url = (super.getTest() as UploadTest).getUrl()
                result!!.dnsTime = dnsTime
            }
            cancel()
            BralatroTools.log(
                UploadTestTask::class.java.name,
                "Upload Thread " + t.threadNumber + " finished, ending upload test"
            )

            // Scheduled tests report the current result as it is
            if (this.isScheduled) {
                if (result != null) listener.taskComplete(this, result!!)
                return
            }

            // Update result with other network state data
            val wifiConnected = BralatroNetworkTools.isWifiConnected(context)
            if (result != null) result!!.setWiFiConnected(wifiConnected)
            val repository = NetworkStateRepository.getInstance(context, simIdentifier)
            this.networkOperatorName = repository.telephonyStateSnapshot.networkOperatorName
            if (result != null) result!!.setNetworkOperatorName(networkOperatorName)
            val networkState = repository.getNetworkSnapshot(0)
            if (result != null) result!!.setNrState(networkState.nrState)
            if (result != null) result!!.setCallState(networkState.callState)

            // Need to register for NR state changes so we can log it in this test as well
            val mainHandler = Handler(Looper.getMainLooper())
            // Network callbacks are started on the main looper so the NR state observable can
            // emit.
            mainHandler.post { repository.startNetworkDataSourceCallbacks(null) }

            val nrStateObservable = repository.networkDataSource.nrStateObservable
            try {
                // Stop waiting for an NR state after one second
                nrStateObservable.timeout(1, TimeUnit.SECONDS).firstOrError()
                    // We need to subscribe on the io scheduler so we can block/timeout if need be
                    .subscribeOn(Schedulers.io())
                    .subscribe({ nrState ->
                        result?.nrState = nrState
                        mainHandler.post { repository.stopNetworkDataSourceCallbacks(false) }

                        if(result!=null) {
                            listener.taskComplete(this, result!!)
                        }
                    }) { throwable ->
                        // No NR state arrived in time, stop the network callbacks
                        mainHandler.post { repository.stopNetworkDataSourceCallbacks(false) }

                        if(result!=null) {
                            listener.taskComplete(this, result!!)
                        }
                    }
            } catch (_: Exception) {
                // Subscribing failed, stop the network callbacks and return the result
                mainHandler.post { repository.stopNetworkDataSourceCallbacks(false) }
                if (result != null) listener.taskComplete(this, result!!)
            }
        } catch (e: Exception) {
            BralatroTools.logException(UploadTestTask::class.java.name, e)
        }
    }

    @Synchronized
    fun uploadThreadError(t: UploadThread, e: Exception?, errorCode: Int) {
        try {
            if (this.isCancelled) return
            cancel()
            val r = UploadTestResult()
            r.setErrorCode(errorCode)
            r.setUrl((super.getTest() as UploadTest).getUrl())
            BralatroTools.log(
                UploadTestTask::class.java.name,
                "Upload Thread " + t.threadNumber + " finished with error, ending upload test"
            )
            r.setDnsTime(dnsTime)
            if (uploadThreads.size != 1) // Cancel the threads unless only one is running
            {
                for (thread in uploadThreads) {
                    thread!!.cancel()
                }
            }
            listener.taskError(this, e, r)
        } catch (_: Exception) {
        }
    }

    /**
     * Waits briefly for connectivity, reads the IP addresses, times DNS, then starts the timeout,
     * the upload threads, the sampler and the progress updates, in that order.
     */
    override fun doTask() {
        val repository = NetworkStateRepository.getInstance(context, simIdentifier)
        val networkObservable = repository.networkDataSource.wifiDataConnectedObservable
            .mergeWith(repository.networkDataSource.cellularDataConnectedObservable)

        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { repository.startNetworkDataSourceCallbacks(null) }

        try {
            // Blocks for at most 200 ms for either transport to report connected; the timeout
            // exception is ignored and the task goes on either way.
            networkObservable.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
        } catch (e: Exception) {
            // Intentional throw away, just waiting for there to be a network
        }

        val url = (super.getTest() as UploadTest).getUrl()

        // First, get the IP address from whichever transport is available
        val networkState = repository.networkDataSource.getNetworkInfoSnapshot(0)
        val ipv4 = networkState.component11()
        val ipV6 = networkState.component12()
        val connected = networkState.component22()

        mainHandler.post { repository.stopNetworkDataSourceCallbacks(false) }

        // A connected value that is null or false ends the task with error code 6 before
        // taskStarted is called.
        if (connected != null && connected!!) {
            // Measure the DNS lookup time
            if (ipv4 != null || ipV6 != null) {
                try {
                    val hostUrl = URL(url)
                    val dnsTimeProvider = DnsTimeProvider(context)
                    val host = hostUrl.host
                    val (time, errorCode) = dnsTimeProvider.getDnsTime(host, ipv4, ipV6)
                    // A positive DNS error code ends the task with taskError before any upload
                    // starts; the message comes from ERROR_CODES.
                    if (errorCode > 0) {
                        val result = UploadTestResult()
                        result.setErrorCode(errorCode)
                        result.setUrl(url)
                        listener.taskError(this, Exception(ERROR_CODES.get(errorCode)), result)
                        return
                    }
                    // Any exception here, such as a malformed URL, leaves dnsTime at -1 and the
                    // upload still runs.
                    dnsTime = time
                } catch (_: Exception) {
                }
            }


            // Commence upload tests
            listener.taskStarted(this)
            timeoutHandler = Handler(Looper.getMainLooper())
            // The test timeout is given to postDelayed, so it is read as milliseconds.
            timeoutHandler!!.postDelayed(timeoutRunnable, getTest().timeout)
            try {
                val useMultipleThreads = (super.getTest() as UploadTest).useMultipleThreads()
                // Four threads are used on Wi-Fi or on mobile LTE/NR, and one on other mobile
                // types or when multiple threads are disabled.
                val threadCount: Int = if (useMultipleThreads) {
                    if (BralatroNetworkTools.isWifiConnected(context)) {
                        4
                    } else {
                        val connectionType =
                            BralatroNetworkTools.getMobileDataConnectionType(context, simIdentifier)

                        if (connectionType == TelephonyManager.NETWORK_TYPE_LTE ||
                            connectionType == TelephonyManager.NETWORK_TYPE_NR
                        ) {
                            4
                        } else {
                            1
                        }
                    }
                } else {
                    1
                }

                uploadThreads = arrayOfNulls(threadCount)
                for (i in 0 until threadCount) {
                    // Each thread gets this task for its callbacks, its index, and
                    // minSampleDuration.
                    uploadThreads[i] = UploadThread(this, i, minSampleDuration, simIdentifier)
                    uploadThreads[i]!!.start()
                }

                // Takes the task lock, so this cannot interleave with a thread's completion or
                // error; when the task is already cancelled, no sampler is started.
                synchronized(this) { if (!isCancelled) restartSampling() }

                // The progress chain starts only when the base task asks for progress updates.
                if (this.postProgressUpdates) {
                    progressHandler = Handler(Looper.getMainLooper())
                    progressHandler!!.postDelayed(progressRunnable, 50)
                }
            } catch (e: Exception) {
                // Failures while starting threads are only logged; the timeout posted above still
                // fires and ends the test.
                BralatroTools.logException(UploadTestTask::class.java.name, e)
            }
        } else {
            val r = UploadTestResult()
            r.setErrorCode(6)
            r.setUrl(url)
            listener.taskError(
                this,
                Exception(ERROR_CODES.get(6)),
                r
            )
        }
    }

    override fun cancelTask() {
        // Timers are removed first, so no timeout or progress callback runs after cancellation.
        // Thread cancellation sits in a try, so an unassigned uploadThreads does not stop the
        // sampler from being stopped, which also writes the debug report.
        killTimeout()
        cancelProgressCallbacks()
        try {
            for (thread in uploadThreads) {
                thread!!.cancel()
            }
        } catch (_: Exception) {
        }

        stopSpeedSampler()
    }
}

/*
 * Runs a speed test as a fixed sequence of three child tasks (ping, download and upload). It acts
 * as the listener of each child and merges their results into one SpeedTestResult for its own
 * listener. doTask first waits briefly for a network-connected signal. If no connection is seen,
 * it fails all three parts with error code 6 and starts no child. Otherwise runNextTask moves
 * currentTask forward each time a child reports completion, error or timeout, until upload
 * finishes and notifyComplete reports the merged result, and a local broadcast announces each
 * phase as it starts.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.speedtest

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.DownloadTest
import com.bralatro.mcc.api.scriptprocessor.parser.PingTest
import com.bralatro.mcc.api.scriptprocessor.parser.SpeedTest
import com.bralatro.mcc.api.scriptprocessor.parser.UploadTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.ping.PingTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.ping.PingTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.upload.UploadTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.upload.UploadTestTask
import com.bralatro.mcc.api.tools.BralatroTools
import java.util.concurrent.TimeUnit

class SpeedTestTask(private val context: Context, test: BaseTest?, listener: TestTaskListener?, private val simIdentifier: SimIdentifier, isScheduled: Boolean) : TestTask(test, listener), TestTaskListener {
    private val test: SpeedTest
    /**
     * Tracks the step of the sequence. It is null before the first child starts and after the run
     * finishes or is cancelled, and callbacks from any other task are logged and ignored.
     */
    private var currentTask: TestTask? = null
    /**
     * Created anew in each doTask; each child's result is stored into it by result type.
     */
    private var result: SpeedTestResult? = null
    /**
     * Used only when it is between 1 and 9999 ms; any other value, including the default 0, starts
     * the next child at once.
     */
    private var nextTaskDelay: Long = 0
    /**
     * When true, a child's error or timeout ends the sequence and is reported upward with the
     * partial result. With the default false, the sequence carries on.
     */
    private var failOnError: Boolean = false
    /**
     * Taken from the test definition: true gives the order ping, download, upload, and false gives
     * download, ping, upload. Upload comes last in both orders.
     */
    private var pingFirst: Boolean
    private val downloadTask: DownloadTestTask
    private val uploadTask: UploadTestTask
    private val pingTask: PingTestTask

    private fun startDownloadTest() {
        currentTask = downloadTask
        currentTask?.start()

        broadcastTestState("operator_test_speedtest_download")
    }

    /**
     * Picks the next child by the identity of the one that just finished. Example with pingFirst
     * false: null starts download, download leads to ping, ping leads to upload, and upload leads
     * to notifyComplete.
     */
    private fun runNextTask() {
        if (currentTask != null) {
            if (pingFirst) {
                if (currentTask === pingTask) {
                    startDownloadTest()
                } else if (currentTask === downloadTask) {
                    startUploadTest()
                } else if (currentTask === uploadTask) {
                    notifyComplete()
                }
            } else {
                if (currentTask === downloadTask) {
                    startPingTest()
                } else if (currentTask === pingTask) {
                    startUploadTest()
                } else if (currentTask === uploadTask) {
                    notifyComplete()
                }
            }
        } else {
            if (pingFirst) {
                startPingTest()
            } else {
                startDownloadTest()
            }
        }
    }

    /**
     * currentTask is cleared first, so any later callback from a child no longer matches and is
     * ignored.
     */
    private fun notifyComplete() {
        currentTask = null

        if (listener != null && result != null) {
            listener.taskComplete(this, result!!)
        }
    }

    /**
     * Sent after the child's start call returns; receivers get the phase name in the "result"
     * extra.
     */
    private fun broadcastTestState(action: String) {
        val i = Intent("com.bralatro.mcc.api.scriptprocessor.tasks")
        i.putExtra("result", action)
        LocalBroadcastManager.getInstance(context).sendBroadcast(i)
    }

    private fun startPingTest() {
        currentTask = pingTask
        currentTask?.start()

        broadcastTestState("operator_test_speedtest_ping")
    }

    private fun startUploadTest() {
        currentTask = uploadTask
        currentTask?.start()

        broadcastTestState("operator_test_speedtest_upload")
    }

    /**
     * With no current child the !! throws and the exception is swallowed, so cancelling an idle
     * task does nothing.
     */
    override fun cancelTask() {
        try {
            currentTask!!.cancel()
            currentTask = null
        } catch (e: Exception) { }
    }

    override fun doTask() {
        // A new result for each run, replacing any earlier one.
        result = SpeedTestResult()

        val networkStateRepository = NetworkStateRepository.getInstance(context, simIdentifier)

        val networkStatusObservable =
            networkStateRepository.networkDataSource.wifiDataConnectedObservable
                .mergeWith(networkStateRepository.networkDataSource.cellularDataConnectedObservable)

        // Starting and stopping the callbacks is posted to the main looper; this thread does not
        // wait for the start post itself to run.
        Handler(Looper.getMainLooper()).post {
            networkStateRepository.startNetworkDataSourceCallbacks(null)
        }

        try {
            // Waits at most 200 ms for the first connected-state emission from either Wi-Fi or
            // cellular. A timeout or error is swallowed, and the snapshot below is read anyway.
            networkStatusObservable.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
        } catch (e: Exception) {}

        val networkInfo = networkStateRepository.networkDataSource.getNetworkInfoSnapshot(0)
        Handler(Looper.getMainLooper()).post { networkStateRepository.stopNetworkDataSourceCallbacks(false) }

        // A null connected flag is treated as not connected.
        if (networkInfo.networkConnected == null || !networkInfo.networkConnected!!) {
            val uploadTestResult = UploadTestResult()
            uploadTestResult.errorCode = 6

            val downloadTestResult = DownloadTestResult()
            downloadTestResult.errorCode = 6

            val pingTestResult = PingTestResult()
            pingTestResult.errorCode = 6

            // Copies each child's URL into its error result. If a cast fails, the remaining copies
            // are skipped, but the results are still reported.
            try {
                uploadTestResult.url = (uploadTask.test as UploadTest).url
                downloadTestResult.url = (downloadTask.test as DownloadTest).url
                pingTestResult.url = (pingTask.test as PingTest).url
            } catch (e: Exception) {}

            result!!.uploadTestResult = uploadTestResult
            result!!.downloadTestResult = downloadTestResult
            result!!.pingTestResult = pingTestResult

            if (listener != null && result != null) {
                // No child was started, so this error is the only callback of the run; taskStarted
                // is never sent.
                listener.taskError(this, Exception(ERROR_CODES[6]), result!!)
            }
            return
        }

        listener?.taskStarted(this)

        // currentTask is null here, so this starts ping or download depending on pingFirst.
        runNextTask()
    }

    /**
     * Passed down so that the children also send intermediate callbacks, which the listener
     * methods below forward upward.
     */
    override fun setPostProgressUpdates(postProgressUpdates: Boolean) {
        super.setPostProgressUpdates(postProgressUpdates)
        downloadTask.setPostProgressUpdates(postProgressUpdates)
        uploadTask.setPostProgressUpdates(postProgressUpdates)
        pingTask.setPostProgressUpdates(postProgressUpdates)
    }

    /**
     * Start events from children are ignored, because this task reports its own start once in
     * doTask.
     */
    override fun taskStarted(t: TestTask) {}

    override fun taskComplete(t: TestTask, r: TestResult) {
        // Forwarded with this task as the source before any bookkeeping, even when the child is no
        // longer current.
        if (postProgressUpdates && listener != null) {
            listener.taskComplete(this, r)
        }

        // The identity check filters out late callbacks, such as one that arrives after cancelTask
        // or notifyComplete has cleared currentTask.
        if (t === currentTask) {
            BralatroTools.log(SpeedTestTask::class.java.name, "taskComplete: " + t.test)
            BralatroTools.log(SpeedTestTask::class.java.name, "results: $r")

            // Stored by the type of the result rather than by which task sent it.
            if (r is UploadTestResult) {
                result!!.uploadTestResult = r
            } else if (r is DownloadTestResult) {
                result!!.downloadTestResult = r
            } else if (r is PingTestResult) {
                result!!.pingTestResult = r
            }

            val delayCopy = this.nextTaskDelay
            // Example: 500 posts runNextTask to the main looper 500 ms later, while 0 or 10000
            // runs it at once on the calling thread.
            if (delayCopy >= 1 && delayCopy < 10000) {
                BralatroTools.log(SpeedTestTask::class.java.name, "Starting next task in $delayCopy ms")
                Handler(Looper.getMainLooper()).postDelayed({ this.runNextTask() }, delayCopy)
            } else {
                runNextTask()
            }
        } else {
            BralatroTools.logError(SpeedTestTask::class.java.name, "taskComplete: Unexpected task completion: " + t.test)
        }
    }

    override fun taskError(t: TestTask, e: Exception?, r: TestResult) {
        if (postProgressUpdates && listener != null) {
            listener.taskError(this, e, r)
        }

        if (t === currentTask) {
            BralatroTools.log(SpeedTestTask::class.java.name, "taskError: " + t.test)
            BralatroTools.log(SpeedTestTask::class.java.name, "results: $r")

            if (r is UploadTestResult) {
                result!!.uploadTestResult = r
            } else if (r is DownloadTestResult) {
                result!!.downloadTestResult = r
            } else if (r is PingTestResult) {
                result!!.pingTestResult = r
            }

            // The sequence stops here: runNextTask is not called, so later children never start
            // and currentTask still points at the failed child.
            if (failOnError) {
                if (listener != null && result != null) {
                    listener.taskError(this, e, result!!)
                }
            } else {
                val delayCopy = this.nextTaskDelay
                if (delayCopy >= 1 && delayCopy < 10000) {
                    BralatroTools.log(SpeedTestTask::class.java.name, "Starting next task in $delayCopy ms")
                    Handler(Looper.getMainLooper()).postDelayed({ this.runNextTask() }, delayCopy)
                } else {
                    runNextTask()
                }
            }
        } else {
            BralatroTools.logError(SpeedTestTask::class.java.name, "taskError: Unexpected task completion: " + t.test)
        }
    }

    override fun taskTimedOut(t: TestTask, r: TestResult) {
        if (postProgressUpdates && listener != null) {
            listener.taskTimedOut(this, r)
        }

        if (t === currentTask) {
            BralatroTools.log(SpeedTestTask::class.java.name, "taskTimedOut: " + t.test)
            BralatroTools.log(SpeedTestTask::class.java.name, "results: $r")

            if (r is UploadTestResult) {
                result!!.uploadTestResult = r
            } else if (r is DownloadTestResult) {
                result!!.downloadTestResult = r
            } else if (r is PingTestResult) {
                result!!.pingTestResult = r
            }

            // Same as in taskError: with failOnError, the timeout ends the sequence and the merged
            // result is reported as timed out.
            if (failOnError) {
                if (listener != null && result != null) {
                    listener.taskTimedOut(this, result!!)
                }
            } else {
                val delayCopy = this.nextTaskDelay
                if (delayCopy >= 1 && delayCopy < 10000) {
                    BralatroTools.log(SpeedTestTask::class.java.name, "Starting next task in $delayCopy ms")
                    Handler(Looper.getMainLooper()).postDelayed({ this.runNextTask() }, delayCopy)
                } else {
                    runNextTask()
                }
            }
        } else {
            BralatroTools.logError(SpeedTestTask::class.java.name, "taskTimedOut: Unexpected task completion: " + t.test)
        }
    }

    /**
     * Only forwarded; progress does not change the sequence.
     */
    override fun taskProgressUpdated(t: TestTask, result: TestResult) {
        if (postProgressUpdates && listener != null) {
            listener.taskProgressUpdated(this, result)
        }
    }

    init {

        // Throws if test is null or not a SpeedTest, so construction fails before any child
        // exists.
        this.test = test as SpeedTest
        this.pingFirst = this.test.doPingFirst

        // All three children are built up front with this object as their listener, which routes
        // every child callback to the methods above.
        this.downloadTask = DownloadTestTask(context, this.test.downloadTest, this, simIdentifier, isScheduled)
        this.uploadTask = UploadTestTask(context, this.test.uploadTest, this, simIdentifier, isScheduled)
        this.pingTask = PingTestTask(context, this.test.pingTest, this, simIdentifier, isScheduled)
    }
}

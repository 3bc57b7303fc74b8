/*
 * Runs a timed ping test against a URL. doTask checks that data is connected and reads the DNS
 * servers from a network snapshot. It then times a DNS lookup of the URL's host through
 * DnsTimeProvider and starts a chain of PingThreads. pingThreadComplete keeps each finished
 * thread's time, recomputes the mean and jitter through computeJitterStats and starts the next
 * thread, while pingThreadError retries failed pings up to a limit. The run ends when the
 * main-looper timeout fires completeTest, or when repeated errors lead to completeTest or
 * failTest. pingTimes, pingResult and the counters are shared by these callbacks, the posted
 * runnables and the listener reports.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.ping

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.DataCollectorStrings
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.PingTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsTimeProvider
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

/**
 * isScheduled selects the path in completeTest that skips the network metadata and reports at
 * once.
 */
class PingTestTask(
    private val context: Context,
    test: BaseTest?,
    listener: TestTaskListener?,
    private val simIdentifier: SimIdentifier,
    private val isScheduled: Boolean
) : TestTask(test, listener) {

    /**
     * The ping thread most recently started; it is replaced each time another one starts.
     */
    private var pingThread: PingThread? = null
    /**
     * Latest statistics from computeJitterStats; null until the first successful computation.
     */
    private var pingResult: PingTestResult? = null
    /**
     * Kept ping times; null until doTask starts pinging, and checked for null or empty to decide
     * whether any results exist.
     */
    private var pingTimes: ArrayList<Long>? = null
    /**
     * Ping failures counted across the whole run; a success never resets it.
     */
    private var pingErrorCount = 0
    /**
     * Finished pings, including the first one, which is discarded.
     */
    private var pingCount = 0

    private var progressHandler: Handler? = null

    private var timeoutHandler: Handler? = null

    // DNS lookup time, reported separately from the ping times
    private var dnsTime = -1L

    /**
     * Rebuilds pingResult from pingTimes. The mean is the integer average, and jitter is the
     * population standard deviation, sqrt(n·Σt² − (Σt)²)/n. Example: times 10, 20 and 30 give a
     * total of 60 and m2 of 1400; 3·1400 − 3600 = 600, whose square root 24.49 divided by 3 is
     * 8.16. That yields pingTime 20 and jitter 8. An empty list marks the result timed out
     * instead.
     */
    private fun computeJitterStats() {
        try {
            val p = test as PingTest
            val tmpUrl = p.url
            // If pingTimes is still null, !! throws here, the catch swallows it and pingResult
            // keeps its previous value.
            val times = pingTimes!!
            var pingTimeTotal: Long = 0
            var n = 0
            var m2: Long = 0
            for (thePingTime in times) {
                pingTimeTotal += thePingTime
                m2 += thePingTime * thePingTime
                n++
            }
            pingResult = PingTestResult()
            pingResult!!.url = tmpUrl
            if (n > 0) {
                // The value under the root is never negative in exact arithmetic, so NaN appears
                // only if the Long sums overflow; it is then reported as -1.
                var jitter = 1.0 / n * sqrt((n * m2 - pingTimeTotal * pingTimeTotal).toDouble())
                if (jitter.isNaN()) jitter = -1.0
                val jitterLong = jitter.toLong()
                // The list is assigned by reference, so this result keeps seeing pings added
                // later.
                pingResult!!.pingTimes = pingTimes
                pingResult!!.pingTime = pingTimeTotal / n
                pingResult!!.jitter = jitterLong
            } else {
                pingResult!!.isTimedOut = true
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the final result and reports it, guarded by isCancelled. No kept pings gives
     * errorCode 4 through taskError, and a scheduled test reports at once. Otherwise the result
     * gets Wi-Fi, operator, call and NR state and technology before taskComplete is called.
     */
    private fun completeTest() {
        try {
            if (!isCancelled) {
                cancel()
                computeJitterStats()
                if (pingResult != null) {
                    pingResult!!.dnsTime = dnsTime
                    if (pingTimes == null || pingTimes!!.size == 0) {
                        pingResult!!.errorCode = 4
                        listener.taskError(this, IOException(), pingResult!!)
                    } else if (isScheduled) {
                        listener.taskComplete(this, pingResult!!)
                    } else {
                        pingResult!!.wiFiConnected = BralatroNetworkTools.isWifiConnected(context)
                        // get additional data from the network state repository.
                        val repository = NetworkStateRepository.getInstance(context, simIdentifier)
                        val telephonyState = repository.telephonyStateSnapshot
                        pingResult!!.networkOperatorName = telephonyState.networkOperatorName
                        val snapshot = repository.getNetworkSnapshot(0)
                        pingResult!!.nrState = snapshot.nrState
                        pingResult!!.callState = snapshot.callState
                        try {
                            val telephonyManager = BralatroTelephonyManager.getInstance(context, simIdentifier)
                            val networkType = BralatroNetworkTools.getNetworkType(context, telephonyManager, simIdentifier)
                            if (networkType != 0) pingResult!!.technology = DataCollectorStrings.getNetworkTypeString(networkType)
                        } catch (ex: Exception) {
                            BralatroTools.logException(PingTestTask::class.java.name, ex)
                        }
                        // Callbacks are started on the main looper so a fresh NR state can arrive;
                        // every branch below posts a matching stop.
                        Handler(Looper.getMainLooper()).post {
                            repository.startNetworkDataSourceCallbacks(null)
                        }
                        // Captured in a val so the Rx lambdas do not read the mutable field.
                        val result = pingResult!!
                        val nrStateObservable = repository.networkDataSource.nrStateObservable
                        try {
                            // Waits at most one second for the first NR state; on timeout or error
                            // the snapshot value stays and taskComplete is still called. The
                            // subscription does not block, so completeTest returns before the
                            // listener hears back on this path.
                            nrStateObservable.timeout(1, TimeUnit.SECONDS)
                                .firstOrError()
                                .subscribeOn(Schedulers.io())
                                .subscribe({ nrState: String ->
                                    result.nrState = nrState
                                    Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }
                                    listener.taskComplete(this, result)
                                }) { t: Throwable? ->
                                    Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }
                                    listener.taskComplete(this, result)
                                }
                        } catch (e: Exception) {
                            // Reached only if building or subscribing throws; the result is
                            // reported without the NR update.
                            Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }
                            listener.taskComplete(this, result)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            BralatroTools.logException(PingTestTask::class.java.name, ex)
        }
    }

    /**
     * timeoutHandler is null until doTask posts the timeout; the !! then throws and the catch
     * turns this call into a no-op.
     */
    private fun cancelTimeoutCallback() {
        try {
            timeoutHandler!!.removeCallbacks(timeoutRunnable)
        } catch (ignore: Exception) { }
    }

    /**
     * Same null handling as cancelTimeoutCallback; progressHandler exists only when
     * postProgressUpdates was set.
     */
    private fun cancelProgressCallback() {
        try {
            progressHandler!!.removeCallbacks(progressRunnable)
        } catch (ignore: Exception) { }
    }

    /**
     * Reports errorCode 2 with whatever statistics and DNS time exist; nothing is sent when
     * pingResult is null.
     */
    private fun failTest() {
        try {
            if (!isCancelled) {
                cancel()
                computeJitterStats()
                if (pingResult != null) {
                    pingResult!!.errorCode = 2
                    pingResult!!.dnsTime = dnsTime
                    listener.taskError(this, IOException(), pingResult!!)
                }
            }
        } catch (ex: Exception) {
            BralatroTools.logException(PingTestTask::class.java.name, ex)
        }
    }

    /**
     * Stops the progress loop and the current ping thread.
     */
    override fun cancelTask() {
        cancelProgressCallback()
        pingThread?.cancel()
    }

    /**
     * Blocks the calling thread on the connection wait and on DNS socket I/O, then either reports
     * an error or starts the ping chain and returns.
     */
    override fun doTask() {
        try {
            val repository = NetworkStateRepository.getInstance(context, simIdentifier)

            // A Wi-Fi or cellular connected emission, whichever comes first, ends the wait below.
            val observable =
                repository.networkDataSource.wifiDataConnectedObservable.mergeWith(
                    repository.networkDataSource.cellularDataConnectedObservable
                )


            // The blocking wait gives the started callbacks up to 200 ms to emit; a timeout just
            // proceeds with whatever snapshot exists.
            Handler(Looper.getMainLooper()).post {
                repository.startNetworkDataSourceCallbacks(null)
            }
            try {
                observable.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
            } catch (e: Exception) { /*catching exception that might happen as per timeout specification*/ }

            val pingTest = test as PingTest?
            val tmpUrl = pingTest!!.url
            //Get Dns Servers
            val snapshot = repository.networkDataSource.getNetworkInfoSnapshot(0)
            val primaryDns = snapshot.primaryDns
            val secondaryDns = snapshot.secondaryDns
            // networkConnected is nullable, and null is treated like disconnected, producing error
            // 6.
            val dataConnected = snapshot.networkConnected

            Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks(false) }

            if (dataConnected != null && dataConnected) { // Data connection available
                // DNS timing is skipped when neither server is known, leaving dnsTime at -1.
                if (primaryDns != null || secondaryDns != null) {
                    // Any exception in this block, such as a malformed URL, is swallowed and
                    // pinging goes on with dnsTime -1.
                    try {
                        //DNS
                        val url = URL(tmpUrl)
                        val dnsTimeProvider = DnsTimeProvider(context)
                        val result = dnsTimeProvider.getDnsTime(url.host, primaryDns, secondaryDns)
                        val resultErrorCode = result.errorCode
                        // A DnsTimeProvider error code ends the test here; the same code also
                        // indexes ERROR_CODES for the exception message.
                        if (resultErrorCode > 0) {
                            val pingTestResult = PingTestResult()
                            pingTestResult.errorCode = resultErrorCode
                            pingTestResult.url = tmpUrl
                            listener.taskError(this, Exception(TestTask.ERROR_CODES[resultErrorCode]), pingTestResult)
                            return
                        }
                        dnsTime = result.time
                    } catch (e: Exception) { // Hard-Failure in DNS
                        //Ignore
                    }
                }
                listener.taskStarted(this)
                pingErrorCount = 0
                timeoutHandler = Handler(Looper.getMainLooper())
                // The test's duration, in milliseconds, bounds the whole run; when it elapses,
                // timeoutRunnable calls completeTest.
                timeoutHandler?.postDelayed(timeoutRunnable, pingTest.getDuration()!!)

                if (postProgressUpdates) {
                    progressHandler = Handler(Looper.getMainLooper())
                    // The first progress report comes after 50 ms, and updateProgress then repeats
                    // every 200 ms.
                    progressHandler?.postDelayed(progressRunnable, 50)
                }
                // The list must exist before the first thread starts, because pingThreadComplete
                // adds to it with !!.
                pingTimes = ArrayList()
                pingThread = PingThread(this)
                pingThread?.start()
            } else { // No data connection - error #6
                val pingTestResult = PingTestResult()
                pingTestResult.errorCode = 6
                pingTestResult.url = tmpUrl
                listener.taskError(this, Exception(TestTask.ERROR_CODES[6]), pingTestResult)
            }
        } catch (e: Exception) {
            // Failures after cancellation are dropped; otherwise errorCode 1 is reported with any
            // DNS time already measured.
            if (!isCancelled) {
                BralatroTools.logException(PingTestTask::class.java.name, e)
                val errorResult = PingTestResult()
                errorResult.errorCode = 1
                errorResult.dnsTime = dnsTime
                listener.taskError(this, e, errorResult)
            }
        }
    }

    /**
     * Records one finished ping and immediately starts the next, so pings run back to back until
     * cancelled. The first ping is counted but discarded, and later ones are kept unless their
     * time is -1. Example: times 50, 30 and -1 leave pingTimes as [30].
     */
    fun pingThreadComplete(t: PingThread) {
        if (!isCancelled) {
            pingCount++
            if (pingCount >= 2) {
                if (t.pingTime != -1L) {
                    pingTimes!!.add(t.pingTime)
                    BralatroTools.log(PingTestTask::class.java.name, "Ping " + pingCount + " completed: " + t.pingTime + "")
                }
            } else {
                BralatroTools.log(PingTestTask::class.java.name, "Setup Ping " + pingCount + " discarded: " + t.pingTime + "")
            }
            // Stats are recomputed after every ping so each progress report reflects all kept
            // samples.
            computeJitterStats()
            if (pingResult != null) {
                listener.taskProgressUpdated(this, pingResult!!)
            }
            pingThread = PingThread(this)
            pingThread?.start()
        }
    }

    /**
     * Restarts the ping after each failure until the fifth failure overall. The timeout is then
     * removed, and the run ends with completeTest if any ping was kept, else with failTest.
     */
    fun pingThreadError(t: PingThread?) {
        if (!isCancelled) {
            pingErrorCount++
            if (pingErrorCount < 5) {
                pingThread = PingThread(this)
                pingThread?.start()
            } else {
                cancelTimeoutCallback()
                if (pingTimes != null && pingTimes!!.size != 0) {
                    completeTest() // We have some results, send them back.
                } else {
                    failTest() // We don't have results
                }
            }
        }
    }

    /**
     * Holding the runnables as fields lets removeCallbacks find the same instances that were
     * posted.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
        }
    }
    private val timeoutRunnable: Runnable = object : Runnable {
        override fun run() {
            completeTest()
        }
    }

    /**
     * Reports the current pingResult and reposts itself every 200 ms until isCancelled is true;
     * the repost goes through progressHandler, so no loop runs while it is null.
     */
    @Synchronized
    fun updateProgress() {
        try {
            if (isCancelled) {
                return
            }
            if (pingResult != null) {
                listener.taskProgressUpdated(this, pingResult!!)
            }
            progressHandler?.postDelayed(progressRunnable, 200)
        } catch (ex: Exception) {
            BralatroTools.logException(PingTestTask::class.java.name, ex)
        }
    }

    companion object
}

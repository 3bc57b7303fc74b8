/*
 * Runs a latency test on its own thread against the host of the given URL. It first waits briefly
 * for Wi-Fi or cellular connectivity and, when DNS servers are known, times a lookup of the host.
 * It then probes the host repeatedly until a probe count, failure count, cancellation or time
 * limit ends the test. On API 26 and above each probe is an InetAddress.isReachable check. Below
 * that, each probe times the connect phase of an HTTP request through an OkHttp event listener
 * that writes the file-level timing variables. Counters are updated under the thread's monitor,
 * and at most one DataExperienceTestResult is passed to pingThreadCompleted.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsTimeProvider
import com.bralatro.mcc.api.tools.BralatroTools

import io.reactivex.rxjava3.core.Observable

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

// Connection timing shared between the ping thread and the OkHttp event listener
private var connectStartTime: Long = 0
private var connectEndTime: Long = 0
/**
 * -1 means no connect time has been captured for the current HTTP request. These top-level
 * variables are shared by every instance of this class and by every listener instance.
 */
private var pingTime: Long = -1

/**
 * timeLimit is in milliseconds and is passed to postDelayed. url is parsed again for its host on
 * every probe.
 */
class DataExperiencePingThread(
    private val context: Context,
    private val url: String,
    private val timeLimit: Long,
    private var dataExperienceTestTask: DataExperienceTestTask,
    private val simIdentifier: SimIdentifier
) :
    Thread() {
    /**
     * Counts completed probes, including failed reachability checks. A probe that throws is not
     * counted here.
     */
    internal var packetsSent = 0
    internal var packetsLost = 0
    /**
     * Running sums in milliseconds, and their squares, that setPingValues turns into latency and
     * jitter.
     */
    private var totalPingTime = 0
    private var totalPingSquared = 0.0
    /**
     * Holds the code of the most recent exception. It is reported only when more than five probes
     * throw.
     */
    private var errorCode = 0
    /**
     * Volatile because the probe loop reads it while cancel() may set it from the main thread.
     */
    @Volatile
    var isCancelled = false
        private set
    private var handler: Handler? = null
    private lateinit var call: Call
    private var job: Job? = null
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Stays -1 when no DNS server is known or the lookup threw.
     */
    private var dnsTime: Long = -1
    private var failedPings = 0

    /**
     * Runs on the main looper after timeLimit and reports whatever has been gathered by then.
     */
    private val timeoutRunnable = Runnable {
        onDurationExpired()
    }

    override fun run() {
        super.run()
        val networkStateRepo = NetworkStateRepository.getInstance(context, simIdentifier)
        // Callbacks are started and stopped on the main thread. Here they only live long enough to
        // take one snapshot.
        Handler(Looper.getMainLooper()).post { networkStateRepo.startNetworkDataSourceCallbacks() }

        val networkAvailableObservable: Observable<Boolean> = networkStateRepo.networkDataSource.wifiDataConnectedObservable.mergeWith(networkStateRepo.networkDataSource.cellularDataConnectedObservable)
        // Waits up to 200 ms for the first emission from either source. A timeout or error is
        // swallowed, so the snapshot below is taken either way.
        try {
            networkAvailableObservable
                .timeout(200, TimeUnit.MILLISECONDS)
                .blockingFirst()
        } catch (e: Exception) {
        }

        val result = networkStateRepo.networkDataSource.getNetworkInfoSnapshot(0)
        Handler(Looper.getMainLooper()).post { networkStateRepo.stopNetworkDataSourceCallbacks() }
        // A null or false connection state goes straight to error code 6.
        if (result.networkConnected == true) {

            val pingUrl = URL(this.url)

            try {
                if (result.primaryDns != null || result.secondaryDns != null) {
                    val dnsTimeProvider = DnsTimeProvider(context)
                    val dnsResponse = dnsTimeProvider.getDnsTime(pingUrl.host, result.primaryDns, result.secondaryDns)
                    // A positive DNS error code ends the test before any probe is sent and before
                    // the timeout is posted.
                    if (dnsResponse.errorCode > 0) {
                        val dnsError = DataExperienceTestResult()
                        dnsError.pingErrorCode = dnsResponse.errorCode
                        dataExperienceTestTask.pingThreadCompleted(dnsError)
                        return
                    } else {
                        dnsTime = dnsResponse.time
                    }
                }
            } catch (e: Exception) {
            }

            try {
                // Created on the main looper, so onDurationExpired runs on the main thread and
                // competes with this thread for the monitor.
                handler = Handler(Looper.getMainLooper())
                // Set a max limit for this thread and finish with the values gathered so far if the duration exceeds it
                handler?.postDelayed(timeoutRunnable, timeLimit)

                // Stops after 100 probes, on cancellation, or at the sixth exception, because
                // failedPings 6 is greater than 5.
                while (packetsSent < 100 && !isCancelled && failedPings <= 5) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            pingByReachability()
                        } else {
                            pingViaHttp()
                        }
                    } catch (e: SocketTimeoutException) {
                        // After cancellation, an exception may come from the aborted call, so the
                        // loop leaves without counting it as a failure.
                        if (isCancelled) break
                        errorCode = 4
                        failedPings++
                        BralatroTools.logError(
                            TAG,
                            e.toString()
                        )
                    } catch (e: IOException) {
                        if (isCancelled) break
                        errorCode = 2
                        failedPings++
                        BralatroTools.logError(
                            TAG,
                            e.toString()
                        )
                    } catch (e: Exception) {
                        if (isCancelled) break
                        errorCode = 3
                        failedPings++
                        BralatroTools.logError(
                            TAG,
                            e.toString()
                        )
                    }
                }
                // Shares the monitor with onDurationExpired. Whichever runs first sees isCancelled
                // false and reports, then cancel() makes the other skip. For example, with six
                // failures only errorCode is sent and the counters are dropped.
                synchronized(this) { if (!isCancelled) {
                    cancel()
                    val finalResult = DataExperienceTestResult()
                    if (failedPings > 5) {
                        finalResult.pingErrorCode = errorCode
                    } else {
                        finalResult.setPingValues(
                            packetsSent,
                            packetsLost,
                            totalPingTime,
                            totalPingSquared,
                            dnsTime
                        )
                    }
                    dataExperienceTestTask.pingThreadCompleted(finalResult)
                } }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // No network was seen within the wait.
            val errorResult = DataExperienceTestResult()
            errorResult.pingErrorCode = 6
            dataExperienceTestTask.pingThreadCompleted(errorResult)
        }
    }

    @Synchronized
    private fun onDurationExpired() {
        if (!isCancelled) {
            cancel()
            BralatroTools.log(TAG, "Ping Thread duration expired")
            val limitedResult = DataExperienceTestResult()
            limitedResult.setPingValues(
                packetsSent,
                packetsLost,
                totalPingTime,
                totalPingSquared,
                dnsTime
            )
            dataExperienceTestTask.pingThreadCompleted(limitedResult)
        }
    }

    @Throws(IOException::class)
    private fun pingViaHttp() {
        // Reset so the listener records the first connect of this request.
        pingTime = -1
        var errorOccurred = false

        val urlRef = URL(url)
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .url(urlRef)
            .build()

        val builder = OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .eventListenerFactory(HttpEventListenerFactory.FACTORY)


        // Stored in a field so that cancel() can abort it from another thread.
        call = builder.build().newCall(request)
        // The parallel probe has its own client without the timing listener, so it neither writes
        // the shared connect times nor lends its connection to call.
        val probe = OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .build().newCall(request)
        // Runs the probe concurrently on Dispatchers.Default. An IOException there marks this
        // sample as lost.
        job = CoroutineScope(dispatcher).launch {
            try {
                probe.execute().close()
            } catch (because: IOException) {
                errorOccurred = true
            }
        }


        // If execute throws, the exception reaches the loop in run() and counts as a failed ping,
        // not as a sent packet.
        val response: Response = call.execute()
        response.close()
        // Both outcomes count the request as sent. Only a captured connect time adds to the sums.
        synchronized(this) { if (response.isSuccessful && pingTime != -1L) {
            if (errorOccurred) {
                packetsLost++
            }
            job?.cancel()
            val tempPingTime = pingTime
            packetsSent++
            totalPingTime += tempPingTime.toInt()
            totalPingSquared += (tempPingTime * tempPingTime).toDouble()
            BralatroTools.log(
                TAG,
                "Packet #$packetsSent  received - $tempPingTime ms"
            )
        } else {
            if (errorOccurred) {
                packetsLost++
            }
            job?.cancel()
            packetsSent++

            if (pingTime == -1L) {
                // No connect event was seen, so the request is counted as sent but adds no time to
                // the sums.
                return
            }

            val tempPingTime = pingTime
            totalPingTime += tempPingTime.toInt()
            totalPingSquared += (tempPingTime * tempPingTime).toDouble()
            BralatroTools.log(
                TAG,
                "Packet #$packetsSent  not received - $tempPingTime ms - ERROR"
            )
        } }
    }

    @Throws(IOException::class)
    private fun pingByReachability() {
        // The host is resolved on every probe. An UnknownHostException is an IOException, so it
        // yields errorCode 2 in run().
        val dst = InetAddress.getByName(URL(url).host)
        val startTime = SystemClock.elapsedRealtime()
        // Waits at most 2500 ms. A failed check still adds its elapsed time to the sums, and that
        // time can be close to the full timeout.
        val success = dst.isReachable(2500)
        val elapsedTime = SystemClock.elapsedRealtime() - startTime
        synchronized(this) { if (success) {
            packetsSent++
            totalPingTime += elapsedTime.toInt()
            val squared = elapsedTime*elapsedTime
            totalPingSquared += squared.toDouble()
            BralatroTools.log(
                TAG,
                "Packet #" + packetsSent + " received - " + elapsedTime + " ms"
            )
        } else {
            // Counted as both sent and lost, so packet loss is lost divided by all checks.
            packetsSent++
            packetsLost++
            totalPingTime += elapsedTime.toInt()
            val squared = elapsedTime*elapsedTime
            totalPingSquared += squared.toDouble()
            BralatroTools.log(
                TAG,
                "Packet #" + packetsSent + " not received - " + elapsedTime + " ms - ERROR"
            )
        } }
    }

    @Synchronized
    fun cancel() {
        if (!isCancelled) {
            BralatroTools.log(
                TAG,
                "Finished the ping test with $packetsSent packet(s) sent, $packetsLost packet(s) lost and $failedPings failed ping(s)"
            )
            isCancelled = true
            cancelTimeoutCallback()
            job?.cancel()
            // call is assigned only by pingViaHttp, which runs only below API 26. The catch also
            // absorbs the case where it was never assigned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    call.cancel()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun cancelTimeoutCallback() {
        try {
            // handler is null until the probe loop starts.
            if (null != handler) handler!!.removeCallbacks(timeoutRunnable)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Despite its name, this is the listener itself. FACTORY creates one per call, but all of them
     * write the same file-level timing variables.
     */
    class HttpEventListenerFactory : EventListener() {
        override fun connectEnd(
            call: Call, inetSocketAddress: InetSocketAddress,
            proxy: Proxy, protocol: Protocol?
        ) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol)
            // For plain HTTP this records the time from connect start to connect end. For TLS,
            // secureConnectStart has already set pingTime, so this is skipped and the value ends
            // at handshake start.
            if (pingTime == -1L) {
                connectEndTime = SystemClock.elapsedRealtime()
                pingTime = connectEndTime - connectStartTime
                BralatroTools.log(
                    "UploadThread HttpEventListenerFactory",
                    "UploadThread pingTime: $pingTime"
                )
            }
        }

        override fun connectStart(
            call: Call, inetSocketAddress: InetSocketAddress,
            proxy: Proxy
        ) {
            super.connectStart(call, inetSocketAddress, proxy)
            // Overwritten on every connect attempt, so a retried route is timed from its own
            // start.
            connectStartTime = SystemClock.elapsedRealtime()
        }

        override fun secureConnectStart(call: Call) {
            super.secureConnectStart(call)
            // Overwrites unconditionally, which makes the TLS start the end point for HTTPS
            // requests.
            connectEndTime = SystemClock.elapsedRealtime()
            pingTime = connectEndTime - connectStartTime
            BralatroTools.log(
                "UploadThread HttpEventListenerFactory",
                "UploadThread pingTime: $pingTime"
            )
        }

        companion object {
            val FACTORY: EventListener.Factory = object : EventListener.Factory {
                override fun create(call: Call): EventListener {
                    return HttpEventListenerFactory()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DataExperiencePingThread"
    }
}

/*
 * Runs one timed HTTP upload stream on its own thread. run() sends an OkHttp POST whose body keeps
 * writing a random 1024-byte block until the thread is cancelled or the byte cap is passed, while
 * a scheduled task ends the stream once the test duration is up. As it writes, the loop counts
 * bytes and checks the network technology about once a second. A listener created for each call
 * times the connection into a file-level ping value. Both the duration timer and the end of run()
 * try to report to the test task, and claimCompletion lets at most one of them do so.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.upload

import android.os.SystemClock

import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.DataCollectorStrings
import com.bralatro.mcc.api.scriptprocessor.parser.UploadTest
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools

import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.SocketTimeoutException
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody

import okio.BufferedSink

// Connection timing shared by all upload threads (the connect start is kept per listener)
/**
 * Shared by every UploadThread. run() resets pingTimeMillis before connecting, so a value left by an
 * earlier connection does not stop connectEnd from timing a plain connection.
 */
private var connectEndMillis: Long = 0
private var pingTimeMillis: Long = 0

class UploadThread(
    private val testTask: UploadTestTask,
    threadNumber: Int,
    minimumSampleDuration: Long,
    private val simIdentifier: SimIdentifier
) : Thread() {

    private var mediaType: MediaType? = null
    private lateinit var client: OkHttpClient
    /**
     * cancel() can run before run() assigns this; the read then throws, and cancel() catches and
     * ignores it.
     */
    private lateinit var call: Call
    /**
     * Its only job is to fire the duration timer; cancel() shuts it down, so no timer fires after
     * cancellation.
     */
    private val executor: ScheduledExecutorService =
        Executors.newScheduledThreadPool(1)
    private var cancelled = false
    /**
     * Stays -1 until the request body starts writing.
     */
    private var startTime: Long = -1
    /**
     * Holds the number of milliseconds the write loop ran, not a clock time.
     */
    private var endTime: Long = 0
    private var minimumSampleDuration: Long = minimumSampleDuration
    var technologyType = 0
        private set
    var technologyTypeString: String? = null
        private set
    var threadNumber = threadNumber
        private set
    /**
     * Grows by 1024 with each write. The loop continues while the count is at most the cap, so it
     * can pass the cap by one block: with a cap of 2048, writes happen at 0, 1024 and 2048, ending
     * at 3072.
     */
    var transferSizeBytes = 0L

    /**
     * Reads the file-level value, so it shows the last connection timed by any UploadThread.
     */
    fun getPingTime(): Long {
        return pingTimeMillis
    }

    /**
     * The first nonzero type read is stored, and after that a type replaces it only if it is
     * larger, so technologyType never decreases. For example, readings of 0, 13 and 3 leave 13.
     * Exceptions are logged and not rethrown, so the write loop keeps going.
     */
    private fun updateTechnologyType() {
        try {
            val telephonyManager = BralatroTelephonyManager.getInstance(
                testTask.context,
                simIdentifier
            )
            val networkType = BralatroNetworkTools.getNetworkType(
                testTask.context,
                telephonyManager,
                simIdentifier
            )
            if (technologyTypeString == null) {
                if (networkType == 0) {
                    return
                }
                technologyType = networkType
            } else {
                if (technologyType >= networkType) {
                    return
                }
                technologyType = networkType
            }
            technologyTypeString = DataCollectorStrings.getNetworkTypeString(networkType)
        } catch (e: Exception) {
            BralatroTools.logException(
                UploadThread::class.java.name,
                e
            )
        }
    }

    /**
     * The flag makes repeat calls do nothing. Cancelling the call makes the blocked write or
     * execute throw; run() then sees cancelled and counts that as success.
     */
    fun cancel() {
        if (!cancelled) {
            cancelled = true
            try {
                call.cancel()
            } catch (e: Exception) {
            }
            executor.shutdown()
            try {
                executor.shutdownNow()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Inside the lock, only the first caller that finds cancelled still false gets true, and that
     * caller also cancels. This stops durationExpired() and the end of run() from both reporting.
     */
    private fun claimCompletion(): Boolean = synchronized(this) {
        if (cancelled) false else {
            cancel()
            true
        }
    }

    /**
     * Called from the executor once the test duration has passed. Once it wins, run() unwinds, its
     * own claimCompletion() returns false, and no second report is made.
     */
    fun durationExpired() {
        if (claimCompletion()) {
            BralatroTools.log(
                UploadThread::class.java.name,
                "Upload Thread " + threadNumber + " duration expired"
            )
            testTask.uploadThreadComplete(this)
        }
    }

    override fun run() {
        super.run()
        BralatroTools.log(
            "UploadThread",
            "Upload Thread #" + threadNumber + " started"
        )
        // Any failure that happens after cancellation is counted as success, because the stream
        // was ended on purpose.
        var success = true
        // Error code reported to the test task when the upload fails
        var errorCode = 2
        val uploadThread = this
        pingTimeMillis = 0
        try {
            // Filled with random bytes once per body write; the same block is then sent again on
            // every loop pass.
            val buffer = ByteArray(1024)
            val maxUploadSize = (testTask.test as UploadTest).maxUploadSize
            val requestBody: RequestBody = object : RequestBody() {
                override fun contentType(): MediaType? {
                    return mediaType
                }

                @Throws(IOException::class)
                override fun writeTo(sink: BufferedSink) {
                    BralatroTools.log(
                        "UploadThread",
                        "Upload Thread #" + threadNumber + " connection obtained"
                    )
                    Random().nextBytes(buffer)
                    // The timer starts only when the body begins to write, so connection setup
                    // does not count toward the test duration.
                    executor.schedule(
                        { uploadThread.durationExpired() },
                        testTask.test.duration,
                        TimeUnit.MILLISECONDS
                    )
                    startTime = SystemClock.elapsedRealtime()
                    var mLastTechnologyTypeUpdate = 0L
                    while (!cancelled && transferSizeBytes <= maxUploadSize) {
                        sink.write(buffer)
                        sink.flush()
                        transferSizeBytes += buffer.size.toLong()

                        val timeNow = SystemClock.elapsedRealtime()
                        // mLastTechnologyTypeUpdate starts at 0, so the first pass checks right
                        // away; after that, checks come at most about once a second.
                        if (timeNow - mLastTechnologyTypeUpdate > 1000) {
                            updateTechnologyType()
                            mLastTechnologyTypeUpdate = timeNow
                        }
                    }
                    endTime = SystemClock.elapsedRealtime() - startTime
                    // These run only when the loop exits on its own. If a cancelled call makes
                    // write or flush throw, they are skipped.
                    testTask.takeAlternateSpeedSample()
                    testTask.stopSpeedSampler()
                }
            }
            val request = Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url((testTask.test as UploadTest).url)
                .post(requestBody)
                .build()
            // A new client with a fresh listener is built for each run. Connecting is limited to 5
            // s, and each write uses the test's timeout.
            client = OkHttpClient.Builder()
                .eventListenerFactory(HttpEventListenerFactory.FACTORY)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(testTask.test.timeout, TimeUnit.MILLISECONDS)
                .build()
            call = client.newCall(request)
            // Blocks this thread; writeTo() runs inside this call, so it returns only after the
            // body loop ends.
            val response = call.execute()
            response.use {
                // A non-success status is turned into FileNotFoundException so that it is reported
                // with error code 1.
                if (!it.isSuccessful) {
                    throw FileNotFoundException()
                }
            }
            BralatroTools.log(
                "UploadThread",
                "Finished the Upload Thread #" + threadNumber + " in " + (SystemClock.elapsedRealtime() - startTime) + " ms and uploaded " + transferSizeBytes + " bytes"
            )
        } catch (e: SocketTimeoutException) {

            success = false
            if (!cancelled) {
                val message = e.message
                if (message == null || !message.contains("timeout")) {
                    errorCode = 4
                }
                BralatroTools.logError("UploadThread", e.toString())
            } else {
                success = true
            }
        } catch (e: FileNotFoundException) {
            success = false
            if (!cancelled) {
                errorCode = 1
                BralatroTools.logError("UploadThread", e.toString())
            } else {
                success = true
            }
        } catch (e: IOException) {
            success = false
            if (!cancelled) {
                BralatroTools.logError("UploadThread", e.toString())
            } else {
                success = true
            }
        } catch (e: Exception) {
            success = false
            if (!cancelled) {
                errorCode = 3
                BralatroTools.logError("UploadThread", e.toString())
            } else {
                success = true
            }
        }
        // Reports only if durationExpired() has not already reported and the thread was not
        // cancelled from outside.
        if (claimCompletion()) {
            if (!success) {
                testTask.uploadThreadError(this, null, errorCode)
            } else {
                testTask.uploadThreadComplete(this)
            }
        }
    }

    /**
     * FACTORY creates one listener per call, so connectStartMillis belongs to that call's
     * connection.
     */
    internal class HttpEventListenerFactory : EventListener() {
        private var connectStartMillis: Long = 0
        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            super.connectStart(call, inetSocketAddress, proxy)
            connectStartMillis = SystemClock.elapsedRealtime()
        }

        /**
         * For TLS connections, the ping ends when the handshake starts, so handshake time is left
         * out.
         */
        override fun secureConnectStart(call: Call) {
            super.secureConnectStart(call)
            connectEndMillis = SystemClock.elapsedRealtime()
            pingTimeMillis = connectEndMillis - connectStartMillis
            BralatroTools.log(
                "UploadThread HttpEventListenerFactory",
                "UploadThread pingTime: $pingTimeMillis"
            )
        }

        override fun connectEnd(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?
        ) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol)
            // Still 0 only when secureConnectStart did not run, which means a plain connection.
            // For example, a start at 1000 and an end at 1040 gives 40.
            if (pingTimeMillis == 0L) {
                connectEndMillis = SystemClock.elapsedRealtime()
                pingTimeMillis = connectEndMillis - connectStartMillis
                BralatroTools.log(
                    "UploadThread HttpEventListenerFactory",
                    "UploadThread pingTime: $pingTimeMillis"
                )
            }
        }

        companion object {
            val FACTORY: EventListener.Factory = object : EventListener.Factory {
                override fun create(call: Call): EventListener {
                    return HttpEventListenerFactory()
                }
            }
        }
    }
}

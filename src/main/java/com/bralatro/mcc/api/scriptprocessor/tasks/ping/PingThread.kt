/*
 * Measures a round-trip time to the host of a ping test's URL on its own thread and reports the
 * outcome to the owning PingTestTask. On API 26 and later, run times an InetAddress.isReachable
 * check with elapsedRealtime. Below that, it sends an OkHttp request whose event listener writes
 * the connection-setup time into file-level variables, and pingHttp then reads them. Each run
 * reports at most one of pingThreadError or pingThreadComplete, because every reporting path first
 * checks and then sets the cancelled flag through cancel.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.ping

import android.os.Build
import android.os.SystemClock
import com.bralatro.mcc.api.scriptprocessor.parser.PingTest
import com.bralatro.mcc.api.tools.BralatroTools
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request

// Connection timings shared between PingThread and the HTTP event listener
private var connectStartTime: Long = 0L
private var connectEndTime: Long = 0L
/**
 * -1 means no connection timing has been captured yet; run resets it before each measurement and
 * the listener writes it. These three variables live at file level, so every PingThread and every
 * listener reads and writes the same values.
 */
private var globalPingTime: Long = -1L

class PingThread(private val testTask: PingTestTask) : Thread() {
    /**
     * Set only by pingHttp. If cancel runs before any call exists, reading this throws, and cancel
     * swallows that exception.
     */
    private lateinit var call: Call
    private var cancelled = false

    /**
     * Stays -1 unless a measurement succeeds, so a failed or cancelled run leaves pingTime at -1.
     */
    private var _pingTime: Long = -1L
    val pingTime: Long
        get() = _pingTime

    @Throws(IOException::class)
    private fun pingReachable() {
        val pingTest = testTask.test
        val pingTestUrl = (pingTest as PingTest).url

        val url = URL(pingTestUrl)
        val host = url.host

        val inetAddress = InetAddress.getByName(host)

        val startTime = SystemClock.elapsedRealtime()
        // Blocks for up to 5000 ms, and the wait counts toward the result: a reply after 120 ms
        // gives pingTime 120.
        val isReachable: Boolean = inetAddress.isReachable(5000)

        if (isReachable) {
            _pingTime = SystemClock.elapsedRealtime() - startTime
        } else {
            if (!cancelled) {
                cancel()
                testTask.pingThreadError(this)
            }
        }
    }

    //This is used below API 26
    @Throws(IOException::class)
    private fun pingHttp() {
        val pingTest = testTask.test
        val pingTestUrl = (pingTest as PingTest).url

        val url = URL(pingTestUrl)

        // FORCE_NETWORK avoids a cached answer, and a new client per run has its own connection
        // pool, so a connection is actually opened and the listener can time it.
        val request = Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .build()

        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                .eventListenerFactory(HttpEventListenerFactory.FACTORY)
                .build()

        this.call = okHttpClient.newCall(request)

        // execute blocks this thread, and the listener callbacks fire during it, so globalPingTime
        // is already set when it returns if a connection was made.
        val response = call.execute()
        response.close()

        // A non-2xx status, or a request that never produced a timing, counts as a failure.
        if (!response.isSuccessful || globalPingTime == -1L) {
            if (!cancelled) {
                cancel()
                testTask.pingThreadError(this)
            }
        } else {
            _pingTime = globalPingTime
        }
    }

    fun cancel() {
        if (!cancelled) {
            cancelled = true

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    call.cancel()
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    override fun run() {
        try {
            // Both values are cleared so that a value left from an earlier run cannot be reported.
            _pingTime = -1L
            globalPingTime = -1L


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pingReachable()
            } else {
                pingHttp()
            }

            sleep(250L)

        } catch (e: Exception) {
            if (!cancelled) {
                BralatroTools.logException(PingThread::class.java.name, e)
                cancel()
                testTask.pingThreadError(this)
            }
        }
        // Also reached after a failure; the cancelled check stops a completion report once an
        // error has been sent.
        if (!cancelled) {
            cancel()
            testTask.pingThreadComplete(this)
        }
    }

    // Measures the ping time as the duration of the connection setup
    class HttpEventListenerFactory : EventListener() {
        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol)
            // Takes effect only if secureConnectStart has not already set a value, so the TLS
            // handshake is left out for HTTPS. Example: connectStart at 1000 ms and
            // secureConnectStart at 1040 ms give 40, and connectEnd at 1120 ms is then ignored.
            // For plain HTTP, connectEnd at 1040 ms gives 40.
            if (globalPingTime == -1L) {
                connectEndTime = SystemClock.elapsedRealtime()
                globalPingTime = connectEndTime - connectStartTime

                BralatroTools.log("UploadThread HttpEventListenerFactory", "UploadThread pingTime: $globalPingTime")
            }
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            super.connectStart(call, inetSocketAddress, proxy)
            connectStartTime = SystemClock.elapsedRealtime()
        }

        /**
         * Overwrites the value without checking it, so the time stops when the TCP connect is done
         * and before the TLS handshake begins.
         */
        override fun secureConnectStart(call: Call) {
            super.secureConnectStart(call)
            connectEndTime = SystemClock.elapsedRealtime()
            globalPingTime = connectEndTime - connectStartTime

            BralatroTools.log("UploadThread HttpEventListenerFactory", "UploadThread pingTime: $globalPingTime")
        }

        companion object {
            /**
             * Creates a new listener for each call; the listeners hold no state, because all
             * timing goes into the file-level variables.
             */
            val FACTORY: Factory = object : Factory {
                override fun create(call: Call): EventListener {
                    return HttpEventListenerFactory()
                }
            }
        }
    }
}

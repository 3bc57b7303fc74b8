package com.bralatro.mcc.api.scriptprocessor.tasks.download

import android.content.Context
import android.os.SystemClock
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.DataCollectorStrings
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.SocketTimeoutException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request

/**
 * Reads a test's URL for the test's duration (or until the body ends), counting the bytes, the
 * time to connect (pingTime) and the best network type seen meanwhile. Used by the download and
 * video steps; onEnd(error code or 0, the exception) is called once, unless cancelled first.
 */
abstract class TransferReader(
    private val context: Context,
    private val test: BaseTest,
    private val simIdentifier: SimIdentifier
) : Thread() {
    private lateinit var call: Call
    private val executor = Executors.newScheduledThreadPool(1)

    @Volatile
    var cancelled = false
        private set
    @Volatile
    var bytesRead = 0L
        private set
    var pingTime = 0L
        private set
    var technologyType = 0
        private set
    var technologyTypeString: String = "Unknown"
        private set

    private fun updateTechnologyType() {
        try {
            val telephonyManager = BralatroTelephonyManager.getInstance(context, simIdentifier)
            val networkType = BralatroNetworkTools.getNetworkType(context, telephonyManager, simIdentifier)
            if (networkType > technologyType) {
                technologyType = networkType
                technologyTypeString = DataCollectorStrings.getNetworkTypeString(networkType)
            }
        } catch (e: Exception) {
            BralatroTools.logException(TransferReader::class.java.name, e)
        }
    }

    protected open fun onData(total: Long) {}

    protected abstract fun onEnd(errorCode: Int, e: Exception?)

    fun cancel() {
        if (!cancelled) {
            cancelled = true
            try {
                call.cancel()
            } catch (_: Exception) {
            }
            executor.shutdownNow()
        }
    }

    @Synchronized
    private fun end(errorCode: Int, e: Exception?) {
        if (!cancelled) {
            cancel()
            onEnd(errorCode, e)
        }
    }

    override fun run() {
        var errorCode = 0
        var error: Exception? = null
        try {
            var connectStart = 0L
            val client = OkHttpClient.Builder()
                .eventListener(object : EventListener() {
                    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
                        connectStart = SystemClock.elapsedRealtime()
                    }

                    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
                        pingTime = SystemClock.elapsedRealtime() - connectStart
                    }
                })
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(test.timeout, TimeUnit.MILLISECONDS)
                .build()
            call = client.newCall(Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(test.url).build())
            call.execute().use { response ->
                if (!response.isSuccessful) throw FileNotFoundException(test.url)
                executor.schedule({ end(0, null) }, test.duration, TimeUnit.MILLISECONDS)
                val body = response.body!!.byteStream()
                val buffer = ByteArray(8192)
                var lastTechnologyUpdate = 0L
                while (!cancelled) {
                    val read = body.read(buffer)
                    if (read < 0) break
                    bytesRead += read
                    onData(bytesRead)
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastTechnologyUpdate > 1000) {
                        updateTechnologyType()
                        lastTechnologyUpdate = now
                    }
                }
            }
        } catch (e: Exception) {
            error = e
            errorCode = when (e) {
                is SocketTimeoutException -> 4
                is FileNotFoundException -> 1
                is IOException -> 2
                else -> 3
            }
        }
        end(errorCode, error)
    }
}

/**
 * One thread of the download step.
 */
class DownloadThread(
    private val task: DownloadTestTask,
    val threadNumber: Int,
    minSampleDuration: Long,
    simIdentifier: SimIdentifier
) : TransferReader(task.context, task.test, simIdentifier) {
    val totalDataTransferred: Long
        get() = bytesRead

    override fun onEnd(errorCode: Int, e: Exception?) {
        if (errorCode == 0) {
            task.downloadThreadComplete(this)
        } else {
            val result = DownloadTestResult()
            result.errorCode = errorCode
            result.url = task.test.url
            task.downloadThreadError(this, e, result)
        }
    }
}

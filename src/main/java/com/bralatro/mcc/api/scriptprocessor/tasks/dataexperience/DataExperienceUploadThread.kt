/*
 * Runs one timed HTTP upload test on its own thread and reports milestone times to a
 * DataExperienceTestTask. run() waits briefly for Wi-Fi or cellular connectivity and takes a
 * network snapshot. It may then time a DNS lookup of the URL host, and finally POSTs random bytes
 * through OkHttp over a RestrictedSocketFactory. The body's writeTo loop starts a duration timer
 * on a single-thread scheduler and records elapsed times as the byte count crosses fixed
 * thresholds, widening the socket send buffer at each one. The timer, cancel() and the end of
 * run() race through markCancelled(), so only the first of them stops the work, and a result from
 * the timer or the end of run() goes out at most once.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsTimeProvider
import com.bralatro.mcc.api.tools.BralatroTools
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

class DataExperienceUploadThread(
    private val context: Context,
    private val url: String,
    private val uploadDurationMs: Long,
    private val uploadMaxSize: Long,
    private val testTask: DataExperienceTestTask,
    private val simIdentifier: SimIdentifier
) : Thread() {

    private val logTag: String = "DataExperienceUploadThread"
    /**
     * Set only through markCancelled(). The timer thread or an outside caller sets it, while the
     * write loop and catch blocks on this thread read it without the lock.
     */
    @Volatile
    private var cancelled = false
    private val cancelLock = Any()
    /**
     * Written inside writeTo on this thread and cancelled from whichever thread calls stopWork().
     */
    @Volatile
    private var timerFuture: ScheduledFuture<*>? = null
    private lateinit var client: OkHttpClient
    private var mediaType: MediaType? = null
    /**
     * Assigned just before execute(); stopWork() tolerates it still being unset.
     */
    private lateinit var call: Call
    private val scheduler = Executors.newScheduledThreadPool(1)

    /**
     * New sockets start with a 51200-byte send buffer. initialBufferSize is the platform default
     * send buffer the factory read at construction, or 0 if that read failed.
     */
    private val socketFactory = RestrictedSocketFactory(51200)
    private val initialBufferSize = socketFactory.currentBufferSize

    /**
     * Set when the body starts writing; each milestone below is milliseconds since then and stays
     * -1 until its threshold is crossed. uploadDnsTime stays -1 when no DNS server is known or the
     * DNS step throws.
     */
    private var startTimeMs = -1L
    private var upload50KbTime = -1L
    private var upload250KbTime = -1L
    private var upload500KbTime = -1L
    private var upload1MbTime = -1L
    private var upload2MbTime = -1L
    private var upload4MbTime = -1L
    private var uploadDnsTime = -1L

    /**
     * Takes the smaller of the request and initialBufferSize, so the kept socket never exceeds the
     * default. With a default of 65536, a request of 204800 passes 65536 and the factory sets
     * 32768 on the socket.
     */
    private fun limitBufferSize(bufferSize: Int) {
        if (initialBufferSize > bufferSize) {
            socketFactory.updateBufferSize(bufferSize)
        } else {
            socketFactory.updateBufferSize(initialBufferSize)
        }
    }

    /**
     * Runs on the scheduler thread. cancelled is set atomically first so the end of run() sees it
     * and does not report again. Milestones not reached go out as -1.
     */
    private fun onDurationExpired() {
        if (markCancelled()) {
            stopWork()
            BralatroTools.log(logTag, "Upload Thread duration expired")
            val testResult = DataExperienceTestResult()
            testResult.upload50KbTime = upload50KbTime
            testResult.upload250KbTime = upload250KbTime
            testResult.upload500KbTime = upload500KbTime
            testResult.upload1MbTime = upload1MbTime
            testResult.upload2MbTime = upload2MbTime
            testResult.upload4MbTime = upload4MbTime
            testResult.uploadDnsTime = uploadDnsTime
            testTask.uploadThreadCompleted(testResult)
        }
    }

    /**
     * Accepts only the six milestone sizes; anything else, such as 1000000 or 0, becomes 512000.
     */
    private fun normalizeMaxSize(maxSize: Long): Long {
        return when (maxSize) {
            51200L, 256000L, 512000L, 1048576L, 2097152L, 4194304L -> maxSize
            else -> 512000L
        }
    }

    /**
     * Only the first matching branch runs per call, so a call records at most one milestone, and a
     * step that crossed two thresholds gets the later one on the next call. With 51200-byte
     * chunks, 1 MB is recorded at 1075200 bytes (21 chunks), since 1048576 is not a multiple of
     * 51200. Each milestone raises the send buffer limit, capped by initialBufferSize.
     */
    private fun recordMilestone(transferredBytes: Long) {
        when {
            transferredBytes >= 51200 && upload50KbTime == -1L -> {
                upload50KbTime = SystemClock.elapsedRealtime() - startTimeMs
                limitBufferSize(204800)
            }

            transferredBytes >= 256000 && upload250KbTime == -1L -> {
                upload250KbTime = SystemClock.elapsedRealtime() - startTimeMs
                limitBufferSize(256000)
            }

            transferredBytes >= 512000 && upload500KbTime == -1L -> {
                upload500KbTime = SystemClock.elapsedRealtime() - startTimeMs
                limitBufferSize(512000)
            }

            transferredBytes >= 1048576 && upload1MbTime == -1L -> {
                upload1MbTime = SystemClock.elapsedRealtime() - startTimeMs
                limitBufferSize(1048576)
            }

            transferredBytes >= 2097152 && upload2MbTime == -1L -> {
                upload2MbTime = SystemClock.elapsedRealtime() - startTimeMs
                limitBufferSize(2097152)
            }

            transferredBytes >= 4194304 && upload4MbTime == -1L -> {
                upload4MbTime = SystemClock.elapsedRealtime() - startTimeMs
            }
        }
    }

    /**
     * Idempotent. call is lateinit, so cancelling before the request exists throws and is ignored.
     * Stops the duration timer without waiting.
     */
    fun cancel() {
        if (!markCancelled()) return
        stopWork()
    }

    /**
     * Test-and-set under cancelLock: returns true only for the first caller, which then owns
     * stopping the work and, on the timer and run() paths, reporting.
     */
    private fun markCancelled(): Boolean = synchronized(cancelLock) {
        if (cancelled) false else {
            cancelled = true
            true
        }
    }

    private fun stopWork() {
        try {
            call.cancel()
        } catch (ignored: Exception) {
        }
        timerFuture?.cancel(false)
        // Lets the single scheduler thread end once no task is pending; a schedule() after this
        // would be rejected.
        scheduler.shutdown()
    }

    override fun run() {
        super.run()

        // Callbacks are started and stopped by posting to the main looper. The wait below blocks
        // this thread at most 200 ms for the first connected emission from Wi-Fi or cellular, and
        // a timeout is swallowed, so the snapshot is taken anyway.
        val uiHandler = Handler(Looper.getMainLooper())
        val repository = NetworkStateRepository.getInstance(context, simIdentifier)
        uiHandler.post { startNetworkCallbacks(repository) }
        val connectivityObservable = repository.networkDataSource.wifiDataConnectedObservable
            .mergeWith(repository.networkDataSource.cellularDataConnectedObservable)
        try {
            connectivityObservable.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
        } catch (ignored: Exception) {
        }
        val networkUtils = repository.networkDataSource.getNetworkInfoSnapshot(0)
        uiHandler.post { repository.stopNetworkDataSourceCallbacks() }

        // A null networkConnected counts as disconnected and reports code 6 with no upload.
        if (networkUtils.networkConnected != true) {
            val testResult = DataExperienceTestResult()
            testResult.uploadErrorCode = 6
            testTask.uploadThreadCompleted(testResult)
            return
        }

        // errorCode stays 2 for I/O failures not mapped below; somethingWentWrong picks between an
        // error result and milestone times.
        var errorCode = 2
        var somethingWentWrong = false
        try {
            // DNS is timed only when the snapshot has a primary or secondary server. A positive
            // error code ends the test with that code, while an exception here, such as a
            // malformed URL, is ignored and the upload still runs.
            if (networkUtils.primaryDns != null || networkUtils.secondaryDns != null) {
                val dnsTimeProvider = DnsTimeProvider(context)
                val uri = URL(url)
                val dnsTimeResult = dnsTimeProvider.getDnsTime(
                    uri.host,
                    networkUtils.primaryDns,
                    networkUtils.secondaryDns
                )
                if (dnsTimeResult.errorCode > 0) {
                    val testResult = DataExperienceTestResult()
                    testResult.uploadErrorCode = dnsTimeResult.errorCode
                    testTask.uploadThreadCompleted(testResult)
                    return
                } else {
                    uploadDnsTime = dnsTimeResult.time
                }
            }
        } catch (ignored: Exception) {
        }

        BralatroTools.log(logTag, "DataExperienceUploadThread started")

        var uploaded: Long = 0
        val sizeLimit = normalizeMaxSize(uploadMaxSize)
        // Chunks are 51200 bytes, or 1024 when the default send buffer is known and below 51200.
        var buffer = ByteArray(51200)
        if (initialBufferSize != 0 && initialBufferSize < 51200) {
            buffer = ByteArray(1024)
        }

        try {
            val requestBody: RequestBody = object : RequestBody() {

                override fun contentType(): MediaType? {
                    return mediaType
                }

                // Runs on this thread inside call.execute() once the connection exists, so
                // starting the timer here keeps connect time out of uploadDurationMs.
                override fun writeTo(sink: BufferedSink) {
                    BralatroTools.log(logTag, "DataExperience Upload Thread connection obtained")
                    limitBufferSize(51200)
                    val rand = Random()
                    // One random fill is reused for every chunk.
                    rand.nextBytes(buffer)
                    timerFuture = scheduler.schedule(
                        Runnable { onDurationExpired() },
                        uploadDurationMs,
                        TimeUnit.MILLISECONDS
                    )
                    startTimeMs = SystemClock.elapsedRealtime()
                    // The limit is checked before writing, so the loop overshoots by one chunk:
                    // with sizeLimit 512000 and 51200-byte chunks it stops after 11 writes at
                    // 563200 bytes. A cancel ends the loop through the flag, and call.cancel()
                    // makes a pending write throw.
                    while (!cancelled && uploaded <= sizeLimit) {
                        sink.write(buffer)
                        sink.flush()
                        uploaded += buffer.size.toLong()
                        recordMilestone(uploaded)
                    }
                }
            }

            val postRequest = Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .post(requestBody)
                .build()

            // A write stalled past 5 s surfaces as SocketTimeoutException.
            val okHttpClientBuilder = OkHttpClient.Builder()
            client = okHttpClientBuilder
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .socketFactory(socketFactory)
                .build()

            call = client.newCall(postRequest)

            val postResponse = call.execute()
            postResponse.use {
                // A non-2xx status becomes FileNotFoundException so it maps to code 1 below.
                if (!postResponse.isSuccessful) {
                    throw FileNotFoundException()
                }
            }
            BralatroTools.log(
                logTag,
                "Finished the DataExperience Upload Thread in " + (SystemClock.elapsedRealtime() - startTimeMs) + " ms and uploaded " + uploaded + " bytes"
            )
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException and FileNotFoundException are IOException subclasses, so they
            // must be caught first. An exception after cancellation comes from stopping the call
            // and is not an error. A timeout whose message lacks "timeout" gets code 4; otherwise
            // it keeps 2.
            somethingWentWrong = true
            if (!cancelled) {
                if (e.message?.contains("timeout") != true) {
                    errorCode = 4
                }
                BralatroTools.logError(logTag, "$e")
            } else {
                somethingWentWrong = false
            }
        } catch (e: FileNotFoundException) {
            somethingWentWrong = true
            if (!cancelled) {
                BralatroTools.logError(logTag, "$e")
                errorCode = 1
            } else {
                somethingWentWrong = false
            }
        } catch (e: IOException) {
            somethingWentWrong = true
            if (!cancelled) {
                BralatroTools.logError(logTag, "$e")
            } else {
                somethingWentWrong = false
            }
        } catch (e: Exception) {
            // Any other failure not caused by cancellation gets code 3.
            somethingWentWrong = true
            if (!cancelled) {
                errorCode = 3
                BralatroTools.logError(logTag, "$e")
            } else {
                somethingWentWrong = false
            }
        }

        // Reports only if neither the timer nor an outside cancel() ended the test first. stopWork()
        // here also stops the pending timer.
        if (markCancelled()) {
            stopWork()
            val testResult = DataExperienceTestResult()
            // An error result carries only the code, with no milestone times.
            if (somethingWentWrong) {
                testResult.uploadErrorCode = errorCode
            } else {
                testResult.upload50KbTime = upload50KbTime
                testResult.upload250KbTime = upload250KbTime
                testResult.upload500KbTime = upload500KbTime
                testResult.upload1MbTime = upload1MbTime
                testResult.upload2MbTime = upload2MbTime
                testResult.upload4MbTime = upload4MbTime
                testResult.uploadDnsTime = uploadDnsTime
            }
            testTask.uploadThreadCompleted(testResult)
        }
    }

    companion object
    {
        // Called through the main-thread Handler in run().
        private fun startNetworkCallbacks(repository: NetworkStateRepository) {
            repository.startNetworkDataSourceCallbacks()
        }
    }
}

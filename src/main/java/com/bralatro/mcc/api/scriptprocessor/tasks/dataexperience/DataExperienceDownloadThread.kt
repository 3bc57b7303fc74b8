/*
 * Measures a timed HTTP download. It first waits briefly for a Wi-Fi or cellular connection, then
 * optionally times DNS resolution, then streams the response through OkHttp and records the
 * elapsed time at fixed byte milestones. run drives every step, and a one-thread scheduler calls
 * onDurationExpired once downloadDuration has passed. Both onDurationExpired and the end of run
 * check the cancelled flag under resultLock: whichever reaches it first with the flag still false
 * reports a DataExperienceTestResult, and the other returns without reporting. Connect timestamps
 * reach run through the file-level variables written by the OkHttp event listener.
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
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Connect start/end times recorded by HttpEventListenerFactory.
private var connectStartTime: Long = -1L
/**
 * Both timestamps are top-level state, so they hold the last value any listener in the process
 * wrote, not a value for each download; -1 means nothing has been recorded yet.
 */
private var connectEndTime: Long = -1L

/*
 * Class: DataExperienceDownloadThread
 * Description: Thread that downloads data from a provided URL for the
 * specified duration or max size (whichever occurs first).
 * The amount of time taken to download certain sizes is defined
 * as well as the time taken to complete the download (or the duration).
 */
class DataExperienceDownloadThread(private var context: Context, private val url: String, private val downloadDuration: Long,
                                   private val downloadMaxSize: Long, private var dataExperienceTestTask: DataExperienceTestTask,
                                   private val simIdentifier: SimIdentifier): Thread() {

    private val logTag = "DataExperienceDownloadThread"

    private lateinit var client: OkHttpClient
    /**
     * Assigned only once run reaches newCall, so a cancel before then touches an uninitialized
     * property, and the catch in cancel absorbs that.
     */
    private lateinit var call: Call

    // Variables
    private var cancelled = false
    /**
     * Serializes the milestone writes in the read loop against the copy in onDurationExpired, and
     * the cancelled check at the end of run against the one in onDurationExpired.
     */
    private val resultLock = Any()
    /**
     * Lets cancel tell that it is running on the scheduler's own thread, where waiting for that
     * executor to terminate would only wait on itself.
     */
    private var timerThread: Thread? = null
    /**
     * Connect span in milliseconds, taken from the listener timestamps.
     */
    private var downloadSetupTime: Long = -1
    /**
     * Base for every milestone time below, set just before the first read.
     */
    private var downloadStartTime: Long = -1
    /**
     * Each milestone stays -1 until the running byte total first reaches it, and then holds the
     * milliseconds since downloadStartTime.
     */
    private var download50KbTime: Long = -1
    private var download100KbTime: Long = -1
    private var download250KbTime: Long = -1
    private var download500KbTime: Long = -1
    private var download1MbTime: Long = -1
    private var download2MbTime: Long = -1
    private var download4MbTime: Long = -1
    private var download8MbTime: Long = -1
    private var download16MbTime: Long = -1
    /**
     * Stays -1 when no DNS server is known or the DNS lookup throws.
     */
    private var downloadDnsTime: Long = -1

    /**
     * After cancel shuts it down, it rejects new tasks, so each instance can time only one
     * download.
     */
    private val executor = Executors.newScheduledThreadPool(1)

    /*
     * Called when this thread exceeds the duration.
     * Cancels the thread and notifies the DataExperienceTestTask that it
     * has completed.
     */
    private fun onDurationExpired() {
        // Stored before locking so that the cancel call inside sees it.
        timerThread = Thread.currentThread()
        synchronized(resultLock) {
        if (!cancelled) {
            // Stops the read loop and the call. The report below carries whatever milestones were
            // reached, leaves the rest at -1 and sets no error code.
            cancel()

            BralatroTools.log(logTag, "Download Thread duration expired")

            val results = DataExperienceTestResult()
            results.downloadSetupTime = downloadSetupTime
            results.download50KbTime = download50KbTime
            results.download100KbTime = download100KbTime
            results.download250KbTime = download250KbTime
            results.download500KbTime = download500KbTime
            results.download1MbTime = download1MbTime
            results.download2MbTime = download2MbTime
            results.download4MbTime = download4MbTime
            results.download8MbTime = download8MbTime
            results.download16MbTime = download16MbTime
            results.downloadDnsTime = downloadDnsTime

            dataExperienceTestTask.downloadThreadCompleted(results)
        }
        }
    }

    /*
     * This class is used to add internal event listeners to the download thread
     * so that we can record connect times separately to other data such as
     * response times.
     */
    class HttpEventListenerFactory : EventListener() {
        companion object {
            /**
             * Registered on the client in run, so every call gets a fresh listener, though all
             * listeners write the same shared timestamps.
             */
            val FACTORY: Factory = object : Factory {
                override fun create(call: Call): EventListener =
                    HttpEventListenerFactory()
            }
        }

        override fun connectEnd(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
        ) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol)
            // elapsedRealtime is monotonic and counts deep sleep, so subtracting the two
            // timestamps gives a real duration.
            connectEndTime = SystemClock.elapsedRealtime()
            BralatroTools.log("DataExperienceDownloadThread", "connectEndTime: $connectEndTime")

        }

        override fun connectStart(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
        ) {
            super.connectStart(call, inetSocketAddress, proxy)
            connectStartTime = SystemClock.elapsedRealtime()
            BralatroTools.log("DataExperienceDownloadThread", "connectStartTime : $connectStartTime")
        }
    }

    /*
     * Error codes: 1 file not found / unsuccessful response, 2 I/O error or timeout,
     * 3 other exception, 4 socket timeout without a timeout message, 6 no network.
     */
    override fun run() {
        super.run()
        // Any nonzero value means a catch fired, and only then is downloadErrorCode reported
        // instead of the timings.
        var error = 0
        var downloadErrorCode = 2
        var buffer: ByteArray


        val repository = NetworkStateRepository.getInstance(context, simIdentifier)

        // Starting monitoring.
        Handler(Looper.getMainLooper()).post { repository.startNetworkDataSourceCallbacks() }

        // Waiting for network connection.
        val networkObservable =
            repository.networkDataSource.wifiDataConnectedObservable.mergeWith(repository.networkDataSource.cellularDataConnectedObservable)
        try {
            // Takes the first emission from either observable within 200 ms. A timeout throws and
            // is ignored, so the snapshot is taken either way.
            networkObservable.timeout(200, TimeUnit.MILLISECONDS).blockingFirst()
        } catch (e: Exception) {
            // Timeout. Do nothing.
        }

        // Getting network info.
        val exportableNetworkInfo = repository.networkDataSource.getNetworkInfoSnapshot(0)

        // Stopping monitoring.
        Handler(Looper.getMainLooper()).post { repository.stopNetworkDataSourceCallbacks() }

        // Checking if network connected.
        if (exportableNetworkInfo.networkConnected != true) {
            // Code 6 is returned before any timer is scheduled, so this is the only report for
            // this run.
            val results = DataExperienceTestResult()
            results.downloadErrorCode = 6
            dataExperienceTestTask.downloadThreadCompleted(results)
            return
        }

        val connectionURL = URL(url)

        try {
            // DNS is timed only when a server is known. A positive errorCode becomes the result,
            // while an exception skips DNS timing and the download goes ahead.
            if (exportableNetworkInfo.primaryDns != null || exportableNetworkInfo.secondaryDns != null) {
                val dnsProvider = DnsTimeProvider(context)
                val dnsTime = dnsProvider.getDnsTime(connectionURL.host, exportableNetworkInfo.primaryDns, exportableNetworkInfo.secondaryDns)
                if(dnsTime.errorCode > 0) {
                    val results = DataExperienceTestResult()
                    results.downloadErrorCode = dnsTime.errorCode
                    dataExperienceTestTask.downloadThreadCompleted(results)
                    return
                }else {
                    downloadDnsTime = dnsTime.time
                }
            }
        } catch (e: Exception){
            // Do nothing
        }

        // We have finished trying to get DNS. Now we start the request.
        BralatroTools.log(logTag, "DataExperienceDownloadThread started")
        // An IOException that no narrower catch handles reports this value.
        downloadErrorCode = 2
        try {
            buffer = ByteArray(1024)

            val maxSize = validateMaxSize(downloadMaxSize)

            // FORCE_NETWORK keeps OkHttp from answering out of its cache, so every byte counted
            // comes from the server.
            val request = Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(connectionURL).build()
            // A connect or a single read that stalls for 5 s throws SocketTimeoutException.
            client = OkHttpClient.Builder()
                .eventListenerFactory(HttpEventListenerFactory.FACTORY)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build()

            call = client.newCall(request)

            // Blocks until the headers arrive, and the listener fires during this call.
            val response = call.execute()
            response.use {
                if (connectStartTime != -1L && connectEndTime != 1L) {
                    // For example, a connect start of 1000 and an end of 1180 give 180 ms.
                    downloadSetupTime = connectEndTime - connectStartTime
                }

                val responseStream = response.body?.byteStream()
                if (responseStream != null) {
                    // The timer starts only when a body exists, so downloadDuration counts from
                    // the first read, not from DNS or connect.
                    executor.schedule({ onDurationExpired() }, downloadDuration, TimeUnit.MILLISECONDS)
                    downloadStartTime = SystemClock.elapsedRealtime()
                    var totalDownloaded: Long = 0
                    // The loop also ends on end of stream. With maxSize at 2 MiB and a total of
                    // exactly 2,097,152 bytes, it still reads once more and stops only after
                    // passing that size.
                    while (!cancelled && totalDownloaded <= maxSize) {
                        val chunk = responseStream.read(buffer).toLong()
                        if (chunk < 0) break
                        totalDownloaded += chunk
                        synchronized(resultLock) { recordMilestoneTimes(totalDownloaded) }
                    }
                }
                // This is checked after the body has been read, so a non-2xx body is still timed
                // but becomes code 1 and its milestones are dropped.
                if(!response.isSuccessful) {
                    throw FileNotFoundException()
                }
            }

        } catch (e: SocketTimeoutException) {
            error = 1
            // A message that contains "timeout" gives 2, and any other message or none gives 4.
            downloadErrorCode = if (e.message?.contains("timeout") == true) {
                2
            } else {
                4
            }
            BralatroTools.logError(logTag, "$downloadErrorCode - $e")
        } catch (e: FileNotFoundException) {
            error = 1
            downloadErrorCode = 1
            BralatroTools.logError(logTag, "$downloadErrorCode - $e")
        } catch (e: IOException) {
            // downloadErrorCode stays 2 from above. This also covers a read that fails because
            // cancel aborted the call.
            error = 1
            BralatroTools.log(logTag, "\$2 - $e")
        } catch (e: Exception) {
            error = 1
            downloadErrorCode = 3
            BralatroTools.log(logTag, "$downloadErrorCode - $e")
        }

        synchronized(resultLock) {
        // The duration task already reported, or another caller cancelled, so this thread reports
        // nothing.
        if (cancelled) {
            return
        }

        // logging completion or error of this download
        cancel()
        }
        // A success carries only the timings, and a failure carries only the code.
        val results = DataExperienceTestResult()
        if (error == 0) {
            results.downloadSetupTime = downloadSetupTime

            results.download50KbTime = download50KbTime

            results.download100KbTime = download100KbTime

            results.download250KbTime = download250KbTime

            results.download500KbTime = download500KbTime

            results.download1MbTime = download1MbTime

            results.download2MbTime = download2MbTime

            results.download4MbTime = download4MbTime

            results.download8MbTime = download8MbTime

            results.download16MbTime = download16MbTime

            results.downloadDnsTime = downloadDnsTime

        } else {
            results.downloadErrorCode = downloadErrorCode
        }

        dataExperienceTestTask.downloadThreadCompleted(results)
    }

    /**
     * Only the exact milestone sizes pass. Anything else, such as 3 MiB or 0, falls back to 2 MiB.
     */
    private fun validateMaxSize(maxSize: Long): Long {
        if (maxSize == 50 * 1024L
            || maxSize == 100 * 1024L
            || maxSize == 250 * 1024L
            || maxSize == 500 * 1024L
            || maxSize == 1024 * 1024L
            || maxSize == 2 * 1024 * 1024L
            || maxSize == 4 * 1024 * 1024L
            || maxSize == 8 * 1024 * 1024L
            || maxSize == 16 * 1024 * 1024L
        ) {
            return maxSize
        }

        return 2 * 1024 * 1024L
    }

    /**
     * The first unrecorded threshold reached wins, so each call sets at most one milestone. Reads
     * of at most 1024 bytes cannot cross two thresholds at once, so each milestone is stamped on
     * the read that reaches it.
     */
    private fun recordMilestoneTimes(currentTotalDownload: Long) {
        if (currentTotalDownload >= 50 * 1024L
            && download50KbTime == -1L
        ) {
            download50KbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 100 * 1024L
            && download100KbTime == -1L
        ) {
            download100KbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 250 * 1024L
            && download250KbTime == -1L
        ) {
            download250KbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 500 * 1024L
            && download500KbTime == -1L
        ) {
            download500KbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 1024 * 1024L
            && download1MbTime == -1L
        ) {
            download1MbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 2 * 1024 * 1024L
            && download2MbTime == -1L
        ) {
            download2MbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 4 * 1024 * 1024L
            && download4MbTime == -1L
        ) {
            download4MbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 8 * 1024 * 1024L
            && download8MbTime == -1L
        ) {
            download8MbTime = SystemClock.elapsedRealtime() - downloadStartTime
        } else if (currentTotalDownload >= 16 * 1024 * 1024L
            && download16MbTime == -1L
        ) {
            download16MbTime = SystemClock.elapsedRealtime() - downloadStartTime
        }


    }

    /**
     * The cancelled flag makes this idempotent. The method aborts the HTTP call, which makes a
     * blocked read fail, and then stops the scheduler.
     */
    fun cancel() {
        if(!cancelled) {
            cancelled = true
            try {
                call.cancel()
            }catch (e: Exception) {
            }
            // Under the JDK default, shutdown alone leaves an already scheduled delayed task
            // queued, so the duration task could still fire.
            executor.shutdown()
            try {
                // When called from another thread, allows the scheduled duration task up to 500 ms
                // to finish before it is forced to stop.
                if (Thread.currentThread() !== timerThread && !executor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    // Removes the pending duration task and interrupts it if it is running.
                    executor.shutdownNow()
                }
            } catch (e: InterruptedException) {
                // Waiting was interrupted, so the executor is stopped at once instead.
                executor.shutdownNow()
            }
        }
    }
}

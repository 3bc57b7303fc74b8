/*
 * Holds the measurements of one data-experience test in download, upload and ping groups. A time
 * of -1 means it was not measured, and an error code of 0 means no error was set. The ping group
 * is filled by setPingValues from the ping thread's running sums, which derives packet loss,
 * jitter and latency from them.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult
import kotlin.math.sqrt

class DataExperienceTestResult : TestResult() {
    /**
     * All times are in milliseconds according to toString, with -1 until the matching measurement
     * sets them.
     */
    var downloadSetupTime: Long = -1
    var download50KbTime: Long = -1
    var download100KbTime: Long = -1
    var download250KbTime: Long = -1
    var download500KbTime: Long = -1
    var download1MbTime: Long = -1
    var download2MbTime: Long = -1
    var download4MbTime: Long = -1
    var download8MbTime: Long = -1
    var download16MbTime: Long = -1
    var downloadDnsTime: Long = -1
    var downloadErrorCode = 0
    var downloadUrl: String? = null

    var upload50KbTime: Long = -1
    var upload250KbTime: Long = -1
    var upload500KbTime: Long = -1
    var upload1MbTime: Long = -1
    var upload2MbTime: Long = -1
    var upload4MbTime: Long = -1
    var uploadDnsTime: Long = -1
    var uploadErrorCode = 0
    var uploadUrl: String? = null

    var pingLatency : Long = -1
    var pingJitter : Long = -1
    var pingDnsTime : Long = -1
    var pingPacketLoss : Int = -1
    var pingErrorCode = 0
    var pingUrl: String? = null

    /**
     * Computes the population standard deviation as sqrt(n·Σx² − (Σx)²)/n. For example, samples of
     * 10 and 20 ms give sqrt(2·500 − 900)/2 = 5.
     */
    private fun computeJitter(packetsSent: Int, totalPingTime: Int, totalPingSquared: Double) {
        // With zero packets the value stays at -1.
        if (packetsSent != 0) {
            val scaledSquaredSum = packetsSent.toDouble() * totalPingSquared
            val squaredTotal = totalPingTime.toDouble() * totalPingTime
            pingJitter = (sqrt(scaledSquaredSum - squaredTotal) * (1 / packetsSent.toDouble())).toLong()
        }
    }

    private fun computeLatency(packetsSent: Int, totalPingTime: Int) {
        if (packetsSent != 0) {
            // Half of the mean time, truncated. For example, a total of 30 ms over 2 packets gives
            // 7.5, which becomes 7.
            pingLatency = ((totalPingTime * 0.5) / packetsSent).toLong()
        }
    }

    private fun computePacketLoss(packetsSent: Int, packetsLost: Int) {
        if (packetsSent != 0) {
            // Integer percentage, truncated. For example, 1 lost out of 3 gives 33.
            pingPacketLoss = (packetsLost * 100) / packetsSent
        }
    }

    /**
     * Despite the parameter names, callers pass running sums, not averages. Each derived value
     * stays -1 when sent is 0.
     */
    fun setPingValues(sent: Int, lost: Int, averagePing: Int, averagePingSquared: Double, pingDnsT: Long) {
        computePacketLoss(sent, lost)
        computeJitter(sent, averagePing, averagePingSquared)
        computeLatency(sent, averagePing)
        // The DNS time is copied even when no packet was sent.
        this.pingDnsTime = pingDnsT
    }

    /**
     * Prints every time and error code with units. The three URL fields are not included.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Download setup time: ").append(downloadSetupTime).append("\n")
        sb.append("Download time for 50Kb: ").append(download50KbTime).append("ms\n")
        sb.append("Download time for 100Kb: ").append(download100KbTime).append("ms\n")
        sb.append("Download time for 250Kb: ").append(download250KbTime).append("ms\n")
        sb.append("Download time for 500Kb: ").append(download500KbTime).append("ms\n")
        sb.append("Download time for 1Mb: ").append(download1MbTime).append("ms\n")
        sb.append("Download time for 2Mb: ").append(download2MbTime).append("ms\n")
        sb.append("Download time for 4Mb: ").append(download4MbTime).append("ms\n")
        sb.append("Download time for 8Mb: ").append(download8MbTime).append("ms\n")
        sb.append("Download time for 16Mb: ").append(download16MbTime).append("ms\n")
        sb.append("Download DNS time: ").append(downloadDnsTime).append("ms\n")
        sb.append("Download error: ").append(downloadErrorCode).append("\n")

        sb.append("Upload time for 50Kb: ").append(upload50KbTime).append("ms\n")
        sb.append("Upload time for 250Kb: ").append(upload250KbTime).append("ms\n")
        sb.append("Upload time for 500Kb: ").append(upload500KbTime).append("ms\n")
        sb.append("Upload time for 1Mb: ").append(upload1MbTime).append("ms\n")
        sb.append("Upload time for 2Mb: ").append(upload2MbTime).append("ms\n")
        sb.append("Upload time for 4Mb: ").append(upload4MbTime).append("ms\n")
        sb.append("Upload DNS time: ").append(uploadDnsTime).append("ms\n")
        sb.append("Upload error: ").append(uploadErrorCode).append("\n")

        sb.append("Latency: ").append(pingLatency).append("ms\n")
        sb.append("Jitter: ").append(pingJitter).append("ms\n")
        sb.append("Ping DNS time: ").append(pingDnsTime).append("ms\n")
        sb.append("Packet loss: ").append(pingPacketLoss).append("% of packets\n")
        sb.append("Ping error: ").append(pingErrorCode).append("\n")

        return sb.toString()
    }


}

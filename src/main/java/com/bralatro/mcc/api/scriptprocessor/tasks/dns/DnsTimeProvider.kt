/*
 * Measures how long one DNS server takes to answer an A-record query for a host name, using raw
 * UDP on port 53. getDnsTime first sends ten untimed queries through warmUpDns. It then builds a
 * query with buildDnsQuery and sends it through queryDnsServer, which times only the blocking
 * receive. parseDnsReply then checks the reply's transaction ID and response code. The primary
 * server is tried first, and the secondary is used only as a fallback. The dnsSocket field is
 * shared by the warm-up and timed paths: each send and receive opens a fresh socket into it and
 * closes it in finally.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.dns

import android.content.Context
import android.os.SystemClock
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.util.Random

class DnsTimeProvider(private val context: Context) {
    /**
     * Holds the socket of the exchange in flight; each send replaces it and the finally that
     * follows closes it.
     */
    private var dnsSocket: DatagramSocket? = null

    /**
     * Turns a reply, with its bytes already widened to 0..255, into a DnsResult; dnsTime is stored
     * only when the reply matches the query and reports no error.
     */
    private fun parseDnsReply(bytes: IntArray, sentBytes: ByteArray, dnsTime: Long): DnsResult {
        val dnsResult = DnsResult()
        // The first two bytes are the transaction ID. A reply whose ID differs returns the default
        // result (time -1, errorCode 0), which getDnsTime treats as a failure because time is -1.
        if (bytes[0].toByte() != sentBytes[0] || bytes[1].toByte() != sentBytes[1]) {
            return dnsResult
        }
        // The low 4 bits of the fourth header byte hold the response code
        var errorCode = String.format(
            "%8s",
            Integer.toBinaryString(bytes[3] and 0xFF))
            .replace(' ', '0')
            .substring(4)
        // Example: bytes[3] = 0x83 gives binary 10000011, whose last four characters are 0011, so
        // intRCode is 3. A value of 5 pads to 00000101 and yields 0101, so intRCode is 5.
        val intRCode = Integer.parseInt(errorCode, 2)
        if (intRCode != 0) {
            // Nonzero codes are remapped: 1 becomes 10, 3 becomes 7 and any other becomes 11. Time
            // stays -1, so the result still counts as failed.
            errorCode = when (intRCode) {
                1 -> 10.toString()
                3 -> 7.toString()
                else -> 11.toString()
            }
            dnsResult.errorCode = Integer.parseInt(errorCode)
            return dnsResult
        }
        dnsResult.errorCode = 0
        dnsResult.time = dnsTime
        return dnsResult
    }

    /**
     * Sends one query to dns and times the reply. Errors are folded into errorCode: 7 when no
     * query could be built, 8 when dns cannot be resolved and 9 when no reply arrives within 5
     * seconds. Any other IOException leaves the default result, time -1 and code 0.
     */
    private fun queryDnsServer(hostName: String, dns: String): DnsResult {
        var dnsResult = DnsResult()
        try {
            val query = buildDnsQuery(hostName)
            if (query == null) {
                dnsResult.errorCode = 7
            } else {
                // Resolving dns happens before the timer starts, so any lookup it needs is not
                // counted in the measured time.
                val address: InetAddress = InetAddress.getByName(dns)
                val pkt = DatagramPacket(query, query.size, address, 53)
                dnsSocket = DatagramSocket()
                dnsSocket?.send(pkt)
                // The timeout is set after send but before receive, and receive is the only call
                // it affects.
                dnsSocket?.soTimeout = 5_000
                val byteBuffer = ByteArray(512)
                val reply = DatagramPacket(byteBuffer, byteBuffer.size)

                // Only the receive is timed, in elapsedRealtime milliseconds, so the value
                // excludes socket setup and sending.
                val startTime = SystemClock.elapsedRealtime()
                dnsSocket?.receive(reply)
                val endTime = SystemClock.elapsedRealtime()

                val dnsTime = (endTime - startTime)
                // Only reply.length bytes are copied, not the whole 512-byte buffer, and masking
                // with 0xFF keeps each one unsigned.
                val replyIntBuffer = IntArray(reply.length)
                for (x in replyIntBuffer.indices) {
                    replyIntBuffer[x] = reply.data[x].toInt() and 0xFF
                }
                dnsResult = parseDnsReply(replyIntBuffer, query, dnsTime)
            }
        } catch (e: UnknownHostException) {
            // UnknownHostException and SocketTimeoutException are both IOExceptions, so they must
            // stay above the general catch to get their own codes.
            dnsResult.errorCode = 8
        } catch (e: SocketTimeoutException) {
            dnsResult.errorCode = 9
        } catch (e: IOException) {
        } finally {
            // Runs on every path, so the socket opened for this query is closed before the method
            // returns.
            if (dnsSocket != null) {
                dnsSocket?.close()
                dnsSocket?.disconnect()
            }
        }
        return dnsResult
    }

    /**
     * Builds an A query as a string of chars and encodes it as ASCII. The string holds a random
     * two-character ID, the fixed header, one length-prefixed label per dot-separated part, then
     * the root label, type and class.
     */
    private fun buildDnsQuery(hostName: String): ByteArray? {
        val rand1 = Random()
        val rand2 = Random()
        val randoms = 35
        var id = ""
        // Each ID character is one of 35 characters; the reply must echo both for parseDnsReply to
        // accept it.
        id += "ABCDEFGHIJKLMNOPQRSTUVWXYZ123456789"[rand1.nextInt(randoms)].toString()
        id += "ABCDEFGHIJKLMNOPQRSTUVWXYZ123456789"[rand2.nextInt(randoms)].toString()
        id += "\u0001\u0000\u0000\u0001\u0000\u0000\u0000\u0000\u0000\u0000" // header: recursion desired, one question

        val hosts = hostName.split(".")
        // An empty or one-character name returns null, which queryDnsServer reports as code 7 and
        // warmUpDns skips.
        if (hostName.length < 2) {
            return null
        }
        for (host in hosts) {
            // Each label is preceded by a char whose code is its length, so "google.com" becomes
            // 6, google, 3, com.
            id += host.length.toChar().toString() + host
        }
        id += "\u0000\u0000\u0001\u0000\u0001" // root label, type A, class IN
        return id.toByteArray(StandardCharsets.US_ASCII)
    }

    /**
     * Sends ten queries for a fixed name to primaryDns, or to secondaryDns when primary is null.
     * It waits up to one second for each reply and then discards it. Every IOException is
     * swallowed, and nothing is sent when both servers are null.
     */
    private fun warmUpDns(primaryDns: String?, secondaryDns: String?) {
        for (i in 0..9) {
            val query = buildDnsQuery("google.com")
            if (query == null) {
                continue
            }
            var ip = primaryDns
            if (ip == null) ip = secondaryDns
            try {
                if (ip != null) {
                    val address: InetAddress = InetAddress.getByName(ip)
                    val pkt = DatagramPacket(query, query.size, address, 53)
                    dnsSocket = DatagramSocket()
                    dnsSocket?.send(pkt)
                    dnsSocket?.soTimeout = 1_000
                    val byteArray = ByteArray(512)
                    val reply = DatagramPacket(byteArray, byteArray.size)
                    dnsSocket?.receive(reply)
                }
            } catch (e: IOException) {
            } finally {
                if (dnsSocket != null) {
                    dnsSocket?.close()
                    dnsSocket?.disconnect()
                }
            }
        }
    }

    /**
     * Warms up first, then returns the primary server's result unless it failed (time -1 or
     * errorCode above 0), in which case the secondary's result replaces it. With only secondaryDns
     * set, that result is returned directly; with neither set, the default result comes back.
     */
    fun getDnsTime(hostName: String, primaryDns: String?, secondaryDns: String?): DnsResult {
        warmUpDns(primaryDns, secondaryDns)
        // isPrimaryDns stays true only when no primary query was made.
        var isPrimaryDns = true
        var result = DnsResult()
        if (primaryDns != null) {
            isPrimaryDns = false
            result = queryDnsServer(hostName, primaryDns)
        }
        if (isPrimaryDns && secondaryDns != null) {
            return queryDnsServer(hostName, secondaryDns)
        }
        if ((result.time == (-1).toLong() || result.errorCode > 0) && secondaryDns != null) {
            result = queryDnsServer(hostName, secondaryDns)
        }
        return result
    }
}

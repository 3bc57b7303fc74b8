package com.bralatro.mcc.api.scriptprocessor.tasks.emailtest

import android.os.SystemClock
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.EmailTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.SocketFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * The e-mail step: sends a message of the test's size through its SMTP server (TLS when secure),
 * timing the connection (pingTime) and the whole exchange (totalTime).
 */
class EmailTestTask(test: BaseTest?, listener: TestTaskListener?) : TestTask(test, listener) {
    private var socket: Socket? = null

    override fun doTask() {
        val email = test as EmailTest
        val result = EmailTestResult(email)
        listener.taskStarted(this)
        try {
            val start = SystemClock.elapsedRealtime()
            val factory = if (email.isSecure) SSLSocketFactory.getDefault() else SocketFactory.getDefault()
            val s = factory.createSocket()
            socket = s
            s.soTimeout = email.timeout.toInt()
            s.connect(InetSocketAddress(email.hostName, email.port), email.timeout.toInt())
            result.pingTime = SystemClock.elapsedRealtime() - start
            if (s is SSLSocket) {
                s.startHandshake()
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(email.hostName, s.session)) {
                    throw SSLPeerUnverifiedException("certificate does not match host")
                }
            }
            val input = s.getInputStream().bufferedReader()
            val output = s.getOutputStream().bufferedWriter()
            fun command(line: String?, expected: String) {
                if (line != null) output.write(line + "\r\n")
                output.flush()
                var reply = input.readLine() ?: throw IOException("connection closed")
                while (reply.length > 3 && reply[3] == '-') reply = input.readLine() ?: throw IOException("connection closed")
                if (!reply.startsWith(expected)) throw IOException(reply)
            }
            command(null, "220")
            command("EHLO localhost", "250")
            command("MAIL FROM:<${email.emailAddressFrom}>", "250")
            command("RCPT TO:<${email.emailAddressTo}>", "250")
            command("DATA", "354")
            output.write("From: <${email.emailAddressFrom}>\r\nTo: <${email.emailAddressTo}>\r\nSubject: test\r\n\r\n")
            val line = "x".repeat(76) + "\r\n"
            for (i in 0 until email.emailSize / line.length) output.write(line)
            command(".", "250")
            command("QUIT", "221")
            result.totalTime = SystemClock.elapsedRealtime() - start
        } catch (e: Exception) {
            result.errorCode = when (e) {
                is SocketTimeoutException -> 4
                is UnknownHostException -> 7
                is IOException -> 2
                else -> 3
            }
        }
        if (!isCancelled) {
            cancel()
            if (result.isError) listener.taskError(this, null, result) else listener.taskComplete(this, result)
        }
    }

    override fun cancelTask() {
        try {
            socket?.close()
        } catch (_: IOException) {
        }
    }
}

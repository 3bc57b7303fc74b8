package com.bralatro.mcc.api.tools

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * HTTP requests of the service to its ingest server.
 */
object HttpTools {

    private const val TIMEOUT_MS = 30000

    /**
     * GETs the URL for the SIM's MCC+MNC (query parameter "mccmnc") and returns the body. A status
     * other than 2xx throws HttpResponseException; no answer at all throws IOException.
     */
    @JvmStatic
    @Throws(IOException::class, HttpResponseException::class)
    fun getData(context: Context, url: String, mccMnc: Any?): String {
        val query = "mccmnc=" + URLEncoder.encode(mccMnc?.toString() ?: "", "UTF-8")
        val connection = URL(url + (if (url.contains("?")) "&" else "?") + query).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("User-Agent", context.packageName)
            val status = connection.responseCode
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }
            if (status !in 200..299) {
                throw HttpResponseException(status, body)
            }
            return body ?: ""
        } finally {
            connection.disconnect()
        }
    }
}

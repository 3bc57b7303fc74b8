package com.bralatro.mcc.api.tools

import android.content.Context
import android.util.Log
import com.bralatro.timesyncapi.BralatroTime

/**
 * Writes an uncaught exception with its stack trace to "<directory>/<fileName>" and then hands it
 * on to the handler that was installed before.
 */
class BralatroUncaughtExceptionHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?,
    private val directory: String,
    private val fileName: String,
    context: Context
) : Thread.UncaughtExceptionHandler {

    private val context: Context = context.applicationContext

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val text = BralatroTools.utcToPrettyTimestamp(BralatroTime.currentTimeMillis()) + " " + thread.name + "\n" +
                Log.getStackTraceString(throwable) + "\n"
            SdCardTools.appendBytesToFile(directory, fileName, text.toByteArray(Charsets.UTF_8), context)
        } catch (ignored: Exception) {
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}

package com.bralatro.datacollectorlib

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.io.File
import java.util.Date

/**
 * The library's log: to the console and, once a context is set, to a file in the app's external
 * files directory under logDirectory. TelephonyHelper switches both on or off.
 */
class BralatroLogger private constructor() {

    var logDirectory: String = ""
    private var logToConsole = false
    private var logToFile = false
    private var context: Context? = null

    fun setLogToConsole(logToConsole: Boolean) {
        this.logToConsole = logToConsole
    }

    fun setLogToFile(logToFile: Boolean) {
        this.logToFile = logToFile
    }

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun log(tag: String, message: String) {
        if (logToConsole) Log.d(tag, message)
        writeToFile("D", tag, message)
    }

    fun logException(tag: String, e: Throwable) {
        if (logToConsole) Log.e(tag, e.toString(), e)
        writeToFile("E", tag, Log.getStackTraceString(e))
    }

    private fun writeToFile(level: String, tag: String, message: String) {
        if (!logToFile) return
        try {
            val dir = File(context?.getExternalFilesDir(null) ?: return, logDirectory)
            dir.mkdirs()
            File(dir, "log.txt").appendText("${Date()} $level/$tag: $message\n")
        } catch (_: Exception) {
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = BralatroLogger()

        @JvmStatic
        fun getInstance(): BralatroLogger = instance

        /** An error line: always to the console, and to the file when that is on. */
        @JvmStatic
        fun e(tag: String, message: String) {
            Log.e(tag, message)
            instance.writeToFile("E", tag, message)
        }
    }
}

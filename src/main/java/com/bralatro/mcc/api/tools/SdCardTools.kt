package com.bralatro.mcc.api.tools

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Report and log files under the app's external files directory. The directory is taken from the
 * context given last (the logger's, or the one passed here), as callers name files without one.
 */
object SdCardTools {

    private var baseDirectory: File? = null

    private fun file(directory: String?, fileName: String?, context: Context?): File {
        if (context != null) {
            baseDirectory = context.getExternalFilesDir(null) ?: context.filesDir
        }
        val dir = File(baseDirectory ?: File(System.getProperty("java.io.tmpdir")), directory ?: "")
        dir.mkdirs()
        return File(dir, fileName ?: "unnamed.txt")
    }

    @JvmStatic
    @JvmOverloads
    fun savesBytesToFile(directory: String?, fileName: String?, bytes: ByteArray, context: Context? = null): Uri {
        val f = file(directory, fileName, context)
        FileOutputStream(f, false).use { it.write(bytes) }
        return Uri.fromFile(f)
    }

    @JvmStatic
    @JvmOverloads
    fun appendBytesToFile(directory: String?, fileName: String?, bytes: ByteArray, context: Context? = null): Uri {
        val f = file(directory, fileName, context)
        FileOutputStream(f, true).use { it.write(bytes) }
        return Uri.fromFile(f)
    }

    /**
     * Makes a written file visible to the device's file browsers.
     */
    @JvmStatic
    fun registerFile(context: Context, uri: Uri?) {
        val path = uri?.path ?: return
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}

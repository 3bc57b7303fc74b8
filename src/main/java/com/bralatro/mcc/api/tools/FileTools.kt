package com.bralatro.mcc.api.tools

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Java-serialized objects in the app's private files directory.
 */
object FileTools {

    @JvmStatic
    fun privateFileExists(context: Context, fileName: String): Boolean =
        File(context.filesDir, fileName).exists()

    @JvmStatic
    fun loadObjectFromPrivateFile(context: Context, fileName: String): Any? =
        ObjectInputStream(context.openFileInput(fileName)).use { it.readObject() }

    /**
     * With overwrite false an existing file is kept as it is.
     */
    @JvmStatic
    fun saveObjectToPrivateFile(context: Context, fileName: String, o: Any?, overwrite: Boolean) {
        if (!overwrite && privateFileExists(context, fileName)) return
        ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)).use { it.writeObject(o) }
    }

    @JvmStatic
    fun deletePrivateFile(context: Context, fileName: String): Boolean = context.deleteFile(fileName)
}

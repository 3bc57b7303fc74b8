package com.bralatro.mcc.api.scriptprocessor.tasks.browsergrouptest

import android.content.Context
import android.os.SystemClock
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.BrowserGroupTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The browser step: loads each page of the group in turn, timing it until its whole body has
 * arrived.
 */
class BrowserGroupTestTask(test: BaseTest?, listener: TestTaskListener?, context: Context) :
    TestTask(test, listener) {
    @Volatile
    private var call: Call? = null

    override fun doTask() {
        val group = test as BrowserGroupTest
        val result = BrowserGroupTestResult()
        listener.taskStarted(this)
        val client = OkHttpClient.Builder().callTimeout(group.timeout, TimeUnit.MILLISECONDS).build()
        for (url in group.pageUrls) {
            if (isCancelled) return
            val start = SystemClock.elapsedRealtime()
            var size = 0L
            val errorCode = try {
                call = client.newCall(Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(url).build())
                call!!.execute().use { response ->
                    if (!response.isSuccessful) throw FileNotFoundException(url)
                    size = response.body!!.bytes().size.toLong()
                }
                0
            } catch (e: FileNotFoundException) {
                1
            } catch (e: InterruptedIOException) {
                4
            } catch (e: IOException) {
                2
            } catch (e: Exception) {
                3
            }
            result.addPage(url, SystemClock.elapsedRealtime() - start, size, errorCode)
        }
        if (!isCancelled) {
            cancel()
            listener.taskComplete(this, result)
        }
    }

    override fun cancelTask() {
        call?.cancel()
    }
}

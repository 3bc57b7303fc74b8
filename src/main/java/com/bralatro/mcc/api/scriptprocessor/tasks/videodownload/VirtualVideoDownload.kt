package com.bralatro.mcc.api.scriptprocessor.tasks.videodownload

import org.json.JSONObject

/**
 * A video of one resolution and bitrate (bits/s) played over the bytes the video step downloads:
 * it starts once two seconds of video are buffered, plays in real time, and stalls (a rebuffer)
 * whenever playback catches up with the download, until two more seconds are buffered.
 */
class VirtualVideoDownload(private val resolution: Int, bitrate: Long) {
    private val bytesPerSecond = bitrate / 8
    private val bufferSize = bytesPerSecond * BUFFER_SECONDS
    private var bufferTime = 0L
    private var playTime = 0L
    private var lastTick = -1L
    private var stalledSince = -1L
    private var rebufferCount = 0
    private var rebufferTime = 0L

    /** The download has reached totalBytes, elapsed ms after it began. */
    @Synchronized
    fun onData(elapsed: Long, totalBytes: Long) {
        val downloadedMs = totalBytes * 1000 / bytesPerSecond
        if (lastTick < 0) {
            if (totalBytes >= bufferSize) {
                bufferTime = elapsed
                lastTick = elapsed
            }
            return
        }
        if (stalledSince >= 0) {
            if (downloadedMs - playTime >= BUFFER_SECONDS * 1000) {
                rebufferTime += elapsed - stalledSince
                stalledSince = -1
                lastTick = elapsed
            }
            return
        }
        playTime += elapsed - lastTick
        lastTick = elapsed
        if (playTime >= downloadedMs) {
            playTime = downloadedMs
            stalledSince = elapsed
            rebufferCount++
        }
    }

    /** The download has ended, elapsed ms after it began. */
    @Synchronized
    fun finish(elapsed: Long) {
        if (stalledSince >= 0) {
            rebufferTime += elapsed - stalledSince
            stalledSince = -1
        }
    }

    @Synchronized
    fun toJson(): JSONObject = JSONObject()
        .put("resolution", resolution)
        .put("play_time", playTime)
        .put("buffer_time", bufferTime)
        .put("buffer_size", bufferSize)
        .put("rebuffer_count", rebufferCount)
        .put("rebuffer_time", rebufferTime)

    companion object {
        private const val BUFFER_SECONDS = 2L
    }
}

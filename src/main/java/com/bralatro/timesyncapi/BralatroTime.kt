package com.bralatro.timesyncapi

import android.content.Context
import android.os.SystemClock

/**
 * The service's clock: the device clock corrected by the offset to network time. The offset is
 * kept in the app's preferences, so a refresh that may not sync (or fails to) uses the last one.
 */
class BralatroTime private constructor() {

    @Volatile
    private var offset = 0L

    /**
     * sync 1 measures the offset against the network time the platform keeps, when it has one;
     * sync 0 only loads the stored offset.
     */
    fun refreshTimeOffset(context: Context, sync: Int) {
        val prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        offset = prefs.getLong(KEY_OFFSET, 0L)
        if (sync == 1) {
            try {
                offset = SystemClock.currentNetworkTimeClock().millis() - System.currentTimeMillis()
                prefs.edit().putLong(KEY_OFFSET, offset).apply()
            } catch (_: Exception) {
                // no network time yet: the stored offset stays
            }
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "com.bralatro.timesyncapi"
        private const val KEY_OFFSET = "time_offset"
        private val instance = BralatroTime()

        @JvmStatic
        fun getInstance(): BralatroTime = instance

        @JvmStatic
        fun currentTimeMillis(): Long = System.currentTimeMillis() + instance.offset
    }
}

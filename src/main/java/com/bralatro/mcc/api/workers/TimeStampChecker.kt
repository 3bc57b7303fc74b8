package com.bralatro.mcc.api.workers

import android.content.Context
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.timesyncapi.BralatroTime

/**
 * The times at which the service last did something per SIM ("heartbeat", "datatest",
 * "datatest_attempt"), kept as "<name>_<SIM MCC+MNC>" in the timestamps preferences.
 */
class TimeStampChecker {

    /**
     * True when nothing is recorded yet, or at least interval ms have passed since.
     */
    fun hasEnoughTimePassed(context: Context, name: String, interval: Long, simMccMnc: String): Boolean {
        val last = preferences(context).getLong(key(name, simMccMnc), -1L)
        return last < 0 || BralatroTime.currentTimeMillis() - last >= interval
    }

    fun saveTimestamp(context: Context, name: String, simMccMnc: String) {
        preferences(context).edit().putLong(key(name, simMccMnc), BralatroTime.currentTimeMillis()).commit()
    }

    private fun key(name: String, simMccMnc: String) = name + "_" + simMccMnc

    private fun preferences(context: Context) =
        context.getSharedPreferences(MccServiceSettings.SHARED_PREFERENCES_NAME_TIMESTAMPS, Context.MODE_PRIVATE)
}

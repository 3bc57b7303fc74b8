package com.bralatro.datacollectorlib

import android.content.Context
import android.provider.Settings
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager

/**
 * Helpers the data sources share: logging shortcuts, state names and reflective reads of getters
 * that only some platform versions have.
 */
object BralatroTools {

    @JvmStatic
    fun logError(tag: String, message: String) = BralatroLogger.e(tag, message)

    @JvmStatic
    fun logWarning(tag: String, message: String) = BralatroLogger.getInstance().log(tag, "Warning: $message")

    @JvmStatic
    fun logException(tag: String, e: Throwable) = BralatroLogger.getInstance().logException(tag, e)

    /**
     * Calls each named no-argument method in turn and returns the first Int result within
     * [min, max]; Integer.MAX_VALUE (the platform's "unavailable") when none gives one.
     */
    @JvmStatic
    fun callMethodsThroughReflection(target: Any, methodNames: Array<String>, min: Int, max: Int): Int {
        for (name in methodNames) {
            val value = callMethodThroughReflection(target, name, min, max)
            if (value != Integer.MAX_VALUE) return value
        }
        return Integer.MAX_VALUE
    }

    @JvmStatic
    fun callMethodThroughReflection(target: Any, methodName: String, min: Int, max: Int): Int {
        try {
            val value = target.javaClass.getMethod(methodName).invoke(target)
            if (value is Int && value in min..max) return value
        } catch (_: Exception) {
        }
        return Integer.MAX_VALUE
    }

    @JvmStatic
    fun getCallStateString(callState: Int?): String? = when (callState) {
        TelephonyManager.CALL_STATE_IDLE -> "idle"
        TelephonyManager.CALL_STATE_RINGING -> "ringing"
        TelephonyManager.CALL_STATE_OFFHOOK -> "off_hook"
        else -> null
    }

    @JvmStatic
    fun getServiceStateString(state: Int): String = when (state) {
        ServiceState.STATE_IN_SERVICE -> "in_service"
        ServiceState.STATE_OUT_OF_SERVICE -> "out_of_service"
        ServiceState.STATE_EMERGENCY_ONLY -> "emergency_only"
        ServiceState.STATE_POWER_OFF -> "telephony_off"
        else -> "unknown"
    }

    @JvmStatic
    fun inAirplaneMode(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    /** Wi-Fi calling is voice carried over IWLAN; null without a telephony manager. */
    @JvmStatic
    fun isWifiCallingActive(tm: BralatroTelephonyManager?): Boolean? =
        tm?.let { it.voiceNetworkType == TelephonyManager.NETWORK_TYPE_IWLAN }

    @JvmStatic
    fun removeDoubleQuotes(value: String?): String? =
        if (value != null && value.length > 1 && value.startsWith("\"") && value.endsWith("\"")) value.substring(1, value.length - 1) else value
}

package com.bralatro.mcc.api.tools

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.Log
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The service's helpers: logging through BralatroLogger, SIM and device identity, permissions
 * and time formats.
 */
object BralatroTools {

    @JvmStatic
    fun log(tag: String?, message: String?) = BralatroLogger.getInstance().log(Log.DEBUG, tag, message)

    @JvmStatic
    fun logInfo(tag: String?, message: String?) = BralatroLogger.getInstance().log(Log.INFO, tag, message)

    @JvmStatic
    fun logWarning(tag: String?, message: String?) = BralatroLogger.getInstance().log(Log.WARN, tag, message)

    @JvmStatic
    fun logError(tag: String?, message: String?) = BralatroLogger.getInstance().log(Log.ERROR, tag, message)

    @JvmStatic
    fun logException(tag: String?, e: Throwable?) =
        BralatroLogger.getInstance().log(Log.ERROR, tag, Log.getStackTraceString(e))

    /**
     * The SIM's MCC and MNC as one string ("310260"), the key of the per-SIM settings and queues;
     * "" when the SIM reports none.
     */
    @JvmStatic
    fun getSimMccMnc(context: Context, simIdentifier: SimIdentifier?): String =
        try {
            BralatroTelephonyManager.getInstance(context, simIdentifier)?.simOperator ?: ""
        } catch (e: Exception) {
            ""
        }

    /**
     * MCC and MNC as numbers; 0 for a part that can't be read.
     */
    @JvmStatic
    fun getSimMccMncInt(context: Context, simIdentifier: SimIdentifier?): Pair<Int, Int> {
        val mccMnc = getSimMccMnc(context, simIdentifier)
        val mcc = mccMnc.take(3).toIntOrNull() ?: 0
        val mnc = mccMnc.drop(3).toIntOrNull() ?: 0
        return Pair(mcc, mnc)
    }

    @JvmStatic
    fun getSimCarrierName(context: Context, simIdentifier: SimIdentifier?): String? =
        BralatroTelephonyManager.getInstance(context, simIdentifier)?.simOperatorName

    @JvmStatic
    fun getSimCountryIso(context: Context, simIdentifier: SimIdentifier?): String? =
        BralatroTelephonyManager.getInstance(context, simIdentifier)?.simCountryIso

    @JvmStatic
    fun getSimSlotCount(context: Context, simIdentifier: SimIdentifier?): Int? =
        BralatroTelephonyManager.getInstance(context, simIdentifier)?.phoneCount

    @JvmStatic
    fun getSimSerialNumber(context: Context): String? =
        try {
            BralatroTelephonyManager.getInstance(context)?.simSerialNumber
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun getImei(context: Context, simIdentifier: SimIdentifier?): String? =
        try {
            BralatroTelephonyManager.getInstance(context, simIdentifier)?.imei
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun getImeiSv(context: Context): String? =
        try {
            BralatroTelephonyManager.getInstance(context)?.deviceSoftwareVersion
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun getImsi(context: Context, simIdentifier: SimIdentifier): String? =
        com.bralatro.mcc.api.MccServiceSettings.getImsi(context, simIdentifier)

    @JvmStatic
    fun getDeviceInfo(): String =
        Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT + ")"

    @JvmStatic
    fun getPackageInfoCompat(packageManager: PackageManager, packageName: String): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0)
        }

    @JvmStatic
    fun getHostingAppVersionName(context: Context): String? =
        try {
            getPackageInfoCompat(context.packageManager, context.packageName).versionName
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun getHostingAppVersionCode(context: Context): Long =
        try {
            getPackageInfoCompat(context.packageManager, context.packageName).longVersionCode
        } catch (e: Exception) {
            0L
        }

    /**
     * The hosting app's label, or the fallback when it has none.
     */
    @JvmStatic
    fun getAppName(context: Context, fallback: String): String =
        context.applicationInfo.loadLabel(context.packageManager)?.toString()?.takeIf { it.isNotBlank() } ?: fallback

    @JvmStatic
    fun inAirplaneMode(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    @JvmStatic
    fun isAnyLocationProviderEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun isSufficientLocPermGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isApplicationInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.any {
            it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    @JvmStatic
    fun bytesToBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * UTC time as "yyyy-MM-dd'T'HH-mm-ss.SSS'Z'", free of characters a file name can't hold.
     */
    @JvmStatic
    fun utcToSafeTimestamp(utc: Long): String = format("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'", utc, TimeZone.getTimeZone("UTC"))

    @JvmStatic
    fun utcToPrettyTimestamp(utc: Long): String = format("yyyy-MM-dd HH:mm:ss.SSS z", utc, TimeZone.getDefault())

    private fun format(pattern: String, utc: Long, zone: TimeZone): String {
        val f = SimpleDateFormat(pattern, Locale.US)
        f.timeZone = zone
        return f.format(Date(utc))
    }

    /**
     * A duration as "HH:mm:ss" (days, when any, in front: "2d 03:00:00").
     */
    @JvmStatic
    fun ageToDigitString(ms: Long): String {
        val s = ms / 1000
        val hms = String.format(Locale.US, "%02d:%02d:%02d", (s / 3600) % 24, (s / 60) % 60, s % 60)
        return if (s >= 86400) "${s / 86400}d $hms" else hms
    }
}

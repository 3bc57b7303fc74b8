package com.bralatro.datacollectorlib.dataSources

import android.content.Context
import android.os.Build
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.model.DeviceDetailsModel
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import java.util.Locale

/**
 * Reads the handset, OS, SIM identity and locale. SIM identifiers the app may not read (no
 * permission, no SIM) stay null.
 */
class DeviceDetailsSource(private val context: Context, private val simIdentifier: SimIdentifier) {

    val deviceDetailsSnapshot: DeviceDetailsModel
        get() {
            val locale = Locale.getDefault()
            val model = DeviceDetailsModel(
                handsetManufacturer = Build.MANUFACTURER,
                handsetModel = Build.MODEL,
                osPlatform = "android",
                kernelVersion = System.getProperty("os.version"),
                buildNumber = Build.DISPLAY,
                osVersion = Build.VERSION.RELEASE,
                language = locale.language,
                locale = "${locale.language}_${locale.country}"
            )
            val tm = BralatroTelephonyManager.getInstance(context, simIdentifier) ?: return model
            model.imsi = tm.subscriberId
            model.imei = try { tm.imei } catch (_: Exception) { null }
            model.simSerial = try { tm.simSerialNumber } catch (_: Exception) { null }
            // simOperator is the MCC (three digits) followed by the MNC
            tm.simOperator?.takeIf { it.length > 3 }?.let {
                model.simMcc = it.substring(0, 3).toIntOrNull()
                model.simMnc = it.substring(3).toIntOrNull()
            }
            return model
        }
}

package com.bralatro.mcc.api.locationupdates

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.queue.EventQueue
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.DataSnapshotProvider

/**
 * Passive GPS monitoring: takes the location other apps last obtained (the passive provider) and,
 * when it is accurate enough and at least the minimum distance away from the last recorded one,
 * queues a heartbeat built from it without asking for a fix of its own.
 */
class PassiveGpsHeartbeatJob(context: Context, params: WorkerParameters) : Worker(context, params) {

    @SuppressLint("MissingPermission")
    override fun doWork(): Result {
        val context = applicationContext
        if (!BralatroTools.isSufficientLocPermGranted(context)) return Result.success()
        val location = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) ?: return Result.success()
        val prefs = context.getSharedPreferences(MccServiceSettings.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        for (telephonyManager in BralatroTelephonyManager.getAllInstances(context)) {
            val simMccMnc = BralatroTools.getSimMccMnc(context, telephonyManager.simIdentifier)
            if (!MccServiceSettings.getHeartbeatPassiveGpsEnabled(context, simMccMnc)) continue
            val accuracy = MccServiceSettings.getPassiveGpsAccuracyThreshold(context, simMccMnc)
            if (accuracy >= 0 && (!location.hasAccuracy() || location.accuracy > accuracy)) continue
            if (prefs.contains(KEY_LAT)) {
                val distance = FloatArray(1)
                Location.distanceBetween(
                    prefs.getFloat(KEY_LAT, 0f).toDouble(), prefs.getFloat(KEY_LON, 0f).toDouble(),
                    location.latitude, location.longitude, distance
                )
                if (distance[0] < MccServiceSettings.getPassiveGpsMinimumDistanceM(context, simMccMnc)) continue
            }
            val snapshot = DataSnapshotProvider.getInstance(context)
                .getSnapshot(telephonyManager.simIdentifier, passiveGpsEvent = true) ?: continue
            snapshot.putBoolean("location_passive", true, false)
            snapshot.setEventType(4, 20)
            EventQueue.getInstance(context).add(context, snapshot, telephonyManager.simIdentifier)
            EventQueue.getInstance(context).saveQueue(context)
            saveLastRecordedLocation(location.latitude, location.longitude, prefs)
        }
        return Result.success()
    }

    companion object {
        private const val KEY_LAT = "last_recorded_location_lat"
        private const val KEY_LON = "last_recorded_location_lon"

        /**
         * The place the last event was recorded at; nothing is stored without both coordinates.
         */
        @JvmStatic
        fun saveLastRecordedLocation(latitude: Double?, longitude: Double?, prefs: SharedPreferences) {
            if (latitude == null || longitude == null) return
            prefs.edit().putFloat(KEY_LAT, latitude.toFloat()).putFloat(KEY_LON, longitude.toFloat()).apply()
        }
    }
}

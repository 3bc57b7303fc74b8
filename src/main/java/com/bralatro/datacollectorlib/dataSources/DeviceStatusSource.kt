package com.bralatro.datacollectorlib.dataSources

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager

import com.bralatro.datacollectorlib.model.DeviceStatusModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Reads battery and screen state and publishes each reading through batteryObservable, either as a
 * one-off snapshot or from broadcasts.
 */
class DeviceStatusSource(
    private val mContext: Context
) {

    /**
     * A BehaviorSubject replays the latest status to new subscribers, and the init snapshot means
     * a value exists before monitoring starts.
     */
    val batteryObservable: BehaviorSubject<DeviceStatusModel> = BehaviorSubject.create()

    init {
        getDeviceStatusSnapshot()
    }

    fun getDeviceStatusSnapshot(): DeviceStatusModel {
        val deviceStatusModel = DeviceStatusModel()
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
        // broadcast intent without subscribing. It is null if none exists, so each read below
        // falls back to -1 or null.
        val batteryStatus = mContext.registerReceiver(null, ifilter)

        val status = batteryStatus?.getIntExtra(
            BatteryManager.EXTRA_STATUS, -1
        ) ?: -1

        deviceStatusModel.stateInt = status

        //battery state string
        deviceStatusModel.state = getBatteryStatusString(status)

        //battery plugged string
        val plugged =
            batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
        deviceStatusModel.pluggedInt = plugged
        deviceStatusModel.plugged = getBatteryACStatusString(plugged)

        //battery level
        deviceStatusModel.level = batteryStatus?.run {
            val level: Int = getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Converts the raw level to a percentage with integer division; for example level 45
            // with scale 50 gives 90.
            level * 100 / scale
        }
        deviceStatusModel.temperature =
            batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)

        val health =
            batteryStatus?.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) ?: -1
        // -1 means the health extra is absent, and in that case health is left unset.
        if (health > -1) {
            //battery health string
            deviceStatusModel.health = getBatteryHealthString(
                batteryStatus?.getIntExtra(
                    BatteryManager.EXTRA_HEALTH,
                    -1
                )
            )
        }

        //screen on/off
        deviceStatusModel.isScreenOn =
            (mContext.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

        batteryObservable.onNext(deviceStatusModel)

        return deviceStatusModel
    }

    /**
     * Screen on/off broadcasts also reach the receiver, so a screen toggle publishes a full
     * battery status as well.
     */
    fun monitorBatteryChanges() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }

        mContext.registerReceiver(mBatteryStateReceiver, intentFilter)
    }

    fun stopMonitoringBatteryChanges() {
        try {
            // unregisterReceiver throws if the receiver is not registered. Exceptions are ignored,
            // so stopping twice or before monitoring has no effect.
            mContext.unregisterReceiver(mBatteryStateReceiver)
        } catch (e: Exception) {

        }
    }

    private val mBatteryStateReceiver = object: BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            if (intent.action != Intent.ACTION_BATTERY_CHANGED) {
                getDeviceStatusSnapshot()
                return
            }
            val deviceStatusModel = DeviceStatusModel()

            //battery state string
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            deviceStatusModel.state = getBatteryStatusString(status)

            //battery plugged string
            val plugged =
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            deviceStatusModel.plugged = getBatteryACStatusString(plugged)
            //battery level
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Same percentage scaling as the snapshot; for example level 30 with scale 100 gives
            // 30.
            val checkedLevel = level * 100 / scale

            deviceStatusModel.temperature =
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)

            //battery health string
            if (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) > -1) {
                deviceStatusModel.health = getBatteryHealthString(
                    intent.getIntExtra(
                        BatteryManager.EXTRA_HEALTH,
                        -1
                    )
                )
            }
            //get screen on/off
            deviceStatusModel.isScreenOn =
                (mContext.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
            deviceStatusModel.level = checkedLevel

            batteryObservable.onNext(deviceStatusModel)
        }
    }

    /**
     * A missing extra (-1) and any code not listed give "unknown".
     */
    private fun getBatteryACStatusString(event: Int): String {
        when (event) {
            0 -> return "unplugged" ///< Battery is not charging. Is on its own power source
            1 -> return "ac_power" ///< Battery is charging over AC cable
            2 -> return "usb" ///< Battery is charging over USB cable
            4 -> return "wireless" ///< Battery is charging over wireless
            else -> return "unknown"
        }
    }

    /**
     * A missing extra (-1) falls to "unknown", the same result as code 1.
     */
    private fun getBatteryStatusString(event: Int): String {
        when (event) {
            0 -> return "error" ///< Error loading the Battery response
            1 -> return "unknown" ///< Can't get Battery status
            2 -> return "charging" ///< Battery is charging
            3 -> return "discharging" ///< Battery is discharging
            4 -> return "not_charging" ///< Battery is not charging. Is plugged in
            5 -> return "full" ///< Battery is full
            else -> return "unknown"
        }
    }

    /**
     * Takes Int? because the caller passes a nullable intent read. Null, 1 and any unlisted code
     * give "unknown".
     */
    private fun getBatteryHealthString(event: Int?): String {
        when (event) {
            //UNKNOWN=1
            2 -> return "good" ///< Battery health is good
            3 -> return "overheat" ///< Battery has overheated
            4 -> return "dead" ///< Battery is dead.  Need replacement
            5 -> return "overvolt" ///< Voltage is over the battery specification
            6 -> return "failure" ///< Battery has failed for other reasons
            7 -> return "cold" ///< Battery is cold, allow it to warm up
            else -> return "unknown"
        }
    }
}

/*
 * Turns telephony call-state, cell and service-state callbacks into one open alert at a time and
 * hands finished alerts to a CallCollectorListener. callStateChanged opens an AlertEvent from a
 * data snapshot when the line goes off-hook and ends it when the line returns to idle. cellChanged
 * can replace the open alert when a call that started on LTE leaves LTE, and serviceStateChanged
 * can end or reclassify it when service is lost. Each call end is stamped with a modem_error_code
 * and end subtype from signal strength, duration, cell data and operator settings, then
 * registerCallAlert reports it and clears currentAlert. When the signal gives no verdict, the
 * report is deferred on the main looper so a later service loss can still reclassify the call.
 */
package com.bralatro.mcc.api

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.CellLocation
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.AlertEvent
import com.bralatro.mcc.api.types.DataCollection
import com.bralatro.mcc.api.types.DataSnapshotProvider
import com.bralatro.timesyncapi.BralatroTime
import java.util.Locale

/**
 * One instance follows calls for the SIM given by simIdentifier, and every snapshot, operator
 * lookup and telephony lookup here uses that identifier.
 */
class CallCollector constructor(
    private val context: Context,
    private val simIdentifier: SimIdentifier
) {
    /**
     * The one call alert in progress or awaiting report. It is non-null from call start until
     * registerCallAlert reports a finished alert or reset drops it, and while it is set
     * onCallStarted creates no new alert.
     */
    private var currentAlert: AlertEvent? = null

    /**
     * Last state passed to callStateChanged. It starts at 0, which equals
     * TelephonyManager.CALL_STATE_IDLE, so an idle callback before any call triggers no end
     * handling.
     */
    private var callState: Int = 0
    /**
     * Set from outside through setIsCurrentCallOutgoing and read only by the short-call
     * setup-failure check in processCallEnd; reset does not clear it.
     */
    private var outgoingCall: Boolean = false
    /**
     * Captured from the start snapshot. While true, failure classification in processCallEnd,
     * cellChanged and serviceStateChanged is skipped.
     */
    private var wifiCalling: Boolean = false
    /**
     * Receives started and ended alerts; when null, registerCallAlert discards finished alerts.
     */
    private var listener: CallCollectorListener? = null
    /**
     * Created on the main looper the first time a report must be deferred, then used both to post
     * and to cancel alertRunnable.
     */
    private var handler: Handler? = null

    /**
     * Time of the latest call end or service loss; set to 0 once a failure is classified or on
     * reset.
     */
    private var serviceLostTime: Long = -1L
    /**
     * Time the current call went off-hook; subtracted from the end or service-loss time to get
     * dropped_call_duration.
     */
    private var eventStartTime: Long = -1L

    //Update the Recent event times

    private var lastFailureTime: Long = 0L
    /**
     * Set to the call-end time when processCallEnd stamps code 3002, or to the alert start time
     * when serviceStateChanged stamps 3004.
     */
    private var lastProblemTime: Long = 0L
    /**
     * Start time of the current alert, copied when endEvent succeeds in processCallEnd or when
     * service is lost mid-call.
     */
    private var callStartTime: Long = 0L
    /**
     * Set when a short call is stamped as a setup failure: to the end time in processCallEnd, or
     * to the alert start time in serviceStateChanged.
     */
    private var setupFailureTime: Long = 0L

    /**
     * Forwards the call end to processCallEnd; callStateChanged calls it on the first transition
     * to idle.
     */
    private fun onCallEnded(dc: DataCollection?, eventTime: Long) {
        processCallEnd(dc, eventTime)
    }

    /**
     * Opens a new alert from the off-hook snapshot. registerCallAlert runs first, so a finished
     * alert still waiting on the delayed runnable is reported and cleared; if the previous alert
     * is unfinished, it stays current and no new alert is made. A null snapshot or a missing
     * is_wifi_calling_active makes the !! throw, which is logged and leaves no alert.
     */
    private fun onCallStarted(dc: DataCollection?, eventTime: Long) {
        try {
            eventStartTime = eventTime
            wifiCalling = dc!!.getBoolean("is_wifi_calling_active")!!
            registerCallAlert()
            if (currentAlert == null) {
                val cellType = dc.getString("cell_location_type")
                // A missing, empty, gsm or unknown cell location type sets network_type to
                // Unknown, overriding the snapshot's value. processCallEnd and serviceStateChanged
                // apply the same rule to their end snapshots.
                if (cellType == null || cellType.isEmpty() || cellType.equals(
                        "gsm",
                        ignoreCase = true
                    ) || cellType.equals("unknown", ignoreCase = true)
                ) {
                    dc.putString("network_type", "Unknown")
                }
                dc.putString("call_type", "call_start")
                if (wifiCalling) {
                    dc.putBoolean("is_wifi_call", true)
                } else {
                    dc.putBoolean("is_wifi_call", false)
                }
                // The listener is told about the alert at once, before the call ends, with type 12
                // and code 6 as they stand.
                currentAlert = AlertEvent(12, dc)
                listener?.callEventStarted(currentAlert, 6)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            BralatroTools.logError(
                CallCollector::class.java.name,
                "" + ex.message
            )
        }
    }

    /**
     * Ends the current alert with the idle snapshot and decides when to report it. A short
     * outgoing call may become a setup failure and be reported at once. A weak signal records a
     * failure code and is also reported at once. A call with no signal verdict is reported only
     * after a delay, and Wi-Fi calls skip classification and are reported at once.
     */
    private fun processCallEnd(dc: DataCollection?, eventTime: Long) {
        try {
            serviceLostTime = eventTime

            // Example: off-hook at 10000 and idle at 13000 give 3000 ms, which is within the 5000
            // ms setup-failure limit below.
            val callDuration = eventTime - eventStartTime
            dc!!.putLong("dropped_call_duration", callDuration)

            // Only an unfinished alert is ended here; otherwise control falls through to the
            // checks below with the alert left as it is.
            if (currentAlert != null && !currentAlert!!.hasFinished()) {
                val cellType = dc.getString("cell_location_type")
                if (cellType == null || cellType.isEmpty() || cellType.equals(
                        "gsm",
                        ignoreCase = true
                    ) || cellType.equals("unknown", ignoreCase = true)
                ) {
                    dc.putString("network_type", "Unknown")
                }

                if (wifiCalling) {
                    dc.putBoolean("is_wifi_call", true)
                } else {
                    dc.putBoolean("is_wifi_call", false)
                }

                // The setup-failure checks run only when endEvent reports success. Any pending
                // deferred report is cancelled before the call is classified.
                if (currentAlert!!.endEvent(dc, true)) {

                    callStartTime = currentAlert!!.startTime!!
                    handler?.removeCallbacks(alertRunnable)

                    // check for volte call fail.
                    // Check to see if this is a call setup failure or a drop due to network loss.
                    val opName = BralatroTools.getSimMccMnc(context, simIdentifier).toString()

                    // A call is a setup-failure candidate only when it is not Wi-Fi,
                    // classification is enabled for this operator, it lasted at most 5000 ms and
                    // it was outgoing. Example: a 3000 ms outgoing call qualifies, while a 6000 ms
                    // call or any incoming call falls through to the signal check.
                    if (!wifiCalling && MccServiceSettings.getClassifyCallSetupFailure(
                            context,
                            opName
                        ) && callDuration <= 5000 && outgoingCall
                    ) {
                        val startDataCollection = currentAlert!!.startDataCollection

                        val callStartCellType =
                            startDataCollection!!.getString("cell_location_type")
                        // Stays 0 when location permission is missing, the location is not a
                        // GsmCellLocation or reading it throws. A value of 0 sends the call to the
                        // 2002 branch below.
                        var cell_id = 0
                        try {
                            val tm =
                                BralatroTelephonyManager.getInstance(context, simIdentifier)

                            if (PackageManager.PERMISSION_GRANTED
                                == ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                            ) {
                                val loc: CellLocation? = tm?.cellLocation
                                cell_id =
                                    if (loc is GsmCellLocation) loc.cid else 0
                            }
                        } catch (x: Exception) {
                            //Leave the cell ID at 0 if it can't be read
                        }

                        // cellType here is the idle snapshot's value; a null start or end type
                        // skips this branch.
                        val operatorSupportsVolte =
                            MccServiceSettings.getOperatorSupportsVolte(context, opName)
                        //LTE>LTE without VoLTE support is a call setup failure
                        if (!operatorSupportsVolte && callStartCellType != null && callStartCellType.equals(
                                "lte",
                                ignoreCase = true
                            ) && cellType != null && cellType.equals(
                                "lte",
                                ignoreCase = true
                            )
                        ) {
                            // Both setup-failure branches stamp the code on start and end data,
                            // set subtype 19, clear serviceLostTime and report at once, returning
                            // before the signal check.
                            setupFailureTime = eventTime
                            if (currentAlert != null) {
                                currentAlert!!.startDataCollection!!.putInt(
                                    "modem_error_code",
                                    2001,
                                    false
                                )
                                currentAlert!!.endDataCollection!!.putInt(
                                    "modem_error_code",
                                    2001,
                                    false
                                )
                                currentAlert!!.setEndAlertSubtype(19)
                            }
                            serviceLostTime = 0
                            registerCallAlert()
                            return
                        }
                        // A cell id of 0 or less, or exactly 65535, gives code 2002; any other id
                        // lets the call continue to the signal check.
                        if (cell_id <= 0 || cell_id == 65535) {
                            setupFailureTime = eventTime
                            if (currentAlert != null) {
                                currentAlert!!.startDataCollection!!.putInt(
                                    "modem_error_code",
                                    2002,
                                    false
                                )
                                currentAlert!!.endDataCollection!!.putInt(
                                    "modem_error_code",
                                    2002,
                                    false
                                )
                                currentAlert!!.setEndAlertSubtype(19)
                            }
                            serviceLostTime = 0
                            registerCallAlert()
                            return
                        }
                    }
                }
            }

            // Reached when no setup failure applied; without an alert there is nothing to classify
            // or report.
            if (currentAlert == null) return

            // -1 means no signal verdict; 3002 and 1001 are the weak-signal results.
            val failureCode = getFailureCode(dc)

            // On Wi-Fi calls the failure code is ignored, and the alert is reported at once with
            // no code or subtype set here.
            if (!wifiCalling) {
                if (failureCode < 0) {
                    // No verdict defers the report by ALERT_PROBLEM_CALL_THRESHOLD plus 2000 ms.
                    // That is 2000 ms beyond the problem threshold that serviceStateChanged
                    // compares against, so a service loss in that window can reclassify and report
                    // the alert first. registerCallAlert cancels the runnable when it runs.
                    if (handler == null) handler = Handler(Looper.getMainLooper())
                    handler!!.postDelayed(
                        alertRunnable,
                        MccServiceSettings.ALERT_PROBLEM_CALL_THRESHOLD + 2000
                    )
                    return
                } else {
                    serviceLostTime = 0
                    // 3002 is stored with subtype 13; every other code, such as 1001, is stored
                    // with subtype 1.
                    if (failureCode == 3002) {
                        lastProblemTime = eventTime
                        if (currentAlert != null) {
                            currentAlert!!.startDataCollection!!.putInt(
                                "modem_error_code",
                                3002,
                                false
                            )
                            currentAlert!!.endDataCollection!!.putInt(
                                "modem_error_code",
                                3002,
                                false
                            )
                            currentAlert!!.setEndAlertSubtype(13)
                        }
                    } else {
                        lastFailureTime = eventTime
                        if (currentAlert != null) {
                            currentAlert!!.startDataCollection!!.putInt(
                                "modem_error_code",
                                failureCode,
                                false
                            )
                            currentAlert!!.endDataCollection!!.putInt(
                                "modem_error_code",
                                failureCode,
                                false
                            )
                            currentAlert!!.setEndAlertSubtype(1)
                        }
                    }
                }
            }
            // Reports the alert now; reached after a Wi-Fi call or a classified weak-signal
            // failure.
            registerCallAlert()
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
    }

    /**
     * Returns 1001 or 3002 when the idle snapshot shows a weak or unreadable signal. It returns -1
     * when the signal is not weak, when hasSignalBug matches the device, or when reading the
     * snapshot throws. The limit is -109 for gsm or unknown cell types or GPRS and EDGE networks,
     * and -111 otherwise; the cell type is compared case-sensitively here, unlike the ignoreCase
     * checks elsewhere. Example: -110 on an lte cell is above -111 and gives -1, while -110 on a
     * gsm cell is at or below -109 and gives 1001.
     */
    private fun getFailureCode(dc: DataCollection?): Int {
        try {
            if (!hasSignalBug()) {
                val cellSignalStrength: Int = dc!!.getInt("signal_strength")!!
                val networkType: String? = dc.getString(
                    "network_type",
                    "Unknown"
                )
                val cellType: String? = dc.getString("cell_location_type")
                val signalLimit: Int =
                    if (cellType == "gsm" || cellType == "unknown" ||
                        networkType == "GPRS" || networkType == "EDGE"
                    ) {
                        -109
                    } else {
                        -111
                    }
                // A signal of -1 counts as a failure whatever the limit. The DataCollector flag
                // turns that failure into 3002 instead of 1001.
                if (cellSignalStrength <= signalLimit || cellSignalStrength == -1) {
                    if (DataCollector.deviceHasSamsungSignalStrengthBug) {
                        return 3002
                    }
                    return 1001
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
        return -1
    }

    /**
     * Deferred report posted by processCallEnd. It only calls registerCallAlert, which reports the
     * alert if it has finished and otherwise does nothing.
     */
    private val alertRunnable = Runnable { registerCallAlert() }

    /*
	 * Models whose signal strength is not used to classify the end of a call.
	 */
    private fun hasSignalBug(): Boolean {
        // Matches Build.MANUFACTURER case-insensitively against three manufacturers, and
        // Build.MODEL against fixed prefixes or, in the first branch, a substring; any other
        // device returns false. The model is lowercased with Locale.ROOT so the match does not
        // depend on the device locale. In the first branch, the bare p prefix also covers the
        // longer prefix listed before it.
        try {
            val manufacturer = Build.MANUFACTURER
            if (manufacturer.equals("HUAWEI", ignoreCase = true)) {
                val model = Build.MODEL.lowercase(Locale.ROOT)
                return (model.startsWith("huawei p") ||
                        model.startsWith("p") ||
                        model.startsWith("h60") ||
                        model.contains("mate"))
            } else if (manufacturer.equals("samsung", ignoreCase = true)) {
                val model = Build.MODEL.lowercase(Locale.ROOT)
                return (model.startsWith("sm-a500") ||
                        model.startsWith("sm-a300") ||
                        model.startsWith("sm-a510") ||
                        model.startsWith("sm-a310") ||
                        model.startsWith("sm-g900fd"))
            } else if (manufacturer.equals("sony", ignoreCase = true)) {
                val model = Build.MODEL.lowercase(Locale.ROOT)
                return model.startsWith("c6603") || model.startsWith("c6602")
            }
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
        return false
    }

    /**
     * Drops the current alert without reporting it and returns to idle. A deferred runnable that
     * fires later finds no alert and does nothing. outgoingCall, wifiCalling and the listener are
     * left as they are.
     */
    private fun reset() {
        currentAlert = null
        callState = TelephonyManager.CALL_STATE_IDLE
        serviceLostTime = 0
        eventStartTime = 0
    }

    /**
     * Uses the same model-prefix checks as the second and third branches of hasSignalBug, without
     * the first manufacturer. A match stops serviceStateChanged from stamping any failure code.
     */
    private fun hasServiceStateBug(): Boolean {
        try {
            val manufacturer = Build.MANUFACTURER
            if (manufacturer.equals("samsung", ignoreCase = true)) {
                val model = Build.MODEL.lowercase(Locale.ROOT)
                return (model.startsWith("sm-a500") ||
                        model.startsWith("sm-a300") ||
                        model.startsWith("sm-a510") ||
                        model.startsWith("sm-a310") ||
                        model.startsWith("sm-g900fd"))
            } else if (manufacturer.equals("sony", ignoreCase = true)) {
                val model = Build.MODEL.lowercase(Locale.ROOT)
                return model.startsWith("c6603") || model.startsWith("c6602")
            }
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
        return false
    }

    /**
     * Acts only on transitions: the first off-hook after a non-off-hook state starts a call, and
     * the first idle after a non-idle state ends it; ringing and repeated states only update
     * callState. The new state is stored even when start or end handling throws inside its own
     * try, but not when taking the snapshot throws.
     */
    @Synchronized
    fun callStateChanged(state: Int) {
        try {
            // Read before the snapshot is taken, so the event time is the moment the callback
            // arrived.
            val currentTime: Long = BralatroTime.currentTimeMillis()
            if (state == TelephonyManager.CALL_STATE_OFFHOOK && callState != TelephonyManager.CALL_STATE_OFFHOOK) {
                //call started
                BralatroTools.log(CallCollector::class.java.name, "Call started registered")
                //Get a data collection snapshot
                val snapshotProvider: DataSnapshotProvider =
                    DataSnapshotProvider.getInstance(context)
                val collection: DataCollection? = snapshotProvider.getSnapshot(simIdentifier)
                onCallStarted(collection, currentTime)
            } else
                if (state == TelephonyManager.CALL_STATE_IDLE && callState != TelephonyManager.CALL_STATE_IDLE) {
                    //call ended
                    BralatroTools.log(CallCollector::class.java.name, "Call ended registered")
                    //Get a data collection snapshot
                    val snapshotProvider: DataSnapshotProvider =
                        DataSnapshotProvider.getInstance(context)
                    val collection: DataCollection? = snapshotProvider.getSnapshot(simIdentifier)
                    onCallEnded(collection, currentTime)
                }
            this.callState = state
        } catch (e: Exception) {
            BralatroTools.logException(CallCollector::class.java.name, e)
        }
    }

    /**
     * Restarts the call alert when a call that started on LTE moves to another network
     * within 15 seconds, recording the CSFB time.
     */
    @Synchronized
    fun cellChanged() {
        // Acts only while an unfinished, non-Wi-Fi alert exists, the current network type is not
        // lte, the start snapshot's cell type is lte and no call_csfb_time is stored yet. The
        // stored key makes the replacement happen at most once per call. Example: a call started
        // at 20000 that leaves LTE at 24000 gets csfbTime 4000 and a new alert; at 35000 or later
        // nothing changes.
        try {
            if (currentAlert != null) {
                if (!currentAlert!!.hasFinished()) {
                    if (wifiCalling) {
                        return
                    }
                    val currentTime: Long = BralatroTime.currentTimeMillis()
                    val startDataCollection: DataCollection? = currentAlert!!.startDataCollection
                    val tm: BralatroTelephonyManager? =
                        BralatroTelephonyManager.getInstance(context, simIdentifier)
                    if (tm != null && !BralatroNetworkTools.getNetworkTypeString(
                            context,
                            tm,
                            simIdentifier
                        )
                            .equals("lte", ignoreCase = true)
                    ) {
                        val startCellType: String? =
                            startDataCollection!!.getString("cell_location_type")
                        // equals on a nullable String is Kotlin's null-safe extension, so a
                        // missing start type just fails the test.
                        if (startCellType.equals("lte", ignoreCase = true)) {
                            if (!currentAlert!!.startDataCollection!!.containsKey(
                                    "call_csfb_time"
                                )
                            ) {
                                val originalStatTime: Long = startDataCollection.getTimestamp()!!
                                val csfbTime: Long = currentTime - originalStatTime
                                if (csfbTime < 15000)//15 seconds
                                {
                                    // Holds the same value as originalStatTime. It is written back
                                    // as time_stamp so the new alert's start data keeps the
                                    // original call start.
                                    val originalStartTime: Long = startDataCollection.getTimestamp()!!
                                    //This is another cell change no problem lets update the call alert to reflect this.
                                    val snapshotProvider: DataSnapshotProvider =
                                        DataSnapshotProvider.getInstance(context)
                                    val collection: DataCollection? =
                                        snapshotProvider.getSnapshot(simIdentifier)

                                    // The old alert is replaced without being reported; if the
                                    // snapshot is null, the old alert is kept unchanged.
                                    if (collection != null) {
                                        currentAlert = AlertEvent(
                                            12,
                                            collection
                                        )
                                        currentAlert!!.startDataCollection!!.putString(
                                            "call_type",
                                            "call_start",
                                            false
                                        )
                                        currentAlert!!.startDataCollection!!.putLong(
                                            "call_csfb_time",
                                            csfbTime,
                                            false
                                        )
                                        currentAlert!!.startDataCollection!!.putLong(
                                            "time_stamp",
                                            originalStartTime,
                                            false
                                        )
                                        BralatroTools.log(
                                            CallCollector::class.java.name,
                                            "CSFB Time = $csfbTime originalStartTime=$originalStartTime"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
    }

    /**
     * Reads the global airplane-mode setting, using 0 as the default when it is absent. Any
     * exception is logged and treated as not in airplane mode.
     */
    fun inAirplaneMode(): Boolean {
        try {
            return Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
                0
            ) != 0
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
            return false
        }
    }

    /**
     * Reports and clears currentAlert only once it has finished; an unfinished or missing alert is
     * left alone, apart from cancelling any pending deferred report. With no listener, a finished
     * alert is dropped.
     */
    @Synchronized
    fun registerCallAlert() {
        try {
            handler?.removeCallbacks(alertRunnable)

            if (currentAlert != null && currentAlert!!.hasFinished()) {
                var csfbTime: Long
                if (listener != null) {
                    val startDataCollection: DataCollection? = currentAlert!!.startDataCollection
                    csfbTime = startDataCollection!!.getLong(
                        "call_csfb_time",
                        -1L
                    )!!
                    // Copies the CSFB time recorded by cellChanged onto the end data; the -1
                    // default and 0 are not copied.
                    if (csfbTime > 0) {
                        currentAlert!!.endDataCollection!!.putLong(
                            "call_csfb_time",
                            csfbTime,
                            false
                        )
                    }
                    // endType picks the log line and the code passed to the listener: 1 and 19
                    // pass 5, 13 passes 7, and any other value passes 6.
                    when (currentAlert!!.endType) {
                        1 -> {
                            BralatroTools.log(
                                CallCollector::class.java.name,
                                "Dropped call registered"
                            )
                            // A new AlertEvent built from currentAlert is sent, and currentAlert
                            // is set to null after the when.
                            listener!!.callEventEnded(
                                AlertEvent(currentAlert!!),
                                5
                            )
                        }
                        19 -> {
                            BralatroTools.log(
                                CallCollector::class.java.name,
                                "Call setup failure registered"
                            )
                            val event = AlertEvent(currentAlert!!)
                            listener!!.callEventEnded(
                                event, 5
                            )
                        }
                        13 -> {
                            BralatroTools.log(
                                CallCollector::class.java.name,
                                "Problem call registered"
                            )
                            listener!!.callEventEnded(
                                AlertEvent(currentAlert!!),
                                7
                            )
                        }
                        else -> {
                            BralatroTools.log(
                                CallCollector::class.java.name,
                                "Normal call registered"
                            )
                            val event = AlertEvent(currentAlert!!)
                            listener!!.callEventEnded(event, 6)
                        }
                    }
                    currentAlert = null
                } else {
                    currentAlert = null
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
    }

    /**
     * Handles service loss for the current call. Telephony off or airplane mode resets all call
     * state. Out of service or emergency only during an unfinished call ends the alert with a
     * fresh snapshot and stamps a setup failure or a drop by duration. Shortly after a finished
     * call, the alert is instead reclassified by how long after the call end service was lost, and
     * then reported.
     */
    @Synchronized
    fun serviceStateChanged() {
        try {
            val currentTime: Long = BralatroTime.currentTimeMillis()
            val snapshotProvider: DataSnapshotProvider = DataSnapshotProvider.getInstance(context)
            val dc: DataCollection? = snapshotProvider.getSnapshot(
                simIdentifier,
                false,
                false
            )
            // A null snapshot throws here and is logged; a snapshot without service_state returns
            // without any change.
            val serviceState: String = dc!!.getString("service_state") ?: return
            try {
                if (serviceState == "telephony_off" || inAirplaneMode()) {
                    BralatroTools.log(
                        CallCollector::class.java.name,
                        "serviceStateChanged: telephony_off"
                    )
                    reset()
                    return
                }
            } catch (e: Exception) {
                //ignore
            }
            if (serviceState == "out_of_service" || serviceState == "emergency_only") {
                if (currentAlert != null) {
                    // Wi-Fi calls return here, leaving the alert to the normal call-end path.
                    if (wifiCalling) return

                    if (!currentAlert!!.hasFinished()) {
                        serviceLostTime = currentTime
                        callStartTime = currentAlert!!.startTime!!
                        val cellType: String? = dc.getString("cell_location_type")
                        // A second, full snapshot is taken for the end data, while the cell-type
                        // check uses the first snapshot.
                        val endDC: DataCollection? = snapshotProvider.getSnapshot(simIdentifier)
                        if (endDC != null) {
                            if (cellType == null || cellType.isEmpty() || cellType.equals(
                                    "gsm",
                                    ignoreCase = true
                                ) || cellType.equals("unknown", ignoreCase = true)
                            ) {
                                endDC.putString("network_type", "Unknown")
                            }
                            endDC.putLong(
                                "dropped_call_duration",
                                serviceLostTime - eventStartTime
                            )
                            currentAlert!!.endEvent(endDC)
                        }
                        // Read from the alert after endEvent. The 10000 ms limit below is longer
                        // than the 5000 ms limit used by processCallEnd.
                        val dropCallDuration: Long = currentAlert!!.duration
                        // On matching devices the alert is still ended and reported, but this path
                        // stamps no failure code or subtype.
                        if (!hasServiceStateBug()) {
                            val s: String =
                                BralatroTools.getSimMccMnc(context, simIdentifier).toString()
                            // Example: service lost 7000 ms into a call with classification
                            // enabled gives code 2005 and subtype 19; at 12000 ms, or with
                            // classification off, it gives 1005 and subtype 1.
                            if (MccServiceSettings.getClassifyCallSetupFailure(
                                    context,
                                    s
                                ) && dropCallDuration < 10000
                            ) {
                                //Setup call failure
                                currentAlert!!.startDataCollection!!.putInt(
                                    "modem_error_code",
                                    2005,
                                    false
                                )
                                currentAlert!!.endDataCollection!!.putInt(
                                    "modem_error_code",
                                    2005,
                                    false
                                )
                                currentAlert!!.setEndAlertSubtype(19)
                            } else {
                                //Call drop
                                currentAlert!!.startDataCollection!!.putInt(
                                    "modem_error_code",
                                    1005,
                                    false
                                )
                                currentAlert!!.endDataCollection!!.putInt(
                                    "modem_error_code",
                                    1005,
                                    false
                                )
                                currentAlert!!.setEndAlertSubtype(1)
                            }
                        }
                    } else {
                        // The call already ended and its report is waiting; diff is how long after
                        // the call end service was lost.
                        val diff: Long = currentTime - currentAlert!!.endTime
                        val dropCallDuration: Long = currentAlert!!.duration
                        if (!hasServiceStateBug()) {
                            // A loss within ALERT_DROPPED_CALL_THRESHOLD gives 2004 or 1004 by the
                            // same 10000 ms duration rule. A later loss within
                            // ALERT_PROBLEM_CALL_THRESHOLD gives 3004 with subtype 13, and a loss
                            // later still leaves the alert unchanged.
                            if (diff < MccServiceSettings.ALERT_DROPPED_CALL_THRESHOLD) {
                                val s: String =
                                    BralatroTools.getSimMccMnc(context, simIdentifier)
                                        .toString()
                                if (MccServiceSettings.getClassifyCallSetupFailure(
                                        context,
                                        s
                                    ) && dropCallDuration < 10000
                                ) {
                                    //Setup call failure
                                    currentAlert!!.startDataCollection!!
                                        .putInt(
                                            "modem_error_code",
                                            2004,
                                            false
                                        )
                                    currentAlert!!.endDataCollection!!.putInt(
                                        "modem_error_code",
                                        2004,
                                        false
                                    )
                                    currentAlert!!.setEndAlertSubtype(19)
                                    setupFailureTime = currentAlert!!.startTime!!
                                } else {
                                    //Call drop
                                    currentAlert!!.startDataCollection!!
                                        .putInt(
                                            "modem_error_code",
                                            1004,
                                            false
                                        )
                                    currentAlert!!.endDataCollection!!.putInt(
                                        "modem_error_code",
                                        1004,
                                        false
                                    )
                                    currentAlert!!
                                        .setEndAlertSubtype(1)
                                    lastFailureTime = currentAlert!!.startTime!!
                                }
                            } else if (diff < MccServiceSettings.ALERT_PROBLEM_CALL_THRESHOLD) {
                                currentAlert!!.startDataCollection!!
                                    .putInt(
                                        "modem_error_code",
                                        3004,
                                        false
                                    )
                                currentAlert!!.endDataCollection!!.putInt(
                                    "modem_error_code",
                                    3004,
                                    false
                                )
                                currentAlert!!.setEndAlertSubtype(13)
                                lastProblemTime = currentAlert!!.startTime!!
                            }
                        }
                    }
                    // Reports a finished alert right away; registerCallAlert cancels the deferred
                    // runnable and clears the alert, so it is not reported twice.
                    registerCallAlert()
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException("CallCollector", e)
        }
    }

    /**
     * Read only when the call ends, so it must be set before the idle transition to affect
     * setup-failure classification.
     */
    @Synchronized
    fun setIsCurrentCallOutgoing(value: Boolean) {
        this.outgoingCall = value
    }

    /**
     * Not synchronized, unlike the methods that change call state.
     */
    fun setListener(listener: CallCollectorListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * True only when both the wake-lock and network-state permissions are granted; a null
         * context throws at the !!.
         */
        @JvmStatic
        fun hasRequiredPermissions(context: Context?): Boolean {
            // Need wake lock and network state permissions only for call collector
            return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WAKE_LOCK
            ) &&
                    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE
            ))
        }
    }
}

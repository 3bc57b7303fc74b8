/*
 * Tracks four network alert conditions for one SIM: no service, emergency only, roaming, and no
 * mobile data. An AlertEvent opens when a snapshot shows the condition and closes when it clears.
 * The state-change callbacks and shutdown post their work to a private HandlerThread, so the
 * open-event fields and alertDelayQueue are read and written inside runnables on that worker. An
 * ended event that passes the per-operator minimum duration is queued, and scheduleDelayedAlerts
 * arms a main-thread timer that triggers enqueueDelayedAlerts. That sweep re-checks the live state
 * before handing a copy to the listener. shutdown sends open events straight to the listener and
 * then quits the worker looper.
 */
package com.bralatro.mcc.api

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.AlertEvent
import com.bralatro.mcc.api.types.DataCollection
import com.bralatro.mcc.api.types.DataSnapshotProvider
import com.bralatro.timesyncapi.BralatroTime

/**
 * Collects alert events for the SIM chosen by simIdentifier. mService is the Context used for
 * permission checks, settings reads, snapshots and system services.
 */
class AlertCollector(private val mService: MccService, private val simIdentifier: SimIdentifier) {

    // Events (event type / listener category): no service 3/1, emergency only 4/2, roaming 8/3, no data 2/4
    private var noServiceEvent: AlertEvent? = null
    /**
     * Each event field holds the open event of its kind, or null when that condition is not
     * active. A non-null field stops a second start of the same kind, and the field is set back to
     * null once its event has been ended, or when it is dropped.
     */
    private var emergencyOnlyEvent: AlertEvent? = null
    private var roamingEvent: AlertEvent? = null
    private var noDataEvent: AlertEvent? = null

    /**
     * Null until setListener is called. Every notification checks it first. Apart from the
     * shutdown flush, the listener is called from runnables on the worker thread.
     */
    private var listener: AlertCollectorListener? = null

    // Set once a no-service alert has been delivered; later queued alerts are then processed without delay
    private var flushImmediately = false

    /**
     * Replaced on every scheduleDelayedAlerts call, after the previous lock is released. It is
     * released and nulled by the shutdown flush only when that flush finds a snapshot.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Created lazily on the first schedule call and bound to the main looper. Only enqueueTask is
     * posted to it, and shutdown removes that task before nulling the handler.
     */
    private var mainHandler: Handler? = null
    /**
     * Holds copies of ended events that wait for the delayed re-check. Entries are added, removed
     * and cleared only inside runnables run on the worker thread.
     */
    private val alertDelayQueue = java.util.ArrayList<AlertEvent>()

    /**
     * A single Runnable instance, so that removeCallbacks in shutdown can cancel every pending
     * post of it. Repeated schedule calls post this same object again.
     */
    private val enqueueTask = Runnable { this.enqueueDelayedAlerts() }
    /**
     * Stays null if starting the worker thread fails in init. In that case every
     * workerHandler?.post does nothing and no callback has any effect.
     */
    private var workerHandler: Handler? = null

    /**
     * Starts the worker thread at construction, so callbacks can post to it straight away. Any
     * failure is only logged.
     */
    init {
        try {
            val workerThread = HandlerThread("HandlerThread")
            workerThread.start()
            workerHandler = Handler(workerThread.looper)
        } catch (e: Exception) {
            BralatroTools.logException(AlertCollector::class.java.name, e)
        }
    }

    //==============================================================================================
    //==============================================================================================

    @Synchronized private fun enqueueDelayedAlerts() {
        // Sweeps the delay queue on the worker thread. An entry is handled once ALERT_END_DELAY
        // has passed since its endTime, or at any age when flushImmediately is set; younger
        // entries stay for a later sweep. Example with a 10000 ms delay: an entry ended at 0 and
        // swept at 10250 gives timeDelta 10250, so it is handled with success true. Swept at
        // 25000, it is handled with success false, because 25000 is not below 20000.
        try {
            workerHandler?.post(object : Runnable {
                override fun run() {
                    try {
                        // The index only advances when the entry at i stays. removeAt shifts the
                        // later entries down, so a for-each loop or an always-incrementing index
                        // would skip entries or throw.
                        var i = 0
                        while (i < this@AlertCollector.alertDelayQueue.size) {
                            val event: AlertEvent = this@AlertCollector.alertDelayQueue[i]
                            val timeDelta =
                                    BralatroTime.currentTimeMillis() - event.endTime
                            if (timeDelta >= MccServiceSettings.ALERT_END_DELAY || this@AlertCollector.flushImmediately) {
                                // The event is only ended with the current state if it is processed in time
                                val success: Boolean = timeDelta < 2 * MccServiceSettings.ALERT_END_DELAY
                                // One fresh snapshot per handled entry gives the current state. If
                                // it is null, every end-state variable keeps its default, so no
                                // branch calls endEvent, but the listener is still notified and
                                // the entry is still removed.
                                val collection: DataCollection? = DataSnapshotProvider.getInstance(this@AlertCollector.mService).getSnapshot(this@AlertCollector.simIdentifier)
                                var startData: String? = null
                                var endData: String? = null
                                var endCallState: String? = null
                                var endIsRoaming = false
                                var endIsRoamingNetwork = false
                                if (collection != null) {
                                    endData =
                                            collection.getString("mobile_data_state")
                                    // The "" default means endCallState is non-null whenever a
                                    // snapshot exists. Only the listed state strings match the
                                    // checks below.
                                    endCallState =
                                            collection.getString("service_state", "")
                                    // If the roaming flag is missing, !! throws. The outer catch
                                    // then stops the whole sweep, so this entry and every later
                                    // one stay queued.
                                    endIsRoaming =
                                            collection.getBoolean("service_is_roaming")!!
                                    endIsRoamingNetwork =
                                            collection.getBoolean("service_is_roaming")!!
                                    // startData is the mobile data state stored on the event when
                                    // it was ended. It is compared against endData below, so a
                                    // no-data alert is confirmed only if the data state has not
                                    // changed since then.
                                    if (event.endDataCollection != null) {
                                        startData =
                                                event.endDataCollection!!.getString("mobile_data_state")
                                    }
                                }
                                // Type 2 is the no-data alert, listener category 4. The event is
                                // stamped with the current snapshot only when the data state
                                // matches its end state and the sweep is in time. The listener
                                // always gets a copy built with AlertEvent(event), with false as
                                // the third argument.
                                if (event.type == 2) {
                                    if (startData != null && endData != null && success && startData == endData) {
                                        event.endEvent(collection!!, true)
                                    }
                                    if (this@AlertCollector.listener != null) {
                                        this@AlertCollector.listener!!.alertEventEnded(
                                            AlertEvent(event),
                                            4,
                                            false
                                        )
                                    }
                                } else if (event.type == 3) {
                                    // Type 3 is the no-service alert. It is confirmed only when
                                    // the current state is in_service or emergency_only.
                                    if (success && (endCallState == "in_service" || endCallState == "emergency_only")) {
                                        event.endEvent(collection!!, true)
                                    }
                                    // flushImmediately is never set back to false in this class.
                                    // After the first no-service alert is delivered, later entries
                                    // in this sweep are handled at any age, later schedule calls
                                    // post with zero delay, and the listener receives true here.
                                    this@AlertCollector.flushImmediately = true
                                    if (this@AlertCollector.listener != null) {
                                        this@AlertCollector.listener!!.alertEventEnded(
                                            AlertEvent(event),
                                            1,
                                            this@AlertCollector.flushImmediately
                                        )
                                    }
                                } else if (event.type == 4) {
                                    // Type 4 is the emergency-only alert. It is confirmed when the
                                    // current state has moved to in_service or out_of_service.
                                    if (success && (endCallState == "in_service" || endCallState == "out_of_service")) {
                                        event.endEvent(collection!!, true)
                                    }
                                    if (this@AlertCollector.listener != null) {
                                        this@AlertCollector.listener!!.alertEventEnded(
                                            AlertEvent(event),
                                            2,
                                            false
                                        )
                                    }
                                } else if (event.type == 8) {
                                    // Type 8 is the roaming alert. It is confirmed only when the
                                    // current snapshot shows no roaming; the explicit null check
                                    // avoids the !! used by the other branches.
                                    if (success && !endIsRoaming && !endIsRoamingNetwork && collection != null) {
                                        event.endEvent(collection, true)
                                    }
                                    if (this@AlertCollector.listener != null) {
                                        this@AlertCollector.listener!!.alertEventEnded(
                                            AlertEvent(event),
                                            3,
                                            false
                                        )
                                    }
                                }
                                // Each handled entry is removed whatever the outcome, so the
                                // listener is told about each queued entry at most once. An entry
                                // with an unknown type is removed without any notification.
                                this@AlertCollector.alertDelayQueue.removeAt(i)
                            } else {
                                i++
                            }
                        }
                    } catch (e: Exception) {
                        // An exception ends this sweep. Entries not yet handled remain in the
                        // queue for the next sweep.
                        BralatroTools.logException(javaClass.name, e)
                    }
                }
            })
        } catch (e: Exception) {
            BralatroTools.logException(AlertCollector::class.java.name, e)
        }
    }

    //==============================================================================================
    //==============================================================================================

    @Synchronized internal fun scheduleDelayedAlerts() {
        // Called on the worker thread right after an entry is queued. With a 10000 ms delay, the
        // wake lock is held for 10500 ms and the sweep is posted for 10250 ms. The lock therefore
        // times out 250 ms after the sweep is due, and the extra 250 ms on the timer gives the new
        // entry margin past ALERT_END_DELAY.
        try {
            val delay = MccServiceSettings.ALERT_END_DELAY
            if (ContextCompat.checkSelfPermission(
                    this.mService,
                    Manifest.permission.WAKE_LOCK
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The previous lock is released before a new one is created, so the class holds at
                // most one of its own locks at a time.
                if (this.wakeLock != null) {
                    if (this.wakeLock!!.isHeld) {
                        this.wakeLock!!.release()
                    }
                }
                this.wakeLock = (this.mService
                    .getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "BralatroAlertCollector"
                )
                this.wakeLock?.acquire(delay + 500)
            }
            if (this.mainHandler == null) {
                this.mainHandler = Handler(Looper.getMainLooper())
            }
            // Once a no-service alert has been delivered, the sweep runs as soon as the main
            // looper reaches it instead of waiting out the delay.
            if (flushImmediately) {
                this.mainHandler!!.postDelayed(this.enqueueTask, 0)
            } else {
                this.mainHandler!!.postDelayed(this.enqueueTask, MccServiceSettings.ALERT_END_DELAY + 250)
            }
        } catch (e: Exception) {
            // On failure, the sweep is posted directly instead. It handles only entries already
            // old enough, unless flushImmediately is set, so a freshly queued entry waits for the
            // next successful schedule.
            BralatroTools.logException(AlertCollector::class.java.name, e)
            enqueueDelayedAlerts()
        }
    }

    //==============================================================================================
    //==============================================================================================

    fun inAirplaneMode(): Boolean {
        // Reads the global airplane-mode setting, where any non-zero value means on. A read error
        // is treated as not in airplane mode.
        return try {
            Settings.Global.getInt(
                this.mService.contentResolver,
                "airplane_mode_on",
                0
            ) != 0
        } catch (e: Exception) {
            false
        }
    }

    //==============================================================================================
    //==============================================================================================

    @Synchronized fun networkConnectionStateChanged(mContext: Context?) {
        // Opens and closes the no-data event on the worker thread. mContext must be non-null, or
        // the !! throws inside run and is only logged. The first snapshot is used only to read the
        // state strings; the events themselves are built from second snapshots taken with the
        // default getSnapshot.
        try {
            workerHandler?.post(object : Runnable {
                override fun run() {
                    try {
                        val dataCollector = DataSnapshotProvider.getInstance(mContext!!)
                        val collection: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier, false, false)
                        if (collection != null) {
                            val mobileData =
                                collection.getString("mobile_data_state")
                            val wifiData =
                                collection.getString("wifi_state")
                            val serviceState =
                                collection.getString("service_state")
                            val callState =
                                collection.getString("call_state")

                            // Without a SIM, an open no-data event is dropped. It gets no listener
                            // call and is not queued.
                            if(!BralatroNetworkTools.isSimPresent(this@AlertCollector.mService, this@AlertCollector.simIdentifier)){
                                BralatroTools.log(
                                    javaClass.name,
                                    "networkConnectionStateChanged: SIM not ready"
                                )
                                this@AlertCollector.noDataEvent = null
                                return
                            }

                            // A null service state skips all no-data handling for this callback.
                            if (serviceState != null) {
                                try {
                                    // The empty catch covers only this check. If the check throws,
                                    // processing continues as though telephony were on.
                                    if (serviceState == "telephony_off" || inAirplaneMode()) {
                                        BralatroTools.log(
                                            javaClass.name,
                                            "networkConnectionStateChanged: telephony_off"
                                        )
                                        this@AlertCollector.noDataEvent = null
                                        return
                                    }
                                } catch (e: Exception) { }

                                if (mobileData != null && wifiData != null) {
                                    // Both mobile data and Wi-Fi must be down to count as no data;
                                    // a "disabled" Wi-Fi counts as down.
                                    if (mobileData == "disconnected" && (wifiData == "disconnected" || wifiData == "disabled")) {
                                        // A no-data event starts only when the service state is
                                        // neither out_of_service nor emergency_only, no no-service
                                        // or emergency-only event is open, the call state is idle,
                                        // and no no-data event is already open.
                                        if (serviceState != "out_of_service"
                                            && serviceState != "emergency_only" && this@AlertCollector.noServiceEvent == null && this@AlertCollector.emergencyOnlyEvent == null && callState != null && callState == "idle" && this@AlertCollector.noDataEvent == null
                                        ) {
                                            val collection2: DataCollection? = dataCollector.getSnapshot(
                                                this@AlertCollector.simIdentifier
                                            )
                                            if (collection2 != null) {
                                                this@AlertCollector.noDataEvent =
                                                    AlertEvent(2, collection2)
                                                if (this@AlertCollector.listener != null) {
                                                    this@AlertCollector.listener!!.alertEventStarted(
                                                        this@AlertCollector.noDataEvent,
                                                        4
                                                    )
                                                }
                                            }
                                        }
                                    } else if (this@AlertCollector.noDataEvent != null) {
                                        // Reached when either connection is up again while a
                                        // no-data event is open. If endEvent returns false, the
                                        // event stays open and ending is tried again on the next
                                        // callback.
                                        val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                        if (collection2 != null && this@AlertCollector.noDataEvent!!.endEvent(
                                                collection2
                                            )
                                        ) {
                                            // The minimum duration comes from settings keyed by
                                            // the SIM's operator code, and 0 turns the filter off.
                                            // Example: with a minimum of 60000 ms, an event
                                            // lasting 45000 ms is not queued, but the field below
                                            // is still cleared, so it is discarded.
                                            val autoAlertMinDuration: Long =
                                                    MccServiceSettings.getAutoAlertMinimumDuration(
                                                            this@AlertCollector.mService,
                                                            BralatroTools.getSimMccMnc(
                                                                    this@AlertCollector.mService,
                                                                    this@AlertCollector.simIdentifier
                                                            ).toString()
                                                    )
                                            if (autoAlertMinDuration == 0L || this@AlertCollector.noDataEvent!!.getDuration() > autoAlertMinDuration) {
                                                BralatroTools.log(
                                                    javaClass.name,
                                                    "NoDataAlert ended, enqueuing alert in " + MccServiceSettings.ALERT_END_DELAY + " ms"
                                                )
                                                // A new AlertEvent built from the open one is
                                                // queued, because the field is set to null just
                                                // after.
                                                this@AlertCollector.alertDelayQueue.add(
                                                    AlertEvent(this@AlertCollector.noDataEvent!!)
                                                )
                                                this@AlertCollector.scheduleDelayedAlerts()
                                            }
                                            this@AlertCollector.noDataEvent = null
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        BralatroTools.logException(
                                javaClass.name,
                                e
                        )
                    }
                }
            })
        } catch (e: Exception) {
            BralatroTools.logException(AlertCollector::class.java.name, e)
        }
    }

    //==============================================================================================
    //==============================================================================================

    @Synchronized fun serviceStateChanged(mContext: Context?, service: String) {
        // Tracks the no-service, emergency-only and roaming events from the reported service
        // string, on the worker thread. The reported value is written into the snapshot's
        // service_state before use. Values other than out_of_service, emergency_only, in_service
        // and telephony_off change nothing after the checks below.
        try {
            workerHandler?.post(object : Runnable {
                override fun run() {
                    try {
                        val dataCollector = DataSnapshotProvider.getInstance(mContext!!)
                        val collection: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier, false, false)
                        if (collection != null) {
                            collection.putString(
                                    "service_state", service
                            )
                            // The roaming flag is read before the SIM check. If it is missing, !!
                            // throws and the callback does nothing but log.
                            val isRoaming =
                                    collection.getBoolean("service_is_roaming")!!
                            // Without a SIM, the three service-related events are dropped and the
                            // whole delay queue is cleared, queued no-data entries included, with
                            // no listener call. An open no-data event is left as it is.
                            if(!BralatroNetworkTools.isSimPresent(this@AlertCollector.mService, this@AlertCollector.simIdentifier)){
                                BralatroTools.log(
                                        javaClass.name,
                                        "serviceStateChanged: SIM not ready"
                                )
                                this@AlertCollector.roamingEvent = null
                                this@AlertCollector.noServiceEvent = null
                                this@AlertCollector.emergencyOnlyEvent = null
                                this@AlertCollector.alertDelayQueue.clear()
                                return
                            }

                            // Telephony off or airplane mode gets the same reset as a missing SIM.
                            // An exception from this check is ignored and processing continues.
                            try {
                                if (service == "telephony_off" || inAirplaneMode()) {
                                    BralatroTools.log(
                                            javaClass.name,
                                            "serviceStateChanged: telephony_off"
                                    )
                                    this@AlertCollector.roamingEvent = null
                                    this@AlertCollector.noServiceEvent = null
                                    this@AlertCollector.emergencyOnlyEvent = null
                                    this@AlertCollector.alertDelayQueue.clear()
                                    return
                                }
                            } catch (e: Exception) { }

                            // Computed once here and shared by every branch that queues an ended
                            // event.
                            val autoAlertMinDuration: Long =
                                    MccServiceSettings.getAutoAlertMinimumDuration(
                                            this@AlertCollector.mService,
                                            BralatroTools.getSimMccMnc(
                                                    this@AlertCollector.mService,
                                                    this@AlertCollector.simIdentifier
                                            ).toString()
                                    )

                            // On loss of normal service, a roaming or no-data event whose
                            // runningDuration is below ALERT_SERVICE_CHANGE_THRESHOLD is dropped
                            // without notice. Events older than the threshold stay open.
                            if (service == "out_of_service" || service == "emergency_only") {
                                if (this@AlertCollector.roamingEvent != null && this@AlertCollector.roamingEvent!!.runningDuration < MccServiceSettings.ALERT_SERVICE_CHANGE_THRESHOLD) {
                                    BralatroTools.log(
                                        javaClass.name,
                                        "Clearing recent RoamingAlertEvent"
                                    )
                                    this@AlertCollector.roamingEvent = null
                                }
                                if (this@AlertCollector.noDataEvent != null && this@AlertCollector.noDataEvent!!.runningDuration < MccServiceSettings.ALERT_SERVICE_CHANGE_THRESHOLD) {
                                    BralatroTools.log(
                                        javaClass.name,
                                        "Clearing recent NoDataAlertEvent"
                                    )
                                    this@AlertCollector.noDataEvent = null
                                }
                                // At most one of the no-service and emergency-only events stays
                                // open. Going out of service opens the no-service event and closes
                                // any emergency-only one.
                                if (service == "out_of_service") {
                                    if (this@AlertCollector.noServiceEvent == null) {
                                        val collection2: DataCollection? = dataCollector.getSnapshot(
                                            this@AlertCollector.simIdentifier
                                        )
                                        if (collection2 != null) {
                                            this@AlertCollector.noServiceEvent = AlertEvent(
                                                3, collection2
                                            )
                                            if (this@AlertCollector.listener != null) {
                                                this@AlertCollector.listener!!.alertEventStarted(
                                                    this@AlertCollector.noServiceEvent,
                                                    1
                                                )
                                            }
                                        }
                                    }
                                    // Ended here with the one-argument endEvent, whereas the
                                    // in_service branch passes true. A false result leaves the
                                    // event open for a later callback.
                                    if (this@AlertCollector.emergencyOnlyEvent != null) {
                                        val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                        if (collection2 != null && this@AlertCollector.emergencyOnlyEvent!!.endEvent(
                                                collection2
                                            )
                                        ) {
                                            if (autoAlertMinDuration == 0L || this@AlertCollector.emergencyOnlyEvent!!.getDuration() > autoAlertMinDuration) {
                                                BralatroTools.log(
                                                    javaClass.name,
                                                    "EmergencyOnlyAlert ended, enqueuing alert in " + MccServiceSettings.ALERT_END_DELAY + " ms"
                                                )
                                                this@AlertCollector.alertDelayQueue.add(
                                                    AlertEvent(this@AlertCollector.emergencyOnlyEvent!!)
                                                )
                                                this@AlertCollector.scheduleDelayedAlerts()
                                            }
                                            this@AlertCollector.emergencyOnlyEvent = null
                                        }
                                    }
                                } else {
                                    // emergency_only mirrors the branch above: it opens the
                                    // emergency-only event and closes any no-service one.
                                    if (this@AlertCollector.emergencyOnlyEvent == null) {
                                        val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                        if (collection2 != null) {
                                            this@AlertCollector.emergencyOnlyEvent = AlertEvent(
                                                4, collection2
                                            )
                                            if (this@AlertCollector.listener != null) {
                                                this@AlertCollector.listener!!.alertEventStarted(
                                                    this@AlertCollector.emergencyOnlyEvent,
                                                    2
                                                )
                                            }
                                        }
                                    }
                                    if (this@AlertCollector.noServiceEvent != null) {
                                        val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                        if (collection2 != null && this@AlertCollector.noServiceEvent!!.endEvent(
                                                collection2
                                            )
                                        ) {
                                            if (autoAlertMinDuration == 0L || this@AlertCollector.noServiceEvent!!.getDuration() > autoAlertMinDuration) {
                                                BralatroTools.log(
                                                    javaClass.name,
                                                    "NoServiceAlert ended, enqueuing alert in " + MccServiceSettings.ALERT_END_DELAY + " ms"
                                                )
                                                this@AlertCollector.alertDelayQueue.add(
                                                    AlertEvent(this@AlertCollector.noServiceEvent!!)
                                                )
                                                this@AlertCollector.scheduleDelayedAlerts()
                                            }
                                            this@AlertCollector.noServiceEvent = null
                                        }
                                    }
                                }
                            } else if (service == "in_service") {
                                // While in service, a roaming flag opens a roaming event if none
                                // is open. A cleared flag closes an open one through the same
                                // minimum-duration and queue steps.
                                if (isRoaming) {
                                    if (this@AlertCollector.roamingEvent == null) {
                                        val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                        if (collection2 != null) {
                                            this@AlertCollector.roamingEvent = AlertEvent(
                                                8, collection2
                                            )
                                            if (this@AlertCollector.listener != null) {
                                                this@AlertCollector.listener!!.alertEventStarted(
                                                    this@AlertCollector.roamingEvent,
                                                    3
                                                )
                                            }
                                        }
                                    }
                                } else if (this@AlertCollector.roamingEvent != null) {
                                    val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                    if (collection2 != null && this@AlertCollector.roamingEvent!!.endEvent(
                                            collection2,
                                            true
                                        )
                                    ) {
                                        if (autoAlertMinDuration == 0L || this@AlertCollector.roamingEvent!!.getDuration() > autoAlertMinDuration) {
                                            BralatroTools.log(
                                                javaClass.name,
                                                "RoamingAlert ended, enqueuing alert in " + MccServiceSettings.ALERT_END_DELAY + " ms"
                                            )
                                            this@AlertCollector.alertDelayQueue.add(
                                                AlertEvent(this@AlertCollector.roamingEvent!!)
                                            )
                                            this@AlertCollector.scheduleDelayedAlerts()
                                        }
                                        this@AlertCollector.roamingEvent = null
                                    }
                                }
                                // Returning to service closes both the emergency-only and the
                                // no-service events, each queued only if it passes the minimum
                                // duration.
                                if (this@AlertCollector.emergencyOnlyEvent != null) {
                                    val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                    if (collection2 != null && this@AlertCollector.emergencyOnlyEvent!!.endEvent(
                                            collection2,
                                            true
                                        )
                                    ) {
                                        if (autoAlertMinDuration == 0L || this@AlertCollector.emergencyOnlyEvent!!.getDuration() > autoAlertMinDuration) {
                                            BralatroTools.log(
                                                javaClass.name,
                                                "EmergencyOnlyAlert ended, enqueuing alert in " + MccServiceSettings.ALERT_END_DELAY + " ms"
                                            )
                                            this@AlertCollector.alertDelayQueue.add(
                                                AlertEvent(this@AlertCollector.emergencyOnlyEvent!!)
                                            )
                                            this@AlertCollector.scheduleDelayedAlerts()
                                        }
                                        this@AlertCollector.emergencyOnlyEvent = null
                                    }
                                }
                                if (this@AlertCollector.noServiceEvent != null) {
                                    val collection2: DataCollection? = dataCollector.getSnapshot(this@AlertCollector.simIdentifier)
                                    if (collection2 != null && this@AlertCollector.noServiceEvent!!.endEvent(
                                            collection2,
                                            true
                                        )
                                    ) {
                                        if (autoAlertMinDuration == 0L || this@AlertCollector.noServiceEvent!!.getDuration() > autoAlertMinDuration) {
                                            BralatroTools.log(
                                                javaClass.name,
                                                "NoServiceAlertEvent ended, enqueuing alert in " + MccServiceSettings.ALERT_END_DELAY + " ms"
                                            )
                                            this@AlertCollector.alertDelayQueue.add(
                                                AlertEvent(this@AlertCollector.noServiceEvent!!)
                                            )
                                            this@AlertCollector.scheduleDelayedAlerts()
                                        }
                                        this@AlertCollector.noServiceEvent = null
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        BralatroTools.logException(
                                javaClass.name,
                                e
                        )
                    }
                }
            })
        } catch (e: Exception) {
            BralatroTools.logException(AlertCollector::class.java.name, e)
        }
    }

    //==============================================================================================
    //==============================================================================================

    fun setListener(l: AlertCollectorListener?) {
        // Not synchronized, and the field is read from the worker thread. The listener in force
        // when a runnable runs is the one that gets notified.
        this.listener = l
    }

    //==============================================================================================
    //==============================================================================================

    fun shutdown() {
        // Posts a final flush and then quits the worker looper. quitSafely still runs messages
        // already due, including this post, but drops anything posted later. Each open event is
        // ended with one snapshot and sent straight to the listener with true, bypassing the delay
        // queue.
        try {
            workerHandler?.post(object : Runnable {
                override fun run() {
                    try {
                        val dataCollector = DataSnapshotProvider.getInstance(
                                this@AlertCollector.mService
                        )
                        val collection: DataCollection? = dataCollector.getSnapshot(
                                this@AlertCollector.simIdentifier, false, true
                        )
                        if (collection != null) {
                            // Order of delivery is roaming, no service, no data, emergency only.
                            // An event is cleared only when it passes the minimum duration and
                            // hasFinished returns true; otherwise its field stays set.
                            val autoAlertMinDuration:Long = MccServiceSettings.getAutoAlertMinimumDuration(this@AlertCollector.mService,BralatroTools.getSimMccMnc(this@AlertCollector.mService,this@AlertCollector.simIdentifier).toString())
                            if (this@AlertCollector.roamingEvent != null) {
                                this@AlertCollector.roamingEvent!!.endEvent(collection)
                                if (autoAlertMinDuration == 0L || this@AlertCollector.roamingEvent!!.getDuration() > autoAlertMinDuration) {
                                    if (this@AlertCollector.roamingEvent != null && this@AlertCollector.roamingEvent!!.hasFinished()) {
                                        if (this@AlertCollector.listener != null) {
                                            this@AlertCollector.listener!!.alertEventEnded(
                                                this@AlertCollector.roamingEvent,
                                                3,
                                                true
                                            )
                                        }
                                        this@AlertCollector.roamingEvent = null
                                    }
                                }
                            }
                            if (this@AlertCollector.noServiceEvent != null) {
                                this@AlertCollector.noServiceEvent!!.endEvent(collection, true)
                                if (autoAlertMinDuration == 0L || this@AlertCollector.noServiceEvent!!.getDuration() > autoAlertMinDuration) {
                                    if (this@AlertCollector.noServiceEvent != null && this@AlertCollector.noServiceEvent!!.hasFinished()) {
                                        if (this@AlertCollector.listener != null) {
                                            this@AlertCollector.listener!!.alertEventEnded(
                                                this@AlertCollector.noServiceEvent,
                                                1,
                                                true
                                            )
                                        }
                                        this@AlertCollector.noServiceEvent = null
                                    }
                                }
                            }
                            if (this@AlertCollector.noDataEvent != null) {
                                this@AlertCollector.noDataEvent!!.endEvent(collection)
                                if (autoAlertMinDuration == 0L || this@AlertCollector.noDataEvent!!.getDuration() > autoAlertMinDuration) {
                                    if (this@AlertCollector.noDataEvent != null && this@AlertCollector.noDataEvent!!.hasFinished()) {
                                        if (this@AlertCollector.listener != null) {
                                            this@AlertCollector.listener!!.alertEventEnded(
                                                this@AlertCollector.noDataEvent,
                                                4,
                                                true
                                            )
                                        }
                                        this@AlertCollector.noDataEvent = null
                                    }
                                }
                            }
                            if (this@AlertCollector.emergencyOnlyEvent != null) {
                                this@AlertCollector.emergencyOnlyEvent!!.endEvent(collection)
                                if (autoAlertMinDuration == 0L || this@AlertCollector.emergencyOnlyEvent!!.getDuration() > autoAlertMinDuration) {
                                    if (this@AlertCollector.emergencyOnlyEvent != null && this@AlertCollector.emergencyOnlyEvent!!.hasFinished()) {
                                        if (this@AlertCollector.listener != null) {
                                            this@AlertCollector.listener!!.alertEventEnded(
                                                this@AlertCollector.emergencyOnlyEvent,
                                                2,
                                                true
                                            )
                                        }
                                        this@AlertCollector.emergencyOnlyEvent = null
                                    }
                                }
                            }
                            // This cleanup sits inside the snapshot null check, so it runs only
                            // when the snapshot was available. Entries still in alertDelayQueue
                            // are not delivered here.
                            if (ContextCompat.checkSelfPermission(
                                    this@AlertCollector.mService,
                                    Manifest.permission.WAKE_LOCK
                                ) == PackageManager.PERMISSION_GRANTED && this@AlertCollector.wakeLock != null && this@AlertCollector.wakeLock!!.isHeld
                            ) {
                                this@AlertCollector.wakeLock!!.release()
                                this@AlertCollector.wakeLock = null
                            }
                            // Removing enqueueTask cancels every pending delayed sweep posted by
                            // scheduleDelayedAlerts.
                            if (this@AlertCollector.mainHandler != null) {
                                this@AlertCollector.mainHandler!!.removeCallbacks(
                                    this@AlertCollector.enqueueTask
                                )
                                this@AlertCollector.mainHandler = null
                            }
                        }
                    } catch (e: Exception) {
                        BralatroTools.logException(
                                javaClass.name,
                                e
                        )
                    }
                }
            })
            // Called right after the post above, so the flush runs before the looper stops. Any
            // callback posted after this point is never run.
            workerHandler?.looper?.quitSafely()
        } catch (e: Exception) {
            BralatroTools.logException(AlertCollector::class.java.name, e)
        }
    }

    companion object {
        @JvmStatic
        fun hasRequiredPermissions(c: Context?): Boolean {
            return ContextCompat.checkSelfPermission(
                c!!, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                c, Manifest.permission.ACCESS_NETWORK_STATE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                c, Manifest.permission.WAKE_LOCK
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}

/*
 * Runs as an Android service that, for each SIM, starts or stops data, alert and call collectors
 * according to per-operator settings, permissions and device RAM, while holding a foreground
 * notification built from start-intent extras. onCreate prepares settings, receivers, the time
 * offset and workers. onStartCommand stores the notification extras and calls reinitialise, the
 * one point that either builds collectors or tears them all down. Four maps keyed by SimIdentifier
 * hold the live objects, and alert and call collectors are also linked into their DataCollector.
 * Ended alert and call events return through the listener callbacks into the saved event queue,
 * and shutdown undoes the setup.
 */
package com.bralatro.mcc.api

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.http.DataFlushingThread
import com.bralatro.mcc.api.queue.EventQueue
import com.bralatro.mcc.api.remotesettings.RemoteSettingsCheckThread
import com.bralatro.mcc.api.scriptprocessor.ScriptProcessorManager
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.tools.BralatroTools.getSimMccMnc
import com.bralatro.mcc.api.tools.BralatroUncaughtExceptionHandler
import com.bralatro.mcc.api.types.AlertEvent
import com.bralatro.mcc.api.workers.TimeStampChecker
import com.bralatro.mcc.api.workers.WorkScheduler
import com.bralatro.timesyncapi.BralatroTime

import kotlin.jvm.JvmStatic

/**
 * Monitoring data collection service
 */
class MccService : Service(), AlertCollectorListener, CallCollectorListener {

    /**
     * Returned from every onBind call, so all clients receive the same binder object.
     */
    private val mBinder: IBinder = ServiceBinder()

    /**
     * One DataCollector per SIM. turnOnBackgroundMonitoring creates it when any monitoring is
     * enabled for that SIM's MCC/MNC and removes it when none is. shutdownAllBackgroundMonitoring
     * leaves these entries in place, so a later turn-on reuses them.
     */
    private val dataCollectors: MutableMap<SimIdentifier, DataCollector> =
        mutableMapOf()
    /**
     * Live alert collectors per SIM. Each entry is also linked into the matching DataCollector's
     * alertCollector field, so removal must unlink it and shut it down as well.
     */
    private val alertCollectors: MutableMap<SimIdentifier, AlertCollector> =
        mutableMapOf()
    /**
     * Live call collectors per SIM, mirrored into the matching DataCollector's callCollector
     * field.
     */
    private val callCollectors: MutableMap<SimIdentifier, CallCollector> =
        mutableMapOf()
    /**
     * System listeners per SIM, each bound to the DataCollector of the same SIM. init runs once
     * when a listener is created, and shutdown runs when its entry is removed or the map is
     * cleared.
     */
    private val dataCollectorSystemListeners: MutableMap<SimIdentifier, DataCollectorSystemListener> =
        mutableMapOf()

    /**
     * Notification settings, written only by setupServiceNotification from the start intent's
     * extras and read by showServiceNotification. Until a start intent with extras arrives they
     * stay null or zero, so no notification can be shown.
     */
    private var mChannelId: String? = null
    private var mChannelName: String? = null
    /**
     * Channel importance, used only when a notification channel is created on Android O and later.
     */
    private var mImportance = 0
    /**
     * Small icon resource id; zero means no icon is set on the builder.
     */
    private var mNotificationIcon = 0
    private var mNotificationIntent: Intent? = null
    private var mNotificationText: String? = null
    private var mNotificationTitle: String? = null
    /**
     * Optional foreground service type flags; null makes showServiceNotification use the
     * two-argument startForeground.
     */
    private var foregroundServiceTypes: Int? = null

    /**
     * Set to true once startForeground succeeds. showServiceNotification does nothing while it is
     * set and hideServiceNotification does nothing while it is clear, so repeated refreshes never
     * restart the foreground state.
     */
    private var isServiceInForeground = false // Don't change the access to this setting in any other method / thread ...

    /**
     * Broadcast receiver used to receive a command from outside to reinitialise the service
     */
    private val mReinitialiseServiceBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered with the local broadcast manager for REINITIALISE_SERVICE_ACTION, so only
        // broadcasts sent inside this app process reach it. The callback re-evaluates which
        // collectors should run.
        override fun onReceive(context: Context, intent: Intent) {
            BralatroTools.logInfo(TAG, "Received the Intent to reinitialize the service")
            reinitialise()
        }
    }

    /**
     * Fires on the local remote-settings-updated action and re-runs reinitialise, so the
     * collectors follow the new per-operator settings.
     */
    private val mRemoteSettingsUpdatedBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reinitialise()
        }
    }

    /**
     * Broadcast receiver to listen if the device is shutting down
     */
    private val mShutdownBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered with the platform for ACTION_SHUTDOWN, so monitoring is torn down when the
        // device powers off rather than waiting for onDestroy.
        override fun onReceive(context: Context, intent: Intent) {
            BralatroTools.logInfo(TAG, "onReceive: " + intent.action)
            shutdown()
        }
    }

    /**
     * Binder class for the service, used to return a reference to the service
     * (i.e instance of the service)
     */
    inner class ServiceBinder : Binder()

    /** Used for passing the service instance in binder  */
    val instance: MccService
        get() = this@MccService

    /**
     * Binding neither starts monitoring nor shows the notification; only onCreate and
     * onStartCommand do that.
     */
    override fun onBind(intent: Intent): IBinder? {
        BralatroTools.log(TAG, "MccService received binding.")
        return mBinder
    }

    /**
     * Runs once per service instance. If the network permissions are missing, the service stops
     * itself before any receiver is registered or any worker is scheduled.
     */
    override fun onCreate() {
        // Stored in the companion object, so the value outlives this instance within the process.
        PACKAGE_NAME = applicationContext.packageName

        BralatroTools.log(TAG,"Starting v4.6.2 of Aptus")

        // Settings are loaded first because the log lines and per-operator lookups below read
        // them.
        MccServiceSettings.updateSettings(this)

        try {
            // Installs the handler only when the current default is not already one of this type,
            // and wraps the previous default. This keeps the chain from growing when the service
            // is created again in the same process. Any failure is ignored, so handler setup
            // cannot stop the service from starting.
            if (Thread.getDefaultUncaughtExceptionHandler() !is BralatroUncaughtExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(
                    BralatroUncaughtExceptionHandler(
                        Thread.getDefaultUncaughtExceptionHandler(),
                        "aptus",
                        "MCC_UncaughtExceptions.log",
                        applicationContext
                    )
                )
            }
        } catch (ignored: Exception) {}

        BralatroTools.log(
            TAG,
            "MccService 4.6.2 (2022050) started ..."
        )
        BralatroTools.log(
            TAG,
            "Operator: " + MccServiceSettings.operatorName + " (" + MccServiceSettings.appOperator + ")"
        )
        BralatroTools.log(TAG, "Device: " + BralatroTools.getDeviceInfo())
        BralatroTools.log(
            TAG,"Memory: total=" + Runtime.getRuntime().totalMemory() + " free=" + Runtime
                .getRuntime().freeMemory() + " max=" + Runtime.getRuntime().maxMemory()
        )

        if (!hasRequiredPermissions(this)) {
            BralatroTools.logError(TAG, "Unable to start MccService, insufficient permissions!")
            stopSelf()
            return
        }

        // Unregister first in case the receiver is still registered
        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mReinitialiseServiceBroadcastReceiver)
        } catch (ignored: Exception) { }

        // register the reinitialise service receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mReinitialiseServiceBroadcastReceiver,
            IntentFilter(REINITIALISE_SERVICE_ACTION)
        )

        // register the receiver for the shutdown broadcast intent
        registerReceiver(
            mShutdownBroadcastReceiver,
            IntentFilter(Intent.ACTION_SHUTDOWN)
        )

        // listen for remote settings refresh broadcasts
        try {
            // Errors from this registration are swallowed. The service still starts, but it would
            // then not react to remote settings updates.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                mRemoteSettingsUpdatedBroadcastReceiver,
                IntentFilter("com.bralatro.mcc.api.REMOTE_SETTINGS_UPDATED_ACTION")
            )
        } catch (ignored: Exception) { }

        // Refresh the time offset, only from the cache when roaming without Wi-Fi and syncing isn't allowed then
        if (MccServiceSettings.isTimeSyncingAllowedWhileRoaming || !MccServiceSettings.isUserRoamingOnDataSim(this) || BralatroNetworkTools.isWifiConnected(this)) {
            // A fresh sync is allowed in three cases: syncing while roaming is permitted, the data
            // SIM is not roaming, or Wi-Fi is connected. For example, roaming on mobile data with
            // the setting off takes the else branch.
            BralatroTime.getInstance().refreshTimeOffset(this, 1)
        } else {
            BralatroTime.getInstance().refreshTimeOffset(this, 0)
        }

        // Start workers
        startWorkers()

    }

    /**
     * shutdown catches its own exceptions, so onDestroy completes even if one of the unregister
     * calls fails.
     */
    override fun onDestroy() {
        super.onDestroy()
        BralatroTools.log(TAG, "Shutting down MccService")
        shutdown()
    }

    /**
     * Refreshes settings, then checks the heartbeat and the on-start test. Only when the intent
     * has extras does it store the notification settings, show the notification and reinitialise.
     * A null intent, as on a sticky restart, or an intent without extras skips reinitialise, so
     * collectors are not rebuilt on such starts. The declared service-tag exception is rethrown;
     * any other exception is logged, and the permission check below still runs.
     */
    @Throws(InvalidAptusServiceTagException::class)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BralatroTools.log(TAG, "onStartCommand startId=$startId flags=$flags")
        try {
            MccServiceSettings.updateSettings(this)
            checkIfHeartbeatShouldHappen()
            checkIfDataTestShouldHappen()
            if (intent?.extras != null) {
                // Missing extras fall back to defaults. getString returns null, which later blocks
                // the notification. getInt returns 0 for the icon, meaning none. Importance
                // becomes IMPORTANCE_DEFAULT, the channel id and name become fixed strings, and
                // the service types become null.
                setupServiceNotification(
                    intent.extras!![EXTRA_NOTIFICATION_INTENT] as Intent?,
                    intent.extras!!.getString(EXTRA_NOTIFICATION_TITLE),
                    intent.extras!!.getString(EXTRA_NOTIFICATION_TEXT),
                    intent.extras!!.getInt(EXTRA_NOTIFICATION_ICON_RESOURCE),
                    if (intent.extras!!.containsKey(EXTRA_NOTIFICATION_IMPORTANCE)) {
                        intent.extras!!.getInt(EXTRA_NOTIFICATION_IMPORTANCE)
                    } else {
                        NotificationManager.IMPORTANCE_DEFAULT
                    },
                    if (intent.extras!!.containsKey(EXTRA_NOTIFICATION_CHANNEL_ID)) {
                        intent.extras!!.getString(EXTRA_NOTIFICATION_CHANNEL_ID)
                    } else {
                        "aptus"
                    },
                    if (intent.extras!!.containsKey(EXTRA_NOTIFICATION_CHANNEL_NAME)) {
                        intent.extras!!.getString(EXTRA_NOTIFICATION_CHANNEL_NAME)
                    } else {
                        "COLLECTION"
                    },
                    if (intent.extras!!.containsKey(
                            EXTRA_NOTIFICATION_FOREGROUND_SERVICE_TYPES
                        )
                    ) {
                        intent.extras!!.getInt(EXTRA_NOTIFICATION_FOREGROUND_SERVICE_TYPES)
                    } else {
                        null
                    }
                )
                // Passing false leaves an already shown notification untouched, so a new title or
                // text from this intent is shown only after the service has left the foreground.
                refreshServiceNotification(false)
                BralatroTools.log(
                    TAG,
                    "onStartCommand intent.getExtras()=" + intent.extras
                )

                // Runs after the notification setup, so the refresh inside reinitialise finds the
                // stored values.
                reinitialise()
            }
        } catch (e: InvalidAptusServiceTagException) {
            throw e
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }

        // Don't start the service if we don't have the location permissions...
        if (!hasRequiredLocationPermissions(this)) {
            BralatroTools.logWarning(
                TAG,
                "Location permission has not been granted, shutting down the" +
                    " service / removing notification."
            )
            // On Android O and later, only the foreground state and its notification are removed
            // and the service keeps running; on older versions the service stops itself. In both
            // cases the flag is cleared, so a later start can show the notification again.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    stopSelf()
                }
            } catch (e: Exception) {
                BralatroTools.logException(TAG, e)
            }
            isServiceInForeground = false
            // START_NOT_STICKY tells the system not to recreate the service if it is killed while
            // the permission is missing.
            return START_NOT_STICKY
        }

        // START_STICKY means restart the service if it gets killed
        return START_STICKY
    }

    /**
     * Only logs the event; nothing is queued when an alert starts.
     */
    override fun alertEventStarted(event: AlertEvent?, alertType: Int) {
        val typeStr = event?.getTypeString()
        BralatroTools.log(TAG, "alertEventStarted: $typeStr")
    }

    /**
     * Persists ended events. An event is ignored in airplane mode, when it is null, or when
     * isValidToEnqueue is false. Otherwise it is added to the shared EventQueue under
     * SimIdentifier.PRIMARY, whichever SIM the collector belongs to, and the queue is saved at
     * once.
     */
    override fun alertEventEnded(event: AlertEvent?, alertType: Int, queueImmediately: Boolean) {
        val typeStr = event?.getTypeString()
        BralatroTools.log(TAG, "alertEventEnded: $typeStr")

        if (BralatroTools.inAirplaneMode(this)) {
            BralatroTools.log(TAG, "Airplane mode active, ignoring alert start")
            return
        }
        if (event == null || !event.isValidToEnqueue) {
            return
        }
        val queue = EventQueue.getInstance(this)
        queue.add(this, event, SimIdentifier.PRIMARY)
        queue.saveQueue(this)
    }

    /**
     * Call events take the same path as alerts, with queueImmediately always false.
     */
    override fun callEventEnded(event: AlertEvent, alertType: Int) {
        alertEventEnded(event, alertType, false)
    }

    override fun callEventStarted(event: AlertEvent, alertType: Int) {
        alertEventStarted(event, alertType)
    }

    /**
     * Only stores the values; nothing is displayed until showServiceNotification runs.
     */
    private fun setupServiceNotification(
        intent: Intent?,
        title: String?,
        text: String?,
        iconResId: Int,
        importance: Int,
        channelId: String?,
        channelName: String?,
        foregroundServiceTypes: Int?
    ) {
        mNotificationIntent = intent
        mNotificationTitle = title
        mNotificationText = text
        mNotificationIcon = iconResId
        mImportance = importance
        mChannelId = channelId
        mChannelName = channelName
        this.foregroundServiceTypes = foregroundServiceTypes
    }

    /**
     * Builds and posts the foreground notification only when the service is not yet in the
     * foreground and the title, text and intent are all set; otherwise it returns quietly and the
     * flag stays false. On O and later the channel is created first, because notifications there
     * must belong to a channel. Any exception is printed and leaves the flag false, so a later
     * call tries again.
     */
    private fun showServiceNotification() {
        if (!isServiceInForeground) {
            try {
                if (mNotificationTitle != null && mNotificationText != null && mNotificationIntent != null) {
                    // Build notification
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val notificationChannel = NotificationChannel(
                            mChannelId,
                            mChannelName,
                            mImportance
                        )
                        notificationChannel.lightColor = Color.BLUE
                        // VISIBILITY_SECRET hides the notification on a secure lock screen, and
                        // setShowBadge(false) suppresses the launcher badge.
                        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                        notificationChannel.setShowBadge(false)
                        val notificationManager = getSystemService(
                            NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager.createNotificationChannel(notificationChannel)
                    }
                    // The !! throws if no channel id was stored, and the catch below then turns
                    // that into a notification that is never shown.
                    val builder = NotificationCompat.Builder(this, mChannelId!!)
                        .setContentTitle(mNotificationTitle)
                        .setContentText(mNotificationText)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setTicker(mNotificationText)
                        .setStyle(
                            NotificationCompat.BigTextStyle().bigText(
                                mNotificationText
                            )
                        )
                        .setWhen(BralatroTime.currentTimeMillis())
                    // Zero is what getInt returns for a missing icon extra; in that case the
                    // builder gets no small icon.
                    if (mNotificationIcon != 0) {
                        builder.setSmallIcon(mNotificationIcon)
                    }
                    // On API levels above R, a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is added. FLAG_UPDATE_CURRENT replaces the extras of an
                    // existing PendingIntent that has request code 0 and the same intent.
                    val pendingIntent: PendingIntent = if (mNotificationIntent != null) {
                        PendingIntent.getActivity(
                            this,
                            0,
                            mNotificationIntent!!,
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            } else {
                                PendingIntent.FLAG_UPDATE_CURRENT
                            }
                        )
                    } else {
                        PendingIntent.getActivity(
                            this,
                            0,
                            Intent(),
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                PendingIntent.FLAG_IMMUTABLE
                            } else 0
                        )
                    }
                    builder.setContentIntent(pendingIntent)
                    val notification = builder.build()
                    // The three-argument startForeground is used only from R upward and only when
                    // types were supplied; otherwise the plain call is made. Both calls use the
                    // same fixed notification id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && foregroundServiceTypes != null) {
                        startForeground(
                            27882,
                            notification,
                            foregroundServiceTypes!!
                        )
                    } else {
                        startForeground(
                            27882,
                            notification
                        )
                    }
                    isServiceInForeground = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isServiceInForeground = false
            }
        }
    }

    /**
     * With forceRefresh, the foreground state is dropped first, so showServiceNotification
     * rebuilds the notification from the current values. With false, an existing notification is
     * kept. Every call site in this class passes false.
     */
    private fun refreshServiceNotification(forceRefresh: Boolean) {
        if (forceRefresh) hideServiceNotification()
        showServiceNotification()
    }

    /**
     * Cancels SERVICE_NOTIFICATION_ID and leaves the foreground state, removing its notification.
     * The call does nothing while the service is not in the foreground.
     */
    private fun hideServiceNotification() {
        if (isServiceInForeground) {
            val manager = NotificationManagerCompat.from(this)
            manager.cancel(SERVICE_NOTIFICATION_ID)
            stopForeground(true)
            isServiceInForeground = false
        }
    }

    /**
     * Checks whether the network state and internet permissions have been granted.
     *
     * @param context application context
     * @return True when both permissions are granted, else false
     */
    private fun hasRequiredPermissions(context: Context): Boolean {
        // Checked only in onCreate, where a false result stops the service.
        return (
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_NETWORK_STATE
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.INTERNET
                ) == PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * Checks whether the fine location permission has been granted.
     *
     * @param context application context
     * @return True when the permission is granted, else false
     */
    private fun hasRequiredLocationPermissions(context: Context): Boolean {
        // Used by onStartCommand and reinitialise; checkIfHeartbeatShouldHappen and
        // checkIfDataTestShouldHappen repeat the same check inline.
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns true as soon as any SIM's operator threshold is at least the device's total memory.
     * The memory figure is the same for every SIM; only the threshold varies by MCC/MNC. Example:
     * total 2000 with thresholds of 1500 and 3000 (same unit) gives false for the first SIM and
     * true for the second, so the result is true. Any exception, including one from a telephony
     * lookup, yields false.
     */
    private fun isLowRamDevice(): Boolean {
        try {
            for (telephonyManager in BralatroTelephonyManager.getAllInstances(this)) {
                val mccMnc = getSimMccMnc(this, telephonyManager.simIdentifier).toString()
                val actManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                val memInfo = ActivityManager.MemoryInfo()
                actManager.getMemoryInfo(memInfo)
                val isLowRamDevice =
                    memInfo.totalMem <= MccServiceSettings.getLowRamDeviceThreshold(this, mccMnc)
                BralatroTools.log(
                    TAG,
                    "MCCMNC" + mccMnc + " isLowRamDevice (<= "
                            + MccServiceSettings.getLowRamDeviceThreshold(this, mccMnc)
                            + "): " + isLowRamDevice
                )
                if (isLowRamDevice) {
                    return true
                }
            }
        } catch (e: Exception) { }
        return false
    }

    /**
     * The single place that decides whether collectors run. Monitoring starts only when the device
     * is not low on RAM, fine location is granted and at least one SIM has some collection
     * enabled; otherwise everything is shut down. Reached from onStartCommand and from both local
     * broadcast receivers.
     */
    private fun reinitialise() {
        // Set / update the notification if one needs to be displayed
        refreshServiceNotification(false)

        // Check if we have the location permission, because if not, we can't do monitoring
        if (!hasRequiredLocationPermissions(this)) {
            BralatroTools.logWarning(
                TAG,
                "Location permission have not been granted, " + "background monitoring disabled"
            )
        }
        // Because && short-circuits, a low-RAM result skips the permission and settings checks.
        if (!isLowRamDevice()
            && hasRequiredLocationPermissions(this)
            && isAnyBackgroundMonitoringEnabled()
        ) {
            BralatroTools.log(TAG, "Enabling Background Monitoring if not enabled already")
            turnOnBackgroundMonitoring()
        } else {
            BralatroTools.log(TAG, "Shutting down Background Monitoring if not shut already")
            // Iterating empty maps does nothing, so this branch costs little when nothing was
            // running.
            shutdownAllBackgroundMonitoring()
        }
    }

    /**
     * Determines whether any of the background monitoring functionality is enabled/configured for any SIM card.
     *
     * @return True when any of the background collection functionality is enabled/configured, else false
     */
    private fun isAnyBackgroundMonitoringEnabled(): Boolean {
        // True if any SIM's MCC/MNC enables some collection; with no SIMs the result is false.
        for (telephonyManager in BralatroTelephonyManager.getAllInstances(this)) {
            val mccMnc = getSimMccMnc(this, telephonyManager.simIdentifier).toString()
            if (isAnyBackgroundMonitoringEnabled(mccMnc)) {
                return true
            }
        }
        return false
    }

    /**
     * Determines whether any of the background monitoring functionality is enabled/configured for a SIM
     *
     * @return True when any of the background collection functionality is enabled/configured, else false
     */
    private fun isAnyBackgroundMonitoringEnabled(mccmnc: String?): Boolean {
        // && binds tighter than ||, so this reads: (alerts and alert permissions) or (calls and
        // call permissions) or Wi-Fi events or cell changes. The Wi-Fi and cell settings need no
        // extra permission here. A null mccmnc throws at the first !!.
        return (
                MccServiceSettings.getCollectAutoAlerts(this, mccmnc!!)
                        && AlertCollector.hasRequiredPermissions(this)
                        || MccServiceSettings.getCollectCallEvents(this, mccmnc)
                        && CallCollector.hasRequiredPermissions(this)
                        || MccServiceSettings.getCollectWifiEvents(this, mccmnc)
                        || MccServiceSettings.getCollectCellChanges(this, mccmnc)
                )
    }

    /**
     * For each SIM with the heartbeat scheduler enabled, asks TimeStampChecker whether that
     * operator's interval has passed under the "heartbeat" key for its MCC/MNC. Every SIM that
     * passes schedules heartbeat work, so two SIMs can both schedule it. Nothing happens without
     * fine location.
     */
    private fun checkIfHeartbeatShouldHappen() {
        // Check the heartbeat scheduler settings for each SIM
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            for (telephonyManager in BralatroTelephonyManager.getAllInstances(this)) {
                val mccmnc = getSimMccMnc(this, telephonyManager.simIdentifier).toString()
                if (MccServiceSettings.getHeartbeatSchedulerEnabled(this, mccmnc)) {
                    //Check if we have enough time passed to send another heartbeat
                    if (TimeStampChecker().hasEnoughTimePassed(
                            this,
                            "heartbeat",
                            MccServiceSettings.getHeartbeatInterval(this, mccmnc),
                            mccmnc
                        )
                    ) {
                        WorkScheduler(this).scheduleHeartbeatWork(true, true)
                    }
                }
            }
        }
    }

    /**
     * Per SIM, brings the four maps in line with the current settings. A DataCollector and its
     * system listener exist while any monitoring is enabled for that SIM. The listener is created
     * and initialised once; later calls only reinitialise its phone state listeners. Alert and
     * call collectors follow. Enabling either one already makes the SIM count as enabled, so a
     * DataCollector always exists when a collector is linked into it.
     */
    private fun turnOnBackgroundMonitoring() {
        BralatroTelephonyManager.getAllInstances(this).forEach {
            val mccMnc = getSimMccMnc(this, it.simIdentifier).toString()
            if (isAnyBackgroundMonitoringEnabled(mccMnc)) {
                if (dataCollectors[it.simIdentifier] == null) {
                    dataCollectors[it.simIdentifier] = DataCollector(
                        this,
                        it.simIdentifier
                    )
                }
                var dataCollectorSystemListener = dataCollectorSystemListeners[it.simIdentifier]
                if (dataCollectorSystemListener == null) {
                    dataCollectorSystemListener =
                        DataCollectorSystemListener(
                            this,
                            dataCollectors[it.simIdentifier]!!,
                            it.simIdentifier
                        )
                    dataCollectorSystemListener!!.init()
                    dataCollectorSystemListeners[it.simIdentifier] = dataCollectorSystemListener!!
                }
                dataCollectorSystemListener.reinitialisePhoneStateListeners()
            } else {
                // The DataCollector is dropped without a shutdown call; only its system listener
                // is shut down.
                dataCollectors.remove(it.simIdentifier)
                dataCollectorSystemListeners.remove(it.simIdentifier)?.shutdown()
            }
            if (MccServiceSettings.getCollectAutoAlerts(this, mccMnc) && AlertCollector.hasRequiredPermissions(
                    this
                )
            ) {
                if (alertCollectors[it.simIdentifier] == null) {
                    BralatroTools.log(TAG, "Turning ON alert collector")
                    val alertCollector = AlertCollector(this, it.simIdentifier)
                    alertCollector.setListener(this)
                    // Linking lets the DataCollector see this collector; the ?. does nothing if no
                    // DataCollector exists.
                    dataCollectors[it.simIdentifier]?.alertCollector = alertCollector
                    alertCollectors[it.simIdentifier] = alertCollector
                }
            } else if (alertCollectors[it.simIdentifier] != null) {
                BralatroTools.log(TAG, "Turning OFF alert collector")
                dataCollectors[it.simIdentifier]?.alertCollector = null
                alertCollectors.remove(it.simIdentifier)?.shutdown()
            }
            // Calls also require the SIM to be a collected voice SIM, which alerts do not.
            if (MccServiceSettings.getCollectCallEvents(this, mccMnc) && CallCollector.hasRequiredPermissions(
                    this
                ) && it.isVoiceSimCollected
            ) {
                if (callCollectors[it.simIdentifier] == null) {
                    BralatroTools.log(TAG, "Turning ON call collector")
                    val callCollector = CallCollector(this, it!!.simIdentifier)
                    callCollector.setListener(this)
                    dataCollectors[it.simIdentifier]?.callCollector = callCollector
                    callCollectors[it.simIdentifier] = callCollector
                }
            } else if (callCollectors[it.simIdentifier] != null) {
                BralatroTools.log(TAG, "Turning OFF call collector")
                dataCollectors[it.simIdentifier]?.callCollector = null
                callCollectors.remove(it.simIdentifier)
            }
        }
    }

    /**
     * For each SIM whose operator enables an on-start test, runs ScriptProcessorManager on a new
     * HandlerThread after a 5000 ms delay and then quits that thread. Each qualifying SIM gets its
     * own thread and run. Requires fine location.
     */
    private fun checkIfDataTestShouldHappen() {
        // Check the perform on-start test setting
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            BralatroTelephonyManager.getAllInstances(this).forEach {
                if (MccServiceSettings.getPerformTestOnStart(
                        this,
                        getSimMccMnc(this, it.simIdentifier).toString()
                    )
                ) {
                    // The on-start test execution requires for any location provider to be enabled
                    if (BralatroTools.isAnyLocationProviderEnabled(this)) {
                        try {
                            val dataTestExecutionHandler = HandlerThread("HandlerThread")
                            dataTestExecutionHandler.start()
                            val handler = Handler(dataTestExecutionHandler.looper)
                            handler.postDelayed({
                                try {
                                    val scriptProcessorManager =
                                        ScriptProcessorManager(this, true)
                                    scriptProcessorManager.start(true, null)
                                } finally {
                                    // quitSafely sits in finally, so the thread ends even if the
                                    // test throws and no looper thread is left behind.
                                    dataTestExecutionHandler.quitSafely()
                                }
                            }, 5000)
                        } catch (ignored: Exception) {
                        }
                    } else {
                        BralatroTools.log(
                            TAG,
                            "Skipping an on-start data test execution, no location " + "provider is enabled"
                        )
                        // forEach is inline, so this return leaves checkIfDataTestShouldHappen
                        // entirely. Location provider state is device-wide, so any later SIM would
                        // reach the same check with the same result.
                        return
                    }
                }
            }

        }
    }

    /**
     * Shuts down and clears the system listeners and alert collectors, unlinks alert and call
     * collectors from their DataCollectors, and clears the call map. The dataCollectors map itself
     * is kept. With empty maps the call does nothing.
     */
    private fun shutdownAllBackgroundMonitoring() {
        dataCollectorSystemListeners.values.forEach { it?.shutdown() }
        dataCollectorSystemListeners.clear()

        alertCollectors.forEach {
            it.value?.shutdown()
            BralatroTools.log(
                TAG,
                "Disabled/Sleeping/Not registered, " + "turning OFF alert collector for " + it.key
            )
            dataCollectors[it.key]?.alertCollector = null
        }
        alertCollectors.clear()

        callCollectors.forEach {
            BralatroTools.log(
                TAG,
                "Disabled/Sleeping/Not registered, " + "turning OFF call collector for " + it.key
            )
            dataCollectors[it.key]?.callCollector = null
        }
        callCollectors.clear()
    }

    /**
     * Reached from onDestroy and from the shutdown broadcast, so it can run more than once. The
     * steps inside the try stop at the first exception and the rest is only logged;
     * unregisterReceiver, for example, throws when the receiver is not registered.
     */
    private fun shutdown() {
        hideServiceNotification()
        try {
            hideServiceNotification()
            shutdownAllBackgroundMonitoring()

            // Unregister the receiver
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mReinitialiseServiceBroadcastReceiver)
            unregisterReceiver(mShutdownBroadcastReceiver)
            // Clears the last-sending timestamps of DataFlushingThread and
            // RemoteSettingsCheckThread.
            DataFlushingThread.resetLastSendingTimestamp(this)
            RemoteSettingsCheckThread.resetLastSendingTimestamp(this)

            // stop listening to remote settings refresh broadcasts
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mRemoteSettingsUpdatedBroadcastReceiver)
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    /**
     * A one-time migration keyed by a workers version in private preferences. A stored value below
     * 1, or 0 when absent, cancels all scheduled work and records 1, so later starts skip the
     * cancel. scheduleAllWork runs on every call.
     */
    private fun startWorkers() {
        val prefs = getSharedPreferences(
            "com.bralatro.mcc.sdk.SHARED_PREFERNCES",
            MODE_PRIVATE
        )
        if (prefs.getInt(
                getString(R.string.SHARED_PREF_KEY_WORKERS_VERSION), 0
            ) < 1
        ) {
            WorkScheduler.cancelAllWork(this)
            val editor = prefs.edit()
            editor.putInt(
                getString(R.string.SHARED_PREF_KEY_WORKERS_VERSION),
                1
            )
            // apply writes asynchronously, but the in-memory preferences return 1 to later reads
            // in this process straight away.
            editor.apply()
        }
        WorkScheduler(this).scheduleAllWork()
    }

    companion object {
        /** for logging  */
        private val TAG: String = MccService::class.java.simpleName

        /**
         * Notification customization extras
         */
        const val EXTRA_NOTIFICATION_INTENT =
            "com.bralatro.mcc.api.NOTIFICATION_INTENT_EXTRA"
        const val EXTRA_NOTIFICATION_TITLE =
            "com.bralatro.mcc.api.NOTIFICATION_TITLE_EXTRA"
        const val EXTRA_NOTIFICATION_TEXT =
            "com.bralatro.mcc.api.NOTIFICATION_TEXT_EXTRA"
        const val EXTRA_NOTIFICATION_ICON_RESOURCE =
            "com.bralatro.mcc.api.NOTIFICATION_ICON_RESOURCE_EXTRA"
        private const val EXTRA_NOTIFICATION_PRIORITY =
            "com.bralatro.mcc.api.NOTIFICATION_PRIORITY_EXTRA"
        const val EXTRA_NOTIFICATION_IMPORTANCE =
            "com.bralatro.mcc.api.NOTIFICATION_IMPORTANCE_EXTRA"
        const val EXTRA_NOTIFICATION_CHANNEL_ID =
            "com.bralatro.mcc.api.NOTIFICATION_CHANNEL_ID_EXTRA"
        const val EXTRA_NOTIFICATION_CHANNEL_NAME =
            "com.bralatro.mcc.api.NOTIFICATION_CHANNEL_NAME_EXTRA"

        /**
         * Extras to specify foreground service type
         */
        const val EXTRA_NOTIFICATION_FOREGROUND_SERVICE_TYPES =
            "com.bralatro.mcc.api.FOREGROUND_SERVICE_TYPES_EXTRA"

        /**
         * The service notification id
         */
        const val SERVICE_NOTIFICATION_ID = 1234

        /** key for service re-initialise  */
        const val REINITIALISE_SERVICE_ACTION =
            "com.bralatro.mcc.api.REINITIALISE_SERVICE_ACTION"

        /**
         * Written in onCreate from the application context; private, so only this class can read
         * it.
         */
        private var PACKAGE_NAME = ""


        /**
         * Behaves like setMsisdn: the MSISDN is stored only when it is non-empty.
         */
        @Deprecated("Use setMsisdn() instead. This method will be removed in a future release.", ReplaceWith("Aptus.setMsisdn(context, msisdn)"))
        fun setRegistrationMsisdn(context: Context, msisdn: String?) {
            setMsisdnIfNotEmpty(context, msisdn)
        }

        /**
         * Both null and "" are ignored, so an existing MSISDN is kept; clearing it goes through
         * removeMsisdn.
         */
        private fun setMsisdnIfNotEmpty(context: Context, msisdn: String?) {
            // also handle the case for when the setMsisdn(null) is passed
            if ((msisdn ?: "").isNotEmpty()) {
                MccServiceSettings.setMsisdn(context, msisdn)
            }
        }

        /**
         * @deprecated This method will be removed in a future release.
         */
        @JvmStatic
        @Deprecated("This method will be removed in a future release.", ReplaceWith("Aptus.stopAptus(context)"))
        fun stopAptus(context: Context) {
            // Cancels all scheduled work first, then stops the service, which leads to onDestroy
            // and shutdown.
            WorkScheduler.cancelAllWork(context)
            context.stopService(Intent(context, MccService::class.java))
        }

        /**
         * @deprecated This method will be removed in a future release.
         */
        @JvmStatic
        @Deprecated("This method will be removed in a future release.", ReplaceWith("Aptus.removeMsisdn(context)"))
        fun removeMsisdn(context: Context) {
            // Passes null straight to MccServiceSettings without the empty check; within this
            // class, this is the only path that clears the stored number.
            MccServiceSettings.setMsisdn(context, null)
        }
        /**
         * @deprecated This method will be removed in a future release.
         */
        @JvmStatic
        @Deprecated("This method will be removed in a future release.", ReplaceWith("Aptus.setMsisdn(context, msisdn)"))
        fun setMsisdn(context: Context, msisdn: String?) {
            // Delegates to the same non-empty check as setRegistrationMsisdn.
            setMsisdnIfNotEmpty(context, msisdn)
        }
    }
}

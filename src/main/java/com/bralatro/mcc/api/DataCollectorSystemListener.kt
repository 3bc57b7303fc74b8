package com.bralatro.mcc.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.tools.BralatroTools

/**
 * Listens to one SIM's telephony (call, service, data connection and cell changes) and to the
 * device's connectivity changes and outgoing calls, and hands them to the SIM's DataCollector.
 * Telephony callbacks arrive on a thread of their own: the collectors take snapshots, which block.
 */
@Suppress("DEPRECATION")
class DataCollectorSystemListener(
    private val service: MccService,
    private val dataCollector: DataCollector,
    private val simIdentifier: SimIdentifier
) {
    private var phoneStateListener: PhoneStateListener? = null
    private val callbackExecutor = Executors.newSingleThreadExecutor()
    private var registered = false

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_NEW_OUTGOING_CALL -> callbackExecutor.execute { dataCollector.outgoingCallStarted() }
                ConnectivityManager.CONNECTIVITY_ACTION -> callbackExecutor.execute { dataCollector.dataConnectionStateChanged() }
            }
        }
    }

    fun init() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        ContextCompat.registerReceiver(service, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        registered = true
    }

    /**
     * Listens anew on the SIM's telephony manager, which may have changed since the last time.
     */
    fun reinitialisePhoneStateListeners() {
        try {
            stopListening()
            val telephonyManager = BralatroTelephonyManager.getInstance(service, simIdentifier) ?: return
            val listener = object : PhoneStateListener(callbackExecutor) {
                override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) dataCollector.incomingCallStarted()
                    dataCollector.callStateChanged(state)
                }

                override fun onServiceStateChanged(serviceState: ServiceState) {
                    dataCollector.serviceStateChanged(
                        com.bralatro.datacollectorlib.BralatroTools.getServiceStateString(serviceState.state)
                    )
                }

                override fun onDataConnectionStateChanged(state: Int) {
                    dataCollector.dataConnectionStateChanged()
                }

                override fun onCellLocationChanged(location: CellLocation?) {
                    dataCollector.cellChanged()
                }
            }
            telephonyManager.listen(
                listener,
                PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_SERVICE_STATE or
                    PhoneStateListener.LISTEN_DATA_CONNECTION_STATE or PhoneStateListener.LISTEN_CELL_LOCATION
            )
            phoneStateListener = listener
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    private fun stopListening() {
        phoneStateListener?.let {
            BralatroTelephonyManager.getInstance(service, simIdentifier)?.listen(it, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener = null
    }

    fun shutdown() {
        try {
            stopListening()
            if (registered) service.unregisterReceiver(receiver)
            registered = false
            callbackExecutor.shutdown()
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "DataCollectorSystemListener"
    }
}

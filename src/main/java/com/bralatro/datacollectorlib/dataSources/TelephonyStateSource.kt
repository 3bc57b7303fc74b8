/*
 * Builds a snapshot of carrier and SIM details for the SIM chosen by a SimIdentifier, and can poll
 * that snapshot in the background. getTelephonyStateSnapshot fills a fresh TelephonyStateModel
 * from BralatroTelephonyManager and SubscriptionManager. startListeners and stopListeners share
 * the job field, which holds the one polling coroutine.
 */
package com.bralatro.datacollectorlib.dataSources

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import androidx.core.content.ContextCompat
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.model.TelephonyStateModel
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TelephonyStateSource constructor(
    private val context: Context,
    private val simIdentifier: SimIdentifier
) {

    private var isListeningActive = false

    private var job: Job? = null

    /**
     * If an exception is thrown, the model keeps the fields set before it. If getInstance returns
     * null, no field is set by this method.
     */
    fun getTelephonyStateSnapshot(): TelephonyStateModel {
        val telephonyStateModel = TelephonyStateModel()

        try {

            BralatroTelephonyManager.getInstance(context, simIdentifier)?.let {

                telephonyStateModel.networkOperatorName = it.networkOperatorName

                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                telephonyStateModel.simSlotCount = subscriptionManager.activeSubscriptionInfoCountMax

                // Per-subscription details need READ_PHONE_STATE. Without it, only the operator
                // name and slot count are filled.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    subscriptionManager.getActiveSubscriptionInfo(it.simId).apply {
                        telephonyStateModel.simCountryIso = countryIso
                        telephonyStateModel.simCarrierName = carrierName

                        // isEmbedded is available only from API 28 (P).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            telephonyStateModel.isESim = isEmbedded
                        }
                    }
                }

            }

        } catch (_: Exception) {
            // do nothing
        }

        return telephonyStateModel
    }

    /**
     * Start callbacks/listeners for collecting API data
     */
    fun startListeners() {
        isListeningActive = true
        // Cancelling first keeps at most one polling job when startListeners is called twice.
        job?.cancel()
        job = GlobalScope.launch {
            // After cancel, isActive is false and delay throws cancellation, so the loop ends
            // within one 5000 ms wait.
            while (isActive) {
                try {
                    getTelephonyStateSnapshot()
                } catch (_: Throwable) {
                    // do nothing
                }
                delay(5000L)
            }
        }
    }

    /**
     * Stop listeners
     */
    fun stopListeners() {
        isListeningActive = false

        // job is not reset to null, so a later startListeners cancels it again before replacing
        // it.
        job?.cancel()
    }
}

package com.bralatro.mcc.api

import com.bralatro.datacollectorlib.SimIdentifier

/**
 * Hands one SIM's telephony and network events, as DataCollectorSystemListener receives them, to
 * the alert and call collectors the service attaches.
 */
class DataCollector(private val service: MccService, private val simIdentifier: SimIdentifier) {

    var alertCollector: AlertCollector? = null
    var callCollector: CallCollector? = null

    fun callStateChanged(state: Int) {
        callCollector?.callStateChanged(state)
    }

    fun outgoingCallStarted() {
        callCollector?.setIsCurrentCallOutgoing(true)
    }

    fun incomingCallStarted() {
        callCollector?.setIsCurrentCallOutgoing(false)
    }

    /**
     * service is the state's name ("in_service", "out_of_service", "emergency_only",
     * "telephony_off").
     */
    fun serviceStateChanged(service: String) {
        alertCollector?.serviceStateChanged(this.service, service)
        callCollector?.serviceStateChanged()
    }

    fun dataConnectionStateChanged() {
        alertCollector?.networkConnectionStateChanged(service)
    }

    fun cellChanged() {
        callCollector?.cellChanged()
    }

    companion object {
        /**
         * Devices whose signal readings at a call's end are not trusted to tell a drop from a
         * problem call; none is known here.
         */
        @JvmField
        var deviceHasSamsungSignalStrengthBug = false
    }
}

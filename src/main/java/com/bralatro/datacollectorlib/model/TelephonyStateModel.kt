package com.bralatro.datacollectorlib.model

/**
 * The operator and SIM as the telephony and subscription services report them. Fields stay null
 * where the service or its permission gives nothing.
 */
data class TelephonyStateModel(
    var networkOperatorName: String? = null,
    var simSlotCount: Int? = null,
    var simCountryIso: String? = null,
    var simCarrierName: CharSequence? = null,
    var isESim: Boolean? = null
)

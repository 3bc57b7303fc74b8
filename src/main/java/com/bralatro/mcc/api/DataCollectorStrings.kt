package com.bralatro.mcc.api

import com.bralatro.datacollectorlib.NETWORK_TYPES

/**
 * Names of the values the collectors report.
 */
object DataCollectorStrings {

    /**
     * The name of a TelephonyManager network type ("LTE", "NR", ...); codes outside the table give
     * "Unknown (n)".
     */
    @JvmStatic
    fun getNetworkTypeString(networkType: Int): String =
        if (networkType >= 0 && networkType < NETWORK_TYPES.size) NETWORK_TYPES[networkType] else "Unknown ($networkType)"
}

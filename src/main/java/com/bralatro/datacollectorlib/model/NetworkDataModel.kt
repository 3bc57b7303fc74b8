/*
 * Holds mutable, mostly nullable fields describing mobile, Wi-Fi, DNS, call, roaming and VPN
 * state, plus a check of whether the NR state string counts as connected or available.
 */
package com.bralatro.datacollectorlib.model

import android.telephony.TelephonyManager
import java.util.ArrayList

data class NetworkDataModel(
    var mobileTechnology: String? = null,
    var mobileTechnologyInt: Int = TelephonyManager.NETWORK_TYPE_UNKNOWN,
    var mobileEnabled: Boolean? = null,
    var mobileApn: String? = null,
    var mobileConnected: Boolean? = null,
    var mobileLinkUpstreamBandwidthKbps: Int? = null,
    var mobileLinkDownstreamBandwidthKbps: Int? = null,
    var wifiEnabled: Boolean? = null,
    var wifiConnected: Boolean? = null,
    var wifiApEnabled: Boolean? = null,
    var primaryDns: String? = null,
    var secondaryDns: String? = null,
    var callState: String? = null,
    var serviceState: String? = null,
    var isWifiCallingActive: Boolean? = null,
    var isRoaming: Boolean? = null,
    var isVpnEnabled: Boolean? = null,
    var duplexMode: String? = null,
    var nrState: String? = null,
    var isUsingCarrierAggregation: Boolean? = null,
    var wifiScans: ArrayList<WifiScan>? = null,
    var networkConnected: Boolean? = null
) {

    /**
     * Delegates to the companion check on this instance's nrState, so callers holding only a
     * string get the same rule.
     */
    fun isNrStateConnectedOrAvailable(): Boolean {
        return isNrStateConnectedOrAvailable(nrState)
    }

    companion object {
        fun isNrStateConnectedOrAvailable(nrState: String?): Boolean {
            // Matches only the exact uppercase "CONNECTED" or "AVAILABLE"; null, "connected" or
            // any other value gives false.
            return if (nrState != null) {
                nrState == "CONNECTED" || nrState == "AVAILABLE"
            } else {
                false
            }
        }
    }
}

package com.bralatro.datacollectorlib.model

/**
 * One Wi-Fi access point: the connected one (with its link speeds and bandwidths) or one from a
 * scan.
 */
data class WifiScan(
    var ssid: String? = null,
    var bssid: String? = null,
    var signal: Int? = null,
    var frequency: Int? = null,
    var operatorFriendlyName: CharSequence? = null,
    var capabilities: String? = null,
    var security: String? = null,
    var isConnected: Boolean? = null,
    var wifiLinkSpeed: Int? = null,
    var wifiTxLinkSpeed: Int? = null,
    var wifiRxLinkSpeed: Int? = null,
    var wifiLinkUpstreamBandwidthKbps: Int? = null,
    var wifiLinkDownstreamBandwidthKbps: Int? = null
)

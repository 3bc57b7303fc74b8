package com.bralatro.datacollectorlib

/**
 * Names of TelephonyManager's NETWORK_TYPE_* values, indexed by the value (13 is "LTE", 20 "NR").
 */
val NETWORK_TYPES = arrayOf(
    "Unknown", "GPRS", "EDGE", "UMTS", "CDMA",
    "EVDO rev. 0", "EVDO rev. A", "1xRTT", "HSDPA",
    "HSUPA", "HSPA", "iDen", "EVDO rev. B", "LTE",
    "eHRPD", "HSPAP", "GSM", "TD_SCDMA", "IWLAN",
    "LTE_CA", "NR"
)

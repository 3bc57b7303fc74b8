package com.bralatro.datacollectorlib.model

/**
 * Data-class equality compares the bands IntArray by reference, so copies holding equal band
 * values are not equal.
 */
data class CellDataModel(
    var bandwidth: Int? = null,
    var mcc: Int? = null,
    var mnc: Int? = null,
    var channel: Int? = null,
    var pci: Int? = null,
    var tac: Int? = null,
    var enodeb: Long? = null,
    var bsic: Int? = null,
    var cid: Long? = null,
    var rnc: Int? = null,
    var lac: Int? = null,
    var psc: Int? = null,
    var bands: IntArray? = null,
    var cqi: Int? = null,
    var rsrp: Int? = null,
    var rsrq: Int? = null,
    var rssi: Int? = null,
    var rssnr: Int? = null,
    var timingAdvance: Int? = null,
    var dbm: Int? = null,
    var rxQual: Int? = null,
    var csiRsrp: Int? = null,
    var csiRsrq: Int? = null,
    var csiSinr: Int? = null,
    var ecno: Int? = null,
    var cellConnectionStatus: Int? = null,
    var type: String? = null,
    var technology: String? = null
) {

    companion object {
        // LTE with NR connected or available is reported as non-standalone NR.
        fun getDataTechnology(technology: String?, isNrStateConnectedOrAvailable: () -> Boolean): String {
            // The match is case-sensitive; "LTE" falls through unchanged.
            return if (technology == "lte") {
                // The NR check runs only for "lte", so the callback is never invoked for other
                // technologies.
                if (isNrStateConnectedOrAvailable()) {
                    "nr_nsa"
                } else {
                    "lte"
                }
            } else {
                // Null becomes "unknown".
                technology ?: "unknown"
            }
        }
    }
}

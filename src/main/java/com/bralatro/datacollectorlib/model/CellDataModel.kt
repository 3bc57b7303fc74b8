/*
 * Holds one radio cell's identity and signal readings as nullable, mutable fields, and derives two
 * strings from them: a data technology label and a dash-joined global cell id. The extension
 * functions accept a null model and delegate to the companion's technology mapping, or build the
 * id from mcc, mnc and cell fields by technology, giving null when a needed field is absent.
 */
package com.bralatro.datacollectorlib.model

/**
 * The generated equals and hashCode compare bands by array identity, not by contents.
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
            return if (technology == "lte") {
                // The lambda runs only for "lte", so NR state is queried only then.
                if (isNrStateConnectedOrAvailable()) {
                    "nr_nsa"
                } else {
                    "lte"
                }
            } else {
                // Any other technology string passes through unchanged; null becomes "unknown".
                technology ?: "unknown"
            }
        }
    }
}

fun CellDataModel?.getDataTechnology(isNrStateConnectedOrAvailable: () -> Boolean): String? {
    // A null receiver passes null technology, so the result is "unknown" rather than null.
    return CellDataModel.getDataTechnology(this?.technology, isNrStateConnectedOrAvailable)
}

fun CellDataModel?.getGeneratedCgi(): String? {
    // After this check the receiver is smart-cast to non-null for the branches below.
    if (this?.technology == null) return null
    return when (this.technology) {
        "gsm" -> {
            val lac = this.lac
            val cid = this.cid
            val mcc = this.mcc
            val mnc = this.mnc
            if (lac == null || cid == null || mcc == null || mnc == null)
                null
            else
                "$mcc-$mnc-$lac-$cid"
        }
        "umts" -> {
            val lac = this.lac
            val cid = this.cid
            val mcc = this.mcc
            val mnc = this.mnc
            // Only the low 16 bits of the UMTS cell id form the CGI cell id
            if (lac == null || cid == null || mcc == null || mnc == null)
                null
            else
                "$mcc-$mnc-$lac-${(cid and 0x0000FFFF).toInt()}"
        }
        "lte" -> {
            val cid = this.cid
            val mcc = this.mcc
            val mnc = this.mnc
            // LTE cell id splits into the eNodeB id (upper bits) and the sector id (low 8 bits)
            if (cid == null || mcc == null || mnc == null)
                null
            else
                "$mcc-$mnc-${cid shr 8}-${(cid and 0xFF).toInt()}"
        }
        else -> null
    }
}

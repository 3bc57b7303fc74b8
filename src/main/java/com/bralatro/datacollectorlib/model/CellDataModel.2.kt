package com.bralatro.datacollectorlib.model

/**
 * A null receiver passes a null technology to the companion function.
 */
fun CellDataModel?.getDataTechnology(isNrStateConnectedOrAvailable: () -> Boolean): String? {
    return CellDataModel.getDataTechnology(this?.technology, isNrStateConnectedOrAvailable)
}

fun CellDataModel?.getGeneratedCgi(): String? {
    // A null receiver or technology yields null. Only the exact lowercase values "gsm", "umts" and
    // "lte" produce a CGI; anything else yields null.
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
            // Example: cid 25857 gives eNodeB 101 and sector 1, so the CGI ends in "-101-1".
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

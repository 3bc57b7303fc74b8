// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the identity of a timeline period (its media3 uid), which the qualities of a source are listed under.
package com.bitmovin.player.core.period

data class PeriodIdentity(val periodUid: Any) {
    companion object {
        fun create(periodUid: Any) = PeriodIdentity(periodUid)
    }
}

fun PeriodIdentity.matches(other: PeriodIdentity): Boolean = periodUid == other.periodUid

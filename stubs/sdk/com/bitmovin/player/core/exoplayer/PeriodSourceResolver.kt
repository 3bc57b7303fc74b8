// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): finds the source a timeline period plays: the media id of the period's window.
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaSource

object PeriodSourceResolver {
    /** Null when the timeline does not hold the period. */
    fun resolveSourceId(timeline: Timeline, mediaPeriodId: MediaSource.MediaPeriodId): String? {
        val periodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid)
        if (periodIndex == C.INDEX_UNSET) return null
        val windowIndex = timeline.getPeriod(periodIndex, Timeline.Period()).windowIndex
        return timeline.getWindow(windowIndex, Timeline.Window()).mediaItem.mediaId
    }
}

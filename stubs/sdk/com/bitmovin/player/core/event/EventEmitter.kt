// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what sends an event to the listeners the app registered for it.
package com.bitmovin.player.core.event

import com.bitmovin.player.api.event.SourceEvent

fun interface EventEmitter {
    fun emit(event: SourceEvent)
}

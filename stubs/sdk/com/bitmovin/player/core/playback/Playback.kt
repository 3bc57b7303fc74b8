// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the playback services the retry policy asks: the codec, the error translator, and the sources by id.
package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.ExoPlaybackException
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.event.EventEmitter

/** The video codec (a device: nothing is decoded here). */
interface CodecCoordinator {
    suspend fun restartCodec()
}

/** Turns an ExoPlayer error into the error event the app sees; null when it has none. */
fun interface ExoPlayerErrorTranslator {
    fun translate(exception: ExoPlaybackException): SourceEvent.Error?
}

/** A source as the player holds it: its id and where its events go. */
open class InternalSource(config: SourceConfig, val id: String, val eventEmitter: EventEmitter) : Source(config, null)

class SourceProvider(private val sources: List<InternalSource>) {
    fun getSource(sourceId: String): Source? = sources.firstOrNull { it.id == sourceId }
}

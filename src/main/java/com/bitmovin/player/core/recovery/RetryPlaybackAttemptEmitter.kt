/*
 * Re-emits retry-attempt events taken from the player store's session quality state, on a scope
 * created from the player coroutine scope. Collection starts in init and runs until dispose
 * cancels that scope. Null values are dropped, so only real attempts reach the event emitter.
 */
package com.bitmovin.player.core.recovery

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.event.EventEmitter
import com.bitmovin.player.core.scope.PlayerCoroutineScope
import com.bitmovin.player.core.store.PlayerStore

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class RetryPlaybackAttemptEmitter(
    coroutineScope: PlayerCoroutineScope,
    store: PlayerStore,
    private val eventEmitter: EventEmitter,
) : Disposable {

    private val scope = coroutineScope.createMainScope("RetryPlaybackAttemptEmitter")

    init {
        scope.launch {
            store.session.qualityState.retryAttempts
                .filterNotNull()
                .collect {
                    eventEmitter.emit(it)
                }
        }
    }

    override fun dispose() {
        // Cancelling the scope stops the collection, so no further attempts are emitted after
        // dispose.
        scope.cancel()
    }
}

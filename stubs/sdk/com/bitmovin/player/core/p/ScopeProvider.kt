// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what hands the player's components their coroutine scopes.
package com.bitmovin.player.core.p

import kotlin.coroutines.CoroutineContext

interface ScopeProvider {
    /** The job every scope made from it is a child of, and the player's main dispatcher. */
    val parentContext: CoroutineContext
}

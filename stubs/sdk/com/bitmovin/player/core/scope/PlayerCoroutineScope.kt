// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the player's own coroutine scope (also named core.coroutines.PlayerCoroutineScope), the parent of its components' scopes.
package com.bitmovin.player.core.scope

import com.bitmovin.player.core.p.ScopeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class PlayerCoroutineScope(mainDispatcher: CoroutineDispatcher = Dispatchers.Main) : ScopeProvider {
    override val parentContext: CoroutineContext = SupervisorJob() + mainDispatcher
}

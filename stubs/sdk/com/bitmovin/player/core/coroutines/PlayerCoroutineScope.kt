// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the player's coroutine scope under its other name: the same type as core.scope.PlayerCoroutineScope.
package com.bitmovin.player.core.coroutines

typealias PlayerCoroutineScope = com.bitmovin.player.core.scope.PlayerCoroutineScope

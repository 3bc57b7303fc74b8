// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): what a component that holds resources or subscriptions lets go of when the player is done with it.
package com.bitmovin.player.base.internal

interface Disposable {
    fun dispose()
}

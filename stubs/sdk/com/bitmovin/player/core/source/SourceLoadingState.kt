// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): how far a source has loaded.
package com.bitmovin.player.core.source

enum class SourceLoadingState { Unloaded, Loading, Loaded }

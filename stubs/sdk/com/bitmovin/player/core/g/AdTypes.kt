// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the ad kinds and sources under their other package name: the same types as core.ads.AdKind and core.ads.AdSource.
package com.bitmovin.player.core.g

typealias AdKind = com.bitmovin.player.core.ads.AdKind

typealias AdSource = com.bitmovin.player.core.ads.AdSource

// Stand-in for the video player SDK API (the real SDK is served by no registry): a playlist's settings.
package com.bitmovin.player.api.playlist;

public class PlaylistConfig {
}

// Stand-in for the video player SDK API (the real SDK is served by no registry): a source's live settings.
package com.bitmovin.player.api.live;

public class SourceLiveConfig {
}

// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the media engine settings a player graph is built with.
package com.bitmovin.player.core.K;

public class n {
}

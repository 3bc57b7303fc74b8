// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the player-wide input its player graph is built with.
package com.bitmovin.player.core.q;

public class K {
}

// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the environment a player graph is built in.
package com.bitmovin.player.core.player;

public class PlayerEnvironment {
}

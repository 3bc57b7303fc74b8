// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a module of the player graph (new per player).
package com.bitmovin.player.core.G;

public class A {
}

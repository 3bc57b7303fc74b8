// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a module of the playlist graph (new per playlist).
package com.bitmovin.player.core.G;

public class C {
}

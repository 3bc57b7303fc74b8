// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): where a source comes from.
package com.bitmovin.player.core.source;

public class SourceOrigin {
}

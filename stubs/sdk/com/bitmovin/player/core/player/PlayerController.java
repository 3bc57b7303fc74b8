// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a source's controller.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInObject;

public class PlayerController extends StandInObject {
    public PlayerController(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

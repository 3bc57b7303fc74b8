// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the ad graph's root of one source event.
package com.bitmovin.player.core.b;

import com.bitmovin.player.core.StandInObject;

public class b0 extends StandInObject {
    public b0(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

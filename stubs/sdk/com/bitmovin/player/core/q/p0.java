// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): a source's controller.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInObject;

public class p0 extends StandInObject {
    public p0(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

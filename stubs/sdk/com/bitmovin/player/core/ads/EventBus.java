// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the ad event bus of one source event.
package com.bitmovin.player.core.ads;

import com.bitmovin.player.core.StandInObject;

public class EventBus extends StandInObject {
    public EventBus(Class<?> madeBy, Object[] inputs) { super(madeBy, inputs); }
}

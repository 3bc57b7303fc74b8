// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.tracking;

import com.bitmovin.player.core.StandInFactory;

public final class FrameCounterFactory extends StandInFactory {
    private FrameCounterFactory(Object... inputs) { super(inputs); }
    public static FrameCounterFactory create() { return new FrameCounterFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;

public final class ClockFactory extends StandInFactory {
    private ClockFactory(Object... inputs) { super(inputs); }
    public static ClockFactory create() { return new ClockFactory(); }
}

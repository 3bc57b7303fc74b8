// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.timing;

import com.bitmovin.player.core.StandInFactory;

public final class TimingClockFactory extends StandInFactory {
    private TimingClockFactory(Object... inputs) { super(inputs); }
    public static TimingClockFactory create() { return new TimingClockFactory(); }
}

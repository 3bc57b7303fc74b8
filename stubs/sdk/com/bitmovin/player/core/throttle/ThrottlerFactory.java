// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.throttle;

import com.bitmovin.player.core.StandInFactory;

public final class ThrottlerFactory extends StandInFactory {
    private ThrottlerFactory(Object... inputs) { super(inputs); }
    public static ThrottlerFactory create() { return new ThrottlerFactory(); }
}

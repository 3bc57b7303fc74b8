// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.throttle;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class ThrottleStateFactory extends StandInFactory {
    private ThrottleStateFactory(Object... inputs) { super(inputs); }
    public static ThrottleStateFactory create(Provider p1, Provider p2, Provider p3) { return new ThrottleStateFactory(p1, p2, p3); }
}

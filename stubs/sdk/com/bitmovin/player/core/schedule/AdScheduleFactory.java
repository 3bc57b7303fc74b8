// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.schedule;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AdScheduleFactory extends StandInFactory {
    private AdScheduleFactory(Object... inputs) { super(inputs); }
    public static AdScheduleFactory create(Provider p1) { return new AdScheduleFactory(p1); }
}

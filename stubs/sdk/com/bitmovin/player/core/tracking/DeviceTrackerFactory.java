// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.tracking;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class DeviceTrackerFactory extends StandInFactory {
    private DeviceTrackerFactory(Object... inputs) { super(inputs); }
    public static DeviceTrackerFactory create(Provider p1) { return new DeviceTrackerFactory(p1); }
}

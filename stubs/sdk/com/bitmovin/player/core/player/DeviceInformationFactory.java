// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class DeviceInformationFactory extends StandInFactory {
    private DeviceInformationFactory(Object... inputs) { super(inputs); }
    public static DeviceInformationFactory create(Provider p1, Provider p2) { return new DeviceInformationFactory(p1, p2); }
}

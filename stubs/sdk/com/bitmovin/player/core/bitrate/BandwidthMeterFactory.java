// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.bitrate;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class BandwidthMeterFactory extends StandInFactory {
    private BandwidthMeterFactory(Object... inputs) { super(inputs); }
    public static BandwidthMeterFactory create(Provider p1, Provider p2, Provider p3) { return new BandwidthMeterFactory(p1, p2, p3); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.bitrate;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class BitrateLimitsFactory extends StandInFactory {
    private BitrateLimitsFactory(Object... inputs) { super(inputs); }
    public static BitrateLimitsFactory create(Provider p1) { return new BitrateLimitsFactory(p1); }
}

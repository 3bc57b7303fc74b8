// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.timing;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class TimingRegistryFactory extends StandInFactory {
    private TimingRegistryFactory(Object... inputs) { super(inputs); }
    public static TimingRegistryFactory create(Provider p1) { return new TimingRegistryFactory(p1); }
}

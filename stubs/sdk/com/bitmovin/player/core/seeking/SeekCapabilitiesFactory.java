// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.seeking;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SeekCapabilitiesFactory extends StandInFactory {
    private SeekCapabilitiesFactory(Object... inputs) { super(inputs); }
    public static SeekCapabilitiesFactory create(Provider p1) { return new SeekCapabilitiesFactory(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.volume;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class VolumeStateFactory extends StandInFactory {
    private VolumeStateFactory(Object... inputs) { super(inputs); }
    public static VolumeStateFactory create(Provider p1, Provider p2) { return new VolumeStateFactory(p1, p2); }
}

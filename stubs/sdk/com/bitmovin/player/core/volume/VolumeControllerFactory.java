// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.volume;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class VolumeControllerFactory extends StandInFactory {
    private VolumeControllerFactory(Object... inputs) { super(inputs); }
    public static VolumeControllerFactory create(Provider p1) { return new VolumeControllerFactory(p1); }
}

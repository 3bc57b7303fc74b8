// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.seeking;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SeekControllerFactory extends StandInFactory {
    private SeekControllerFactory(Object... inputs) { super(inputs); }
    public static SeekControllerFactory create(Provider p1, Provider p2, Provider p3) { return new SeekControllerFactory(p1, p2, p3); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.bitrate;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class BitrateConfigFactory extends StandInFactory {
    private BitrateConfigFactory(Object... inputs) { super(inputs); }
    public static BitrateConfigFactory create(Provider p1, Provider p2) { return new BitrateConfigFactory(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.media;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class MediaCapabilitiesFactory extends StandInFactory {
    private MediaCapabilitiesFactory(Object... inputs) { super(inputs); }
    public static MediaCapabilitiesFactory create(Provider p1) { return new MediaCapabilitiesFactory(p1); }
}

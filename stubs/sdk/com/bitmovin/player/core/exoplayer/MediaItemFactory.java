// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.exoplayer;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class MediaItemFactory extends StandInFactory {
    private MediaItemFactory(Object... inputs) { super(inputs); }
    public static MediaItemFactory create(Provider p1) { return new MediaItemFactory(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.media;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class MediaDurationFactory extends StandInFactory {
    private MediaDurationFactory(Object... inputs) { super(inputs); }
    public static MediaDurationFactory create(Provider p1, Provider p2) { return new MediaDurationFactory(p1, p2); }
}

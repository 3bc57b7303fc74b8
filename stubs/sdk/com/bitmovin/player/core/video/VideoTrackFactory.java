// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.video;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class VideoTrackFactory extends StandInFactory {
    private VideoTrackFactory(Object... inputs) { super(inputs); }
    public static VideoTrackFactory create(Provider p1, Provider p2) { return new VideoTrackFactory(p1, p2); }
}

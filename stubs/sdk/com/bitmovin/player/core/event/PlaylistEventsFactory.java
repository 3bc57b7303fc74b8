// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.event;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class PlaylistEventsFactory extends StandInFactory {
    private PlaylistEventsFactory(Object... inputs) { super(inputs); }
    public static PlaylistEventsFactory create(Provider p1) { return new PlaylistEventsFactory(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.store;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class PlaylistStateFactory extends StandInFactory {
    private PlaylistStateFactory(Object... inputs) { super(inputs); }
    public static PlaylistStateFactory create(Provider p1, Provider p2) { return new PlaylistStateFactory(p1, p2); }
}

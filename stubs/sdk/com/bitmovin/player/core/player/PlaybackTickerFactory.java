// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class PlaybackTickerFactory extends StandInFactory {
    private PlaybackTickerFactory(Object... inputs) { super(inputs); }
    public static PlaybackTickerFactory create(Provider p1) { return new PlaybackTickerFactory(p1); }
}

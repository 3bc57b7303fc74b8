// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class Collector extends StandInFactory {
    private Collector(Object... inputs) { super(inputs); }
    public static Collector create(Provider p1, Provider p2) { return new Collector(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class Resolver extends StandInFactory {
    private Resolver(Object... inputs) { super(inputs); }
    public static Resolver create(Provider p1, Provider p2, Provider p3, Provider p4) { return new Resolver(p1, p2, p3, p4); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CacheFactory extends StandInFactory {
    private CacheFactory(Object... inputs) { super(inputs); }
    public static CacheFactory create(Provider p1, Provider p2) { return new CacheFactory(p1, p2); }
}

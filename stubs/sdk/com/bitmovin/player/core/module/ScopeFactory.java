// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class ScopeFactory extends StandInFactory {
    private ScopeFactory(Object... inputs) { super(inputs); }
    public static ScopeFactory create(CoreModule module, Provider p1) { return new ScopeFactory(module, p1); }
}

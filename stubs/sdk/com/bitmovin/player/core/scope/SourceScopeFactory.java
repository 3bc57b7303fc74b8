// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.scope;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SourceScopeFactory extends StandInFactory {
    private SourceScopeFactory(Object... inputs) { super(inputs); }
    public static SourceScopeFactory create(Provider p1) { return new SourceScopeFactory(p1); }
}

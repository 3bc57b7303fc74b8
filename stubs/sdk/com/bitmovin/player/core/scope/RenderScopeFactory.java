// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.scope;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class RenderScopeFactory extends StandInFactory {
    private RenderScopeFactory(Object... inputs) { super(inputs); }
    public static RenderScopeFactory create(Provider p1, Provider p2) { return new RenderScopeFactory(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CoordinatorBindingFactory extends StandInFactory {
    private CoordinatorBindingFactory(Object... inputs) { super(inputs); }
    public static CoordinatorBindingFactory create(Provider p1, Provider p2) { return new CoordinatorBindingFactory(p1, p2); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class ConnectivityFactory extends StandInFactory {
    private ConnectivityFactory(Object... inputs) { super(inputs); }
    public static ConnectivityFactory create(CoreModule module, Provider p1) { return new ConnectivityFactory(module, p1); }
}

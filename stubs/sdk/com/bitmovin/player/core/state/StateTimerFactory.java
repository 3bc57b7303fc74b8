// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.state;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class StateTimerFactory extends StandInFactory {
    private StateTimerFactory(Object... inputs) { super(inputs); }
    public static StateTimerFactory create(Provider p1) { return new StateTimerFactory(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.state;

import com.bitmovin.player.core.StandInFactory;

public final class StateDefaultsFactory extends StandInFactory {
    private StateDefaultsFactory(Object... inputs) { super(inputs); }
    public static StateDefaultsFactory create() { return new StateDefaultsFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.store;

import com.bitmovin.player.core.StandInFactory;

public final class ReducerFactory extends StandInFactory {
    private ReducerFactory(Object... inputs) { super(inputs); }
    public static ReducerFactory create() { return new ReducerFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.warmup;

import com.bitmovin.player.core.StandInFactory;

public final class PreparationDelayFactory extends StandInFactory {
    private PreparationDelayFactory(Object... inputs) { super(inputs); }
    public static PreparationDelayFactory create() { return new PreparationDelayFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.exoplayer;

import com.bitmovin.player.core.StandInFactory;

public final class LoadControlFactory extends StandInFactory {
    private LoadControlFactory(Object... inputs) { super(inputs); }
    public static LoadControlFactory create() { return new LoadControlFactory(); }
}

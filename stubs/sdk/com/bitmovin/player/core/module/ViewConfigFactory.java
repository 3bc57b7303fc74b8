// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;

public final class ViewConfigFactory extends StandInFactory {
    private ViewConfigFactory(Object... inputs) { super(inputs); }
    public static ViewConfigFactory create(PlayerModule module) { return new ViewConfigFactory(module); }
}

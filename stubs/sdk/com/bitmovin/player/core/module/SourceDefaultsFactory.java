// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;

public final class SourceDefaultsFactory extends StandInFactory {
    private SourceDefaultsFactory(Object... inputs) { super(inputs); }
    public static SourceDefaultsFactory create(PlaylistModule module) { return new SourceDefaultsFactory(module); }
}

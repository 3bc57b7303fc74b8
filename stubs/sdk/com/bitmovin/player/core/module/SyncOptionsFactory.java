// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.module;

import com.bitmovin.player.core.StandInFactory;

public final class SyncOptionsFactory extends StandInFactory {
    private SyncOptionsFactory(Object... inputs) { super(inputs); }
    public static SyncOptionsFactory create(PlaylistModule module) { return new SyncOptionsFactory(module); }
}

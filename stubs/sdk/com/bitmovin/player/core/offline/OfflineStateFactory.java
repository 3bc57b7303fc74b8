// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.offline;

import com.bitmovin.player.core.StandInFactory;

public final class OfflineStateFactory extends StandInFactory {
    private OfflineStateFactory(Object... inputs) { super(inputs); }
    public static OfflineStateFactory create() { return new OfflineStateFactory(); }
}

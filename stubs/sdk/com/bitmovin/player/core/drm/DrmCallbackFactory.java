// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.drm;

import com.bitmovin.player.core.StandInFactory;

public final class DrmCallbackFactory extends StandInFactory {
    private DrmCallbackFactory(Object... inputs) { super(inputs); }
    public static DrmCallbackFactory create() { return new DrmCallbackFactory(); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.r0;

import com.bitmovin.player.core.StandInFactory;

public final class h extends StandInFactory {
    private h(Object... inputs) { super(inputs); }
    public static h a() { return new h(); }
}

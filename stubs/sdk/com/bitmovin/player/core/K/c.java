// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.K;

import com.bitmovin.player.core.StandInFactory;

public final class c extends StandInFactory {
    private c(Object... inputs) { super(inputs); }
    public static c a() { return new c(); }
}

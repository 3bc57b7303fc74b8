// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.l;

import com.bitmovin.player.core.StandInFactory;

public final class i extends StandInFactory {
    private i(Object... inputs) { super(inputs); }
    public static i a() { return new i(); }
}

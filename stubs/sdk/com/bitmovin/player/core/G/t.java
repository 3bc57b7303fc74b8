// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;

public final class t extends StandInFactory {
    private t(Object... inputs) { super(inputs); }
    public static t a() { return new t(); }
}

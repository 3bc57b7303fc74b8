// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.c;

import com.bitmovin.player.core.StandInFactory;

public final class y extends StandInFactory {
    private y(Object... inputs) { super(inputs); }
    public static y a() { return new y(); }
}

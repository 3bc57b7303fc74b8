// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.H;

import com.bitmovin.player.core.StandInFactory;

public final class o extends StandInFactory {
    private o(Object... inputs) { super(inputs); }
    public static o a() { return new o(); }
}

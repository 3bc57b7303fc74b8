// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.L;

import com.bitmovin.player.core.StandInFactory;

public final class d extends StandInFactory {
    private d(Object... inputs) { super(inputs); }
    public static d a() { return new d(); }
}

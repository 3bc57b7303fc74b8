// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.h;

import com.bitmovin.player.core.StandInFactory;

public final class J extends StandInFactory {
    private J(Object... inputs) { super(inputs); }
    public static J a() { return new J(); }
}

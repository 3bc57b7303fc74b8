// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.c;

import com.bitmovin.player.core.StandInFactory;

public final class K extends StandInFactory {
    private K(Object... inputs) { super(inputs); }
    public static K a() { return new K(); }
}

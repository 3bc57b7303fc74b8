// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.adloader;

import com.bitmovin.player.core.StandInFactory;

public final class AdTagParserFactory extends StandInFactory {
    private AdTagParserFactory(Object... inputs) { super(inputs); }
    public static AdTagParserFactory create() { return new AdTagParserFactory(); }
}

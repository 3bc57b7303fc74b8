// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.logging;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class LoggerFactory extends StandInFactory {
    private LoggerFactory(Object... inputs) { super(inputs); }
    public static LoggerFactory create(Provider p1) { return new LoggerFactory(p1); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.logging;

import com.bitmovin.player.core.StandInFactory;

public final class LogSinkFactory extends StandInFactory {
    private LogSinkFactory(Object... inputs) { super(inputs); }
    public static LogSinkFactory create() { return new LogSinkFactory(); }
}

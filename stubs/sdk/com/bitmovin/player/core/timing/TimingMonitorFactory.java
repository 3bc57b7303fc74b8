// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.timing;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class TimingMonitorFactory extends StandInFactory {
    private TimingMonitorFactory(Object... inputs) { super(inputs); }
    public static TimingMonitorFactory create(Provider p1, Provider p2) { return new TimingMonitorFactory(p1, p2); }
}

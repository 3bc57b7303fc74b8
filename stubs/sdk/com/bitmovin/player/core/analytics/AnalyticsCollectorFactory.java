// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.analytics;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AnalyticsCollectorFactory extends StandInFactory {
    private AnalyticsCollectorFactory(Object... inputs) { super(inputs); }
    public static AnalyticsCollectorFactory create(Provider p1, Provider p2, Provider p3) { return new AnalyticsCollectorFactory(p1, p2, p3); }
}

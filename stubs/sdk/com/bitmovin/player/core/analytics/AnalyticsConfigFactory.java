// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.analytics;

import com.bitmovin.player.core.StandInFactory;

public final class AnalyticsConfigFactory extends StandInFactory {
    private AnalyticsConfigFactory(Object... inputs) { super(inputs); }
    public static AnalyticsConfigFactory create() { return new AnalyticsConfigFactory(); }
}

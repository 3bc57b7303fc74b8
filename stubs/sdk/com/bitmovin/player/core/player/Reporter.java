// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class Reporter extends StandInFactory {
    private Reporter(Object... inputs) { super(inputs); }
    public static Reporter create(Provider p1, Provider p2, Provider p3, Provider p4) { return new Reporter(p1, p2, p3, p4); }
    @Override protected TimeTracker make(Object[] values) { return new TimeTracker(getClass(), values); }
}

// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.sync;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SyncPolicyFactory extends StandInFactory {
    private SyncPolicyFactory(Object... inputs) { super(inputs); }
    public static SyncPolicyFactory create(Provider p1, Provider p2, Provider p3, Provider p4) { return new SyncPolicyFactory(p1, p2, p3, p4); }
}

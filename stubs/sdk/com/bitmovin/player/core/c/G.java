// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.c;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class G extends StandInFactory {
    private G(Object... inputs) { super(inputs); }
    public static G a(Provider p1, Provider p2) { return new G(p1, p2); }
}

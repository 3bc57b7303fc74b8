// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.adloader;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SubtitleFactory extends StandInFactory {
    private SubtitleFactory(Object... inputs) { super(inputs); }
    public static SubtitleFactory create(Provider p1, Provider p2, Provider p3) { return new SubtitleFactory(p1, p2, p3); }
}

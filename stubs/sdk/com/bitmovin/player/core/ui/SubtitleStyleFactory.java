// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.ui;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SubtitleStyleFactory extends StandInFactory {
    private SubtitleStyleFactory(Object... inputs) { super(inputs); }
    public static SubtitleStyleFactory create(Provider p1) { return new SubtitleStyleFactory(p1); }
}

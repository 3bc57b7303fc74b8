// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.subtitles;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CaptionSettingsFactory extends StandInFactory {
    private CaptionSettingsFactory(Object... inputs) { super(inputs); }
    public static CaptionSettingsFactory create(Provider p1) { return new CaptionSettingsFactory(p1); }
}

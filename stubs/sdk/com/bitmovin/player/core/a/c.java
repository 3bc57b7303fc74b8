// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.a;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerBuilder;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class c extends StandInFactory {
    private c(Object... inputs) { super(inputs); }
    public static c a(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, Provider p6, Provider p7, Provider p8, Provider p9, Provider p10, Provider p11, Provider p12, Provider p13, Provider p14, Provider p15, Provider p16, Provider p17, Provider p18, Provider p19, Provider p20, Provider p21, Provider p22, Provider p23) { return new c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23); }
    /** The API's stand-in player, built with the player config handed first (it needs no context). */
    @Override protected Player make(Object[] values) { return new PlayerBuilder(null).setPlayerConfig((PlayerConfig) values[0]).build(); }
}

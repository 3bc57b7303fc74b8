// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class q0 extends StandInFactory {
    private q0(Object... inputs) { super(inputs); }
    public static q0 a(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, Provider p6, Provider p7, Provider p8, Provider p9, Provider p10, Provider p11, Provider p12, Provider p13, Provider p14, Provider p15, Provider p16, Provider p17, Provider p18, Provider p19, Provider p20, Provider p21, Provider p22, Provider p23, Provider p24, Provider p25, Provider p26, Provider p27, Provider p28, Provider p29, Provider p30, Provider p31, Provider p32, Provider p33, Provider p34, Provider p35, Provider p36) { return new q0(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33, p34, p35, p36); }
    @Override protected p0 make(Object[] values) { return new p0(getClass(), values); }
}

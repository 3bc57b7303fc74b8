package com.bitmovin.player.core;

import static com.bitmovin.player.core.Reachable.first;
import static com.bitmovin.player.core.Reachable.madeBy;
import static com.bitmovin.player.core.Reachable.reaches;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.source.SourceType;
import com.bitmovin.player.core.F.d;
import com.bitmovin.player.core.F.g;
import com.bitmovin.player.core.F.h;
import com.bitmovin.player.core.F.i;
import com.bitmovin.player.core.F.l;
import com.bitmovin.player.core.F.m;
import com.bitmovin.player.core.F.p;
import com.bitmovin.player.core.J.a_2;
import com.bitmovin.player.core.K.n;
import com.bitmovin.player.core.b.b0;
import com.bitmovin.player.core.q.K;
import com.bitmovin.player.core.q.h0;
import com.bitmovin.player.core.q.p0;
import com.bitmovin.player.core.q.s0;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/** The two graphs in the obfuscated form, F.d and F.g, from the entry the SDK calls (a()). */
@RunWith(Parameterized.class)
public class ObfuscatedGraphsTest {

    /** One graph's entry and the methods of its components, as the SDK calls them. */
    interface Entry {
        Object player(Context context, PlayerConfig config, K environment, n settings);

        Player getPlayer(Object player);

        Object playlist(Object player, PlaylistConfig config);

        h0 controller(Object playlist);

        s0 state(Object playlist);

        p0 source(Object playlist, String id, a_2 origin, SourceLiveConfig live, SourceConfig config);
    }

    @Parameterized.Parameters(name = "{0}")
    public static List<Object[]> entries() {
        Entry dEntry = new Entry() {
            public Object player(Context context, PlayerConfig config, K environment, n settings) { return d.a().a(context, config, environment, settings); }
            public Player getPlayer(Object player) { return ((m) player).getPlayer(); }
            public Object playlist(Object player, PlaylistConfig config) { return ((m) player).a().a(config); }
            public h0 controller(Object playlist) { return ((i) playlist).c(); }
            public s0 state(Object playlist) { return ((i) playlist).b(); }
            public p0 source(Object playlist, String id, a_2 origin, SourceLiveConfig live, SourceConfig config) { return ((i) playlist).a().a(id, origin, live, config).a(); }
        };
        Entry gEntry = new Entry() {
            public Object player(Context context, PlayerConfig config, K environment, n settings) { return g.a().a(context, config, environment, settings); }
            public Player getPlayer(Object player) { return ((p) player).getPlayer(); }
            public Object playlist(Object player, PlaylistConfig config) { return ((p) player).a().a(config); }
            public h0 controller(Object playlist) { return ((l) playlist).c(); }
            public s0 state(Object playlist) { return ((l) playlist).b(); }
            public p0 source(Object playlist, String id, a_2 origin, SourceLiveConfig live, SourceConfig config) { return ((l) playlist).a().a(id, origin, live, config).a(); }
        };
        return Arrays.asList(new Object[] {"F.d", dEntry}, new Object[] {"F.g", gEntry});
    }

    @Parameterized.Parameter(0)
    public String name;

    @Parameterized.Parameter(1)
    public Entry entry;

    private final Context context = new ContextWrapper(null);
    private final PlayerConfig config = new PlayerConfig.Builder().build();
    private final K environment = new K();
    private final n settings = new n();
    private final PlaylistConfig playlistConfig = new PlaylistConfig();
    private final a_2 origin = new a_2();
    private final SourceLiveConfig live = new SourceLiveConfig();
    private final SourceConfig sourceConfig = new SourceConfig("https://files.example/a.m3u8", SourceType.Hls);

    private Object player() {
        return entry.player(context, config, environment, settings);
    }

    @Test
    public void eachGraphIsMadeFromTheInputsItIsGiven() {
        Object player = player();
        assertNotNull(entry.getPlayer(player));
        Object playlist = entry.playlist(player, playlistConfig);
        h0 controller = entry.controller(playlist);
        for (Object given : new Object[] {context, config, environment, settings, playlistConfig}) {
            assertTrue(name + " playlist controller made from " + given, reaches(controller, given));
        }
        p0 source = entry.source(playlist, "source-1", origin, live, sourceConfig);
        for (Object given : new Object[] {"source-1", origin, live, sourceConfig, playlistConfig, config}) {
            assertTrue(name + " source controller made from " + given, reaches(source, given));
        }
    }

    @Test
    public void aNullInputFailsBeforeTheGraphIsBuilt() {
        assertThrows(NullPointerException.class, () -> entry.player(null, config, environment, settings));
        assertThrows(NullPointerException.class, () -> entry.player(context, null, environment, settings));
        assertThrows(NullPointerException.class, () -> entry.player(context, config, null, settings));
        assertThrows(NullPointerException.class, () -> entry.player(context, config, environment, null));
        Object player = player();
        assertThrows(NullPointerException.class, () -> entry.playlist(player, null));
        Object playlist = entry.playlist(player, playlistConfig);
        assertThrows(NullPointerException.class, () -> entry.source(playlist, null, origin, live, sourceConfig));
        assertThrows(NullPointerException.class, () -> entry.source(playlist, "s", null, live, sourceConfig));
        assertThrows(NullPointerException.class, () -> entry.source(playlist, "s", origin, null, sourceConfig));
        assertThrows(NullPointerException.class, () -> entry.source(playlist, "s", origin, live, null));
    }

    @Test
    public void aScopedObjectIsMadeOncePerGraphAndNeverShared() {
        Object one = player();
        Object two = player();
        assertSame(entry.getPlayer(one), entry.getPlayer(one));
        assertNotSame(entry.getPlayer(one), entry.getPlayer(two));
        Object playlist = entry.playlist(one, playlistConfig);
        assertSame(entry.controller(playlist), entry.controller(playlist));
        assertSame(entry.state(playlist), entry.state(playlist));
        Object otherPlaylist = entry.playlist(two, playlistConfig);
        assertNotSame(entry.state(playlist), entry.state(otherPlaylist));
        assertNotSame(madeBy(entry.state(playlist), com.bitmovin.player.core.J.g.class),
                madeBy(entry.state(otherPlaylist), com.bitmovin.player.core.J.g.class));
    }

    @Test
    public void playlistSourceAndSourceEventGraphsReuseTheirParentsObjectsAndMakeTheirOwn() {
        Object player = player();
        Object playlist = entry.playlist(player, playlistConfig);
        Object secondPlaylist = entry.playlist(player, playlistConfig);
        Object playerScoped = madeBy(entry.state(playlist), com.bitmovin.player.core.J.g.class);
        assertSame(playerScoped, madeBy(entry.state(secondPlaylist), com.bitmovin.player.core.J.g.class));
        Object playlistScoped = madeBy(entry.state(playlist), com.bitmovin.player.core.u.c.class);
        assertNotSame(playlistScoped, madeBy(entry.state(secondPlaylist), com.bitmovin.player.core.u.c.class));

        p0 source = entry.source(playlist, "source-1", origin, live, sourceConfig);
        p0 secondSource = entry.source(playlist, "source-1", origin, live, sourceConfig);
        assertSame(playerScoped, madeBy(source, com.bitmovin.player.core.J.g.class));
        assertSame(playlistScoped, madeBy(source, com.bitmovin.player.core.u.c.class));
        assertNotSame(madeBy(source, com.bitmovin.player.core.u.x.class), madeBy(secondSource, com.bitmovin.player.core.u.x.class));

        h.a_2 sourceEvents = first(entry.controller(playlist), h.a_2.class);
        b0 events = sourceEvents.a().a();
        b0 secondEvents = sourceEvents.a().a();
        assertSame(playerScoped, madeBy(events, com.bitmovin.player.core.J.g.class));
        assertSame(playlistScoped, madeBy(events, com.bitmovin.player.core.u.c.class));
        assertNotSame(events, secondEvents);
        assertNotSame(madeBy(events, com.bitmovin.player.core.G.b0.class), madeBy(secondEvents, com.bitmovin.player.core.G.b0.class));
    }
}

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

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.source.SourceType;
import com.bitmovin.player.core.ads.AdTimerFactory;
import com.bitmovin.player.core.ads.EventBus;
import com.bitmovin.player.core.di.PlayerComponent;
import com.bitmovin.player.core.di.PlayerCore;
import com.bitmovin.player.core.di.PlaylistComponent;
import com.bitmovin.player.core.di.SourceComponent;
import com.bitmovin.player.core.di.SourceEventComponent;
import com.bitmovin.player.core.exoplayer.ExoPlayerSettings;
import com.bitmovin.player.core.player.PlayerController;
import com.bitmovin.player.core.player.PlayerEnvironment;
import com.bitmovin.player.core.player.Store;
import com.bitmovin.player.core.source.EventEmitterFactory;
import com.bitmovin.player.core.source.SourceOrigin;
import com.bitmovin.player.core.store.PlaylistStateFactory;
import com.bitmovin.player.core.store.SourceStoreKeyFactory;

import org.junit.Test;

/** The player, playlist, source and source-event graphs from the entry the SDK calls, PlayerComponent.playerComponentFactory(). */
public class PlayerComponentTest {

    private final Context context = new ContextWrapper(null);
    private final PlayerConfig config = new PlayerConfig.Builder().build();
    private final PlayerEnvironment environment = new PlayerEnvironment();
    private final ExoPlayerSettings settings = new ExoPlayerSettings();
    private final PlaylistConfig playlistConfig = new PlaylistConfig();
    private final SourceOrigin origin = new SourceOrigin();
    private final SourceLiveConfig live = new SourceLiveConfig();
    private final SourceConfig sourceConfig = new SourceConfig("https://files.example/a.m3u8", SourceType.Hls);

    private PlayerCore player() {
        return PlayerComponent.playerComponentFactory().create(context, config, environment, settings);
    }

    private SourceComponent source(PlaylistComponent playlist) {
        return playlist.createSourceComponentFactory().createSourceComponent("source-1", origin, live, sourceConfig);
    }

    private static EventBus sourceEvents(PlaylistComponent playlist) {
        return first(playlist.getPlaybackController(), SourceEventComponent.Factory.class).createSourceEventComponent().getEventBus();
    }

    @Test
    public void eachGraphIsMadeFromTheInputsItIsGiven() {
        PlayerCore player = player();
        assertNotNull(player.getPlayer());
        PlaylistComponent playlist = player.createPlaylistComponentFactory().createPlaylistComponent(playlistConfig);
        for (Object given : new Object[] {context, config, environment, settings, playlistConfig}) {
            assertTrue("playback controller made from " + given, reaches(playlist.getPlaybackController(), given));
        }
        PlayerController controller = source(playlist).getPlayerController();
        for (Object given : new Object[] {"source-1", origin, live, sourceConfig, playlistConfig, config}) {
            assertTrue("source controller made from " + given, reaches(controller, given));
        }
        assertTrue(reaches(sourceEvents(playlist), playlistConfig));
    }

    @Test
    public void aNullInputFailsBeforeTheGraphIsBuilt() {
        PlayerCore.Factory factory = PlayerComponent.playerComponentFactory();
        assertThrows(NullPointerException.class, () -> factory.create(null, config, environment, settings));
        assertThrows(NullPointerException.class, () -> factory.create(context, null, environment, settings));
        assertThrows(NullPointerException.class, () -> factory.create(context, config, null, settings));
        assertThrows(NullPointerException.class, () -> factory.create(context, config, environment, null));
        PlaylistComponent.Factory playlists = player().createPlaylistComponentFactory();
        assertThrows(NullPointerException.class, () -> playlists.createPlaylistComponent(null));
        SourceComponent.Factory sources = playlists.createPlaylistComponent(playlistConfig).createSourceComponentFactory();
        assertThrows(NullPointerException.class, () -> sources.createSourceComponent(null, origin, live, sourceConfig));
        assertThrows(NullPointerException.class, () -> sources.createSourceComponent("s", null, live, sourceConfig));
        assertThrows(NullPointerException.class, () -> sources.createSourceComponent("s", origin, null, sourceConfig));
        assertThrows(NullPointerException.class, () -> sources.createSourceComponent("s", origin, live, null));
    }

    @Test
    public void aScopedObjectIsMadeOncePerGraphAndNeverShared() {
        PlayerCore one = player();
        PlayerCore two = player();
        assertSame(one.getPlayer(), one.getPlayer());
        assertNotSame(one.getPlayer(), two.getPlayer());
        PlaylistComponent playlist = one.createPlaylistComponentFactory().createPlaylistComponent(playlistConfig);
        assertSame(playlist.getPlaybackController(), playlist.getPlaybackController());
        // The playlist state handed out is the one its store was made with.
        assertSame(playlist.getPlaylistState(), madeBy(playlist.getPlaybackController(), Store.class).inputs.get(1));
        PlaylistComponent otherPlaylist = two.createPlaylistComponentFactory().createPlaylistComponent(playlistConfig);
        assertNotSame(madeBy(playlist.getPlaylistState(), EventEmitterFactory.class),
                madeBy(otherPlaylist.getPlaylistState(), EventEmitterFactory.class));
        SourceComponent source = source(playlist);
        assertSame(source.getPlayerController(), source.getPlayerController());
    }

    @Test
    public void playlistSourceAndSourceEventGraphsReuseTheirParentsObjectsAndMakeTheirOwn() {
        PlaylistComponent.Factory playlists = player().createPlaylistComponentFactory();
        PlaylistComponent playlist = playlists.createPlaylistComponent(playlistConfig);
        PlaylistComponent secondPlaylist = playlists.createPlaylistComponent(playlistConfig);
        Object playerScoped = madeBy(playlist.getPlaybackController(), EventEmitterFactory.class);
        assertSame(playerScoped, madeBy(secondPlaylist.getPlaybackController(), EventEmitterFactory.class));
        Object playlistScoped = madeBy(playlist.getPlaybackController(), PlaylistStateFactory.class);
        assertNotSame(playlistScoped, madeBy(secondPlaylist.getPlaybackController(), PlaylistStateFactory.class));

        PlayerController controller = source(playlist).getPlayerController();
        PlayerController secondController = source(playlist).getPlayerController();
        assertSame(playerScoped, madeBy(controller, EventEmitterFactory.class));
        assertSame(playlistScoped, madeBy(controller, PlaylistStateFactory.class));
        assertNotSame(madeBy(controller, SourceStoreKeyFactory.class), madeBy(secondController, SourceStoreKeyFactory.class));

        EventBus events = sourceEvents(playlist);
        EventBus secondEvents = sourceEvents(playlist);
        assertSame(playerScoped, madeBy(events, EventEmitterFactory.class));
        assertSame(playlistScoped, madeBy(events, PlaylistStateFactory.class));
        assertNotSame(events, secondEvents);
        assertNotSame(madeBy(events, AdTimerFactory.class), madeBy(secondEvents, AdTimerFactory.class));
    }
}

/*
 * Builds the player's object graph with Dagger on three nested levels: a player graph made from a
 * context, player config, engine and exo settings; playlist graphs created from it, one per
 * playlist config; and, under each playlist, source graphs and source subcomponents. Every level
 * keeps its bindings in Provider fields, most wrapped in DoubleCheck, so one instance is made on
 * the first get and reused for the life of that graph object. Child graphs hold their parents and
 * read the parents' fields directly, so parent bindings are shared by all children. Inside each
 * constructor the initialize steps must run in their written order.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.core.G.A;
import com.bitmovin.player.core.G.B;
import com.bitmovin.player.core.G.C;
import com.bitmovin.player.core.G.I;
import com.bitmovin.player.core.G.J;
import com.bitmovin.player.core.G.L;
import com.bitmovin.player.core.G.N;
import com.bitmovin.player.core.G.O;
import com.bitmovin.player.core.G.P;
import com.bitmovin.player.core.G.S;
import com.bitmovin.player.core.G.U;
import com.bitmovin.player.core.G.V;
import com.bitmovin.player.core.G.Z;
import com.bitmovin.player.core.G.b0;
import com.bitmovin.player.core.G.c0;
import com.bitmovin.player.core.G.d0;
import com.bitmovin.player.core.G.i0;
import com.bitmovin.player.core.G.j0;
import com.bitmovin.player.core.G.l0;
import com.bitmovin.player.core.G.m0;
import com.bitmovin.player.core.G.o0;
import com.bitmovin.player.core.G.r;
import com.bitmovin.player.core.G.s;
import com.bitmovin.player.core.G.t;
import com.bitmovin.player.core.G.u0;
import com.bitmovin.player.core.G.x0;
import com.bitmovin.player.core.G.z0;
import com.bitmovin.player.core.b.F;
import com.bitmovin.player.core.b.M;
import com.bitmovin.player.core.b.X;
import com.bitmovin.player.core.b.g0;
import com.bitmovin.player.core.b.y;
import com.bitmovin.player.core.c.G;
import com.bitmovin.player.core.c.w;
import com.bitmovin.player.core.n0.D;
import com.bitmovin.player.core.q.K;
import com.bitmovin.player.core.q.Q;
import com.bitmovin.player.core.q.W;
import com.bitmovin.player.core.q.Y;
import com.bitmovin.player.core.q.a0;
import com.bitmovin.player.core.q.e0;
import com.bitmovin.player.core.q.h0;
import com.bitmovin.player.core.q.p0;
import com.bitmovin.player.core.q.q0;
import com.bitmovin.player.core.q.s0;
import com.bitmovin.player.core.q.u;
import com.bitmovin.player.core.q.v0;
import com.bitmovin.player.core.q.x;
import com.bitmovin.player.core.z.v;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dependency graph for the player, its playlists and their sources. Each provider field is
 * named after the factory that creates its binding.
 */
public abstract class PlayerComponents2 {
  /**
   * Entry point for a new player graph. The returned builder holds no state, so each create call
   * on it yields an independent PlayerComponentImpl that shares nothing with earlier ones.
   */
  public static PlayerComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements PlayerComponent.Builder {
    /**
     * Every argument is checked with Preconditions.checkNotNull, which throws
     * NullPointerException, before any provider is built, so a null input fails here rather than
     * inside a later factory. The three module objects are made fresh for each player graph. They
     * are reached only through the factory calls that take them: coroutineScopeModule by
     * GiProvider, GhProvider, GjProvider and GgProvider, the main context module by GBProvider,
     * and the default context module by GLProvider, GKProvider and GJProvider.
     */
    @Override
    public PlayerComponent create(Context context, PlayerConfig playerConfig,
        K playerEngine, com.bitmovin.player.core.K.n exoPlayerSettings) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(playerConfig);
      Preconditions.checkNotNull(playerEngine);
      Preconditions.checkNotNull(exoPlayerSettings);
      return new PlayerComponentImpl(new com.bitmovin.player.core.G.f(), new A(), new I(), context, playerConfig, playerEngine, exoPlayerSettings);
    }
  }

  /**
   * Keeps only the parent player graph. Each createPlaylist call builds a new
   * PlaylistComponentImpl, so two playlists from one player share player-level instances but never
   * playlist-level ones.
   */
  private static final class PlaylistComponentBuilder implements PlaylistComponent.Builder {
    private final PlayerComponentImpl playerComponentImpl;

    private PlaylistComponentBuilder(PlayerComponentImpl playerComponentImpl) {
      this.playerComponentImpl = playerComponentImpl;
    }

    @Override
    public PlaylistComponent createPlaylist(PlaylistConfig playlistConfig) {
      // The two playlist modules are made new for each playlist. The first one feeds only
      // GDProvider. The second feeds the uncached GP, GQ, GV, GS, GO, GU, GT and GN providers of
      // that playlist graph.
      Preconditions.checkNotNull(playlistConfig);
      return new PlaylistComponentImpl(playerComponentImpl, new C(), new com.bitmovin.player.core.G.M(), playlistConfig);
    }
  }

  /**
   * Captures both parent graphs, so the source graph it creates can inject bindings from the
   * player level and the playlist level at once.
   */
  private static final class SourceComponentBuilder implements SourceComponent.Builder {
    private final PlayerComponentImpl playerComponentImpl;

    private final PlaylistComponentImpl playlistComponentImpl;

    private SourceComponentBuilder(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl) {
      this.playerComponentImpl = playerComponentImpl;
      this.playlistComponentImpl = playlistComponentImpl;
    }

    @Override
    public SourceComponent create(String str, com.bitmovin.player.core.J.a sourceOrigin,
        SourceLiveConfig sourceLiveConfig, SourceConfig sourceConfig) {
      // All four inputs are required. The string becomes webMetadataURLParameterProvider, which
      // most source-level factories take. The origin and the two configs become instance providers
      // with the same lifetime as that one source graph.
      Preconditions.checkNotNull(str);
      Preconditions.checkNotNull(sourceOrigin);
      Preconditions.checkNotNull(sourceLiveConfig);
      Preconditions.checkNotNull(sourceConfig);
      return new SourceComponentImpl(playerComponentImpl, playlistComponentImpl, str, sourceOrigin, sourceLiveConfig, sourceConfig);
    }
  }

  /**
   * Has no inputs of its own. build() only joins the captured player and playlist graphs, so every
   * subcomponent it makes is built from their bindings plus its own memoized ones.
   */
  private static final class SourceSubcomponentBuilder implements SourceSubcomponent.Builder {
    private final PlayerComponentImpl playerComponentImpl;

    private final PlaylistComponentImpl playlistComponentImpl;

    private SourceSubcomponentBuilder(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl) {
      this.playerComponentImpl = playerComponentImpl;
      this.playlistComponentImpl = playlistComponentImpl;
    }

    @Override
    public SourceSubcomponent build() {
      return new SourceSubcomponentImpl(playerComponentImpl, playlistComponentImpl);
    }
  }

  /**
   * Root graph, with one object per player. Its provider fields are package-private so the nested
   * playlist, source and subcomponent classes can read them directly. The constructor assigns each
   * field exactly once, and after that a field is never replaced. That is why a memoized player
   * binding stays one instance across every playlist and source created under this graph.
   */
  private static final class PlayerComponentImpl implements PlayerComponent {
    /**
     * Given to each PlaylistComponentBuilder so that new playlists attach to this exact graph
     * instead of causing a second player graph to be built.
     */
    private final PlayerComponentImpl playerComponentImpl = this;

    /**
     * Wraps the caller's PlayerConfig as it is. It is read by bindings on all three levels, for
     * example Go0Provider here, Gm0Provider per playlist and q0hProvider per source.
     */
    Provider playerConfigProvider;

    Provider contextProvider;

    Provider GiProvider;

    Provider GhProvider;

    Provider JgProvider;

    /**
     * Like the other fields below, this is filled in by one of the three initialize steps and read
     * afterwards, by later steps or by child graphs.
     */
    Provider ukProvider;

    Provider Go0Provider;

    Provider ueProvider;

    Provider qfProvider;

    Provider DkProvider;

    Provider DbProvider;

    Provider DdProvider;

    Provider GtProvider;

    Provider GsProvider;

    Provider playerEngineProvider;

    Provider qkProvider;

    Provider tbProvider;

    Provider ntProvider;

    Provider GmProvider;

    Provider bg0Provider;

    Provider g0gProvider;

    Provider g0iProvider;

    Provider KcProvider;

    Provider LdProvider;

    Provider LbProvider;

    Provider KmProvider;

    Provider exoPlayerSettingsProvider;

    Provider UeProvider;

    Provider GrProvider;

    Provider ObProvider;

    Provider KkProvider;

    Provider AfProvider;

    Provider AcProvider;

    Provider qa0Provider;

    Provider HoProvider;

    Provider P0dProvider;

    Provider Gz0Provider;

    Provider N0jProvider;

    Provider N0eProvider;

    Provider I0fProvider;

    Provider m0cProvider;

    Provider byProvider;

    Provider qdProvider;

    Provider GlProvider;

    Provider bMProvider;

    Provider GBProvider;

    Provider GLProvider;

    Provider GKProvider;

    Provider GJProvider;

    Provider PlProvider;

    Provider HgProvider;

    Provider K0qProvider;

    Provider IcProvider;

    Provider playerProvider;

    Provider K0lProvider;

    Provider K0gProvider;

    Provider h0lProvider;

    Provider qhProvider;

    Provider GjProvider;

    Provider GgProvider;

    Provider a0gProvider;

    /**
     * Setup is split into three steps that must keep this order. initialize2 reads providers made
     * in initialize, for example KmProvider needs GsProvider, LbProvider and DdProvider.
     * initialize3 reads providers from both earlier steps, for example HgProvider needs HoProvider
     * and PlProvider from step two. Each step receives all seven arguments even where it uses none
     * of them.
     */
    private PlayerComponentImpl(com.bitmovin.player.core.G.f coroutineScopeModule,
        A mainCoroutineContextModule, I defaultCoroutineContextModule,
        Context appContextParam, PlayerConfig playerConfigParam, K player, com.bitmovin.player.core.K.n exoPlayerSettings) {

      initialize(coroutineScopeModule, mainCoroutineContextModule, defaultCoroutineContextModule, appContextParam, playerConfigParam, player, exoPlayerSettings);
      initialize2(coroutineScopeModule, mainCoroutineContextModule, defaultCoroutineContextModule, appContextParam, playerConfigParam, player, exoPlayerSettings);
      initialize3(coroutineScopeModule, mainCoroutineContextModule, defaultCoroutineContextModule, appContextParam, playerConfigParam, player, exoPlayerSettings);
    }

    /**
     * The caller's values are wrapped as instance providers before any memoized binding that takes
     * them. Each factory call reads the field's value at that moment, so a field not yet assigned
     * would be passed on as null.
     */
    private void initialize(final com.bitmovin.player.core.G.f coroutineScopeModule,
        final A mainCoroutineContextModule, final I defaultCoroutineContextModule,
        final Context appContextParam, final PlayerConfig playerConfigParam, final K player, final com.bitmovin.player.core.K.n exoPlayerSettings) {
      this.playerConfigProvider = InstanceFactory.create(playerConfigParam);
      this.contextProvider = InstanceFactory.create(appContextParam);
      // GiProvider is built from the coroutine scope module and the context, GhProvider from the
      // same module and GiProvider, and JgProvider from GhProvider. Because of this chain the
      // three lines cannot be reordered. JgProvider is then injected into many bindings on every
      // level, so its single instance is shared by the whole player.
      this.GiProvider = DoubleCheck.provider(com.bitmovin.player.core.G.i.a(coroutineScopeModule, contextProvider));
      this.GhProvider = DoubleCheck.provider(com.bitmovin.player.core.G.h.a(coroutineScopeModule, GiProvider));
      this.JgProvider = DoubleCheck.provider(com.bitmovin.player.core.J.g.a(GhProvider));
      this.ukProvider = DoubleCheck.provider(com.bitmovin.player.core.u.k.a());
      this.Go0Provider = DoubleCheck.provider(o0.a(playerConfigProvider));
      // ueProvider joins ukProvider with Go0Provider, which is derived from the player config. The
      // chain continues downward: each playlist builds ucProvider from ueProvider, and each source
      // builds ugProvider from ucProvider. So the player-level instance sits under all the others.
      this.ueProvider = DoubleCheck.provider(com.bitmovin.player.core.u.e.a(ukProvider, Go0Provider));
      this.qfProvider = DoubleCheck.provider(com.bitmovin.player.core.q.f.a(contextProvider, playerConfigProvider));
      // This is a dependent chain. DkProvider comes from the context, DbProvider from DkProvider,
      // and DdProvider from DbProvider plus JgProvider, which is why JgProvider is assigned above.
      // DbProvider is also read later by qhProvider, by the playlist's qTProvider and by each
      // source's DfProvider.
      this.DkProvider = DoubleCheck.provider(com.bitmovin.player.core.D.k.a(contextProvider));
      this.DbProvider = DoubleCheck.provider(com.bitmovin.player.core.D.b.a(DkProvider));
      this.DdProvider = DoubleCheck.provider(com.bitmovin.player.core.D.d.a(DbProvider, JgProvider));
      // GtProvider takes no inputs. GsProvider wraps GtProvider, and GsProvider in turn feeds
      // qkProvider, tbProvider and, in the next step, KmProvider, KkProvider and qa0Provider.
      this.GtProvider = DoubleCheck.provider(t.a());
      this.GsProvider = DoubleCheck.provider(s.a(GtProvider));
      // The engine is wrapped only here, just before its first reader, tbProvider. Besides that
      // binding, only the scProvider of each playlist graph takes it.
      this.playerEngineProvider = InstanceFactory.create(player);
      this.qkProvider = DoubleCheck.provider(com.bitmovin.player.core.q.k.a(GsProvider));
      // Takes six providers, all assigned earlier in this step. Its result is then handed to
      // playerProvider in initialize3.
      this.tbProvider = DoubleCheck.provider(com.bitmovin.player.core.t.b.a(GsProvider, JgProvider, playerEngineProvider, qfProvider, DdProvider, qkProvider));
      this.ntProvider = DoubleCheck.provider(com.bitmovin.player.core.n.t.a(ueProvider));
      this.GmProvider = DoubleCheck.provider(com.bitmovin.player.core.G.m.a());
      // Combines JgProvider, GmProvider and ueProvider. The playlist's bXProvider reads it later,
      // so every playlist under this player shares one instance.
      this.bg0Provider = DoubleCheck.provider(g0.a(JgProvider, GmProvider, ueProvider));
      this.g0gProvider = DoubleCheck.provider(com.bitmovin.player.core.g0.g.a(playerConfigProvider, JgProvider));
      // g0iProvider needs g0gProvider, which itself depends on the player config and JgProvider.
      // g0iProvider is injected widely afterwards: into KkProvider, into playlist bindings such as
      // qTProvider and qQProvider, and into source bindings such as YyProvider and v0pProvider.
      this.g0iProvider = DoubleCheck.provider(com.bitmovin.player.core.g0.i.a(contextProvider, g0gProvider, playerConfigProvider));
      this.KcProvider = DoubleCheck.provider(com.bitmovin.player.core.K.c.a());
      this.LdProvider = DoubleCheck.provider(com.bitmovin.player.core.L.d.a());
      // LbProvider wraps LdProvider. Both take nothing else, yet LbProvider has to exist before
      // KmProvider and KkProvider in the next step.
      this.LbProvider = DoubleCheck.provider(com.bitmovin.player.core.L.b.a(LdProvider));
    }

    /**
     * Continues the player graph. Every provider read here from the first step has already been
     * assigned, because the constructor called initialize first.
     */
    private void initialize2(final com.bitmovin.player.core.G.f coroutineScopeModule,
        final A mainCoroutineContextModule, final I defaultCoroutineContextModule,
        final Context appContextParam, final PlayerConfig playerConfigParam, final K player, final com.bitmovin.player.core.K.n exoPlayerSettings) {
      this.KmProvider = DoubleCheck.provider(com.bitmovin.player.core.K.m.a(GsProvider, LbProvider, DdProvider));
      // The exo settings are wrapped just before their first readers, UeProvider and KkProvider.
      // Each playlist graph later reads them again in OdProvider and qpProvider.
      this.exoPlayerSettingsProvider = InstanceFactory.create(exoPlayerSettings);
      this.UeProvider = DoubleCheck.provider(com.bitmovin.player.core.U.e.a(contextProvider, JgProvider, KmProvider, exoPlayerSettingsProvider));
      this.GrProvider = DoubleCheck.provider(r.a(contextProvider, playerConfigProvider));
      this.ObProvider = DoubleCheck.provider(com.bitmovin.player.core.O.b.a());
      // Built from twelve providers, so it must come after UeProvider, GrProvider and ObProvider
      // just above. Playlist and source graphs inject it very often, and all of them use this one
      // instance per player.
      this.KkProvider = DoubleCheck.provider(com.bitmovin.player.core.K.k.a(contextProvider, ueProvider, GsProvider, JgProvider, g0iProvider, KcProvider, LbProvider, KmProvider, UeProvider, GrProvider, ObProvider, exoPlayerSettingsProvider));
      this.AfProvider = DoubleCheck.provider(com.bitmovin.player.core.A.f.a());
      // AcProvider joins JgProvider, qfProvider and AfProvider. It feeds playerProvider and
      // a0gProvider, and through a0gProvider it feeds each source's c0hProvider.
      this.AcProvider = DoubleCheck.provider(com.bitmovin.player.core.A.c.a(JgProvider, qfProvider, AfProvider));
      this.qa0Provider = DoubleCheck.provider(a0.a(GsProvider, ueProvider, JgProvider, KkProvider));
      this.HoProvider = DoubleCheck.provider(com.bitmovin.player.core.H.o.a());
      this.P0dProvider = DoubleCheck.provider(com.bitmovin.player.core.P0.d.a(contextProvider, JgProvider));
      this.Gz0Provider = DoubleCheck.provider(z0.a());
      this.N0jProvider = DoubleCheck.provider(com.bitmovin.player.core.N0.j.a(Gz0Provider));
      // N0eProvider needs P0dProvider and N0jProvider, and N0jProvider in turn needs Gz0Provider,
      // which fixes the order of the four lines above. The playlist's N0bProvider and qQProvider
      // read N0eProvider again.
      this.N0eProvider = DoubleCheck.provider(com.bitmovin.player.core.N0.e.a(JgProvider, P0dProvider, N0jProvider));
      this.I0fProvider = DoubleCheck.provider(com.bitmovin.player.core.I0.f.a(JgProvider));
      this.m0cProvider = DoubleCheck.provider(com.bitmovin.player.core.m0.c.a(JgProvider));
      this.byProvider = DoubleCheck.provider(y.a(JgProvider));
      this.qdProvider = DoubleCheck.provider(com.bitmovin.player.core.q.d.a(playerConfigProvider));
      this.GlProvider = DoubleCheck.provider(com.bitmovin.player.core.G.l.a());
      // Built from six inputs, including byProvider, qdProvider and GlProvider, which were
      // assigned just before it. The source subcomponent reads bMProvider repeatedly: in Gb0, GY,
      // GX, GZ and bc0.
      this.bMProvider = DoubleCheck.provider(M.a(contextProvider, playerConfigProvider, ueProvider, byProvider, qdProvider, GlProvider));
      // Only GBProvider draws on the main coroutine context module. GLProvider, GKProvider and
      // GJProvider come from the default coroutine context module. Each is memoized per player, so
      // all playlists share them: GKProvider is read by bXProvider and qqProvider, and GBProvider
      // by bIProvider.
      this.GBProvider = DoubleCheck.provider(B.a(mainCoroutineContextModule));
      this.GLProvider = DoubleCheck.provider(L.a(defaultCoroutineContextModule));
      this.GKProvider = DoubleCheck.provider(com.bitmovin.player.core.G.K.a(defaultCoroutineContextModule));
      this.GJProvider = DoubleCheck.provider(J.a(defaultCoroutineContextModule));
      this.PlProvider = DoubleCheck.provider(com.bitmovin.player.core.P.l.a());
    }

    /**
     * Final player step. It holds the bindings that depend on providers from both earlier steps,
     * such as HgProvider and playerProvider, along with a few read only by child graphs.
     */
    private void initialize3(final com.bitmovin.player.core.G.f coroutineScopeModule,
        final A mainCoroutineContextModule, final I defaultCoroutineContextModule,
        final Context appContextParam, final PlayerConfig playerConfigParam, final K player, final com.bitmovin.player.core.K.n exoPlayerSettings) {
      // HgProvider needs HoProvider and PlProvider from step two, together with qfProvider and
      // JgProvider. IcProvider below reads it, and so do the YiProvider and HkProvider of every
      // source graph.
      this.HgProvider = DoubleCheck.provider(com.bitmovin.player.core.H.g.a(HoProvider, contextProvider, qfProvider, JgProvider, PlProvider));
      this.K0qProvider = DoubleCheck.provider(com.bitmovin.player.core.K0.q.a());
      this.IcProvider = DoubleCheck.provider(com.bitmovin.player.core.I.c.a(GsProvider, JgProvider, HgProvider, KkProvider, K0qProvider));
      // Backs getPlayer. Its factory takes 23 providers coming from all three steps, including
      // IcProvider assigned just above, so this line has to follow it. Being memoized, the player
      // object is built at most once per graph.
      this.playerProvider = DoubleCheck.provider(com.bitmovin.player.core.a.c.a(playerConfigProvider, GhProvider, JgProvider, ueProvider, qfProvider, DdProvider, tbProvider, ntProvider, bg0Provider, KkProvider, AcProvider, qa0Provider,
          HoProvider, N0eProvider, I0fProvider, m0cProvider, bMProvider, GBProvider, GLProvider, GKProvider, GJProvider, IcProvider, GtProvider));
      // K0lProvider is read only by playlist bindings (zbProvider, v0lProvider and scProvider).
      // K0gProvider is read by playlist and source bindings such as v0dProvider, t0cProvider and
      // r0fProvider.
      this.K0lProvider = DoubleCheck.provider(com.bitmovin.player.core.K0.l.a());
      this.K0gProvider = DoubleCheck.provider(com.bitmovin.player.core.K0.g.a(contextProvider));
      // Built from the context, the player config and GrProvider. Each playlist reads it in
      // cGProvider and idProvider, and each source reads it in c0eProvider.
      this.h0lProvider = DoubleCheck.provider(com.bitmovin.player.core.h0.l.a(contextProvider, playerConfigProvider, GrProvider));
      this.qhProvider = DoubleCheck.provider(com.bitmovin.player.core.q.h.a(DbProvider));
      // Both come from the coroutine scope module together with the context, as separate memoized
      // bindings. GjProvider is read by the playlist's scProvider and GgProvider by the source's
      // r0dProvider.
      this.GjProvider = DoubleCheck.provider(com.bitmovin.player.core.G.j.a(coroutineScopeModule, contextProvider));
      this.GgProvider = DoubleCheck.provider(com.bitmovin.player.core.G.g.a(coroutineScopeModule, contextProvider));
      // Built only from AcProvider. Nothing in the player graph reads it; each source graph takes
      // it in c0hProvider.
      this.a0gProvider = DoubleCheck.provider(com.bitmovin.player.core.a0.g.a(AcProvider));
    }

    /**
     * Each call returns a new builder bound to this graph. Creating many playlist builders does
     * not rebuild any player-level binding.
     */
    @Override
    public PlaylistComponent.Builder createPlaylistBuilder() {
      return new PlaylistComponentBuilder(playerComponentImpl);
    }

    /**
     * The first call resolves playerProvider and builds the player together with every memoized
     * dependency it needs. Later calls return that same object. The cast assumes that the factory
     * behind playerProvider yields a Player.
     */
    @Override
    public Player getPlayer() {
      return (Player) playerProvider.get();
    }
  }

  /**
   * Per-playlist graph. The providers it assigns are memoized for this playlist object only.
   * Bindings reached through playerComponentImpl stay shared with the player and its other
   * playlists. Source graphs and subcomponents built from this playlist read its fields directly.
   */
  private static final class PlaylistComponentImpl implements PlaylistComponent {
    /**
     * Passed to source builders and captured by sourceSubcomponentBuilderProvider, so everything
     * built under this playlist links back to this exact object.
     */
    private final PlaylistComponentImpl playlistComponentImpl = this;

    Provider playlistConfigProvider;

    Provider Gm0Provider;

    Provider ucProvider;

    Provider qxProvider;

    Provider quProvider;

    Provider g0mProvider;

    Provider g0kProvider;

    Provider qTProvider;

    Provider pbProvider;

    Provider zbProvider;

    Provider nbProvider;

    Provider zfProvider;

    Provider zdProvider;

    Provider zkProvider;

    Provider zvProvider;

    Provider zOProvider;

    Provider qYProvider;

    Provider zxProvider;

    Provider qNProvider;

    Provider Gl0Provider;

    Provider q0fProvider;

    Provider v0dProvider;

    Provider p0gProvider;

    Provider liProvider;

    Provider cGProvider;

    Provider GdProvider;

    Provider dcProvider;

    Provider GeProvider;

    Provider GcProvider;

    Provider ffProvider;

    Provider sourceSubcomponentBuilderProvider;

    Provider bIProvider;

    Provider buProvider;

    Provider v0lProvider;

    Provider qAProvider;

    Provider rcProvider;

    Provider OdProvider;

    Provider qpProvider;

    Provider m0fProvider;

    Provider N0bProvider;

    Provider qQProvider;

    Provider scProvider;

    Provider I0dProvider;

    Provider qFProvider;

    Provider GPProvider;

    Provider GQProvider;

    Provider zhProvider;

    Provider qe0Provider;

    Provider zFProvider;

    Provider GVProvider;

    Provider I0bProvider;

    Provider nrProvider;

    Provider GSProvider;

    Provider bXProvider;

    Provider pgProvider;

    Provider nhProvider;

    Provider w0eProvider;

    Provider YbProvider;

    Provider n0DProvider;

    Provider q0jProvider;

    Provider qv0Provider;

    Provider qWProvider;

    Provider GOProvider;

    Provider GUProvider;

    Provider GTProvider;

    Provider qqProvider;

    Provider cAProvider;

    Provider GbProvider;

    Provider csProvider;

    Provider cCProvider;

    Provider cwProvider;

    Provider GDProvider;

    Provider idProvider;

    Provider ibProvider;

    Provider bFProvider;

    Provider GNProvider;

    Provider K0jProvider;

    Provider r0bProvider;

    Provider s0dProvider;

    /**
     * playerComponentImpl is assigned before the steps run, because nearly every step reads its
     * fields. The four steps then keep their order: initialize3 reads providers from initialize2,
     * for example qqProvider needs qQProvider, and initialize2 reads providers from initialize,
     * for example bIProvider needs liProvider and ffProvider.
     */
    private PlaylistComponentImpl(final PlayerComponentImpl playerComponentImpl, final C playlistModule,
        final com.bitmovin.player.core.G.M playlistBindingModule, final PlaylistConfig playlistConfigParam) {

      this.playerComponentImpl = playerComponentImpl;
      initialize(playlistModule, playlistBindingModule, playlistConfigParam);
      initialize2(playlistModule, playlistBindingModule, playlistConfigParam);
      initialize3(playlistModule, playlistBindingModule, playlistConfigParam);
      initialize4(playlistModule, playlistBindingModule, playlistConfigParam);
    }

    /**
     * The parent player graph. It is final and set first in the constructor. A playlist never
     * creates player-level bindings of its own.
     */
    private final PlayerComponentImpl playerComponentImpl;

    private void initialize(final C playlistModule, final com.bitmovin.player.core.G.M playlistBindingModule,
        final PlaylistConfig playlistConfigParam) {
      this.playlistConfigProvider = InstanceFactory.create(playlistConfigParam);
      // Gm0Provider combines the player config with this playlist's config. ucProvider then
      // extends the player's ueProvider with it, and every source graph extends ucProvider further
      // in ugProvider.
      this.Gm0Provider = DoubleCheck.provider(m0.a(playerComponentImpl.playerConfigProvider, playlistConfigProvider));
      this.ucProvider = DoubleCheck.provider(com.bitmovin.player.core.u.c.a(playerComponentImpl.ueProvider, Gm0Provider));
      // Backs getPlaylistProvider. It takes ucProvider, the playlist config, the player config and
      // JgProvider, and it is read again by quProvider, I0bProvider and qqProvider.
      this.qxProvider = DoubleCheck.provider(x.a(playerComponentImpl.JgProvider, ucProvider, playlistConfigProvider, playerComponentImpl.playerConfigProvider));
      // quProvider joins ucProvider and qxProvider, so it must follow both. It is one of the most
      // widely read bindings here: about twenty playlist bindings and several source bindings take
      // it.
      this.quProvider = DoubleCheck.provider(u.a(ucProvider, qxProvider));
      this.g0mProvider = DoubleCheck.provider(com.bitmovin.player.core.g0.m.a(playerComponentImpl.ueProvider, quProvider));
      this.g0kProvider = DoubleCheck.provider(com.bitmovin.player.core.g0.k.a(quProvider));
      // Mixes nine providers from both levels: the player's JgProvider, player config,
      // g0iProvider, g0gProvider, KkProvider and DbProvider, plus this playlist's quProvider,
      // g0mProvider and g0kProvider. It feeds I0bProvider and qqProvider.
      this.qTProvider = DoubleCheck.provider(com.bitmovin.player.core.q.T.a(playerComponentImpl.JgProvider, playerComponentImpl.playerConfigProvider, quProvider,
          playerComponentImpl.g0iProvider, g0mProvider, playerComponentImpl.g0gProvider, g0kProvider, playerComponentImpl.KkProvider, playerComponentImpl.DbProvider));
      // pbProvider depends only on the player's GsProvider, but it is memoized per playlist, so
      // each playlist gets its own instance. Each source builds peProvider from it.
      this.pbProvider = DoubleCheck.provider(com.bitmovin.player.core.p.b.a(playerComponentImpl.GsProvider));
      this.zbProvider = DoubleCheck.provider(com.bitmovin.player.core.z.b.a(ucProvider, playerComponentImpl.KkProvider, playerComponentImpl.K0lProvider, pbProvider,
          playerComponentImpl.playerConfigProvider, quProvider));
      this.nbProvider = DoubleCheck.provider(com.bitmovin.player.core.n.b.a(quProvider));
      this.zfProvider = DoubleCheck.provider(com.bitmovin.player.core.z.f.a(nbProvider));
      this.zdProvider = DoubleCheck.provider(com.bitmovin.player.core.z.d.a(playerComponentImpl.KkProvider));
      // zkProvider needs zbProvider, zfProvider and zdProvider assigned above it, and zfProvider
      // itself depends on nbProvider. Later bindings such as qYProvider, Gl0Provider, m0fProvider,
      // qWProvider, cwProvider and ibProvider all depend on this one instance.
      this.zkProvider = DoubleCheck.provider(com.bitmovin.player.core.z.k.a(pbProvider, ucProvider, playerComponentImpl.JgProvider, playerComponentImpl.qfProvider,
          playerComponentImpl.KkProvider, zbProvider, zfProvider, zdProvider, quProvider));
      this.zvProvider = DoubleCheck.provider(v.a(ucProvider, quProvider, playerComponentImpl.KkProvider));
      this.zOProvider = DoubleCheck.provider(com.bitmovin.player.core.z.O.a(pbProvider, ucProvider, playerComponentImpl.playerConfigProvider, playerComponentImpl.JgProvider));
      this.qYProvider = DoubleCheck.provider(Y.a(ucProvider, quProvider, zkProvider));
      this.zxProvider = DoubleCheck.provider(com.bitmovin.player.core.z.x.a(ucProvider));
      // qNProvider takes qYProvider and zxProvider from just above. Gl0Provider then combines it
      // with zkProvider, and Gl0Provider is read by q0f-independent bindings such as qQProvider,
      // qe0Provider, I0bProvider and cAProvider.
      this.qNProvider = DoubleCheck.provider(com.bitmovin.player.core.q.N.a(pbProvider, ucProvider, playerComponentImpl.JgProvider, playerComponentImpl.qfProvider,
          playerComponentImpl.KkProvider, quProvider, qYProvider, zxProvider));
      this.Gl0Provider = DoubleCheck.provider(l0.a(qNProvider, zkProvider));
      this.q0fProvider = DoubleCheck.provider(com.bitmovin.player.core.q0.f.a(ucProvider, playerComponentImpl.JgProvider, playerComponentImpl.KkProvider));
      this.v0dProvider = DoubleCheck.provider(com.bitmovin.player.core.v0.d.a(playerComponentImpl.JgProvider, playerComponentImpl.K0gProvider, quProvider,
          playerComponentImpl.qfProvider, playerComponentImpl.KkProvider, playerComponentImpl.g0iProvider));
      this.p0gProvider = DoubleCheck.provider(com.bitmovin.player.core.p0.g.a(playerComponentImpl.JgProvider, quProvider, playerComponentImpl.qfProvider,
          playerComponentImpl.KkProvider, playerComponentImpl.g0iProvider));
      this.liProvider = DoubleCheck.provider(com.bitmovin.player.core.l.i.a());
      // cGProvider is built from the player's h0lProvider and JgProvider. GcProvider and
      // GbProvider in the later steps depend on it.
      this.cGProvider = DoubleCheck.provider(G.a(playerComponentImpl.h0lProvider, playerComponentImpl.JgProvider));
    }

    /**
     * Second playlist step. It contains the subcomponent builder provider and the largest
     * controller inputs, qQProvider and scProvider.
     */
    private void initialize2(final C playlistModule, final com.bitmovin.player.core.G.M playlistBindingModule,
        final PlaylistConfig playlistConfigParam) {
      // A chain starting from the player config: GdProvider, then dcProvider, then GeProvider,
      // which GcProvider joins with cGProvider from the first step. GbProvider in initialize3
      // reuses cGProvider, GeProvider and GcProvider.
      this.GdProvider = DoubleCheck.provider(com.bitmovin.player.core.G.d.a(playerComponentImpl.playerConfigProvider));
      this.dcProvider = DoubleCheck.provider(com.bitmovin.player.core.d.c.a(GdProvider));
      this.GeProvider = DoubleCheck.provider(com.bitmovin.player.core.G.e.a(dcProvider));
      this.GcProvider = DoubleCheck.provider(com.bitmovin.player.core.G.c.a(cGProvider, GeProvider));
      this.ffProvider = DoubleCheck.provider(com.bitmovin.player.core.f.f.a(pbProvider, GcProvider, liProvider));
      // Hands out a new subcomponent builder on every request.
      this.sourceSubcomponentBuilderProvider = new Provider<SourceSubcomponent.Builder>() {
        // Every builder this provider returns captures this playlist, so subcomponents made from
        // it read this playlist's bFProvider, pbProvider, ucProvider, quProvider and liProvider.
        // bIProvider receives the provider itself, not a single builder.
        @Override
        public SourceSubcomponent.Builder get() {
          return new SourceSubcomponentBuilder(playerComponentImpl, playlistComponentImpl);
        }
      };
      // bIProvider takes the subcomponent builder provider assigned just above, so the two lines
      // cannot swap. It feeds buProvider and qQProvider, and each source graph's j0fProvider reads
      // it as well.
      this.bIProvider = DoubleCheck.provider(com.bitmovin.player.core.b.I.a(playerComponentImpl.JgProvider, playerComponentImpl.playerConfigProvider,
          playerComponentImpl.GmProvider, liProvider, ffProvider, sourceSubcomponentBuilderProvider, playerComponentImpl.GBProvider));
      this.buProvider = DoubleCheck.provider(com.bitmovin.player.core.b.u.a(pbProvider, ucProvider, bIProvider));
      this.v0lProvider = DoubleCheck.provider(com.bitmovin.player.core.v0.l.a(playerComponentImpl.KmProvider, playerComponentImpl.K0lProvider));
      this.qAProvider = DoubleCheck.provider(com.bitmovin.player.core.q.A.a(pbProvider, playerComponentImpl.KkProvider, playerComponentImpl.JgProvider, quProvider,
          zdProvider));
      // rcProvider needs qAProvider, and qAProvider depends on zdProvider from the first step.
      // Both also read player-level bindings, namely DdProvider, KkProvider and qhProvider.
      this.rcProvider = DoubleCheck.provider(com.bitmovin.player.core.r.c.a(quProvider, playerComponentImpl.DdProvider, playerComponentImpl.KkProvider, qAProvider,
          playerComponentImpl.qhProvider));
      this.OdProvider = DoubleCheck.provider(com.bitmovin.player.core.O.d.a(playerComponentImpl.playerConfigProvider, ucProvider, playerComponentImpl.qhProvider,
          quProvider, playerComponentImpl.ObProvider, playerComponentImpl.exoPlayerSettingsProvider, playerComponentImpl.qdProvider));
      this.qpProvider = DoubleCheck.provider(com.bitmovin.player.core.q.p.a(ucProvider, playerComponentImpl.qdProvider, playerComponentImpl.KkProvider,
          playerComponentImpl.JgProvider, playerComponentImpl.exoPlayerSettingsProvider, pbProvider));
      this.m0fProvider = DoubleCheck.provider(com.bitmovin.player.core.m0.f.a(zkProvider, ucProvider));
      this.N0bProvider = DoubleCheck.provider(com.bitmovin.player.core.N0.b.a(playerComponentImpl.JgProvider, quProvider, playerComponentImpl.P0dProvider,
          playerComponentImpl.N0eProvider, playerComponentImpl.N0jProvider));
      // Takes 21 providers, most of them assigned above: zk, zv, zO, Gl0, q0f, v0d, p0g, bI, bu,
      // v0l, rc, Od, qp, m0f and N0b, along with player bindings. That is why it comes after all
      // of them. Later, bXProvider and qqProvider depend on it.
      this.qQProvider = DoubleCheck.provider(Q.a(ucProvider, playerComponentImpl.JgProvider, playerComponentImpl.qfProvider, zkProvider, zvProvider, zOProvider,
          Gl0Provider, q0fProvider, v0dProvider, p0gProvider, bIProvider, buProvider, v0lProvider, rcProvider, OdProvider, qpProvider, m0fProvider,
          N0bProvider, playerComponentImpl.N0eProvider, playerComponentImpl.g0iProvider, playerComponentImpl.KkProvider));
      // Apart from player-level bindings, the only one that reads the player engine, GjProvider
      // and qkProvider. It is memoized per playlist and passed to qqProvider.
      this.scProvider = DoubleCheck.provider(com.bitmovin.player.core.s.c.a(pbProvider, ucProvider, playerComponentImpl.JgProvider,
          playerComponentImpl.playerEngineProvider, playerComponentImpl.qfProvider, playerComponentImpl.GjProvider, playerComponentImpl.qkProvider,
          playerComponentImpl.K0lProvider));
      this.I0dProvider = DoubleCheck.provider(com.bitmovin.player.core.I0.d.a(ucProvider, playerComponentImpl.KkProvider, playerComponentImpl.JgProvider, quProvider));
      this.qFProvider = DoubleCheck.provider(com.bitmovin.player.core.q.F.a(ucProvider, playerComponentImpl.JgProvider, playerComponentImpl.KkProvider));
      // Unlike most fields, GPProvider and GQProvider come from the binding module's factories
      // without DoubleCheck. No caching is added at this level, and each get goes straight to the
      // factory.
      this.GPProvider = P.a(playlistBindingModule);
      this.GQProvider = com.bitmovin.player.core.G.Q.a(playlistBindingModule);
      // zhProvider needs GQProvider, so it comes right after it. qe0Provider and zFProvider then
      // take zhProvider, and qqProvider takes it directly as well.
      this.zhProvider = DoubleCheck.provider(com.bitmovin.player.core.z.h.a(pbProvider, ucProvider, zvProvider, GQProvider));
      this.qe0Provider = DoubleCheck.provider(e0.a(pbProvider, ucProvider, playerComponentImpl.JgProvider, Gl0Provider, GPProvider, zhProvider));
      this.zFProvider = DoubleCheck.provider(com.bitmovin.player.core.z.F.a(pbProvider, ucProvider, playerComponentImpl.JgProvider, quProvider,
          playerComponentImpl.KkProvider, zhProvider));
      // Also left without DoubleCheck. It is read by I0bProvider in the next step and by
      // qqProvider.
      this.GVProvider = V.a(playlistBindingModule);
    }

    /**
     * Third playlist step. It builds qqProvider, the playlist controller, together with the chain
     * that leads to bFProvider.
     */
    private void initialize3(final C playlistModule, final com.bitmovin.player.core.G.M playlistBindingModule,
        final PlaylistConfig playlistConfigParam) {
      // Takes eight providers. Among them is GVProvider, set at the end of initialize2, which is
      // why this line has to come after that step.
      this.I0bProvider = DoubleCheck.provider(com.bitmovin.player.core.I0.b.a(ucProvider, qxProvider, quProvider, playerComponentImpl.JgProvider, qTProvider,
          GVProvider, Gl0Provider, GPProvider));
      this.nrProvider = DoubleCheck.provider(com.bitmovin.player.core.n.r.a(quProvider, playerComponentImpl.ntProvider));
      // Another binding-module provider without DoubleCheck. It is read by bXProvider here and by
      // qqProvider.
      this.GSProvider = S.a(playlistBindingModule);
      // bXProvider joins qQProvider and GSProvider with the player's GKProvider and bg0Provider,
      // so qQProvider must already exist.
      this.bXProvider = DoubleCheck.provider(X.a(qQProvider, GSProvider, playerComponentImpl.GKProvider, playerComponentImpl.bg0Provider, pbProvider));
      this.pgProvider = DoubleCheck.provider(com.bitmovin.player.core.p.g.a(playerComponentImpl.KkProvider, playerComponentImpl.K0qProvider));
      this.nhProvider = DoubleCheck.provider(com.bitmovin.player.core.n.h.a(pbProvider, ucProvider, playerComponentImpl.KcProvider, pgProvider));
      this.w0eProvider = DoubleCheck.provider(com.bitmovin.player.core.w0.e.a(pbProvider, ucProvider, playerComponentImpl.JgProvider, quProvider,
          playerComponentImpl.KkProvider, playerComponentImpl.KmProvider));
      this.YbProvider = DoubleCheck.provider(com.bitmovin.player.core.Y.b.a(ucProvider, quProvider, playerComponentImpl.KkProvider));
      this.n0DProvider = DoubleCheck.provider(D.a(pbProvider, ucProvider, quProvider, playerComponentImpl.JgProvider, playerComponentImpl.KkProvider));
      this.q0jProvider = DoubleCheck.provider(com.bitmovin.player.core.q0.j.a(ucProvider, pbProvider, q0fProvider));
      // qv0Provider wraps qYProvider and ucProvider. qWProvider then combines it with qYProvider,
      // zbProvider and zkProvider.
      this.qv0Provider = DoubleCheck.provider(v0.a(qYProvider, ucProvider));
      this.qWProvider = DoubleCheck.provider(W.a(ucProvider, quProvider, pbProvider, qYProvider, zbProvider, zkProvider, qv0Provider));
      // These three binding-module providers are not wrapped in DoubleCheck. They are assigned
      // right before qqProvider, their only reader.
      this.GOProvider = O.a(playlistBindingModule);
      this.GUProvider = U.a(playlistBindingModule);
      this.GTProvider = com.bitmovin.player.core.G.T.a(playlistBindingModule);
      // Backs getPlaylistController. It takes 28 providers, among them nearly every
      // controller-level binding built in the earlier steps, so this line can only come after
      // them. Being memoized, the controller is built at most once per playlist.
      this.qqProvider = DoubleCheck.provider(com.bitmovin.player.core.q.q.a(playlistConfigProvider, ucProvider, playerComponentImpl.JgProvider, qxProvider,
          quProvider, qTProvider, qQProvider, scProvider, I0dProvider, qFProvider, qe0Provider, zFProvider, I0bProvider, nrProvider, bXProvider,
          nhProvider, w0eProvider, YbProvider, n0DProvider, q0jProvider, zhProvider, qWProvider, playerComponentImpl.GKProvider, GVProvider, GSProvider,
          GOProvider, GUProvider, GTProvider));
      // The last two arguments are factories created inline, which are neither stored in fields
      // nor wrapped in DoubleCheck. Each time the cAProvider instance is first built, those two
      // factories are asked directly.
      this.cAProvider = DoubleCheck.provider(com.bitmovin.player.core.c.A.a(ucProvider, playerComponentImpl.JgProvider, zvProvider, Gl0Provider,
          com.bitmovin.player.core.c.y.a(), com.bitmovin.player.core.c.K.a()));
      this.GbProvider = DoubleCheck.provider(com.bitmovin.player.core.G.b.a(cGProvider, GeProvider, GcProvider));
      this.csProvider = DoubleCheck.provider(com.bitmovin.player.core.c.s.a(liProvider, playerComponentImpl.JgProvider));
      this.cCProvider = DoubleCheck.provider(com.bitmovin.player.core.c.C.a(csProvider, playerComponentImpl.GrProvider, playerComponentImpl.playerConfigProvider));
      this.cwProvider = DoubleCheck.provider(w.a(pbProvider, zkProvider, playerComponentImpl.JgProvider, cAProvider, ucProvider, GbProvider, liProvider,
          playerComponentImpl.playerConfigProvider, cCProvider));
      // The only binding taken from playlistModule. It is not wrapped in DoubleCheck and is read
      // only by bFProvider.
      this.GDProvider = com.bitmovin.player.core.G.D.a(playlistModule);
      this.idProvider = DoubleCheck.provider(com.bitmovin.player.core.i.d.a(playerComponentImpl.h0lProvider, playerComponentImpl.JgProvider));
      // ibProvider needs idProvider, which is built from the player's h0lProvider and JgProvider,
      // and csProvider from above. It also takes zkProvider and the player config.
      this.ibProvider = DoubleCheck.provider(com.bitmovin.player.core.i.b.a(pbProvider, zkProvider, playerComponentImpl.JgProvider, idProvider,
          playerComponentImpl.playerConfigProvider, csProvider));
      // bFProvider combines cwProvider, GDProvider and ibProvider. Every source subcomponent reads
      // it in its GY, GX and bc0 bindings, so one instance is shared by all subcomponents of this
      // playlist.
      this.bFProvider = DoubleCheck.provider(F.a(playerComponentImpl.JgProvider, cwProvider, GDProvider, ibProvider));
    }

    /**
     * Last step. Outside this step, only source graphs read these providers: GNProvider by qq0,
     * K0jProvider by t0c, r0f and x0q, and s0dProvider by r0f. r0bProvider is read only by
     * s0dProvider.
     */
    private void initialize4(final C playlistModule, final com.bitmovin.player.core.G.M playlistBindingModule,
        final PlaylistConfig playlistConfigParam) {
      this.GNProvider = N.a(playlistBindingModule);
      this.K0jProvider = DoubleCheck.provider(com.bitmovin.player.core.K0.j.a());
      this.r0bProvider = DoubleCheck.provider(com.bitmovin.player.core.r0.b.a());
      this.s0dProvider = DoubleCheck.provider(com.bitmovin.player.core.s0.d.a(r0bProvider));
    }

    /**
     * Each call returns a new builder that carries this playlist and its player. Many builders can
     * exist without changing playlist-level instances.
     */
    @Override
    public SourceComponent.Builder createSourceBuilder() {
      return new SourceComponentBuilder(playerComponentImpl, playlistComponentImpl);
    }

    /**
     * Returns the memoized qxProvider instance cast to s0. Repeated calls give the same object for
     * this playlist.
     */
    @Override
    public s0 getPlaylistProvider() {
      return (s0) qxProvider.get();
    }

    /**
     * The first call builds the controller and all 28 dependencies that are not yet resolved.
     * Later calls return the same memoized object.
     */
    @Override
    public h0 getPlaylistController() {
      return (h0) qqProvider.get();
    }
  }

  /**
   * Made each time bIProvider asks the playlist's subcomponent builder provider. It has no inputs
   * of its own. Its memoized bindings live as long as this object, while bMProvider, JgProvider,
   * GmProvider, bFProvider and the others come from the parent graphs.
   */
  private static final class SourceSubcomponentImpl implements SourceSubcomponent {
    private final SourceSubcomponentImpl sourceSubcomponentImpl = this;

    Provider Gb0Provider;

    Provider GYProvider;

    Provider bVProvider;

    Provider bAProvider;

    Provider GXProvider;

    Provider Gc0Provider;

    Provider Ge0Provider;

    Provider Gd0Provider;

    Provider Ga0Provider;

    Provider GZProvider;

    Provider bi0Provider;

    Provider bc0Provider;

    private final PlayerComponentImpl playerComponentImpl;

    private final PlaylistComponentImpl playlistComponentImpl;

    /**
     * Both parents are stored before initializePlayerBindings runs, because almost every binding
     * it creates reads a parent field.
     */
    private SourceSubcomponentImpl(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl) {
      this.playerComponentImpl = playerComponentImpl;
      this.playlistComponentImpl = playlistComponentImpl;
      initializePlayerBindings();
    }

    /**
     * The order is fixed by dependencies. bVProvider and bAProvider must come before GXProvider.
     * Gc0Provider and Ge0Provider must come before Gd0Provider. Ga0Provider needs GX, GY, bA, Gc0
     * and Gd0. bAProvider alone is read by six later bindings.
     */
    private void initializePlayerBindings() {
      this.Gb0Provider = DoubleCheck.provider(b0.a(playerComponentImpl.contextProvider, playerComponentImpl.bMProvider, playerComponentImpl.GmProvider));
      this.GYProvider = DoubleCheck.provider(com.bitmovin.player.core.G.Y.a(playerComponentImpl.bMProvider, playerComponentImpl.JgProvider,
          playlistComponentImpl.bFProvider));
      this.bVProvider = DoubleCheck.provider(com.bitmovin.player.core.b.V.a(playerComponentImpl.JgProvider));
      this.bAProvider = DoubleCheck.provider(com.bitmovin.player.core.b.A.a(playerComponentImpl.JgProvider));
      this.GXProvider = DoubleCheck.provider(com.bitmovin.player.core.G.X.a(playerComponentImpl.bMProvider, playerComponentImpl.JgProvider,
          playlistComponentImpl.bFProvider, bVProvider, bAProvider));
      this.Gc0Provider = DoubleCheck.provider(c0.a(bAProvider));
      this.Ge0Provider = DoubleCheck.provider(com.bitmovin.player.core.G.e0.a(playerComponentImpl.playerConfigProvider));
      this.Gd0Provider = DoubleCheck.provider(d0.a(bAProvider, Gc0Provider, Ge0Provider));
      // Takes eleven providers from all three levels. Among them are this playlist's ucProvider,
      // pbProvider and quProvider, so a subcomponent depends on the playlist that built it.
      this.Ga0Provider = DoubleCheck.provider(com.bitmovin.player.core.G.a0.a(playlistComponentImpl.ucProvider, playerComponentImpl.JgProvider,
          playlistComponentImpl.pbProvider, playerComponentImpl.playerConfigProvider, GXProvider, GYProvider, playerComponentImpl.GmProvider, bAProvider,
          Gc0Provider, Gd0Provider, playlistComponentImpl.quProvider));
      this.GZProvider = DoubleCheck.provider(Z.a(playerComponentImpl.bMProvider, playlistComponentImpl.liProvider, playerComponentImpl.GmProvider));
      this.bi0Provider = DoubleCheck.provider(com.bitmovin.player.core.b.i0.a(playlistComponentImpl.pbProvider, bAProvider, playerComponentImpl.JgProvider));
      // Backs getPlaybackFlow. It joins nine providers, Gb0, GY, GX, Ga0, bA, GZ and bi0 from this
      // subcomponent plus the parents' bMProvider and bFProvider, so it must come last.
      this.bc0Provider = DoubleCheck.provider(com.bitmovin.player.core.b.c0.a(playerComponentImpl.bMProvider, Gb0Provider, GYProvider, GXProvider, Ga0Provider,
          bAProvider, GZProvider, playlistComponentImpl.bFProvider, bi0Provider));
    }

    /**
     * Returns the memoized bc0Provider result cast to com.bitmovin.player.core.b.b0. The first
     * call builds the whole chain of this subcomponent.
     */
    @Override
    public com.bitmovin.player.core.b.b0 getPlaybackFlow() {
      return (com.bitmovin.player.core.b.b0) bc0Provider.get();
    }
  }

  /**
   * Per-source graph built from the builder's four inputs. Its memoized providers belong to this
   * source alone. Two sources in the same playlist therefore share player and playlist bindings,
   * such as KkProvider and ucProvider, but each gets its own ugProvider, peProvider and
   * Gv0Provider instances.
   */
  private static final class SourceComponentImpl implements SourceComponent {
    private final SourceComponentImpl sourceComponentImpl = this;

    /**
     * Wraps the string given to the builder. It is passed to most source-level factories, for
     * example uxProvider, qmProvider, YyProvider and qq0Provider.
     */
    Provider webMetadataURLParameterProvider;

    Provider uxProvider;

    Provider ugProvider;

    Provider peProvider;

    Provider originProvider;

    Provider Gv0Provider;

    Provider znProvider;

    Provider qmProvider;

    Provider sourceConfigProvider;

    Provider n0eProvider;

    Provider DfProvider;

    Provider v0fProvider;

    Provider n0nProvider;

    Provider q0hProvider;

    Provider p0iProvider;

    Provider o0gProvider;

    Provider o0iProvider;

    Provider n0iProvider;

    Provider YfProvider;

    Provider nkProvider;

    Provider nmProvider;

    Provider n0pProvider;

    Provider YyProvider;

    Provider r0hProvider;

    Provider r0dProvider;

    Provider Gx0Provider;

    Provider u0bProvider;

    Provider u0fProvider;

    Provider t0cProvider;

    Provider Gu0Provider;

    Provider a0iProvider;

    Provider r0fProvider;

    Provider Gi0Provider;

    Provider Gg0Provider;

    Provider Gh0Provider;

    Provider Gj0Provider;

    Provider c0eProvider;

    Provider liveConfigProvider;

    Provider c0hProvider;

    Provider c0uProvider;

    Provider c0kProvider;

    Provider n0sProvider;

    Provider KfProvider;

    Provider c0iProvider;

    Provider v0bProvider;

    Provider w0cProvider;

    Provider w0gProvider;

    Provider x0qProvider;

    Provider x0kProvider;

    Provider x0mProvider;

    Provider x0oProvider;

    Provider zLProvider;

    Provider HeProvider;

    Provider YiProvider;

    Provider nvProvider;

    Provider noProvider;

    Provider n0gProvider;

    Provider n0JProvider;

    Provider v0pProvider;

    Provider q0bProvider;

    Provider q0rProvider;

    Provider q0mProvider;

    Provider o0eProvider;

    Provider o0oProvider;

    Provider o0kProvider;

    Provider p0eProvider;

    Provider n0kProvider;

    Provider n0cProvider;

    Provider j0fProvider;

    Provider j0cProvider;

    Provider OiProvider;

    Provider HkProvider;

    Provider qq0Provider;

    /**
     * Both parents are stored before the three steps run. The steps keep their order: initialize2
     * reads r0dProvider, DfProvider and YfProvider from the first step, and initialize3 reads
     * Gg0Provider, x0mProvider and Gh0Provider from the second.
     */
    private SourceComponentImpl(final PlayerComponentImpl playerComponentImpl, final PlaylistComponentImpl playlistComponentImpl,
        final String webMetadataURLParameter, final com.bitmovin.player.core.J.a origin, final SourceLiveConfig liveConfig, final SourceConfig sourceConfigParam) {

      this.playerComponentImpl = playerComponentImpl;
      this.playlistComponentImpl = playlistComponentImpl;
      initialize(webMetadataURLParameter, origin, liveConfig, sourceConfigParam);
      initialize2(webMetadataURLParameter, origin, liveConfig, sourceConfigParam);
      initialize3(webMetadataURLParameter, origin, liveConfig, sourceConfigParam);
    }

    private final PlayerComponentImpl playerComponentImpl;

    private final PlaylistComponentImpl playlistComponentImpl;

    private void initialize(final String webMetadataURLParameter,
        final com.bitmovin.player.core.J.a origin, final SourceLiveConfig liveConfig, final SourceConfig sourceConfigParam) {
      // The string is wrapped first, since uxProvider, on the next line, is already built from it.
      this.webMetadataURLParameterProvider = InstanceFactory.create(webMetadataURLParameter);
      this.uxProvider = DoubleCheck.provider(com.bitmovin.player.core.u.x.a(webMetadataURLParameterProvider));
      // ugProvider extends the playlist's ucProvider with uxProvider. That makes it a per-source
      // link in the ue, uc, ug chain, and it is injected into most of the following source
      // bindings.
      this.ugProvider = DoubleCheck.provider(com.bitmovin.player.core.u.g.a(playlistComponentImpl.ucProvider, uxProvider));
      this.peProvider = DoubleCheck.provider(com.bitmovin.player.core.p.e.a(playlistComponentImpl.pbProvider));
      this.originProvider = InstanceFactory.create(origin);
      // Gv0Provider is built from the origin and the player's JgProvider. znProvider, qmProvider,
      // DfProvider and many later bindings take it, so it must be set this early.
      this.Gv0Provider = DoubleCheck.provider(com.bitmovin.player.core.G.v0.a(originProvider, playerComponentImpl.JgProvider));
      this.znProvider = DoubleCheck.provider(com.bitmovin.player.core.z.n.a(peProvider, ugProvider, Gv0Provider));
      this.qmProvider = DoubleCheck.provider(com.bitmovin.player.core.q.m.a(webMetadataURLParameterProvider, Gv0Provider, ugProvider, playlistComponentImpl.quProvider));
      // The source config is wrapped just before v0fProvider, its first reader. Bindings such as
      // q0hProvider, p0iProvider, o0iProvider, r0fProvider and YiProvider read it later.
      this.sourceConfigProvider = InstanceFactory.create(sourceConfigParam);
      this.n0eProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.e.a(playerComponentImpl.qfProvider));
      // DfProvider combines the player's DbProvider with Gv0Provider. v0f, p0i, o0i, u0f, t0c,
      // r0f, c0k, x0o and qq0 all read it.
      this.DfProvider = DoubleCheck.provider(com.bitmovin.player.core.D.f.a(playerComponentImpl.DbProvider, Gv0Provider));
      this.v0fProvider = DoubleCheck.provider(com.bitmovin.player.core.v0.f.a(sourceConfigProvider, n0eProvider, DfProvider));
      this.n0nProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.n.a());
      this.q0hProvider = DoubleCheck.provider(com.bitmovin.player.core.q0.h.a(playerComponentImpl.playerConfigProvider, sourceConfigProvider, n0nProvider));
      this.p0iProvider = DoubleCheck.provider(com.bitmovin.player.core.p0.i.a(sourceConfigProvider, n0eProvider, DfProvider));
      this.o0gProvider = DoubleCheck.provider(com.bitmovin.player.core.o0.g.a());
      // o0iProvider needs p0iProvider, DfProvider and o0gProvider. The o0gProvider instance is
      // also passed to n0pProvider and directly to qq0Provider.
      this.o0iProvider = DoubleCheck.provider(com.bitmovin.player.core.o0.i.a(sourceConfigProvider, p0iProvider, DfProvider, o0gProvider));
      // n0iProvider combines v0fProvider, q0hProvider and o0iProvider, so it must follow all
      // three. YyProvider and n0JProvider read it.
      this.n0iProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.i.a(webMetadataURLParameterProvider, ugProvider, v0fProvider, q0hProvider, o0iProvider,
          Gv0Provider));
      this.YfProvider = DoubleCheck.provider(com.bitmovin.player.core.Y.f.a(playerComponentImpl.qfProvider));
      this.nkProvider = DoubleCheck.provider(com.bitmovin.player.core.n.k.a(webMetadataURLParameterProvider, ugProvider, YfProvider));
      // nmProvider needs nkProvider, which depends on YfProvider. It also takes the playlist's
      // pgProvider, as YyProvider does.
      this.nmProvider = DoubleCheck.provider(com.bitmovin.player.core.n.m.a(webMetadataURLParameterProvider, ugProvider, peProvider, nkProvider,
          playerComponentImpl.KkProvider, Gv0Provider, playlistComponentImpl.pgProvider));
      this.n0pProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.p.a(webMetadataURLParameterProvider, ugProvider, o0gProvider));
      // Takes eleven providers, including qmProvider, n0iProvider, nmProvider and n0pProvider
      // assigned above. c0iProvider and qq0Provider later depend on its single instance.
      this.YyProvider = DoubleCheck.provider(com.bitmovin.player.core.Y.y.a(webMetadataURLParameterProvider, peProvider, ugProvider, playerComponentImpl.KkProvider,
          qmProvider, n0iProvider, nmProvider, n0pProvider, playerComponentImpl.g0iProvider, Gv0Provider, playlistComponentImpl.pgProvider));
      this.r0hProvider = DoubleCheck.provider(com.bitmovin.player.core.r0.h.a());
      // r0dProvider is built from the player's GgProvider and peProvider. u0fProvider, t0cProvider
      // and r0fProvider in the next step read it.
      this.r0dProvider = DoubleCheck.provider(com.bitmovin.player.core.r0.d.a(playerComponentImpl.GgProvider, peProvider));
    }

    /**
     * Second source step. It builds r0fProvider, c0iProvider and the Gi0, Gg0, Gh0 and Gj0 group.
     */
    private void initialize2(final String webMetadataURLParameter,
        final com.bitmovin.player.core.J.a origin, final SourceLiveConfig liveConfig, final SourceConfig sourceConfigParam) {
      this.Gx0Provider = DoubleCheck.provider(x0.a());
      this.u0bProvider = DoubleCheck.provider(com.bitmovin.player.core.u0.b.a(Gx0Provider));
      this.u0fProvider = DoubleCheck.provider(com.bitmovin.player.core.u0.f.a(r0dProvider, u0bProvider, DfProvider));
      // t0cProvider takes providers from all three levels: peProvider, r0dProvider and DfProvider
      // from this source, K0jProvider from the playlist, and K0gProvider from the player.
      this.t0cProvider = DoubleCheck.provider(com.bitmovin.player.core.t0.c.a(peProvider, r0dProvider, DfProvider, playlistComponentImpl.K0jProvider,
          playerComponentImpl.K0gProvider));
      // Gu0Provider takes no inputs. It is read by a0iProvider here and by c0hProvider further
      // down.
      this.Gu0Provider = DoubleCheck.provider(u0.a());
      this.a0iProvider = DoubleCheck.provider(com.bitmovin.player.core.a0.i.a(Gu0Provider));
      // Takes 16 providers from all three levels, including u0fProvider, t0cProvider and
      // a0iProvider assigned just above, plus the playlist's s0dProvider, K0jProvider and
      // zvProvider.
      this.r0fProvider = DoubleCheck.provider(com.bitmovin.player.core.r0.f.a(webMetadataURLParameterProvider, peProvider, ugProvider, Gv0Provider,
          sourceConfigProvider, playerComponentImpl.playerConfigProvider, playerComponentImpl.KkProvider, playerComponentImpl.K0gProvider, DfProvider,
          r0hProvider, u0fProvider, t0cProvider, playlistComponentImpl.s0dProvider, playlistComponentImpl.K0jProvider, a0iProvider,
          playlistComponentImpl.zvProvider));
      // Gi0Provider, Gg0Provider and Gh0Provider take no inputs, and Gj0Provider combines them.
      // Each of the three is also injected on its own: Gh0 into w0cProvider, Gi0 into w0gProvider
      // and Gg0 into x0oProvider.
      this.Gi0Provider = DoubleCheck.provider(i0.a());
      this.Gg0Provider = DoubleCheck.provider(com.bitmovin.player.core.G.g0.a());
      this.Gh0Provider = DoubleCheck.provider(com.bitmovin.player.core.G.h0.a());
      this.Gj0Provider = DoubleCheck.provider(j0.a(Gi0Provider, Gg0Provider, Gh0Provider));
      this.c0eProvider = DoubleCheck.provider(com.bitmovin.player.core.c0.e.a(playerComponentImpl.contextProvider, playerComponentImpl.playerConfigProvider,
          playerComponentImpl.h0lProvider));
      // The live config is wrapped right before c0hProvider needs it. It is also passed directly
      // to qq0Provider.
      this.liveConfigProvider = InstanceFactory.create(liveConfig);
      this.c0hProvider = DoubleCheck.provider(com.bitmovin.player.core.c0.h.a(playerComponentImpl.qfProvider, liveConfigProvider, playerComponentImpl.a0gProvider,
          YfProvider, Gu0Provider, Gv0Provider));
      this.c0uProvider = DoubleCheck.provider(com.bitmovin.player.core.c0.u.a());
      this.c0kProvider = DoubleCheck.provider(com.bitmovin.player.core.c0.k.a(DfProvider, playerComponentImpl.KkProvider, c0uProvider));
      this.n0sProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.s.a(webMetadataURLParameterProvider, ugProvider, Gv0Provider));
      this.KfProvider = DoubleCheck.provider(com.bitmovin.player.core.K.f.a(playerComponentImpl.playerConfigProvider));
      // Joins thirteen inputs. One of them is the factory com.bitmovin.player.core.W.b.a(),
      // created inline, which is neither stored in a field nor wrapped in DoubleCheck. The others
      // include YyProvider and c0e, c0h, c0k and n0s, which must already be assigned.
      this.c0iProvider = DoubleCheck.provider(com.bitmovin.player.core.c0.i.a(webMetadataURLParameterProvider, playerComponentImpl.playerConfigProvider,
          playerComponentImpl.GhProvider, playlistComponentImpl.quProvider, YyProvider, c0eProvider, c0hProvider, c0kProvider, n0sProvider, KfProvider,
          com.bitmovin.player.core.W.b.a(), ugProvider, playerComponentImpl.KkProvider));
      this.v0bProvider = DoubleCheck.provider(com.bitmovin.player.core.v0.b.a(peProvider, ugProvider, Gv0Provider));
      this.w0cProvider = DoubleCheck.provider(com.bitmovin.player.core.w0.c.a(peProvider, webMetadataURLParameterProvider, ugProvider, Gv0Provider,
          playerComponentImpl.KkProvider, Gh0Provider));
      this.w0gProvider = DoubleCheck.provider(com.bitmovin.player.core.w0.g.a(webMetadataURLParameterProvider, peProvider, ugProvider, Gv0Provider,
          playerComponentImpl.KkProvider, Gi0Provider));
      // x0qProvider comes from the playlist's K0jProvider. x0mProvider joins it with x0kProvider
      // and is then used by x0oProvider in the next step.
      this.x0qProvider = DoubleCheck.provider(com.bitmovin.player.core.x0.q.a(playlistComponentImpl.K0jProvider));
      this.x0kProvider = DoubleCheck.provider(com.bitmovin.player.core.x0.k.a());
      this.x0mProvider = DoubleCheck.provider(com.bitmovin.player.core.x0.m.a(x0qProvider, x0kProvider));
    }

    /**
     * Last source step. It builds the bindings fed into qq0Provider that were not set earlier, and
     * then qq0Provider itself.
     */
    private void initialize3(final String webMetadataURLParameter,
        final com.bitmovin.player.core.J.a origin, final SourceLiveConfig liveConfig, final SourceConfig sourceConfigParam) {
      this.x0oProvider = DoubleCheck.provider(com.bitmovin.player.core.x0.o.a(webMetadataURLParameterProvider, peProvider, ugProvider, Gv0Provider,
          playerComponentImpl.KkProvider, Gg0Provider, x0mProvider, DfProvider));
      this.zLProvider = DoubleCheck.provider(com.bitmovin.player.core.z.L.a(webMetadataURLParameterProvider, ugProvider, Gv0Provider, playerComponentImpl.KkProvider));
      this.HeProvider = DoubleCheck.provider(com.bitmovin.player.core.H.e.a(webMetadataURLParameterProvider, peProvider, ugProvider, Gv0Provider));
      this.YiProvider = DoubleCheck.provider(com.bitmovin.player.core.Y.i.a(webMetadataURLParameterProvider, playerComponentImpl.playerConfigProvider,
          playlistComponentImpl.ucProvider, playlistComponentImpl.quProvider, sourceConfigProvider, playerComponentImpl.HgProvider, Gv0Provider));
      this.nvProvider = DoubleCheck.provider(com.bitmovin.player.core.n.v.a(webMetadataURLParameterProvider, ugProvider, playerComponentImpl.KcProvider));
      // noProvider needs nvProvider, which is built from ugProvider, the string and the player's
      // KcProvider.
      this.noProvider = DoubleCheck.provider(com.bitmovin.player.core.n.o.a(ugProvider, nvProvider));
      this.n0gProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.g.a(webMetadataURLParameterProvider, ugProvider));
      this.n0JProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.J.a(webMetadataURLParameterProvider, ugProvider, n0iProvider, playerComponentImpl.KkProvider));
      this.v0pProvider = DoubleCheck.provider(com.bitmovin.player.core.v0.p.a(ugProvider, Gv0Provider, playerComponentImpl.g0iProvider, peProvider));
      this.q0bProvider = DoubleCheck.provider(com.bitmovin.player.core.q0.b.a(peProvider, ugProvider, Gv0Provider));
      this.q0rProvider = DoubleCheck.provider(com.bitmovin.player.core.q0.r.a(ugProvider, Gv0Provider, playerComponentImpl.g0iProvider, peProvider));
      this.q0mProvider = DoubleCheck.provider(com.bitmovin.player.core.q0.m.a(webMetadataURLParameterProvider, ugProvider, peProvider));
      this.o0eProvider = DoubleCheck.provider(com.bitmovin.player.core.o0.e.a(peProvider, ugProvider, Gv0Provider));
      this.o0oProvider = DoubleCheck.provider(com.bitmovin.player.core.o0.o.a(peProvider, ugProvider, Gv0Provider));
      this.o0kProvider = DoubleCheck.provider(com.bitmovin.player.core.o0.k.a(ugProvider, playerComponentImpl.g0iProvider, peProvider));
      this.p0eProvider = DoubleCheck.provider(com.bitmovin.player.core.p0.e.a(webMetadataURLParameterProvider, ugProvider, peProvider));
      this.n0kProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.k.a(webMetadataURLParameterProvider, ugProvider, Gv0Provider));
      // n0cProvider needs n0kProvider from the line above. n0kProvider is also passed on its own
      // to qq0Provider.
      this.n0cProvider = DoubleCheck.provider(com.bitmovin.player.core.n0.c.a(webMetadataURLParameterProvider, peProvider, sourceConfigProvider, ugProvider,
          Gv0Provider, playerComponentImpl.KkProvider, n0kProvider));
      // j0fProvider is built from the playlist's bIProvider, so every source of one playlist reads
      // the same instance of it. j0cProvider then combines it with this source's own bindings.
      this.j0fProvider = DoubleCheck.provider(com.bitmovin.player.core.j0.f.a(playlistComponentImpl.bIProvider));
      this.j0cProvider = DoubleCheck.provider(com.bitmovin.player.core.j0.c.a(webMetadataURLParameterProvider, peProvider, ugProvider,
          playerComponentImpl.KkProvider, playerComponentImpl.playerConfigProvider, j0fProvider));
      this.OiProvider = DoubleCheck.provider(com.bitmovin.player.core.O.i.a(peProvider, ugProvider, Gv0Provider));
      this.HkProvider = DoubleCheck.provider(com.bitmovin.player.core.H.k.a(webMetadataURLParameterProvider, ugProvider, Gv0Provider,
          playerComponentImpl.HgProvider, sourceConfigProvider, peProvider));
      // Backs getSourcePlayer. It takes 36 providers, including the playlist's uncached GNProvider
      // and nearly every binding in this graph, so it must be the last assignment. Being memoized,
      // it is built once per source graph.
      this.qq0Provider = DoubleCheck.provider(q0.a(playerComponentImpl.KkProvider, ugProvider, playlistComponentImpl.GNProvider, znProvider, YyProvider,
          r0fProvider, Gj0Provider, c0iProvider, v0bProvider, w0cProvider, w0gProvider, x0oProvider, zLProvider, HeProvider, YiProvider, YfProvider,
          noProvider, n0sProvider, n0gProvider, n0JProvider, v0pProvider, q0bProvider, q0rProvider, q0mProvider, o0gProvider, o0eProvider, o0oProvider,
          o0kProvider, p0eProvider, DfProvider, n0cProvider, liveConfigProvider, j0cProvider, OiProvider, HkProvider, n0kProvider));
    }

    /**
     * The first call builds the source player and every dependency not yet resolved. Later calls
     * return the same object, cast to p0.
     */
    @Override
    public p0 getSourcePlayer() {
      return (p0) qq0Provider.get();
    }
  }
}

/*
 * Builds a three-level Dagger object graph. A player component holds providers built from a
 * context, a PlayerConfig, a K and a settings object. Each playlist component built from it adds
 * providers for one PlaylistConfig and reads the player's provider fields directly, and each
 * source component reads both levels above it. Factories link the levels: g_2.a() returns e, which
 * builds f; f.a() returns h, which builds i; f's G_2 provider returns c, which builds d. Each
 * component fills its Provider fields in its constructor through init methods that must run in the
 * written order, and most providers are wrapped in DoubleCheck, so each object is built on first
 * get() and reused for that component's lifetime.
 */
package com.bitmovin.player.core.F;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.core.G.A;
import com.bitmovin.player.core.G.B;
import com.bitmovin.player.core.G.C;
import com.bitmovin.player.core.G.b0;
import com.bitmovin.player.core.G.d0;
import com.bitmovin.player.core.G.i0;
import com.bitmovin.player.core.G.j0;
import com.bitmovin.player.core.G.l0;
import com.bitmovin.player.core.G.m0;
import com.bitmovin.player.core.G.o0;
import com.bitmovin.player.core.G.q0;
import com.bitmovin.player.core.G.r;
import com.bitmovin.player.core.G.s;
import com.bitmovin.player.core.G.s0;
import com.bitmovin.player.core.G.t;
import com.bitmovin.player.core.G.u0;
import com.bitmovin.player.core.G.x0;
import com.bitmovin.player.core.G.z0;
import com.bitmovin.player.core.b.I;
import com.bitmovin.player.core.b.M;
import com.bitmovin.player.core.b.X;
import com.bitmovin.player.core.b.g0;
import com.bitmovin.player.core.b.y;
import com.bitmovin.player.core.c.G;
import com.bitmovin.player.core.c.w;
import com.bitmovin.player.core.n0.D;
import com.bitmovin.player.core.n0.J;
import com.bitmovin.player.core.o.F;
import com.bitmovin.player.core.o.V;
import com.bitmovin.player.core.o.Z;
import com.bitmovin.player.core.o.c0;
import com.bitmovin.player.core.o.v;
import com.bitmovin.player.core.o.z;
import com.bitmovin.player.core.q.K;
import com.bitmovin.player.core.q.N;
import com.bitmovin.player.core.q.Q;
import com.bitmovin.player.core.q.W;
import com.bitmovin.player.core.q.Y;
import com.bitmovin.player.core.q.a0;
import com.bitmovin.player.core.q.e0;
import com.bitmovin.player.core.q.h0;
import com.bitmovin.player.core.q.k0;
import com.bitmovin.player.core.q.n0;
import com.bitmovin.player.core.q.p0;
import com.bitmovin.player.core.q.u;
import com.bitmovin.player.core.q.v0;
import com.bitmovin.player.core.q.x;
import com.bitmovin.player.core.z.H;
import com.bitmovin.player.core.z.L;
import com.bitmovin.player.core.z.O;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger wiring of the player, playlist and source components.
 */
public abstract class g {
  /**
   * Returns a new factory on each call. No component exists until that factory's a(...) is called
   * with all four arguments.
   */
  public static p.a_2 a() {
    return new b();
  }

  /** Creates the player-scoped component. */
  private static final class b implements p.a_2 {
    @Override
    public p a(Context context, PlayerConfig config,
        K playerUri, com.bitmovin.player.core.K.n playerSettings) {
      // All four arguments are checked before any provider is built. A null context, config, K or
      // settings object therefore throws NullPointerException here rather than later inside some
      // get() call.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(playerUri);
      Preconditions.checkNotNull(playerSettings);
      // Each component gets fresh instances of both modules. Two players built through this
      // factory therefore share no object cached by these components' providers.
      return new g_2(new com.bitmovin.player.core.G.f(), new com.bitmovin.player.core.G.A(), context, config, playerUri, playerSettings);
    }
  }

  /** Player-scoped component holding the providers shared by all playlists. */
  private static final class g_2 implements p {
    /**
     * These package-visible fields are read directly by the playlist, source and child components
     * below, which wire their own providers to them. Reassigning one changes what every lower
     * level receives.
     */
    Provider A;

    Provider B_2;

    Provider C;

    Provider D;

    Provider E;

    Provider F_2;

    Provider G;

    Provider H;

    Provider I;

    Provider J;

    Provider K;

    Provider L;

    Provider M_2;

    Provider N;

    Provider O;

    Provider P;

    Provider Q;

    Provider R;

    Provider S;

    Provider T_2;

    Provider U;

    Provider V;

    Provider W;

    Provider X;

    Provider Y;

    Provider Z;

    Provider a0_2;

    Provider b_3;

    Provider b0;

    Provider c_3;

    Provider c0_2;

    Provider d_3;

    Provider d0;

    Provider e_3;

    Provider e0;

    Provider f_3;

    Provider f0;

    Provider g_3;

    Provider g0_2;

    Provider h_2;

    Provider h0;

    Provider i_2;

    Provider i0;

    Provider j_2;

    Provider j0;

    Provider k_3;

    Provider k0;

    Provider l_2;

    Provider l0;

    Provider m_2;

    Provider m0;

    Provider n;

    Provider o_2;

    Provider p;

    Provider q_2;

    Provider r_2;

    Provider s_2;

    Provider t_2;

    Provider u;

    Provider v;

    Provider w;

    Provider x;

    Provider y_2;

    Provider z;

    /**
     * Self-reference handed to each playlist factory so playlist components can read this
     * component's provider fields.
     */
    private final g_2 a = this;

    g_2(com.bitmovin.player.core.G.f appModuleParam,
        com.bitmovin.player.core.G.A playerModuleParam, Context playerContextParam,
        PlayerConfig playerConfigParam, K playerUriParam,
        com.bitmovin.player.core.K.n playerSettingsParam) {

      // The three init steps must run in this order. Each provider's factory receives the field
      // values at the moment it is built, so moving b(...) before a(...) would pass null for o_2,
      // z, m_2, c_3 and the other fields it reads.
      a(appModuleParam, playerModuleParam, playerContextParam,
          playerConfigParam, playerUriParam, playerSettingsParam);
      b(appModuleParam, playerModuleParam, playerContextParam, playerConfigParam, playerUriParam, playerSettingsParam);
      c(appModuleParam, playerModuleParam, playerContextParam, playerConfigParam, playerUriParam, playerSettingsParam);
    }

    /**
     * Second init step. Every field it reads without setting itself, such as o_2, z, m_2, c_3,
     * f_3, i_2, w and x, comes from a(...), so a(...) must have run first.
     */
    @SuppressWarnings("unchecked")
    private void b(com.bitmovin.player.core.G.f appModuleParam,
        com.bitmovin.player.core.G.A playerModuleParam, Context playerContextParam,
        PlayerConfig playerConfigParam, K playerUriParam,
        com.bitmovin.player.core.K.n playerSettingsParam) {

      // A is built from three providers set in a(...). It must come before C and F_2 because both
      // take it as an argument.
      this.A = DoubleCheck.provider(com.bitmovin.player.core.K.m.a(this.o_2, this.z, this.m_2));
      // InstanceFactory returns this exact settings object on every get(). It is reached here
      // through B_2 and in the playlist component through M and N_2.
      this.B_2 = InstanceFactory.create(playerSettingsParam);
      this.C = DoubleCheck.provider(com.bitmovin.player.core.U.e.a(this.c_3, this.f_3, this.A, this.B_2));
      this.D = DoubleCheck.provider(r.a(this.c_3, this.b_3));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.O.b.a());
      // F_2 takes twelve providers, all set in a(...) or on the lines above, so it must stay below
      // C, D and E. Many providers at this level, in playlists and in sources read it, so all of
      // them share its cached object.
      this.F_2 = DoubleCheck.provider(com.bitmovin.player.core.K.k.a(this.c_3, this.i_2, this.o_2, this.f_3, this.w, this.x, this.z, this.A, this.C, this.D, this.E,
          this.B_2));
      this.G = DoubleCheck.provider(com.bitmovin.player.core.A.f.a());
      this.H = DoubleCheck.provider(com.bitmovin.player.core.A.c.a(this.f_3, this.j_2, this.G));
      this.I = DoubleCheck.provider(a0.a(this.o_2, this.i_2, this.f_3, this.F_2));
      this.J = DoubleCheck.provider(com.bitmovin.player.core.H.o.a());
      this.K = DoubleCheck.provider(com.bitmovin.player.core.P0.d.a(this.c_3, this.f_3));
      this.L = DoubleCheck.provider(z0.a());
      // M_2 wraps L, and N needs both K and M_2, so these lines keep their relative order.
      this.M_2 = DoubleCheck.provider(com.bitmovin.player.core.N0.j.a(this.L));
      this.N = DoubleCheck.provider(com.bitmovin.player.core.N0.e.a(this.f_3, this.K, this.M_2));
      this.O = DoubleCheck.provider(com.bitmovin.player.core.I0.f.a(this.f_3));
      this.P = DoubleCheck.provider(com.bitmovin.player.core.m0.c.a(this.f_3));
      this.Q = DoubleCheck.provider(y.a(this.f_3));
      this.R = DoubleCheck.provider(com.bitmovin.player.core.q.d.a(this.b_3));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.G.l.a());
      // T_2 depends on Q, R and S, built on the three lines above. The child component d reads
      // a.T_2 in several of its providers.
      this.T_2 = DoubleCheck.provider(M.a(this.c_3, this.b_3, this.i_2, this.Q, this.R, this.S));
      // U is built from the player module instance passed to the constructor, so its value comes
      // from the module object created in the factory's a(...).
      this.U = DoubleCheck.provider(B.a(playerModuleParam));
      this.V = DoubleCheck.provider(com.bitmovin.player.core.K0.q.a());
      // W joins V with the context provider. It is read by b0 in c(...) and by the playlist's a0,
      // b0, p0, V_2, W_2 and Z_2.
      this.W = DoubleCheck.provider(q0.a(this.V, this.c_3));
      this.X = DoubleCheck.provider(c0.a(this.o_2, this.i_2, this.f_3, this.W));
      this.Y = DoubleCheck.provider(F.a(this.e_3, this.f_3));
    }

    /**
     * Third init step. It reads fields from both earlier steps, for example F_2, W, H and V from
     * b(...) and f_3, i_2 and c_3 from a(...), so it must run last.
     */
    @SuppressWarnings("unchecked")
    private void c(com.bitmovin.player.core.G.f appModuleParam,
        com.bitmovin.player.core.G.A playerModuleParam, Context playerContextParam,
        PlayerConfig playerConfigParam, K playerUriParam,
        com.bitmovin.player.core.K.n playerSettingsParam) {

      // Z, a0_2 and b0 form a chain, each taking the one before it, so their order is fixed.
      this.Z = DoubleCheck.provider(com.bitmovin.player.core.J.i.a(this.e_3));
      this.a0_2 = DoubleCheck.provider(com.bitmovin.player.core.o.r.a(this.i_2, this.f_3, this.Z));
      this.b0 = DoubleCheck.provider(com.bitmovin.player.core.o.T.a(this.W, this.a0_2));
      this.c0_2 = DoubleCheck.provider(com.bitmovin.player.core.P.l.a());
      this.d0 = DoubleCheck.provider(com.bitmovin.player.core.H.g.a(this.J, this.c_3, this.j_2, this.f_3, this.c0_2));
      this.e0 = DoubleCheck.provider(com.bitmovin.player.core.I.c.a(this.o_2, this.f_3, this.d0, this.F_2, this.V));
      // f0 takes 23 providers spanning all three init steps, which is why it is built in the last
      // one. Its first get() resolves the whole chain behind it.
      this.f0 = DoubleCheck.provider(com.bitmovin.player.core.a.c.a(this.b_3, this.e_3, this.f_3, this.i_2, this.j_2, this.m_2, this.r_2, this.s_2, this.u, this.F_2, this.H,
          this.I, this.J, this.N, this.O, this.P, this.T_2, this.U, this.X, this.Y, this.b0, this.e0, this.n));
      this.g0_2 = DoubleCheck.provider(com.bitmovin.player.core.K0.l.a());
      this.h0 = DoubleCheck.provider(com.bitmovin.player.core.K0.g.a(this.c_3));
      this.i0 = DoubleCheck.provider(com.bitmovin.player.core.h0.l.a(this.c_3, this.b_3, this.D));
      this.j0 = DoubleCheck.provider(com.bitmovin.player.core.q.h.a(this.l_2));
      // k0 and l0 both use the app module instance and the context. The playlist's R reads k0, and
      // the source's B reads l0.
      this.k0 = DoubleCheck.provider(com.bitmovin.player.core.G.j.a(appModuleParam, this.c_3));
      this.l0 = DoubleCheck.provider(com.bitmovin.player.core.G.g.a(appModuleParam, this.c_3));
      // m0 wraps H from b(...) and is passed to the source component's P provider.
      this.m0 = DoubleCheck.provider(com.bitmovin.player.core.a0.g.a(this.H));
    }

    @Override
    public Player getPlayer() {
      // f0 is a DoubleCheck, so the first call builds the object graph behind it. Later calls on
      // the same component return that same object. The cast throws ClassCastException if the
      // factory behind f0 returns anything other than a Player.
      return (Player) this.f0.get();
    }

    /**
     * First init step. It turns the config, context and K arguments into instance providers and
     * builds providers that depend only on them and on the app module. It reads no field set by
     * b(...) or c(...).
     */
    @SuppressWarnings("unchecked")
    private void a(com.bitmovin.player.core.G.f appModuleParam,
        com.bitmovin.player.core.G.A playerModuleParam, Context playerContextParam,
        PlayerConfig playerConfigParam, K playerUriParam,
        com.bitmovin.player.core.K.n playerSettingsParam) {

      // b_3 and c_3 come first because most providers below, and many in the lower components,
      // take them as arguments.
      this.b_3 = InstanceFactory.create(playerConfigParam);
      this.c_3 = InstanceFactory.create(playerContextParam);
      // d_3 and e_3 come from the app module instance, and f_3 depends on e_3. A large share of
      // the providers at all three levels take f_3, so it must exist before nearly every other
      // step.
      this.d_3 = DoubleCheck.provider(com.bitmovin.player.core.G.i.a(appModuleParam, this.c_3));
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.G.h.a(appModuleParam, this.d_3));
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.J.g.a(this.e_3));
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.u.k.a());
      this.h_2 = DoubleCheck.provider(o0.a(this.b_3));
      // i_2 needs g_3 and h_2, so those two lines must stay above it.
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.u.e.a(this.g_3, this.h_2));
      this.j_2 = DoubleCheck.provider(com.bitmovin.player.core.q.f.a(this.c_3, this.b_3));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.D.k.a(this.c_3));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.D.b.a(this.k_3));
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.D.d.a(this.l_2, this.f_3));
      // o_2 is built from n, so n must come first. o_2 is then used by q_2 and r_2 and by the
      // playlist's k_3.
      this.n = DoubleCheck.provider(t.a());
      this.o_2 = DoubleCheck.provider(s.a(this.n));
      // p wraps the K argument. At this level only r_2 reads it; the playlist's R reads it too.
      this.p = InstanceFactory.create(playerUriParam);
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.q.k.a(this.o_2));
      this.r_2 = DoubleCheck.provider(com.bitmovin.player.core.t.b.a(this.o_2, this.f_3, this.p, this.j_2, this.m_2, this.q_2));
      this.s_2 = DoubleCheck.provider(com.bitmovin.player.core.n.t.a(this.i_2));
      this.t_2 = DoubleCheck.provider(com.bitmovin.player.core.G.m.a());
      this.u = DoubleCheck.provider(g0.a(this.f_3, this.t_2, this.i_2));
      // v depends on the config and f_3, and w on the context, v and the config. w is later read
      // by F_2 in b(...) and by several playlist and source providers.
      this.v = DoubleCheck.provider(com.bitmovin.player.core.g0.g.a(this.b_3, this.f_3));
      this.w = DoubleCheck.provider(com.bitmovin.player.core.g0.i.a(this.c_3, this.v, this.b_3));
      this.x = DoubleCheck.provider(com.bitmovin.player.core.K.c.a());
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.L.d.a());
      // z wraps y_2 and must exist before b(...) builds A and F_2 from it.
      this.z = DoubleCheck.provider(com.bitmovin.player.core.L.b.a(this.y_2));
    }

    @Override
    public l.a_2 a() {
      // Each call returns a new playlist factory whose only state is the reference to this
      // component.
      return new e(a);
    }
  }

  /** Playlist-scoped component created for one {@link PlaylistConfig}. */
  private static final class f implements l {
    /**
     * Inside the init methods, a.X selects the player component's field named X, while this.X is
     * this playlist's own. For example, this.e_3 and a.e_3 are different providers, and this.c_3
     * is the PlaylistConfig while a.c_3 is the context.
     */
    Provider A_2;

    Provider A0;

    Provider B_2;

    Provider B0;

    Provider C_2;

    Provider C0;

    Provider D_2;

    Provider D0;

    Provider E;

    Provider E0;

    Provider F_2;

    Provider F0;

    Provider G_2;

    Provider G0;

    Provider H_2;

    Provider H0;

    Provider I_2;

    Provider I0;

    Provider J;

    Provider J0;

    Provider K_2;

    Provider K0;

    Provider L;

    Provider L0;

    Provider M;

    Provider M0;

    Provider N_2;

    Provider N0;

    Provider O_2;

    Provider O0;

    Provider P;

    Provider Q_2;

    Provider R;

    Provider S;

    Provider T_2;

    Provider U;

    Provider V_2;

    Provider W_2;

    Provider X_2;

    Provider Y_2;

    Provider Z_2;

    Provider a0;

    Provider b0;

    Provider c_3;

    Provider c0;

    Provider d_3;

    Provider d0;

    Provider e_3;

    Provider e0_2;

    Provider f_3;

    Provider f0;

    Provider g_3;

    Provider g0;

    Provider h_2;

    Provider h0;

    Provider i_2;

    Provider i0;

    Provider j_2;

    Provider j0;

    Provider k_3;

    Provider k0_2;

    Provider l_2;

    Provider l0_2;

    Provider m_2;

    Provider m0_2;

    Provider n;

    Provider n0_2;

    Provider o;

    Provider o0;

    Provider p_2;

    Provider p0;

    Provider q_2;

    Provider q0;

    Provider r_2;

    Provider r0;

    Provider s_2;

    Provider s0_2;

    Provider t;

    Provider t0;

    Provider u_3;

    Provider u0;

    Provider v_2;

    Provider v0_2;

    Provider w_2;

    Provider w0;

    Provider x_2;

    Provider x0;

    Provider y_2;

    Provider y0;

    Provider z_2;

    Provider z0;

    /**
     * Self-reference passed to the child and source factories so they can read this component's
     * providers.
     */
    private final f b_3 = this;

    /**
     * Parent player component. Its fields must be fully set before this component is built, which
     * holds because f is created only by e, and e is obtained from a constructed g_2.
     */
    private final g_2 a;

    f(g_2 player, C playlistModuleParam,
        PlaylistConfig playlistConfigParam) {

      // The parent is stored before any init method runs because each of them reads a.* fields.
      this.a = player;
      // The four steps must run as written. b(...) reads A_2, e_3, k_3 and others from a(...);
      // c(...) reads V_2, W_2, Z_2, O_2 and Q_2 from b(...); d(...) reads p0, i0, q0 and more from
      // c(...).
      a(playlistModuleParam, playlistConfigParam);
      b(playlistModuleParam, playlistConfigParam);
      c(playlistModuleParam, playlistConfigParam);
      d(playlistModuleParam, playlistConfigParam);
    }

    /**
     * Third step. a0 takes Z_2 and V_2 from b(...), so it cannot move earlier, and many providers
     * below depend on a0.
     */
    @SuppressWarnings("unchecked")
    private void c(C playlistModuleParam,
        PlaylistConfig playlistConfigParam) {

      this.a0 = DoubleCheck.provider(com.bitmovin.player.core.o.f.a(a.W, a.e_3, a.f_3, this.g_3,
          this.Z_2, this.V_2));
      // b0 needs a0 from the line above, plus W_2 from b(...) and the player's W, e_3, f_3 and
      // j_2.
      this.b0 = DoubleCheck.provider(k0.a(this.e_3, this.g_3, this.W_2, a.W, this.a0, a.e_3, a.f_3, a.j_2));
      this.c0 = DoubleCheck.provider(com.bitmovin.player.core.z.q.a(this.a0, a.f_3, a.j_2));
      // d0 combines b0 and c0 and is later passed to g0, i0 and p0, which fixes this order.
      this.d0 = DoubleCheck.provider(s0.a(this.b0, this.c0));
      this.e0_2 = DoubleCheck.provider(H.a(this.a0));
      this.f0 = DoubleCheck.provider(com.bitmovin.player.core.z.h.a(this.k_3, this.e_3, this.q_2,
          this.e0_2));
      this.g0 = DoubleCheck.provider(e0.a(this.k_3, this.e_3, a.f_3, this.v_2, this.d0, this.f0));
      this.h0 = DoubleCheck.provider(com.bitmovin.player.core.z.F.a(this.k_3, this.e_3, a.f_3, this.g_3, a.F_2, this.f0));
      this.i0 = DoubleCheck.provider(com.bitmovin.player.core.I0.b.a(this.e_3, this.f_3, this.g_3, a.f_3, this.j_2, this.W_2, this.v_2, this.d0));
      this.j0 = DoubleCheck.provider(com.bitmovin.player.core.n.r.a(this.g_3, a.s_2));
      this.k0_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.i.a(this.a0, a.f_3, this.g_3));
      this.l0_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.k.a(this.a0, a.f_3, this.g_3));
      this.m0_2 = DoubleCheck.provider(Z.a(this.e_3, this.a0));
      this.n0_2 = DoubleCheck.provider(V.a(this.e_3, this.a0));
      this.o0 = DoubleCheck.provider(com.bitmovin.player.core.N0.g.a());
      // p0 takes seventeen providers from this component and its parent, including O_2 and X_2
      // from b(...), so it sits after all of them.
      this.p0 = DoubleCheck.provider(n0.a(this.e_3, a.W, this.a0, a.f_3, a.j_2, this.c0, this.e0_2, this.d0, this.k0_2,
          this.l0_2, this.m0_2, this.n0_2, this.O_2, this.o0, this.X_2, this.V_2, this.Z_2));
      // q0 needs Q_2 and p0 from this component and Y and u from the player component.
      this.q0 = DoubleCheck.provider(X.a(this.Q_2, this.p0, a.Y, a.u, this.k_3));
      // r0 reads the player's F_2 and V. Sources read it through x_2 and z, so one cached r0 per
      // playlist is shared by every source created from that playlist.
      this.r0 = DoubleCheck.provider(com.bitmovin.player.core.p.g.a(a.F_2, a.V));
      this.s0_2 = DoubleCheck.provider(com.bitmovin.player.core.n.h.a(this.k_3, this.e_3, a.x, this.r0));
      this.t0 = DoubleCheck.provider(com.bitmovin.player.core.w0.e.a(this.k_3, this.e_3, a.f_3, this.g_3, a.F_2, a.A));
      this.u0 = DoubleCheck.provider(com.bitmovin.player.core.Y.b.a(this.e_3, this.g_3, a.F_2));
      this.v0_2 = DoubleCheck.provider(D.a(this.k_3, this.e_3, this.g_3, a.f_3, a.F_2));
      this.w0 = DoubleCheck.provider(com.bitmovin.player.core.q0.j.a(this.e_3, this.k_3, this.w_2));
      this.x0 = DoubleCheck.provider(v0.a(this.s_2, this.e_3));
      // y0 needs x0 from the line above, plus s_2, l_2 and p_2 from a(...).
      this.y0 = DoubleCheck.provider(W.a(this.e_3, this.g_3, this.k_3, this.s_2, this.l_2, this.p_2, this.x0));
    }

    /**
     * Last step. It builds C0, whose cached object c() returns, and L0, M0 and O0, which the child
     * and source components read.
     */
    @SuppressWarnings("unchecked")
    private void d(C playlistModuleParam,
        PlaylistConfig playlistConfigParam) {

      // z0 needs i0, p0 and Q_2 from earlier steps and the player's Z.
      this.z0 = DoubleCheck.provider(v.a(this.e_3, a.f_3, this.g_3, this.i0, this.v_2, this.Q_2, this.W_2, this.p0, a.Z));
      this.A0 = DoubleCheck.provider(com.bitmovin.player.core.q0.p.a(this.k_3, this.e_3, this.a0));
      this.B0 = DoubleCheck.provider(com.bitmovin.player.core.o0.m.a(this.k_3, this.e_3, this.a0));
      // C0 takes 28 providers, including z0, A0 and B0 from the lines just above, so it cannot
      // move earlier within this step.
      this.C0 = DoubleCheck.provider(com.bitmovin.player.core.q.q.a(this.c_3, this.e_3, a.f_3, this.f_3, this.g_3, this.j_2, this.Q_2, this.R, this.S, this.T_2,
          this.g0, this.h0, this.i0, this.j0, this.q0, this.s0_2, this.t0, this.u0, this.v0_2, this.w0, this.f0, this.y0, a.Y, this.W_2, this.p0, this.z0, this.A0, this.B0));
      // D0 receives two factory results directly rather than fields. This component adds no
      // DoubleCheck caching around those two dependencies.
      this.D0 = DoubleCheck.provider(com.bitmovin.player.core.c.A.a(this.e_3, a.f_3, this.q_2, this.v_2,
          com.bitmovin.player.core.c.y.a(), com.bitmovin.player.core.c.K.a()));
      // E0 combines A_2 from a(...) with D_2 and E from b(...).
      this.E0 = DoubleCheck.provider(com.bitmovin.player.core.G.b.a(this.A_2, this.D_2, this.E));
      this.F0 = DoubleCheck.provider(com.bitmovin.player.core.c.s.a(this.z_2, a.f_3));
      this.G0 = DoubleCheck.provider(com.bitmovin.player.core.c.C.a(this.F0, a.D, a.b_3));
      // H0 needs D0, E0 and G0, so those three are built above it, and L0 then uses H0.
      this.H0 = DoubleCheck.provider(w.a(this.k_3, this.p_2, a.f_3, this.D0, this.e_3, this.E0, this.z_2, a.b_3, this.G0));
      // Unlike most providers here, I0 is not wrapped in DoubleCheck, so this component adds no
      // caching to it. L0 receives it as returned by the module's factory.
      this.I0 = com.bitmovin.player.core.G.D.a(playlistModuleParam);
      this.J0 = DoubleCheck.provider(com.bitmovin.player.core.i.d.a(a.i0, a.f_3));
      this.K0 = DoubleCheck.provider(com.bitmovin.player.core.i.b.a(this.k_3, this.p_2, a.f_3, this.J0,
          a.b_3, this.F0));
      // L0 joins H0, I0 and K0. The child component d reads it through b.L0 in three of its
      // providers.
      this.L0 = DoubleCheck.provider(com.bitmovin.player.core.b.F.a(a.f_3, this.H0, this.I0, this.K0));
      this.M0 = DoubleCheck.provider(com.bitmovin.player.core.K0.j.a());
      this.N0 = DoubleCheck.provider(com.bitmovin.player.core.r0.b.a());
      // O0 is built from N0. Sources read O0 and M0 through their playlist reference, so these
      // must exist before any source is built.
      this.O0 = DoubleCheck.provider(com.bitmovin.player.core.s0.d.a(this.N0));
    }

    /**
     * First step. It turns the PlaylistConfig into a provider and builds providers that depend on
     * it and on the parent's fields.
     */
    @SuppressWarnings("unchecked")
    private void a(C playlistModuleParam,
        PlaylistConfig playlistConfigParam) {

      this.c_3 = InstanceFactory.create(playlistConfigParam);
      // d_3 combines the player config (a.b_3) with this playlist's config, and e_3 below builds
      // on d_3 and the parent's i_2.
      this.d_3 = DoubleCheck.provider(m0.a(a.b_3, this.c_3));
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.u.c.a(a.i_2, this.d_3));
      this.f_3 = DoubleCheck.provider(x.a(a.f_3, this.e_3, this.c_3, a.b_3));
      this.g_3 = DoubleCheck.provider(u.a(this.e_3, this.f_3));
      this.h_2 = DoubleCheck.provider(com.bitmovin.player.core.g0.m.a(a.i_2, this.g_3));
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.g0.k.a(this.g_3));
      // j_2 takes nine providers from both levels, and g_3, h_2 and i_2 above are all
      // prerequisites.
      this.j_2 = DoubleCheck.provider(com.bitmovin.player.core.q.T.a(a.f_3, a.b_3, this.g_3, a.w, this.h_2, a.v, this.i_2,
          a.F_2, a.l_2));
      // k_3 is built from the parent's o_2. The source's g_3 wraps this k_3, and many providers at
      // this level and in d take it.
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.p.b.a(a.o_2));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.z.b.a(this.e_3, a.F_2, a.g0_2, this.k_3, a.b_3, this.g_3));
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.n.b.a(this.g_3));
      this.n = DoubleCheck.provider(com.bitmovin.player.core.z.f.a(this.m_2));
      this.o = DoubleCheck.provider(com.bitmovin.player.core.z.d.a(a.F_2));
      // p_2 waits for l_2, n and o, built on the lines before it.
      this.p_2 = DoubleCheck.provider(com.bitmovin.player.core.z.k.a(this.k_3, this.e_3, a.f_3, a.j_2, a.F_2, this.l_2, this.n,
          this.o, this.g_3));
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.z.v.a(this.e_3, this.g_3, a.F_2));
      this.r_2 = DoubleCheck.provider(O.a(this.k_3, this.e_3, a.b_3, a.f_3));
      this.s_2 = DoubleCheck.provider(Y.a(this.e_3, this.g_3, this.p_2));
      this.t = DoubleCheck.provider(com.bitmovin.player.core.z.x.a(this.e_3));
      // u_3 needs s_2 and t. v_2 on the next line needs u_3 and p_2, and v_2 is later used in
      // c(...).
      this.u_3 = DoubleCheck.provider(N.a(this.k_3, this.e_3, a.f_3, a.j_2, a.F_2, this.g_3, this.s_2,
          this.t));
      this.v_2 = DoubleCheck.provider(l0.a(this.u_3, this.p_2));
      this.w_2 = DoubleCheck.provider(com.bitmovin.player.core.q0.f.a(this.e_3, a.f_3, a.F_2));
      this.x_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.d.a(a.f_3, a.h0, this.g_3, a.j_2, a.F_2, a.w));
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.g.a(a.f_3, this.g_3, a.j_2, a.F_2, a.w));
      this.z_2 = DoubleCheck.provider(com.bitmovin.player.core.l.i.a());
      // A_2 is set at the end of this step because b(...) builds E from it, and d(...) builds E0
      // from it.
      this.A_2 = DoubleCheck.provider(G.a(a.i0, a.f_3));
    }

    /**
     * Second step. It relies on a(...) for e_3, g_3, k_3, p_2 and the other fields it reads
     * without setting.
     */
    @SuppressWarnings("unchecked")
    private void b(C playlistModuleParam,
        PlaylistConfig playlistConfigParam) {

      this.B_2 = DoubleCheck.provider(com.bitmovin.player.core.G.d.a(a.b_3));
      this.C_2 = DoubleCheck.provider(com.bitmovin.player.core.d.c.a(this.B_2));
      this.D_2 = DoubleCheck.provider(com.bitmovin.player.core.G.e.a(this.C_2));
      // E is built from A_2, set in a(...), and from D_2; F_2 then takes E.
      this.E = DoubleCheck.provider(com.bitmovin.player.core.G.c.a(this.A_2, this.D_2));
      this.F_2 = DoubleCheck.provider(com.bitmovin.player.core.f.f.a(this.k_3, this.E, this.z_2));
      // Hands out a new child component on every call.
      this.G_2 = new Provider() {
        @Override
        public com.bitmovin.player.core.F.h.a_2 get() {
          // Each get() returns a new c holding the parent and this playlist. Every d built through
          // such a c has its own DoubleCheck providers, while the a.* and b.* fields it reads stay
          // shared with this playlist.
          return new c(f.this.a, f.this.b_3);
        }
      };
      // H_2 receives the G_2 provider itself rather than a built object, so the factory behind H_2
      // controls when get() is called. Sources reach H_2 through t0.
      this.H_2 = DoubleCheck.provider(I.a(a.f_3, a.b_3, a.t_2, this.z_2, this.F_2, this.G_2, a.U));
      this.I_2 = DoubleCheck.provider(com.bitmovin.player.core.b.u.a(this.k_3, this.e_3, this.H_2));
      this.J = DoubleCheck.provider(com.bitmovin.player.core.v0.l.a(a.A, a.g0_2));
      this.K_2 = DoubleCheck.provider(com.bitmovin.player.core.q.A.a(this.k_3, a.F_2, a.f_3,
          this.g_3, this.o));
      this.L = DoubleCheck.provider(com.bitmovin.player.core.r.c.a(this.g_3, a.m_2, a.F_2, this.K_2, a.j0));
      this.M = DoubleCheck.provider(com.bitmovin.player.core.O.d.a(a.b_3, this.e_3, a.j0, this.g_3, a.E, a.B_2,
          a.R));
      this.N_2 = DoubleCheck.provider(com.bitmovin.player.core.q.p.a(this.e_3, a.R, a.F_2, a.f_3, a.B_2, this.k_3));
      this.O_2 = DoubleCheck.provider(com.bitmovin.player.core.m0.f.a(this.p_2, this.e_3));
      this.P = DoubleCheck.provider(com.bitmovin.player.core.N0.b.a(a.f_3, this.g_3, a.K, a.N,
          a.M_2));
      // Q_2 takes 21 providers from this step, from a(...) and from the parent, so every one of
      // them must be set by this point.
      this.Q_2 = DoubleCheck.provider(Q.a(this.e_3, a.f_3, a.j_2, this.p_2, this.q_2, this.r_2, this.v_2, this.w_2, this.x_2, this.y_2, this.H_2, this.I_2, this.J, this.L, this.M,
          this.N_2, this.O_2, this.P, a.N, a.w, a.F_2));
      // R reads several player providers, including p (the K argument), k0 and g0_2.
      this.R = DoubleCheck.provider(com.bitmovin.player.core.s.c.a(this.k_3, this.e_3, a.f_3, a.p, a.j_2, a.k0,
          a.q_2, a.g0_2));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.I0.d.a(this.e_3, a.F_2, a.f_3, this.g_3));
      this.T_2 = DoubleCheck.provider(com.bitmovin.player.core.q.F.a(this.e_3, a.f_3, a.F_2));
      this.U = DoubleCheck.provider(com.bitmovin.player.core.o.m.a(a.V, this.k_3, a.f_3));
      this.V_2 = DoubleCheck.provider(com.bitmovin.player.core.o.B.a(a.W, this.g_3, a.i_2,
          this.k_3));
      // W_2 needs U and V_2 from the two lines above and the parent's W and V.
      this.W_2 = DoubleCheck.provider(com.bitmovin.player.core.o.X.a(a.b_3, a.V, this.g_3, a.W, this.U, this.V_2));
      this.X_2 = DoubleCheck.provider(z.a(a.f_3, this.S));
      this.Y_2 = DoubleCheck.provider(com.bitmovin.player.core.o.x.a(this.V_2, this.X_2));
      // Z_2 is the last field of this step. c(...) starts with a0, which needs Z_2 and V_2.
      this.Z_2 = DoubleCheck.provider(com.bitmovin.player.core.o.i.a(a.W, this.Y_2, a.Z, a.f_3, a.e_3));
    }

    @Override
    public h0 c() {
      // C0 is a DoubleCheck, so repeated calls on one playlist return the same instance.
      return (h0) this.C0.get();
    }

    @Override
    public q.a_2 a() {
      // Returns a new source factory on each call. Every source it builds shares this playlist's
      // providers.
      return new h(a, b_3);
    }

    @Override
    public com.bitmovin.player.core.q.s0 b() {
      // f_3 was built in a(...) from the player's f_3, this playlist's e_3, the playlist config
      // and the player config; each call returns its cached object.
      return (com.bitmovin.player.core.q.s0) this.f_3.get();
    }
  }

  /** Source-scoped component created for a single source. */
  private static final class i implements q {
    /**
     * Inside the init methods, a.* reads the player component, b_3.* reads the playlist component,
     * and bare names are this source's own providers.
     */
    Provider A;

    Provider B;

    Provider C;

    Provider D;

    Provider E;

    Provider F;

    Provider G;

    Provider H;

    Provider I;

    Provider J_2;

    Provider K;

    Provider L_2;

    Provider M;

    Provider N;

    Provider O;

    Provider P;

    Provider Q;

    Provider R;

    Provider S;

    Provider T;

    Provider U;

    Provider V;

    Provider W;

    Provider X;

    Provider Y;

    Provider Z;

    Provider a0;

    Provider b0;

    Provider c0;

    Provider d_3;

    Provider d0;

    Provider e_3;

    Provider e0;

    Provider f_3;

    Provider f0;

    Provider g_3;

    Provider g0_2;

    Provider h_2;

    Provider h0_2;

    Provider i_2;

    Provider i0_2;

    Provider j;

    Provider j0_2;

    Provider k_3;

    Provider k0;

    Provider l;

    Provider l0;

    Provider m_2;

    Provider m0;

    Provider n_2;

    Provider n0;

    Provider o_2;

    Provider o0;

    Provider p_2;

    Provider p0;

    Provider q_2;

    Provider q0_2;

    Provider r_2;

    Provider r0;

    Provider s_2;

    Provider s0;

    Provider t;

    Provider t0;

    Provider u_3;

    Provider u0_2;

    Provider v_2;

    Provider v0_2;

    Provider w;

    Provider w0;

    Provider x_2;

    Provider x0_2;

    Provider y_2;

    Provider z;

    private final i c_3 = this;

    private final g_2 a;

    private final f b_3;

    i(g_2 application,
        f playlist, String id, com.bitmovin.player.core.J.a_2 options,
        SourceLiveConfig liveConfigurationParam, SourceConfig playerConfig) {
      // Both parents are stored before the init steps run, because a(...) already reads b_3.e_3,
      // b_3.k_3 and a.f_3.
      this.a = application;
      this.b_3 = playlist;
      // The steps must run in order. b(...) reads B, n_2, g_3, i_2 and l from a(...), and c(...)
      // reads z, I, M, U and others from both earlier steps.
      a(id, options, liveConfigurationParam, playerConfig);
      b(id, options, liveConfigurationParam, playerConfig);
      c(id, options, liveConfigurationParam, playerConfig);
    }

    @SuppressWarnings("unchecked")
    private void a(String id, com.bitmovin.player.core.J.a_2 options,
        SourceLiveConfig liveConfigurationParam, SourceConfig playerConfig) {
      // d_3 wraps the id string and is passed to most source providers, so each source component
      // is tied to the single id it was built with.
      this.d_3 = InstanceFactory.create(id);
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.u.x.a(this.d_3));
      // f_3 merges the playlist's e_3 with this source's e_3, which is built from the id.
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.u.g.a(this.b_3.e_3, this.e_3));
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.p.e.a(this.b_3.k_3));
      this.h_2 = InstanceFactory.create(options);
      // i_2 combines the options argument with the player's f_3. Many providers below take i_2, so
      // it must come early.
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.G.v0.a(this.h_2, this.a.f_3));
      this.j = DoubleCheck.provider(com.bitmovin.player.core.z.n.a(this.g_3, this.f_3, this.i_2));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.q.m.a(this.d_3, this.i_2, this.f_3, this.b_3.g_3));
      // l holds the SourceConfig argument, named playerConfig in the constructor.
      this.l = InstanceFactory.create(playerConfig);
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.e.a(this.a.j_2));
      this.n_2 = DoubleCheck.provider(com.bitmovin.player.core.D.f.a(this.a.l_2, this.i_2));
      this.o_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.f.a(this.l, this.m_2, this.n_2));
      this.p_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.n.a());
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.q0.h.a(this.a.b_3, this.l, this.p_2));
      this.r_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.i.a(this.l, this.m_2, this.n_2));
      this.s_2 = DoubleCheck.provider(com.bitmovin.player.core.o0.g.a());
      this.t = DoubleCheck.provider(com.bitmovin.player.core.o0.i.a(this.l, this.r_2, this.n_2, this.s_2));
      // u_3 collects d_3, f_3, o_2, q_2, t and i_2, and is later read by z and by i0_2 in c(...).
      this.u_3 = DoubleCheck.provider(com.bitmovin.player.core.n0.i.a(this.d_3, this.f_3, this.o_2, this.q_2, this.t, this.i_2));
      this.v_2 = DoubleCheck.provider(com.bitmovin.player.core.Y.f.a(this.a.j_2));
      this.w = DoubleCheck.provider(com.bitmovin.player.core.n.k.a(this.d_3, this.f_3, this.v_2));
      this.x_2 = DoubleCheck.provider(com.bitmovin.player.core.n.m.a(this.d_3, this.f_3, this.g_3, this.w, this.a.F_2,
          this.i_2, this.b_3.r0));
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.p.a(this.d_3, this.f_3, this.s_2));
      // z needs u_3, x_2 and y_2 from the lines above, plus the player's F_2 and w and the
      // playlist's r0.
      this.z = DoubleCheck.provider(com.bitmovin.player.core.Y.y.a(this.d_3, this.g_3, this.f_3, this.a.F_2, this.k_3, this.u_3, this.x_2, this.y_2,
          this.a.w, this.i_2, this.b_3.r0));
      this.A = DoubleCheck.provider(com.bitmovin.player.core.r0.h.a());
      this.B = DoubleCheck.provider(com.bitmovin.player.core.r0.d.a(this.a.l0, this.g_3));
    }

    /**
     * Second step. It uses B, g_3, n_2, i_2, l and v_2 from a(...).
     */
    @SuppressWarnings("unchecked")
    private void b(String id, com.bitmovin.player.core.J.a_2 options,
        SourceLiveConfig liveConfigurationParam, SourceConfig playerConfig) {

      this.C = DoubleCheck.provider(x0.a());
      this.D = DoubleCheck.provider(com.bitmovin.player.core.u0.b.a(this.C));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.u0.f.a(this.B, this.D, this.n_2));
      this.F = DoubleCheck.provider(com.bitmovin.player.core.t0.c.a(this.g_3, this.B, this.n_2, this.b_3.M0, this.a.h0));
      this.G = DoubleCheck.provider(u0.a());
      this.H = DoubleCheck.provider(com.bitmovin.player.core.a0.i.a(this.G));
      this.I = DoubleCheck.provider(com.bitmovin.player.core.r0.f.a(this.d_3, this.g_3, this.f_3, this.i_2, this.l, this.a.b_3, this.a.F_2, this.a.h0, this.n_2,
          this.A, this.E, this.F, this.b_3.O0, this.b_3.M0, this.H, this.b_3.q_2));
      this.J_2 = DoubleCheck.provider(i0.a());
      this.K = DoubleCheck.provider(com.bitmovin.player.core.G.g0.a());
      this.L_2 = DoubleCheck.provider(com.bitmovin.player.core.G.h0.a());
      this.M = DoubleCheck.provider(j0.a(this.J_2, this.K, this.L_2));
      this.N = DoubleCheck.provider(com.bitmovin.player.core.c0.e.a(this.a.c_3, this.a.b_3, this.a.i0));
      // O wraps the SourceLiveConfig argument. P reads it, and so does x0_2 in the last step.
      this.O = InstanceFactory.create(liveConfigurationParam);
      this.P = DoubleCheck.provider(com.bitmovin.player.core.c0.h.a(this.a.j_2, this.O, this.a.m0, this.v_2, this.G, this.i_2));
      this.Q = DoubleCheck.provider(com.bitmovin.player.core.c0.u.a());
      this.R = DoubleCheck.provider(com.bitmovin.player.core.c0.k.a(this.n_2, this.a.F_2, this.Q));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.n0.s.a(this.d_3, this.f_3, this.i_2));
      this.T = DoubleCheck.provider(com.bitmovin.player.core.K.f.a(this.a.b_3));
      // U receives com.bitmovin.player.core.W.b.a() directly, so this component adds no caching to
      // that dependency. U also needs z, N, P, R, S and T from above.
      this.U = DoubleCheck.provider(com.bitmovin.player.core.c0.i.a(this.d_3, this.a.b_3, this.a.e_3, this.b_3.g_3, this.z, this.N, this.P, this.R, this.S,
          this.T, com.bitmovin.player.core.W.b.a(), this.f_3, this.a.F_2));
      this.V = DoubleCheck.provider(com.bitmovin.player.core.v0.b.a(this.g_3, this.f_3, this.i_2));
      this.W = DoubleCheck.provider(com.bitmovin.player.core.w0.c.a(this.g_3, this.d_3, this.f_3, this.i_2, this.a.F_2, this.L_2));
      this.X = DoubleCheck.provider(com.bitmovin.player.core.w0.g.a(this.d_3, this.g_3, this.f_3, this.i_2, this.a.F_2, this.J_2));
      this.Y = DoubleCheck.provider(com.bitmovin.player.core.x0.q.a(this.b_3.M0));
      this.Z = DoubleCheck.provider(com.bitmovin.player.core.x0.k.a());
      // a0 combines Y and Z and is read by b0 at the start of the next step.
      this.a0 = DoubleCheck.provider(com.bitmovin.player.core.x0.m.a(this.Y, this.Z));
    }

    /**
     * Third step. It reads providers from both earlier steps and ends with x0_2.
     */
    @SuppressWarnings("unchecked")
    private void c(String id, com.bitmovin.player.core.J.a_2 options,
        SourceLiveConfig liveConfigurationParam, SourceConfig playerConfig) {
      this.b0 = DoubleCheck.provider(com.bitmovin.player.core.x0.o.a(this.d_3, this.g_3, this.f_3, this.i_2, this.a.F_2, this.K, this.a0,
          this.n_2));
      this.c0 = DoubleCheck.provider(L.a(this.d_3, this.f_3, this.i_2, this.a.F_2));
      this.d0 = DoubleCheck.provider(com.bitmovin.player.core.H.e.a(this.d_3, this.g_3, this.f_3, this.i_2));
      this.e0 = DoubleCheck.provider(com.bitmovin.player.core.Y.i.a(this.d_3, this.a.b_3, this.b_3.e_3, this.b_3.g_3, this.l, this.a.d0, this.i_2));
      this.f0 = DoubleCheck.provider(com.bitmovin.player.core.n.v.a(this.d_3, this.f_3, this.a.x));
      this.g0_2 = DoubleCheck.provider(com.bitmovin.player.core.n.o.a(this.f_3, this.f0));
      this.h0_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.g.a(this.d_3, this.f_3));
      this.i0_2 = DoubleCheck.provider(J.a(this.d_3, this.f_3, this.u_3, this.a.F_2));
      this.j0_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.p.a(this.f_3, this.i_2, this.a.w, this.g_3));
      this.k0 = DoubleCheck.provider(com.bitmovin.player.core.q0.b.a(this.g_3, this.f_3, this.i_2));
      this.l0 = DoubleCheck.provider(com.bitmovin.player.core.q0.r.a(this.f_3, this.i_2, this.a.w, this.g_3));
      this.m0 = DoubleCheck.provider(com.bitmovin.player.core.q0.m.a(this.d_3, this.f_3, this.g_3));
      this.n0 = DoubleCheck.provider(com.bitmovin.player.core.o0.e.a(this.g_3, this.f_3, this.i_2));
      this.o0 = DoubleCheck.provider(com.bitmovin.player.core.o0.o.a(this.g_3, this.f_3, this.i_2));
      this.p0 = DoubleCheck.provider(com.bitmovin.player.core.o0.k.a(this.f_3, this.a.w, this.g_3));
      this.q0_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.e.a(this.d_3, this.f_3, this.g_3));
      this.r0 = DoubleCheck.provider(com.bitmovin.player.core.n0.k.a(this.d_3, this.f_3, this.i_2));
      this.s0 = DoubleCheck.provider(com.bitmovin.player.core.n0.c.a(this.d_3, this.g_3, this.l, this.f_3, this.i_2, this.a.F_2,
          this.r0));
      this.t0 = DoubleCheck.provider(com.bitmovin.player.core.j0.f.a(this.b_3.H_2));
      this.u0_2 = DoubleCheck.provider(com.bitmovin.player.core.j0.c.a(this.d_3, this.g_3, this.f_3, this.a.F_2, this.a.b_3, this.t0));
      this.v0_2 = DoubleCheck.provider(com.bitmovin.player.core.O.i.a(this.g_3, this.f_3, this.i_2));
      this.w0 = DoubleCheck.provider(com.bitmovin.player.core.H.k.a(this.d_3, this.f_3, this.i_2, this.a.d0,
          this.l, this.g_3));
      // x0_2 takes 36 providers from all three levels, so it is built last. a() returns its cached
      // object.
      this.x0_2 = DoubleCheck.provider(com.bitmovin.player.core.q.q0.a(this.a.F_2, this.f_3, this.b_3.X_2, this.j, this.z, this.I, this.M, this.U, this.V,
          this.W, this.X, this.b0, this.c0, this.d0, this.e0, this.v_2, this.g0_2, this.S, this.h0_2, this.i0_2, this.j0_2, this.k0, this.l0, this.m0, this.s_2, this.n0, this.o0,
          this.p0, this.q0_2, this.n_2, this.s0, this.O, this.u0_2, this.v0_2, this.w0, this.r0));
    }

    @Override
    public p0 a() {
      // Each call returns the same cached x0_2 object. The cast throws ClassCastException if that
      // object is not a p0.
      return (p0) this.x0_2.get();
    }
  }

  /** Child component of a playlist component, created through its provider. */
  private static final class d implements com.bitmovin.player.core.F.h {
    /**
     * These twelve fields are set only by b(). The rest of what d needs comes from the a and b
     * parents.
     */
    Provider d;

    Provider e;

    Provider f;

    Provider g;

    Provider h;

    Provider i;

    Provider j;

    Provider k;

    Provider l;

    Provider m;

    Provider n;

    Provider o;

    private final d c = this;

    private final g_2 a;

    private final f b;

    d(g_2 player, f playlist) {
      this.a = player;
      this.b = playlist;
      // The single init step reads fields of both parents directly, such as a.T_2, a.t_2, b.L0,
      // b.e_3 and b.z_2, so the parent must have set them before handing out a c.
      b();
    }

    @SuppressWarnings("unchecked")
    private void b() {
      this.d = DoubleCheck.provider(b0.a(a.c_3, a.T_2, a.t_2));
      this.e = DoubleCheck.provider(com.bitmovin.player.core.G.Y.a(a.T_2, a.f_3, b.L0));
      this.f = DoubleCheck.provider(com.bitmovin.player.core.b.V.a(a.f_3));
      this.g = DoubleCheck.provider(com.bitmovin.player.core.b.A.a(a.f_3));
      this.h = DoubleCheck.provider(com.bitmovin.player.core.G.X.a(a.T_2, a.f_3, b.L0, this.f, this.g));
      this.i = DoubleCheck.provider(com.bitmovin.player.core.G.c0.a(this.g));
      this.j = DoubleCheck.provider(com.bitmovin.player.core.G.e0.a(a.b_3));
      // k combines g, i and j, built on the lines above.
      this.k = DoubleCheck.provider(d0.a(this.g, this.i, this.j));
      // l takes eleven providers, including h, e, g, i and k from this component, so it must
      // follow all of them.
      this.l = DoubleCheck.provider(com.bitmovin.player.core.G.a0.a(b.e_3, a.f_3, b.k_3, a.b_3, this.h, this.e, a.t_2, this.g, this.i,
          this.k, b.g_3));
      this.m = DoubleCheck.provider(com.bitmovin.player.core.G.Z.a(a.T_2, b.z_2, a.t_2));
      this.n = DoubleCheck.provider(com.bitmovin.player.core.b.i0.a(b.k_3, this.g, a.f_3));
      // o needs d, e, h, l, g, m and n, so it is built last. a() returns its cached object.
      this.o = DoubleCheck.provider(com.bitmovin.player.core.b.c0.a(a.T_2, this.d, this.e, this.h, this.l, this.g, this.m, b.L0, this.n));
    }

    @Override
    public com.bitmovin.player.core.b.b0 a() {
      // The cast throws ClassCastException if o's object is not a com.bitmovin.player.core.b.b0.
      return (com.bitmovin.player.core.b.b0) this.o.get();
    }
  }

  /** Factory for source components of a playlist. */
  private static final class h implements q.a_2 {
    private final g_2 a;

    private final f b;

    @Override
    public q a(String id, com.bitmovin.player.core.J.a_2 options, SourceLiveConfig liveConfig,
        SourceConfig sourceConfig) {
      // All four arguments must be non-null, the live config included. A null one throws
      // NullPointerException before the source component is built.
      Preconditions.checkNotNull(id);
      Preconditions.checkNotNull(options);
      Preconditions.checkNotNull(liveConfig);
      Preconditions.checkNotNull(sourceConfig);
      // Each call builds a new i. Two sources made through one factory share the player and
      // playlist providers but each has its own source-level cache.
      return new i(a, b, id, options, liveConfig, sourceConfig);
    }

    /**
     * Private. Only f.a() creates this factory, binding it to one playlist and its player.
     */
    private h(g_2 player, f playlist) {
      a = player;
      b = playlist;
    }
  }

  /** Factory for the playlist's child component. */
  private static final class c implements com.bitmovin.player.core.F.h.a_2 {
    private final g_2 a;

    private final f b;

    @Override
    public com.bitmovin.player.core.F.h a() {
      // Each call builds a new d with its own cached providers, bound to the stored player and
      // playlist.
      return new d(a, b);
    }

    /**
     * Only the anonymous G_2 provider in the playlist component creates this factory.
     */
    private c(g_2 player, f playlist) {
      a = player;
      b = playlist;
    }
  }

  /** Factory for playlist components. */
  private static final class e implements l.a_2 {
    private final g_2 a;

    @Override
    public l a(PlaylistConfig playlistConfig) {
      // A null PlaylistConfig throws NullPointerException here, before any playlist provider is
      // built.
      Preconditions.checkNotNull(playlistConfig);
      // Each call gets a new C module and a new f. Calling this twice yields two playlists whose
      // c() return different objects, while both reach the same player-level F_2 instance.
      return new f(a, new C(), playlistConfig);
    }

    /**
     * Private. Only g_2.a() creates this factory, passing its own component.
     */
    private e(g_2 player) {
      a = player;
    }
  }
}

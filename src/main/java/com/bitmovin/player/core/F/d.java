/*
 * Wires the player's object graph in three levels using Dagger's provider utilities: a player-wide
 * container, playlist containers made from it, and per-source containers plus on-demand child
 * containers made from a playlist container. Each container fills its provider fields in init
 * methods that its constructor runs, so no dependency is created until an exposed accessor calls
 * get. Child containers keep references to their parents and read the parents' provider fields
 * directly, so every child built from a parent shares that parent's single instances. Each factory
 * that takes arguments rejects nulls before building its container.
 */
package com.bitmovin.player.core.F;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.api.source.SourceConfig;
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
import com.bitmovin.player.core.c.A;
import com.bitmovin.player.core.c.C;
import com.bitmovin.player.core.c.G;
import com.bitmovin.player.core.c.w;
import com.bitmovin.player.core.h.J;
import com.bitmovin.player.core.h.L;
import com.bitmovin.player.core.n0.D;
import com.bitmovin.player.core.o.B;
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
import com.bitmovin.player.core.z.O;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class d {
  /**
   * Returns a new, stateless factory on each call. Separate calls share nothing, so each player
   * graph built through them is independent.
   */
  public static m.a_2 a() {
    return new b();
  }

  /**
   * Entry factory for the player-level container g. It takes the four values that seed the graph
   * and pairs them with a new module instance.
   */
  private static final class b implements m.a_2 {
    @Override
    public m a(Context context, PlayerConfig playerConfig, K scopeProvider,
        com.bitmovin.player.core.K.n exoPlayerSettings) {
      // Preconditions.checkNotNull throws NullPointerException on null, so all four values that g
      // wraps with InstanceFactory are known to be non-null.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(playerConfig);
      Preconditions.checkNotNull(scopeProvider);
      Preconditions.checkNotNull(exoPlayerSettings);
      // A new G.f module object is made per call. Within one g it is shared by the four providers
      // that take fModuleArg (d_3, e_3 via d_3, m0 and n0), and it is never shared across players.
      return new g(new com.bitmovin.player.core.G.f(), context, playerConfig, scopeProvider, exoPlayerSettings);
    }
  }

  /**
   * Player-level container. It owns one memoized provider per dependency. Playlist containers
   * built through a() hold a reference to it and read these fields as a.x, so each instance here
   * is shared by every playlist and source below it.
   */
  private static final class g implements m {
    /**
     * Self-reference handed to e in a(), so playlist factories and containers can reach this
     * graph's provider fields.
     */
    private final g a = this;

    /**
     * Fields are not final because the helper init methods assign them, not the constructor body.
     * They stay package-visible because f and i read them directly.
     */
    Provider A;

    Provider B;

    Provider C;

    Provider D;

    Provider E;

    Provider F_2;

    Provider G;

    Provider H;

    Provider I;

    Provider J_2;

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

    Provider n_2;

    Provider n0;

    Provider o_2;

    Provider o0_2;

    Provider p_2;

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
     * The three init methods must run in this order. b() reads fields set in a() (for example o_2,
     * z, m_2, c_3 and f_3), and c() reads fields from both. If a field is read before its
     * assignment, null is passed to that factory.
     */
    g(com.bitmovin.player.core.G.f fModuleArg, Context context,
        PlayerConfig playerConfig, K scopeProvider,
        com.bitmovin.player.core.K.n exoPlayerSettings) {

      a(fModuleArg, context, playerConfig, scopeProvider, exoPlayerSettings);
      b(fModuleArg, context, playerConfig, scopeProvider, exoPlayerSettings);
      c(fModuleArg, context, playerConfig, scopeProvider, exoPlayerSettings);
    }

    private void a(com.bitmovin.player.core.G.f fModuleArg, Context context,
        PlayerConfig playerConfig, K scopeProvider,
        com.bitmovin.player.core.K.n exoPlayerSettings) {

      // InstanceFactory hands back the very object it was given on every get, so b_3 and c_3
      // expose the caller's PlayerConfig and Context unchanged.
      this.b_3 = InstanceFactory.create(playerConfig);
      this.c_3 = InstanceFactory.create(context);
      // DoubleCheck.provider memoizes. The first get builds the value, and every later get returns
      // that same object under double-checked locking, so each field wrapped this way yields one
      // instance per g.
      this.d_3 = DoubleCheck.provider(com.bitmovin.player.core.G.i.a(fModuleArg, c_3));
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.G.h.a(fModuleArg, d_3));
      // f_3 is built from the chain c_3 to d_3 to e_3. It is then passed to many providers in this
      // container and in f, i and d_2.
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.J.g.a(e_3));
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.u.k.a());
      this.h_2 = DoubleCheck.provider(o0.a(b_3));
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.u.e.a(g_3, h_2));
      this.j_2 = DoubleCheck.provider(com.bitmovin.player.core.q.f.a(c_3, b_3));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.D.k.a(c_3));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.D.b.a(k_3));
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.D.d.a(l_2, f_3));
      this.n_2 = DoubleCheck.provider(t.a());
      this.o_2 = DoubleCheck.provider(s.a(n_2));
      // p_2 wraps the caller's scopeProvider unchanged. In this container, only r_2 consumes it.
      this.p_2 = InstanceFactory.create(scopeProvider);
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.q.k.a(o_2));
      // r_2 needs six providers, all assigned earlier in this method. It is later fed into h0, the
      // provider that builds the Player.
      this.r_2 = DoubleCheck.provider(com.bitmovin.player.core.t.b.a(o_2, f_3, p_2, j_2, m_2, q_2));
      this.s_2 = DoubleCheck.provider(com.bitmovin.player.core.n.t.a(i_2));
      this.t_2 = DoubleCheck.provider(com.bitmovin.player.core.G.m.a());
      this.u = DoubleCheck.provider(g0.a(f_3, t_2, i_2));
      this.v = DoubleCheck.provider(com.bitmovin.player.core.g0.g.a(b_3, f_3));
      this.w = DoubleCheck.provider(com.bitmovin.player.core.g0.i.a(c_3, v, b_3));
      this.x = DoubleCheck.provider(com.bitmovin.player.core.K.c.a());
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.L.d.a());
      this.z = DoubleCheck.provider(com.bitmovin.player.core.L.b.a(y_2));
    }

    private void b(com.bitmovin.player.core.G.f fModuleArg, Context context,
        PlayerConfig playerConfig, K scopeProvider,
        com.bitmovin.player.core.K.n exoPlayerSettings) {

      // A reads o_2, z and m_2 from a(). This is why a() has to finish before b() starts.
      this.A = DoubleCheck.provider(com.bitmovin.player.core.K.m.a(o_2, z, m_2));
      // B wraps exoPlayerSettings. C and F_2 use it here, and the playlist container reads it as
      // a.B for M and N_2.
      this.B = InstanceFactory.create(exoPlayerSettings);
      this.C = DoubleCheck.provider(com.bitmovin.player.core.U.e.a(c_3, f_3, A, B));
      this.D = DoubleCheck.provider(r.a(c_3, b_3));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.O.b.a());
      // F_2 takes twelve providers, each already assigned in a() or earlier in this method. Both f
      // and i use it heavily as a.F_2, so all of them share its single instance.
      this.F_2 = DoubleCheck.provider(com.bitmovin.player.core.K.k.a(c_3, i_2, o_2, f_3, w, x, z, A, C, D, E, B));
      this.G = DoubleCheck.provider(com.bitmovin.player.core.A.f.a());
      this.H = DoubleCheck.provider(com.bitmovin.player.core.A.c.a(f_3, j_2, G));
      this.I = DoubleCheck.provider(a0.a(o_2, i_2, f_3, F_2));
      this.J_2 = DoubleCheck.provider(com.bitmovin.player.core.H.o.a());
      this.K = DoubleCheck.provider(com.bitmovin.player.core.P0.d.a(c_3, f_3));
      this.L = DoubleCheck.provider(z0.a());
      this.M_2 = DoubleCheck.provider(com.bitmovin.player.core.N0.j.a(L));
      this.N = DoubleCheck.provider(com.bitmovin.player.core.N0.e.a(f_3, K, M_2));
      this.O = DoubleCheck.provider(com.bitmovin.player.core.I0.f.a(f_3));
      this.P = DoubleCheck.provider(com.bitmovin.player.core.m0.c.a(f_3));
      this.Q = DoubleCheck.provider(y.a(f_3));
      this.R = DoubleCheck.provider(com.bitmovin.player.core.q.d.a(b_3));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.G.l.a());
      this.T_2 = DoubleCheck.provider(M.a(c_3, b_3, i_2, Q, R, S));
      this.U = DoubleCheck.provider(com.bitmovin.player.core.G.n.a(b_3));
      this.V = DoubleCheck.provider(J.a());
      this.W = DoubleCheck.provider(com.bitmovin.player.core.G.p.a(c_3, f_3, U, V, b_3));
      this.X = DoubleCheck.provider(com.bitmovin.player.core.K0.q.a());
      this.Y = DoubleCheck.provider(q0.a(X, c_3));
    }

    private void c(com.bitmovin.player.core.G.f fModuleArg, Context context,
        PlayerConfig playerConfig, K scopeProvider,
        com.bitmovin.player.core.K.n exoPlayerSettings) {

      // Z and d0 depend on Y, which is set at the end of b(). This method must therefore come
      // last.
      this.Z = DoubleCheck.provider(c0.a(o_2, i_2, f_3, Y));
      this.a0_2 = DoubleCheck.provider(F.a(e_3, f_3));
      this.b0 = DoubleCheck.provider(com.bitmovin.player.core.J.i.a(e_3));
      this.c0_2 = DoubleCheck.provider(com.bitmovin.player.core.o.r.a(i_2, f_3, b0));
      this.d0 = DoubleCheck.provider(com.bitmovin.player.core.o.T.a(Y, c0_2));
      this.e0 = DoubleCheck.provider(com.bitmovin.player.core.P.l.a());
      this.f0 = DoubleCheck.provider(com.bitmovin.player.core.H.g.a(J_2, c_3, j_2, f_3, e0));
      this.g0_2 = DoubleCheck.provider(com.bitmovin.player.core.I.c.a(o_2, f_3, f0, F_2, X));
      // h0 combines twenty-three providers from all three init methods. Because they are memoized,
      // the first get builds each dependency once, and later gets reuse them.
      this.h0 = DoubleCheck.provider(com.bitmovin.player.core.a.c.a(b_3, e_3, f_3, i_2, j_2, m_2, r_2, s_2, u, F_2, H,
          I, J_2, N, O, P, T_2, W, Z, a0_2, d0, g0_2, n_2));
      // i0, j0, k0, l0 and o0_2 are not used by this container's own providers. They are assigned
      // here so that f (i0, j0, k0, l0) and i (j0, k0, o0_2) can read them through their parent
      // reference.
      this.i0 = DoubleCheck.provider(com.bitmovin.player.core.K0.l.a());
      this.j0 = DoubleCheck.provider(com.bitmovin.player.core.K0.g.a(c_3));
      this.k0 = DoubleCheck.provider(com.bitmovin.player.core.h0.l.a(c_3, b_3, D));
      this.l0 = DoubleCheck.provider(com.bitmovin.player.core.q.h.a(l_2));
      // m0 and n0 are the last providers that take the module instance. f.R reads m0, and i.B
      // reads n0.
      this.m0 = DoubleCheck.provider(com.bitmovin.player.core.G.j.a(fModuleArg, c_3));
      this.n0 = DoubleCheck.provider(com.bitmovin.player.core.G.g.a(fModuleArg, c_3));
      this.o0_2 = DoubleCheck.provider(com.bitmovin.player.core.a0.g.a(H));
    }

    /**
     * The first call triggers construction of h0's entire dependency chain, and every later call
     * returns that same Player. The cast relies on h0's factory producing a Player; otherwise it
     * throws ClassCastException.
     */
    @Override
    public Player getPlayer() {
      return (Player) h0.get();
    }

    /**
     * Each call returns a new e bound to this g. Any number of playlist containers may be created,
     * and all of them share this container's instances.
     */
    @Override
    public com.bitmovin.player.core.F.i.a_2 a() {
      return new e(a);
    }
  }

  /**
   * Playlist-level container. Field a is the parent g, so an a.x reference uses the parent's
   * instance while a bare name uses this container's own. For example, a.f_3 and f_3 are different
   * providers.
   */
  private static final class f implements com.bitmovin.player.core.F.i {
    private final g a;

    /**
     * Self-reference passed to h and c, so that source containers and d_2 containers can read this
     * playlist's providers.
     */
    private final f b_3 = this;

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

    Provider L_2;

    Provider L0;

    Provider M;

    Provider M0;

    Provider N_2;

    Provider N0;

    Provider O_2;

    Provider O0;

    Provider P;

    Provider P0;

    Provider Q_2;

    Provider Q0;

    Provider R;

    Provider R0;

    Provider S;

    Provider S0;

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

    Provider o_2;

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
     * The parent is stored first because all four init methods read a.x fields. The methods then
     * run in order, since each one reads fields assigned by the earlier ones.
     */
    f(g aArg, PlaylistConfig playlistConfig) {
      this.a = aArg;

      a(playlistConfig);
      b(playlistConfig);
      c(playlistConfig);
      d(playlistConfig);
    }

    private void a(PlaylistConfig playlistConfig) {

      // c_3 exposes the caller's PlaylistConfig. d_3 then combines it with the parent's
      // PlayerConfig (a.b_3).
      this.c_3 = InstanceFactory.create(playlistConfig);
      this.d_3 = DoubleCheck.provider(m0.a(a.b_3, c_3));
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.u.c.a(a.i_2, d_3));
      this.f_3 = DoubleCheck.provider(x.a(a.f_3, e_3, c_3, a.b_3));
      this.g_3 = DoubleCheck.provider(u.a(e_3, f_3));
      this.h_2 = DoubleCheck.provider(com.bitmovin.player.core.g0.m.a(a.i_2, g_3));
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.g0.k.a(g_3));
      // j_2 mixes six parent providers with g_3, h_2 and i_2, which were assigned just above from
      // this container.
      this.j_2 = DoubleCheck.provider(com.bitmovin.player.core.q.T.a(a.f_3, a.b_3, g_3, a.w, h_2, a.v, i_2, a.F_2,
          a.l_2));
      // k_3 is built from the parent's o_2. Many providers here depend on it, and i derives its
      // g_3 from it.
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.p.b.a(a.o_2));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.z.b.a(e_3, a.F_2, a.i0, k_3, a.b_3, g_3));
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.n.b.a(g_3));
      this.n = DoubleCheck.provider(com.bitmovin.player.core.z.f.a(m_2));
      this.o_2 = DoubleCheck.provider(com.bitmovin.player.core.z.d.a(a.F_2));
      this.p_2 = DoubleCheck.provider(com.bitmovin.player.core.z.k.a(k_3, e_3, a.f_3, a.j_2, a.F_2, l_2, n, o_2, g_3));
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.z.v.a(e_3, g_3, a.F_2));
      this.r_2 = DoubleCheck.provider(O.a(k_3, e_3, a.b_3, a.f_3));
      this.s_2 = DoubleCheck.provider(Y.a(e_3, g_3, p_2));
      this.t = DoubleCheck.provider(com.bitmovin.player.core.z.x.a(e_3));
      this.u_3 = DoubleCheck.provider(N.a(k_3, e_3, a.f_3, a.j_2, a.F_2, g_3, s_2, t));
      this.v_2 = DoubleCheck.provider(l0.a(u_3, p_2));
      this.w_2 = DoubleCheck.provider(com.bitmovin.player.core.q0.f.a(e_3, a.f_3, a.F_2));
      this.x_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.d.a(a.f_3, a.j0, g_3, a.j_2, a.F_2, a.w));
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.g.a(a.f_3, g_3, a.j_2, a.F_2, a.w));
      this.z_2 = DoubleCheck.provider(com.bitmovin.player.core.l.i.a());
      this.A_2 = DoubleCheck.provider(G.a(a.k0, a.f_3));
    }

    private void b(PlaylistConfig playlistConfig) {

      // b() reads k_3, e_3, g_3, o_2 and other fields from a(), so a() must run first.
      this.B_2 = DoubleCheck.provider(com.bitmovin.player.core.G.d.a(a.b_3));
      this.C_2 = DoubleCheck.provider(com.bitmovin.player.core.d.c.a(B_2));
      this.D_2 = DoubleCheck.provider(com.bitmovin.player.core.G.e.a(C_2));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.G.c.a(A_2, D_2));
      this.F_2 = DoubleCheck.provider(com.bitmovin.player.core.f.f.a(k_3, E, z_2));
      // G_2 is deliberately not memoized. Every get creates a new c, and each c.a() creates a new
      // d_2 with its own memoized providers. Passing this Provider to H_2 lets that consumer
      // obtain fresh child containers on demand, rather than one shared instance.
      this.G_2 = new Provider() {
        @Override
        public com.bitmovin.player.core.F.h.a_2 get() {
          return new c(f.this.a, f.this.b_3);
        }
      };
      this.H_2 = DoubleCheck.provider(I.a(a.f_3, a.b_3, a.t_2, z_2, F_2, G_2, a.W));
      this.I_2 = DoubleCheck.provider(com.bitmovin.player.core.b.u.a(k_3, e_3, H_2));
      this.J = DoubleCheck.provider(com.bitmovin.player.core.v0.l.a(a.A, a.i0));
      this.K_2 = DoubleCheck.provider(com.bitmovin.player.core.q.A.a(k_3, a.F_2, a.f_3, g_3, o_2));
      this.L_2 = DoubleCheck.provider(com.bitmovin.player.core.r.c.a(g_3, a.m_2, a.F_2, K_2, a.l0));
      this.M = DoubleCheck.provider(com.bitmovin.player.core.O.d.a(a.b_3, e_3, a.l0, g_3, a.E, a.B, a.R));
      this.N_2 = DoubleCheck.provider(com.bitmovin.player.core.q.p.a(e_3, a.R, a.F_2, a.f_3, a.B, k_3));
      this.O_2 = DoubleCheck.provider(com.bitmovin.player.core.m0.f.a(p_2, e_3));
      this.P = DoubleCheck.provider(com.bitmovin.player.core.N0.b.a(a.f_3, g_3, a.K, a.N, a.M_2));
      // Q_2 combines twenty-one providers from this container and its parent. It is read by q0, z0
      // and C0, and the source container reads X_2, which is assigned later in b().
      this.Q_2 = DoubleCheck.provider(Q.a(e_3, a.f_3, a.j_2, p_2, q_2, r_2, v_2, w_2, x_2, y_2, H_2, I_2, J, L_2, M,
          N_2, O_2, P, a.N, a.w, a.F_2));
      this.R = DoubleCheck.provider(com.bitmovin.player.core.s.c.a(k_3, e_3, a.f_3, a.p_2, a.j_2, a.m0, a.q_2, a.i0));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.I0.d.a(e_3, a.F_2, a.f_3, g_3));
      this.T_2 = DoubleCheck.provider(com.bitmovin.player.core.q.F.a(e_3, a.f_3, a.F_2));
      this.U = DoubleCheck.provider(com.bitmovin.player.core.o.m.a(a.X, k_3, a.f_3));
      this.V_2 = DoubleCheck.provider(B.a(a.Y, g_3, a.i_2, k_3));
      this.W_2 = DoubleCheck.provider(com.bitmovin.player.core.o.X.a(a.b_3, a.X, g_3, a.Y, U, V_2));
      this.X_2 = DoubleCheck.provider(z.a(a.f_3, S));
      this.Y_2 = DoubleCheck.provider(com.bitmovin.player.core.o.x.a(V_2, X_2));
      this.Z_2 = DoubleCheck.provider(com.bitmovin.player.core.o.i.a(a.Y, Y_2, a.b0, a.f_3, a.e_3));
    }

    private void c(PlaylistConfig playlistConfig) {

      // a0 depends on Z_2 and V_2 from b(). Most providers in this method build on a0.
      this.a0 = DoubleCheck.provider(com.bitmovin.player.core.o.f.a(a.Y, a.e_3, a.f_3, g_3, Z_2, V_2));
      this.b0 = DoubleCheck.provider(k0.a(e_3, g_3, W_2, a.Y, a0, a.e_3, a.f_3, a.j_2));
      this.c0 = DoubleCheck.provider(com.bitmovin.player.core.z.q.a(a0, a.f_3, a.j_2));
      this.d0 = DoubleCheck.provider(s0.a(b0, c0));
      this.e0_2 = DoubleCheck.provider(H.a(a0));
      this.f0 = DoubleCheck.provider(com.bitmovin.player.core.z.h.a(k_3, e_3, q_2, e0_2));
      this.g0 = DoubleCheck.provider(e0.a(k_3, e_3, a.f_3, v_2, d0, f0));
      this.h0 = DoubleCheck.provider(com.bitmovin.player.core.z.F.a(k_3, e_3, a.f_3, g_3, a.F_2, f0));
      this.i0 = DoubleCheck.provider(com.bitmovin.player.core.I0.b.a(e_3, f_3, g_3, a.f_3, j_2, W_2, v_2, d0));
      this.j0 = DoubleCheck.provider(com.bitmovin.player.core.n.r.a(g_3, a.s_2));
      this.k0_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.i.a(a0, a.f_3, g_3));
      this.l0_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.k.a(a0, a.f_3, g_3));
      this.m0_2 = DoubleCheck.provider(Z.a(e_3, a0));
      this.n0_2 = DoubleCheck.provider(V.a(e_3, a0));
      this.o0 = DoubleCheck.provider(com.bitmovin.player.core.N0.g.a());
      // p0 takes seventeen providers, including O_2, X_2, V_2 and Z_2 from b(). It feeds q0, z0
      // and C0.
      this.p0 = DoubleCheck.provider(n0.a(e_3, a.Y, a0, a.f_3, a.j_2, c0, e0_2, d0, k0_2, l0_2, m0_2, n0_2, O_2, o0,
          X_2, V_2, Z_2));
      this.q0 = DoubleCheck.provider(X.a(Q_2, p0, a.a0_2, a.u, k_3));
      // r0 is also read by each source container, as b_3.r0 in x_2 and z, so all sources of one
      // playlist share its instance.
      this.r0 = DoubleCheck.provider(com.bitmovin.player.core.p.g.a(a.F_2, a.X));
      this.s0_2 = DoubleCheck.provider(com.bitmovin.player.core.n.h.a(k_3, e_3, a.x, r0));
      this.t0 = DoubleCheck.provider(com.bitmovin.player.core.w0.e.a(k_3, e_3, a.f_3, g_3, a.F_2, a.A));
      this.u0 = DoubleCheck.provider(com.bitmovin.player.core.Y.b.a(e_3, g_3, a.F_2));
      this.v0_2 = DoubleCheck.provider(D.a(k_3, e_3, g_3, a.f_3, a.F_2));
      this.w0 = DoubleCheck.provider(com.bitmovin.player.core.q0.j.a(e_3, k_3, w_2));
      this.x0 = DoubleCheck.provider(v0.a(s_2, e_3));
      this.y0 = DoubleCheck.provider(W.a(e_3, g_3, k_3, s_2, l_2, p_2, x0));
    }

    private void d(PlaylistConfig playlistConfig) {

      // z0 needs i0, v_2, Q_2, W_2 and p0 from the earlier init methods. This is why d() runs
      // last.
      this.z0 = DoubleCheck.provider(v.a(e_3, a.f_3, g_3, i0, v_2, Q_2, W_2, p0, a.b0));
      this.A0 = DoubleCheck.provider(com.bitmovin.player.core.q0.p.a(k_3, e_3, a0));
      this.B0 = DoubleCheck.provider(com.bitmovin.player.core.o0.m.a(k_3, e_3, a0));
      // C0 is the object returned by c(). It depends on twenty-eight providers from all four init
      // methods and from the parent.
      this.C0 = DoubleCheck.provider(com.bitmovin.player.core.q.q.a(c_3, e_3, a.f_3, f_3, g_3, j_2, Q_2, R, S, T_2,
          g0, h0, i0, j0, q0, s0_2, t0, u0, v0_2, w0, f0, y0, a.a0_2, W_2, p0, z0, A0, B0));
      // The last two arguments come from static factory calls made inline. They are not stored in
      // fields, and no DoubleCheck wrapper is applied to them here.
      this.D0 = DoubleCheck.provider(A.a(e_3, a.f_3, q_2, v_2, com.bitmovin.player.core.c.y.a(),
          com.bitmovin.player.core.c.K.a()));
      this.E0 = DoubleCheck.provider(com.bitmovin.player.core.G.b.a(A_2, D_2, E));
      this.F0 = DoubleCheck.provider(com.bitmovin.player.core.c.s.a(z_2, a.f_3));
      this.G0 = DoubleCheck.provider(C.a(F0, a.D, a.b_3));
      this.H0 = DoubleCheck.provider(w.a(k_3, p_2, a.f_3, D0, e_3, E0, z_2, a.b_3, G0));
      this.I0 = DoubleCheck.provider(com.bitmovin.player.core.h.l.a(k_3));
      this.J0 = DoubleCheck.provider(com.bitmovin.player.core.h.h.a(k_3, a.f_3, I0));
      this.K0 = DoubleCheck.provider(com.bitmovin.player.core.h.o.a());
      this.L0 = DoubleCheck.provider(L.a(e_3, k_3, a.b_3));
      this.M0 = DoubleCheck.provider(com.bitmovin.player.core.h.q.a(a.V, k_3, e_3, a.f_3, a.m_2, a.b_3, a.U, p_2, q_2,
          v_2, a.t_2, I0, J0, K0, L0, a.W));
      this.N0 = DoubleCheck.provider(com.bitmovin.player.core.i.d.a(a.k0, a.f_3));
      this.O0 = DoubleCheck.provider(com.bitmovin.player.core.i.b.a(k_3, p_2, a.f_3, N0, a.b_3, F0));
      // P0 combines H0, M0 and O0. Each d_2 container reads it as b.P0.
      this.P0 = DoubleCheck.provider(com.bitmovin.player.core.b.F.a(a.f_3, H0, M0, O0));
      // Q0, R0 and S0 are not used by this container's other providers. The source containers read
      // Q0 and S0 (as b_3.Q0 and b_3.S0) through their parent reference.
      this.Q0 = DoubleCheck.provider(com.bitmovin.player.core.K0.j.a());
      this.R0 = DoubleCheck.provider(com.bitmovin.player.core.r0.b.a());
      this.S0 = DoubleCheck.provider(com.bitmovin.player.core.s0.d.a(R0));
    }

    /**
     * The first call builds the chain behind C0, and later calls return the same instance.
     */
    @Override
    public h0 c() {
      return (h0) C0.get();
    }

    /**
     * Each call returns a new h bound to this playlist and its parent player. Every source
     * container made from it shares this playlist's instances.
     */
    @Override
    public q.a_2 a() {
      return new h(a, b_3);
    }

    /**
     * This returns the same memoized instance that g_3, i0 and C0 in this container receive.
     */
    @Override
    public com.bitmovin.player.core.q.s0 b() {
      return (com.bitmovin.player.core.q.s0) f_3.get();
    }
  }

  /**
   * Source-level container. Field a is the player-level g, b_3 is the owning playlist f, and bare
   * names are this source's own providers.
   */
  private static final class i implements q {
    private final g a;

    private final f b_3;

    private final i c_3 = this;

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

    /**
     * Both parents are stored before the init methods run, because those methods read a.x and
     * b_3.x fields.
     */
    i(g aArg, f bArg, String id, com.bitmovin.player.core.J.a_2 sourceOrigin,
        SourceLiveConfig liveConfig, SourceConfig sourceConfig) {
      this.a = aArg;
      this.b_3 = bArg;

      a(id, sourceOrigin, liveConfig, sourceConfig);
      b(id, sourceOrigin, liveConfig, sourceConfig);
      c(id, sourceOrigin, liveConfig, sourceConfig);
    }

    private void a(String id, com.bitmovin.player.core.J.a_2 sourceOrigin,
        SourceLiveConfig liveConfig, SourceConfig sourceConfig) {

      // d_3 exposes the id string unchanged. Many per-source providers below take it as their
      // first argument.
      this.d_3 = InstanceFactory.create(id);
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.u.x.a(d_3));
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.u.g.a(b_3.e_3, e_3));
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.p.e.a(b_3.k_3));
      // h_2 exposes the source origin. i_2 pairs it with the player's f_3, and most of this
      // container's providers then take i_2.
      this.h_2 = InstanceFactory.create(sourceOrigin);
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.G.v0.a(h_2, a.f_3));
      this.j = DoubleCheck.provider(com.bitmovin.player.core.z.n.a(g_3, f_3, i_2));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.q.m.a(d_3, i_2, f_3, b_3.g_3));
      // l exposes the caller's SourceConfig unchanged. o_2, q_2, r_2, t, I, e0, s0 and w0 consume
      // it.
      this.l = InstanceFactory.create(sourceConfig);
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.e.a(a.j_2));
      this.n_2 = DoubleCheck.provider(com.bitmovin.player.core.D.f.a(a.l_2, i_2));
      this.o_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.f.a(l, m_2, n_2));
      this.p_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.n.a());
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.q0.h.a(a.b_3, l, p_2));
      this.r_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.i.a(l, m_2, n_2));
      this.s_2 = DoubleCheck.provider(com.bitmovin.player.core.o0.g.a());
      this.t = DoubleCheck.provider(com.bitmovin.player.core.o0.i.a(l, r_2, n_2, s_2));
      this.u_3 = DoubleCheck.provider(com.bitmovin.player.core.n0.i.a(d_3, f_3, o_2, q_2, t, i_2));
      this.v_2 = DoubleCheck.provider(com.bitmovin.player.core.Y.f.a(a.j_2));
      this.w = DoubleCheck.provider(com.bitmovin.player.core.n.k.a(d_3, f_3, v_2));
      this.x_2 = DoubleCheck.provider(com.bitmovin.player.core.n.m.a(d_3, f_3, g_3, w, a.F_2, i_2, b_3.r0));
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.p.a(d_3, f_3, s_2));
      this.z = DoubleCheck.provider(com.bitmovin.player.core.Y.y.a(d_3, g_3, f_3, a.F_2, k_3, u_3, x_2, y_2, a.w, i_2,
          b_3.r0));
      this.A = DoubleCheck.provider(com.bitmovin.player.core.r0.h.a());
      this.B = DoubleCheck.provider(com.bitmovin.player.core.r0.d.a(a.n0, g_3));
    }

    private void b(String id, com.bitmovin.player.core.J.a_2 sourceOrigin,
        SourceLiveConfig liveConfig, SourceConfig sourceConfig) {

      // b() relies on B, n_2, g_3, z and other fields from a(), so the init order must stay a, b,
      // c.
      this.C = DoubleCheck.provider(x0.a());
      this.D = DoubleCheck.provider(com.bitmovin.player.core.u0.b.a(C));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.u0.f.a(B, D, n_2));
      this.F = DoubleCheck.provider(com.bitmovin.player.core.t0.c.a(g_3, B, n_2, b_3.Q0, a.j0));
      this.G = DoubleCheck.provider(u0.a());
      this.H = DoubleCheck.provider(com.bitmovin.player.core.a0.i.a(G));
      this.I = DoubleCheck.provider(com.bitmovin.player.core.r0.f.a(d_3, g_3, f_3, i_2, l, a.b_3, a.F_2, a.j0, n_2,
          A, E, F, b_3.S0, b_3.Q0, H, b_3.q_2));
      this.J_2 = DoubleCheck.provider(i0.a());
      this.K = DoubleCheck.provider(com.bitmovin.player.core.G.g0.a());
      this.L_2 = DoubleCheck.provider(com.bitmovin.player.core.G.h0.a());
      this.M = DoubleCheck.provider(j0.a(J_2, K, L_2));
      this.N = DoubleCheck.provider(com.bitmovin.player.core.c0.e.a(a.c_3, a.b_3, a.k0));
      // O wraps liveConfig, which h.a has already checked is non-null. P uses it, and x0_2
      // receives it directly.
      this.O = InstanceFactory.create(liveConfig);
      this.P = DoubleCheck.provider(com.bitmovin.player.core.c0.h.a(a.j_2, O, a.o0_2, v_2, G, i_2));
      this.Q = DoubleCheck.provider(com.bitmovin.player.core.c0.u.a());
      this.R = DoubleCheck.provider(com.bitmovin.player.core.c0.k.a(n_2, a.F_2, Q));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.n0.s.a(d_3, f_3, i_2));
      this.T = DoubleCheck.provider(com.bitmovin.player.core.K.f.a(a.b_3));
      // One argument comes from an inline static factory call rather than from a field. It is not
      // wrapped in DoubleCheck here.
      this.U = DoubleCheck.provider(com.bitmovin.player.core.c0.i.a(d_3, a.b_3, a.e_3, b_3.g_3, z, N, P, R, S, T,
          com.bitmovin.player.core.W.b.a(), f_3, a.F_2));
      this.V = DoubleCheck.provider(com.bitmovin.player.core.v0.b.a(g_3, f_3, i_2));
      this.W = DoubleCheck.provider(com.bitmovin.player.core.w0.c.a(g_3, d_3, f_3, i_2, a.F_2, L_2));
      this.X = DoubleCheck.provider(com.bitmovin.player.core.w0.g.a(d_3, g_3, f_3, i_2, a.F_2, J_2));
      this.Y = DoubleCheck.provider(com.bitmovin.player.core.x0.q.a(b_3.Q0));
      this.Z = DoubleCheck.provider(com.bitmovin.player.core.x0.k.a());
      this.a0 = DoubleCheck.provider(com.bitmovin.player.core.x0.m.a(Y, Z));
    }

    private void c(String id, com.bitmovin.player.core.J.a_2 sourceOrigin,
        SourceLiveConfig liveConfig, SourceConfig sourceConfig) {

      // b0 needs K and a0 from b(), and c() reads many other fields from both earlier methods.
      this.b0 = DoubleCheck.provider(com.bitmovin.player.core.x0.o.a(d_3, g_3, f_3, i_2, a.F_2, K, a0, n_2));
      this.c0 = DoubleCheck.provider(com.bitmovin.player.core.z.L.a(d_3, f_3, i_2, a.F_2));
      this.d0 = DoubleCheck.provider(com.bitmovin.player.core.H.e.a(d_3, g_3, f_3, i_2));
      this.e0 = DoubleCheck.provider(com.bitmovin.player.core.Y.i.a(d_3, a.b_3, b_3.e_3, b_3.g_3, l, a.f0, i_2));
      this.f0 = DoubleCheck.provider(com.bitmovin.player.core.n.v.a(d_3, f_3, a.x));
      this.g0_2 = DoubleCheck.provider(com.bitmovin.player.core.n.o.a(f_3, f0));
      this.h0_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.g.a(d_3, f_3));
      this.i0_2 = DoubleCheck.provider(com.bitmovin.player.core.n0.J.a(d_3, f_3, u_3, a.F_2));
      this.j0_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.p.a(f_3, i_2, a.w, g_3));
      this.k0 = DoubleCheck.provider(com.bitmovin.player.core.q0.b.a(g_3, f_3, i_2));
      this.l0 = DoubleCheck.provider(com.bitmovin.player.core.q0.r.a(f_3, i_2, a.w, g_3));
      this.m0 = DoubleCheck.provider(com.bitmovin.player.core.q0.m.a(d_3, f_3, g_3));
      this.n0 = DoubleCheck.provider(com.bitmovin.player.core.o0.e.a(g_3, f_3, i_2));
      this.o0 = DoubleCheck.provider(com.bitmovin.player.core.o0.o.a(g_3, f_3, i_2));
      this.p0 = DoubleCheck.provider(com.bitmovin.player.core.o0.k.a(f_3, a.w, g_3));
      this.q0_2 = DoubleCheck.provider(com.bitmovin.player.core.p0.e.a(d_3, f_3, g_3));
      this.r0 = DoubleCheck.provider(com.bitmovin.player.core.n0.k.a(d_3, f_3, i_2));
      this.s0 = DoubleCheck.provider(com.bitmovin.player.core.n0.c.a(d_3, g_3, l, f_3, i_2, a.F_2, r0));
      this.t0 = DoubleCheck.provider(com.bitmovin.player.core.j0.f.a(b_3.H_2));
      this.u0_2 = DoubleCheck.provider(com.bitmovin.player.core.j0.c.a(d_3, g_3, f_3, a.F_2, a.b_3, t0));
      this.v0_2 = DoubleCheck.provider(com.bitmovin.player.core.O.i.a(g_3, f_3, i_2));
      this.w0 = DoubleCheck.provider(com.bitmovin.player.core.H.k.a(d_3, f_3, i_2, a.f0, l, g_3));
      // x0_2 combines thirty-six providers from this source, its playlist (X_2) and the player
      // (F_2). It is what a() returns.
      this.x0_2 = DoubleCheck.provider(com.bitmovin.player.core.q.q0.a(a.F_2, f_3, b_3.X_2, j, z, I, M, U, V, W, X,
          b0, c0, d0, e0, v_2, g0_2, S, h0_2, i0_2, j0_2, k0, l0, m0, s_2, n0, o0, p0, q0_2, n_2, s0, O, u0_2, v0_2,
          w0, r0));
    }

    /**
     * The first call builds the source's dependency chain, and every later call returns that same
     * instance.
     */
    @Override
    public p0 a() {
      return (p0) x0_2.get();
    }
  }

  /**
   * Child container built on demand through the playlist's G_2 provider. It reads the player's (a)
   * and the playlist's (b) fields, and its own providers are scoped to this one instance.
   */
  private static final class d_2 implements com.bitmovin.player.core.F.h {
    private final g a;

    private final f b;

    private final d_2 c = this;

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

    /**
     * Both parents are set before b() runs, because b() reads a.x and b.x fields.
     */
    d_2(g aArg, f bArg) {
      this.a = aArg;
      this.b = bArg;

      b();
    }

    private void b() {

      // Providers are assigned so that each reads only fields set above it. For example, h needs f
      // and g, and l needs h, e, g, i and k.
      this.d = DoubleCheck.provider(b0.a(a.c_3, a.T_2, a.t_2));
      this.e = DoubleCheck.provider(com.bitmovin.player.core.G.Y.a(a.T_2, a.f_3, b.P0));
      this.f = DoubleCheck.provider(com.bitmovin.player.core.b.V.a(a.f_3));
      this.g = DoubleCheck.provider(com.bitmovin.player.core.b.A.a(a.f_3));
      this.h = DoubleCheck.provider(com.bitmovin.player.core.G.X.a(a.T_2, a.f_3, b.P0, f, g));
      this.i = DoubleCheck.provider(com.bitmovin.player.core.G.c0.a(g));
      this.j = DoubleCheck.provider(com.bitmovin.player.core.G.e0.a(a.b_3));
      this.k = DoubleCheck.provider(d0.a(g, i, j));
      // l takes eleven providers, drawn from the player, the playlist and this container.
      this.l = DoubleCheck.provider(com.bitmovin.player.core.G.a0.a(b.e_3, a.f_3, b.k_3, a.b_3, h, e, a.t_2, g, i, k,
          b.g_3));
      this.m = DoubleCheck.provider(com.bitmovin.player.core.G.Z.a(a.T_2, b.z_2, a.t_2));
      this.n = DoubleCheck.provider(com.bitmovin.player.core.b.i0.a(b.k_3, g, a.f_3));
      // o combines nine providers, including the playlist's P0. a() returns it.
      this.o = DoubleCheck.provider(com.bitmovin.player.core.b.c0.a(a.T_2, d, e, h, l, g, m, b.P0, n));
    }

    /**
     * This returns the memoized o instance. Separate d_2 containers each build their own instance.
     */
    @Override
    public com.bitmovin.player.core.b.b0 a() {
      return (com.bitmovin.player.core.b.b0) o.get();
    }
  }

  /**
   * Factory for source containers. It binds one player and one playlist, so every source it
   * creates shares their instances.
   */
  private static final class h implements q.a_2 {
    private final g a;

    private final f b;

    private h(g aArg, f bArg) {
      this.a = aArg;
      this.b = bArg;
    }

    @Override
    public q a(String id, com.bitmovin.player.core.J.a_2 sourceOrigin,
        SourceLiveConfig liveConfig, SourceConfig sourceConfig) {
      // All four arguments must be non-null, including liveConfig. Otherwise checkNotNull throws
      // NullPointerException before any container is built.
      Preconditions.checkNotNull(id);
      Preconditions.checkNotNull(sourceOrigin);
      Preconditions.checkNotNull(liveConfig);
      Preconditions.checkNotNull(sourceConfig);
      return new i(a, b, id, sourceOrigin, liveConfig, sourceConfig);
    }
  }

  /**
   * Factory returned by the playlist's G_2 provider. Each call to a() builds a separate d_2, so
   * the d_2 containers do not share their own providers.
   */
  private static final class c implements com.bitmovin.player.core.F.h.a_2 {
    private final g a;

    private final f b;

    private c(g aArg, f bArg) {
      this.a = aArg;
      this.b = bArg;
    }

    @Override
    public com.bitmovin.player.core.F.h a() {
      return new d_2(a, b);
    }
  }

  /**
   * Factory for playlist containers, bound to one player container.
   */
  private static final class e implements com.bitmovin.player.core.F.i.a_2 {
    private final g a;

    private e(g aArg) {
      this.a = aArg;
    }

    @Override
    public com.bitmovin.player.core.F.i a(PlaylistConfig playlistConfig) {
      // A null PlaylistConfig throws here before any playlist container is created.
      Preconditions.checkNotNull(playlistConfig);
      return new f(a, playlistConfig);
    }
  }
}

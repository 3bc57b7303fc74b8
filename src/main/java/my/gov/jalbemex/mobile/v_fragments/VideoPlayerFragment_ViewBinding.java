/*
 * Binds VideoPlayerFragment's views with ButterKnife. The constructor finds each required view in
 * the inflated layout, casts it into the fragment's field, and attaches debounced click listeners
 * that call the fragment's handler methods. unbind() undoes all of this. The base binding is built
 * first and torn down last, so this class wraps around it. The constructor and unbind() share the
 * target and the eight listener-view fields, which must stay paired: every view given a listener
 * here is saved so unbind() can remove that listener.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prongbang.eptv.ExpandableTextView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.views.RatioFrameLayout;

public class VideoPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound. unbind() sets it to null, and that null then marks the bindings as
   * already cleared.
   */
  private VideoPlayerFragment target;

  /**
   * Each of these fields keeps a clicked view after its listener is set. Two of those views
   * (btn_tonton_kemudian and iv_btn_share) are never stored on the fragment, and unbind() needs a
   * reference to every one to detach its listener.
   */
  private View tvBtnViewMoreView;

  private View ivDummyPlayView;

  private View btnEpisodView;

  private View btnRancanganSukaView;

  private View ivBtnFavouriteView;

  private View rlBtnContAsGuestView;

  private View btnTontonKemudianView;

  private View ivBtnShareView;

  /**
   * source is the root of the inflated fragment layout. Every lookup below is required, so a
   * layout missing any of these ids fails here with an exception naming the field or method,
   * rather than leaving a null field to fail later.
   */
  public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
    // The base class binds its own views before this class binds any.
    super(target, source);
    this.target = target;

    // Reused for each view that also gets a click listener, so the same view can be cast into a
    // field and also kept for unbind().
    View view;
    target.tv_program_title = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tv_program_title'", TextView.class);
    target.tv_program_episode = Utils.findRequiredViewAsType(source, R.id.tv_program_episode, "field 'tv_program_episode'", TextView.class);
    target.tv_sinopsis_title = Utils.findRequiredViewAsType(source, R.id.tv_sinopsis_title, "field 'tv_sinopsis_title'", TextView.class);
    target.tv_program_description = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'tv_program_description'", ExpandableTextView.class);
    target.rv_more_episode = Utils.findRequiredViewAsType(source, R.id.rv_more_episode, "field 'rv_more_episode'", RecyclerView.class);
    target.rv_drama = Utils.findRequiredViewAsType(source, R.id.rv_drama, "field 'rv_drama'", RecyclerView.class);
    target.rv_recommendation = Utils.findRequiredViewAsType(source, R.id.rv_recommendation, "field 'rv_recommendation'", RecyclerView.class);
    target.fl_player_container = Utils.findRequiredViewAsType(source, R.id.fl_player_container, "field 'fl_player_container'", RatioFrameLayout.class);
    // The view is looked up untyped first so it can be both cast for the field and given the
    // listener. The description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_more, "field 'tv_btn_view_more' and method 'onBtnViewMoreClicked'");
    target.tv_btn_view_more = Utils.castView(view, R.id.tv_btn_view_more, "field 'tv_btn_view_more'", TextView.class);
    // Saved so that unbind() can clear this listener later.
    tvBtnViewMoreView = view;
    // ButterKnife's debouncing listener ignores repeat taps that arrive in quick succession, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnViewMoreClicked();
      }
    });
    target.nsv_vod = Utils.findRequiredViewAsType(source, R.id.nsv_vod, "field 'nsv_vod'", NestedScrollView.class);
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", ImageView.class);
    target.fl_thumbnail_container = Utils.findRequiredViewAsType(source, R.id.fl_thumbnail_container, "field 'fl_thumbnail_container'", FrameLayout.class);
    // Same pattern as tv_btn_view_more: a required view that is both a fragment field and the
    // trigger for ivDummyPlay().
    view = Utils.findRequiredView(source, R.id.iv_dummy_play, "field 'iv_dummy_play' and method 'ivDummyPlay'");
    target.iv_dummy_play = Utils.castView(view, R.id.iv_dummy_play, "field 'iv_dummy_play'", ImageView.class);
    ivDummyPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDummyPlay();
      }
    });
    target.tv_genre = Utils.findRequiredViewAsType(source, R.id.tv_genre, "field 'tv_genre'", TextView.class);
    target.tv_indicator_title = Utils.findRequiredViewAsType(source, R.id.tv_indicator_title, "field 'tv_indicator_title'", TextView.class);
    target.fl_error_container = Utils.findRequiredViewAsType(source, R.id.fl_error_container, "field 'fl_error_container'", FrameLayout.class);
    target.tv_player_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_player_error_msg, "field 'tv_player_error_msg'", TextView.class);
    target.ll_genre_container = Utils.findRequiredViewAsType(source, R.id.ll_genre_container, "field 'll_genre_container'", LinearLayout.class);
    target.ll_pelakon_container = Utils.findRequiredViewAsType(source, R.id.ll_pelakon_container, "field 'll_pelakon_container'", LinearLayout.class);
    target.ll_tarikh_disunting_container = Utils.findRequiredViewAsType(source, R.id.ll_tarikh_disunting_container, "field 'll_tarikh_disunting_container'", LinearLayout.class);
    target.tv_pelakon = Utils.findRequiredViewAsType(source, R.id.tv_pelakon, "field 'tv_pelakon'", TextView.class);
    target.tv_tarikh_disunting = Utils.findRequiredViewAsType(source, R.id.tv_tarikh_disunting, "field 'tv_tarikh_disunting'", TextView.class);
    target.ll_container_recommendation = Utils.findRequiredViewAsType(source, R.id.ll_container_recommendation, "field 'll_container_recommendation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_episod, "field 'btn_episod' and method 'onClickEpisode'");
    target.btn_episod = Utils.castView(view, R.id.btn_episod, "field 'btn_episod'", LinearLayout.class);
    btnEpisodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEpisode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rancangan_suka, "field 'btn_rancangan_suka' and method 'onClickRancanganSuka'");
    target.btn_rancangan_suka = Utils.castView(view, R.id.btn_rancangan_suka, "field 'btn_rancangan_suka'", LinearLayout.class);
    btnRancanganSukaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRancanganSuka();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_favourite, "field 'iv_btn_favourite' and method 'onFavouriteClick'");
    target.iv_btn_favourite = Utils.castView(view, R.id.iv_btn_favourite, "field 'iv_btn_favourite'", ImageView.class);
    ivBtnFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavouriteClick();
      }
    });
    target.tv_classification = Utils.findRequiredViewAsType(source, R.id.tv_classification, "field 'tv_classification'", TextView.class);
    target.nsv_more_episode = Utils.findRequiredViewAsType(source, R.id.nsv_more_episode, "field 'nsv_more_episode'", NestedScrollView.class);
    target.pb_more_episode = Utils.findRequiredViewAsType(source, R.id.pb_more_episode, "field 'pb_more_episode'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_btn_cont_as_guest, "field 'rl_btn_cont_as_guest' and method 'btnLoginToWatch'");
    target.rl_btn_cont_as_guest = Utils.castView(view, R.id.rl_btn_cont_as_guest, "field 'rl_btn_cont_as_guest'", RelativeLayout.class);
    rlBtnContAsGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLoginToWatch();
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Bound only for its click: the fragment gets no field for this view, so btnTontonKemudianView
    // is the only reference unbind() can use to detach it.
    view = Utils.findRequiredView(source, R.id.btn_tonton_kemudian, "method 'onTontonKemudian'");
    btnTontonKemudianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTontonKemudian();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_share, "method 'onShareClick'");
    ivBtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  /**
   * Undoes the constructor. It nulls every fragment field it set, then removes and drops each
   * saved listener, then lets the base class clean up.
   */
  @Override
  public void unbind() {
    VideoPlayerFragment target = this.target;
    // A second call to unbind() fails fast instead of running the teardown twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other teardown step, so the guard above still trips on a later call even
    // if a step below throws.
    this.target = null;

    // Drops the fragment's references to the bound views so the fragment no longer holds the old
    // view hierarchy.
    target.tv_program_title = null;
    target.tv_program_episode = null;
    target.tv_sinopsis_title = null;
    target.tv_program_description = null;
    target.rv_more_episode = null;
    target.rv_drama = null;
    target.rv_recommendation = null;
    target.fl_player_container = null;
    target.tv_btn_view_more = null;
    target.nsv_vod = null;
    target.iv_thumbnail = null;
    target.fl_thumbnail_container = null;
    target.iv_dummy_play = null;
    target.tv_genre = null;
    target.tv_indicator_title = null;
    target.fl_error_container = null;
    target.tv_player_error_msg = null;
    target.ll_genre_container = null;
    target.ll_pelakon_container = null;
    target.ll_tarikh_disunting_container = null;
    target.tv_pelakon = null;
    target.tv_tarikh_disunting = null;
    target.ll_container_recommendation = null;
    target.btn_episod = null;
    target.btn_rancangan_suka = null;
    target.iv_btn_favourite = null;
    target.tv_classification = null;
    target.nsv_more_episode = null;
    target.pb_more_episode = null;
    target.rl_btn_cont_as_guest = null;
    target.root = null;
    target.tv_title = null;

    // Each anonymous listener captures the fragment, so it is removed from its view. The saved
    // view is then nulled so this binding releases it too.
    tvBtnViewMoreView.setOnClickListener(null);
    tvBtnViewMoreView = null;
    ivDummyPlayView.setOnClickListener(null);
    ivDummyPlayView = null;
    btnEpisodView.setOnClickListener(null);
    btnEpisodView = null;
    btnRancanganSukaView.setOnClickListener(null);
    btnRancanganSukaView = null;
    ivBtnFavouriteView.setOnClickListener(null);
    ivBtnFavouriteView = null;
    rlBtnContAsGuestView.setOnClickListener(null);
    rlBtnContAsGuestView = null;
    btnTontonKemudianView.setOnClickListener(null);
    btnTontonKemudianView = null;
    ivBtnShareView.setOnClickListener(null);
    ivBtnShareView = null;

    // The base bindings are cleared last, the reverse of the constructor, which binds them first.
    super.unbind();
  }
}

/*
 * Connects a LiveVideoPlayerFragment to its layout. The constructor looks up each required view by
 * id, casts it into the matching target field, and attaches debounced click listeners that forward
 * taps on five views to the fragment's handler methods. The clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners after the target fields are nulled.
 * The base binding runs first in the constructor and last in unbind, and unbind may run only once.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prongbang.eptv.ExpandableTextView;

import my.gov.jalbemex.mobile.R;

public class LiveVideoPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private LiveVideoPlayerFragment target;

  /**
   * Each of these view fields holds a clickable view so unbind can remove its listener even after
   * the matching target field is null.
   */
  private View tvBtnViewMoreView;

  private View btnEpgHariniView;

  private View btnEpgAkanDatangView;

  private View btnSaluranTvView;

  /**
   * The share view has no target field, so this is the only reference through which its listener
   * can be removed.
   */
  private View btnShareView;

  /**
   * The target parameter is final so the anonymous listeners can capture it; they call the
   * captured fragment, not this.target.
   */
  public LiveVideoPlayerFragment_ViewBinding(final LiveVideoPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each view that also gets a click listener: findRequiredView fetches it, then
    // castView checks its type, so a wrong widget class fails with the field's description in the
    // message.
    View view;
    target.tv_program_title = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tv_program_title'", TextView.class);
    target.tv_program_episode = Utils.findRequiredViewAsType(source, R.id.tv_program_episode, "field 'tv_program_episode'", TextView.class);
    target.tv_program_description = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'tv_program_description'", ExpandableTextView.class);
    target.rv_more_episode = Utils.findRequiredViewAsType(source, R.id.rv_more_episode, "field 'rv_more_episode'", RecyclerView.class);
    target.rv_tv_epg = Utils.findRequiredViewAsType(source, R.id.rv_tv_epg, "field 'rv_tv_epg'", RecyclerView.class);
    // The description names both the field and the method, so the error for a missing view
    // identifies both.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_more, "field 'tv_btn_view_more' and method 'onBtnViewMoreClicked'");
    target.tv_btn_view_more = Utils.castView(view, R.id.tv_btn_view_more, "field 'tv_btn_view_more'", TextView.class);
    tvBtnViewMoreView = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap runs onBtnViewMoreClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnViewMoreClicked();
      }
    });
    target.iv_tv = Utils.findRequiredViewAsType(source, R.id.iv_tv, "field 'iv_tv'", ImageView.class);
    target.rv_siaran_tv = Utils.findRequiredViewAsType(source, R.id.rv_siaran_tv, "field 'rv_siaran_tv'", RecyclerView.class);
    target.rv_fast_belting = Utils.findRequiredViewAsType(source, R.id.rv_fast_belting, "field 'rv_fast_belting'", RecyclerView.class);
    target.rv_saluran_khas = Utils.findRequiredViewAsType(source, R.id.rv_saluran_khas, "field 'rv_saluran_khas'", RecyclerView.class);
    target.nsv_tv = Utils.findRequiredViewAsType(source, R.id.nsv_tv, "field 'nsv_tv'", NestedScrollView.class);
    target.tv_epg_tv_title = Utils.findRequiredViewAsType(source, R.id.tv_epg_tv_title, "field 'tv_epg_tv_title'", TextView.class);
    target.btn_epg_hari_berikutnya = Utils.findRequiredViewAsType(source, R.id.btn_epg_hari_berikutnya, "field 'btn_epg_hari_berikutnya'", TextView.class);
    target.tv_epg_harini_title = Utils.findRequiredViewAsType(source, R.id.tv_epg_harini_title, "field 'tv_epg_harini_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_epg_harini, "field 'btn_epg_harini' and method 'onClickEPGHariIni'");
    target.btn_epg_harini = Utils.castView(view, R.id.btn_epg_harini, "field 'btn_epg_harini'", LinearLayout.class);
    btnEpgHariniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEPGHariIni();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_epg_akan_datang, "field 'btn_epg_akan_datang' and method 'onClickEPGAkanDatang'");
    target.btn_epg_akan_datang = Utils.castView(view, R.id.btn_epg_akan_datang, "field 'btn_epg_akan_datang'", LinearLayout.class);
    btnEpgAkanDatangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEPGAkanDatang();
      }
    });
    // Clicks on btn_saluran_tv go to onClickSaluranRadio, as the description string records.
    view = Utils.findRequiredView(source, R.id.btn_saluran_tv, "field 'btn_saluran_tv' and method 'onClickSaluranRadio'");
    target.btn_saluran_tv = Utils.castView(view, R.id.btn_saluran_tv, "field 'btn_saluran_tv'", LinearLayout.class);
    btnSaluranTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaluranRadio();
      }
    });
    target.fl_error_container = Utils.findRequiredViewAsType(source, R.id.fl_error_container, "field 'fl_error_container'", FrameLayout.class);
    target.tv_player_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_player_error_msg, "field 'tv_player_error_msg'", TextView.class);
    target.ll_strip_container = Utils.findRequiredViewAsType(source, R.id.ll_strip_container, "field 'll_strip_container'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    // Only the click is bound here; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShareClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    LiveVideoPlayerFragment target = this.target;
    // Fails on a second call, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no references to views from the
    // destroyed layout.
    target.tv_program_title = null;
    target.tv_program_episode = null;
    target.tv_program_description = null;
    target.rv_more_episode = null;
    target.rv_tv_epg = null;
    target.tv_btn_view_more = null;
    target.iv_tv = null;
    target.rv_siaran_tv = null;
    target.rv_fast_belting = null;
    target.rv_saluran_khas = null;
    target.nsv_tv = null;
    target.tv_epg_tv_title = null;
    target.btn_epg_hari_berikutnya = null;
    target.tv_epg_harini_title = null;
    target.btn_epg_harini = null;
    target.btn_epg_akan_datang = null;
    target.btn_saluran_tv = null;
    target.fl_error_container = null;
    target.tv_player_error_msg = null;
    target.ll_strip_container = null;
    target.root = null;

    // Listeners are removed through the saved views, since the target fields are already null;
    // each listener also captures the fragment, so leaving them set would keep it reachable from
    // the views.
    tvBtnViewMoreView.setOnClickListener(null);
    tvBtnViewMoreView = null;
    btnEpgHariniView.setOnClickListener(null);
    btnEpgHariniView = null;
    btnEpgAkanDatangView.setOnClickListener(null);
    btnEpgAkanDatangView = null;
    btnSaluranTvView.setOnClickListener(null);
    btnSaluranTvView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;

    // The base binding is unbound last, after this class has released its own views.
    super.unbind();
  }
}

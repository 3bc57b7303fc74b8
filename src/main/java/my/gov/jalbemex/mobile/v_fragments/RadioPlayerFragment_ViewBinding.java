/*
 * Connects a RadioPlayerFragment to the views of its inflated layout. The constructor finds each
 * required view by id and stores it in the fragment field of the same name. It also wires five
 * clickable views to fragment methods through debouncing listeners. unbind undoes this by clearing
 * the fields and detaching the listeners, and it may run only once per binding. Both ends defer to
 * BaseFragment_ViewBinding: the constructor calls it first and unbind calls it last.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.prongbang.eptv.ExpandableTextView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.views.MyWebview;

public class RadioPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment that receives the views. It is set to null once unbind has run, which is how a
   * second unbind call is detected.
   */
  private RadioPlayerFragment target;

  /**
   * These five fields each keep one clickable view found in the constructor, so that unbind can
   * remove the listener set on it. They are needed because btn_share has no fragment field that
   * could be used instead.
   */
  private View view2131361972;

  private View view2131361952;

  private View view2131361955;

  private View view2131361954;

  private View view2131361976;

  /**
   * Every lookup below throws IllegalStateException if source lacks the id or the view has a
   * different class, and the quoted description appears in that message. The layout must therefore
   * contain every one of these views with the matching type.
   */
  public RadioPlayerFragment_ViewBinding(final RadioPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each view that also gets a click listener, since the listener is attached to the
    // untyped View.
    View view;
    target.tv_program_title = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tv_program_title'", TextView.class);
    target.tv_program_episode = Utils.findRequiredViewAsType(source, R.id.tv_program_episode, "field 'tv_program_episode'", TextView.class);
    target.tv_program_description = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'tv_program_description'", ExpandableTextView.class);
    target.rv_more_episode = Utils.findRequiredViewAsType(source, R.id.rv_more_episode, "field 'rv_more_episode'", RecyclerView.class);
    target.rv_tv_epg = Utils.findRequiredViewAsType(source, R.id.rv_tv_epg, "field 'rv_tv_epg'", RecyclerView.class);
    target.fl_player_container = Utils.findRequiredViewAsType(source, R.id.fl_player_container, "field 'fl_player_container'", AspectRatioFrameLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    // Found as a plain View and then cast, because this same view both fills tv_btn_view_more and
    // receives the click handler.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_more, "field 'tv_btn_view_more' and method 'onBtnViewMoreClicked'");
    target.tv_btn_view_more = Utils.castView(view, R.id.tv_btn_view_more, "field 'tv_btn_view_more'", TextView.class);
    view2131361972 = view;
    // DebouncingOnClickListener drops taps on any debounced view until the main thread has run the
    // re-enable step posted after the previous tap. A quick double tap therefore calls
    // onBtnViewMoreClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnViewMoreClicked();
      }
    });
    target.iv_tv = Utils.findRequiredViewAsType(source, R.id.iv_tv, "field 'iv_tv'", ImageView.class);
    target.nsv_tv = Utils.findRequiredViewAsType(source, R.id.nsv_tv, "field 'nsv_tv'", NestedScrollView.class);
    target.tv_epg_tv_title = Utils.findRequiredViewAsType(source, R.id.tv_epg_tv_title, "field 'tv_epg_tv_title'", TextView.class);
    target.btn_epg_hari_berikutnya = Utils.findRequiredViewAsType(source, R.id.btn_epg_hari_berikutnya, "field 'btn_epg_hari_berikutnya'", TextView.class);
    target.tv_epg_harini_title = Utils.findRequiredViewAsType(source, R.id.tv_epg_harini_title, "field 'tv_epg_harini_title'", TextView.class);
    target.ll_strip_container = Utils.findRequiredViewAsType(source, R.id.ll_strip_container, "field 'll_strip_container'", LinearLayout.class);
    target.wv_radio = Utils.findRequiredViewAsType(source, R.id.wv_radio, "field 'wv_radio'", MyWebview.class);
    target.rv_radio_nasional = Utils.findRequiredViewAsType(source, R.id.rv_radio_nasional, "field 'rv_radio_nasional'", RecyclerView.class);
    target.rv_radio_negeri = Utils.findRequiredViewAsType(source, R.id.rv_radio_negeri, "field 'rv_radio_negeri'", RecyclerView.class);
    target.rv_radio_tempatan = Utils.findRequiredViewAsType(source, R.id.rv_radio_tempatan, "field 'rv_radio_tempatan'", RecyclerView.class);
    target.tv_radio_nasional = Utils.findRequiredViewAsType(source, R.id.tv_radio_nasional, "field 'tv_radio_nasional'", TextView.class);
    target.tv_radio_negeri = Utils.findRequiredViewAsType(source, R.id.tv_radio_negeri, "field 'tv_radio_negeri'", TextView.class);
    target.tv_radio_tempatan = Utils.findRequiredViewAsType(source, R.id.tv_radio_tempatan, "field 'tv_radio_tempatan'", TextView.class);
    target.iv_radio = Utils.findRequiredViewAsType(source, R.id.iv_radio, "field 'iv_radio'", ImageView.class);
    // btn_epg_harini, btn_epg_akan_datang and btn_saluran_radio follow the same pattern. Each is
    // stored as a LinearLayout field, and its taps are forwarded to its own method on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.btn_epg_harini, "field 'btn_epg_harini' and method 'onClickEPGHariIni'");
    target.btn_epg_harini = Utils.castView(view, R.id.btn_epg_harini, "field 'btn_epg_harini'", LinearLayout.class);
    view2131361952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEPGHariIni();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_epg_akan_datang, "field 'btn_epg_akan_datang' and method 'onClickEPGAkanDatang'");
    target.btn_epg_akan_datang = Utils.castView(view, R.id.btn_epg_akan_datang, "field 'btn_epg_akan_datang'", LinearLayout.class);
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEPGAkanDatang();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saluran_radio, "field 'btn_saluran_radio' and method 'onClickSaluranRadio'");
    target.btn_saluran_radio = Utils.castView(view, R.id.btn_saluran_radio, "field 'btn_saluran_radio'", LinearLayout.class);
    view2131361954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSaluranRadio();
      }
    });
    target.ll_schedule_container = Utils.findRequiredViewAsType(source, R.id.ll_schedule_container, "field 'll_schedule_container'", LinearLayout.class);
    // btn_share is bound only for its click. The fragment has no field for it, so view2131361976
    // is the binding's only handle for detaching the listener later.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShareClick'");
    view2131361976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing this.target before anything else makes a repeated unbind fail with
    // IllegalStateException instead of running the cleanup twice.
    RadioPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set in the constructor means the fragment no longer keeps the bound view
    // hierarchy reachable through these fields.
    target.tv_program_title = null;
    target.tv_program_episode = null;
    target.tv_program_description = null;
    target.rv_more_episode = null;
    target.rv_tv_epg = null;
    target.fl_player_container = null;
    target.playerView = null;
    target.tv_btn_view_more = null;
    target.iv_tv = null;
    target.nsv_tv = null;
    target.tv_epg_tv_title = null;
    target.btn_epg_hari_berikutnya = null;
    target.tv_epg_harini_title = null;
    target.ll_strip_container = null;
    target.wv_radio = null;
    target.rv_radio_nasional = null;
    target.rv_radio_negeri = null;
    target.rv_radio_tempatan = null;
    target.tv_radio_nasional = null;
    target.tv_radio_negeri = null;
    target.tv_radio_tempatan = null;
    target.iv_radio = null;
    target.btn_epg_harini = null;
    target.btn_epg_akan_datang = null;
    target.btn_saluran_radio = null;
    target.ll_schedule_container = null;

    // Each anonymous listener captured the final target from the constructor. Clearing the
    // listeners removes the views' references back to the fragment.
    view2131361972.setOnClickListener(null);
    view2131361972 = null;
    view2131361952.setOnClickListener(null);
    view2131361952 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131361954.setOnClickListener(null);
    view2131361954 = null;
    view2131361976.setOnClickListener(null);
    view2131361976 = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}

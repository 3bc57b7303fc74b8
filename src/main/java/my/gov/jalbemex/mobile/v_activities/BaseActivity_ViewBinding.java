/*
 * ButterKnife binding for BaseActivity. The constructor looks up each bound id in the given view
 * tree and assigns it to the activity's field. Every lookup is optional, so a missing view leaves
 * its field null. The search container also gets a click listener that calls onSearchClicked.
 * unbind nulls every field and detaches that listener, and it can run only once.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View rlBtnSearchView;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searches the window's decor view, so it must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_marquee = Utils.findOptionalViewAsType(source, R.id.tv_marquee, "field 'tv_marquee'", TextView.class);
    target.rl_container = Utils.findOptionalViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    target.ll_error_main_container = Utils.findOptionalViewAsType(source, R.id.ll_error_main_container, "field 'll_error_main_container'", LinearLayout.class);
    target.iv_error_icon = Utils.findOptionalViewAsType(source, R.id.iv_error_icon, "field 'iv_error_icon'", ImageView.class);
    target.tv_error_msg = Utils.findOptionalViewAsType(source, R.id.tv_error_msg, "field 'tv_error_msg'", TextView.class);
    target.tv_btn_refresh_on_error = Utils.findOptionalViewAsType(source, R.id.btn_refresh_on_error, "field 'tv_btn_refresh_on_error'", TextView.class);
    // Looked up directly, because this view needs both a field and a click listener. A missing
    // view leaves the field null and attaches no listener.
    view = source.findViewById(R.id.rl_btn_search);
    target.rl_btn_search = Utils.castView(view, R.id.rl_btn_search, "field 'rl_btn_search'", RelativeLayout.class);
    if (view != null) {
      rlBtnSearchView = view;
      // The debouncing listener ignores clicks that arrive in quick succession, so one tap cannot
      // open the search screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSearchClicked();
        }
      });
    }
    target.ll_live_tv = Utils.findOptionalViewAsType(source, R.id.ll_live_tv, "field 'll_live_tv'", LinearLayout.class);
    target.tv_live_tv = Utils.findOptionalViewAsType(source, R.id.tv_live_tv, "field 'tv_live_tv'", TextView.class);
    target.ll_radio = Utils.findOptionalViewAsType(source, R.id.ll_radio, "field 'll_radio'", LinearLayout.class);
    target.tv_radio = Utils.findOptionalViewAsType(source, R.id.tv_radio, "field 'tv_radio'", TextView.class);
    target.ll_berita = Utils.findOptionalViewAsType(source, R.id.ll_berita, "field 'll_berita'", LinearLayout.class);
    target.tv_berita = Utils.findOptionalViewAsType(source, R.id.tv_berita, "field 'tv_berita'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_marquee = null;
    target.rl_container = null;
    target.ll_error_main_container = null;
    target.iv_error_icon = null;
    target.tv_error_msg = null;
    target.tv_btn_refresh_on_error = null;
    target.rl_btn_search = null;
    target.ll_live_tv = null;
    target.tv_live_tv = null;
    target.ll_radio = null;
    target.tv_radio = null;
    target.ll_berita = null;
    target.tv_berita = null;

    // Removing the listener drops the view's reference to the activity through onSearchClicked.
    if (rlBtnSearchView != null) {
      rlBtnSearchView.setOnClickListener(null);
      rlBtnSearchView = null;
    }
  }
}

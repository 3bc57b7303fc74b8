/*
 * Connects BaseFragment's view fields and search click handler to a root view, and later
 * disconnects them. The constructor looks up each field as optional, so a missing id leaves the
 * field null instead of failing. It attaches a debounced click listener to rl_btn_search only when
 * that view exists, and keeps a reference to the view for unbinding. unbind first clears the
 * stored target, so a second call throws IllegalStateException. It then nulls every bound field
 * and removes the click listener.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import my.gov.jalbemex.mobile.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View searchButtonView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findOptionalViewAsType(source, R.id.adView, "field 'adView'", AdManagerAdView.class);
    target.adView2 = Utils.findOptionalViewAsType(source, R.id.adView2, "field 'adView2'", AdManagerAdView.class);
    target.adView3 = Utils.findOptionalViewAsType(source, R.id.adView3, "field 'adView3'", AdManagerAdView.class);
    target.fl_slider_container = Utils.findOptionalViewAsType(source, R.id.fl_slider_container, "field 'fl_slider_container'", FrameLayout.class);
    View view;
    // A plain lookup is used because the search button is optional; its absence simply skips the
    // listener.
    view = source.findViewById(R.id.rl_btn_search);
    if (view != null) {
      searchButtonView = view;
      // The debouncing listener ignores a further click that arrives before the previous one has
      // been handled, so one tap cannot start SearchActivity twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSearchClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Reading target before clearing it makes a repeated unbind fail loudly rather than silently
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.adView2 = null;
    target.adView3 = null;
    target.fl_slider_container = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // listener.
    if (searchButtonView != null) {
      searchButtonView.setOnClickListener(null);
      searchButtonView = null;
    }
  }
}

/*
 * Binds PodCastFragmentNew's web view, progress container and web-view frame from the inflated
 * layout through ButterKnife, after the base binding has bound its own views, and clears them
 * again on unbind.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class PodCastFragmentNew_ViewBinding extends BaseFragment_ViewBinding {
  private PodCastFragmentNew target;

  public PodCastFragmentNew_ViewBinding(PodCastFragmentNew target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, and the
    // quoted name appears in that error.
    target.wv_podcast = Utils.findRequiredViewAsType(source, R.id.wv_podcast, "field 'wv_podcast'", WebView.class);
    target.rl_progress_container = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'rl_progress_container'", RelativeLayout.class);
    target.fl_wv_container = Utils.findRequiredViewAsType(source, R.id.fl_wv_container, "field 'fl_wv_container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PodCastFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_podcast = null;
    target.rl_progress_container = null;
    target.fl_wv_container = null;

    super.unbind();
  }
}

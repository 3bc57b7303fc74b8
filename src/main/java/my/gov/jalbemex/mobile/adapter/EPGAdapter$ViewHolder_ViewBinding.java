/*
 * Fills the seven view fields of an EPG list row holder from its inflated layout, and clears them
 * again on unbind. The constructor runs once per holder during ButterKnife.bind, and each lookup
 * finds its view by id in source. unbind may be called only once: it drops the holder reference
 * first, so a second call finds null and throws.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class EPGAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private EPGAdapter.ViewHolder target;

  @UiThread
  public EPGAdapter$ViewHolder_ViewBinding(EPGAdapter.ViewHolder target, View source) {
    this.target = target;

    // These are required lookups. A missing id or a wrong view type throws at bind time, and the
    // message carries the quoted field name.
    target.tv_epg_datetime = Utils.findRequiredViewAsType(source, R.id.tv_epg_datetime, "field 'tv_epg_datetime'", TextView.class);
    target.tv_epg_title = Utils.findRequiredViewAsType(source, R.id.tv_epg_title, "field 'tv_epg_title'", TextView.class);
    target.cv_main_container = Utils.findRequiredViewAsType(source, R.id.cv_main_container, "field 'cv_main_container'", CardView.class);
    target.tv_epg_schedule_title = Utils.findRequiredViewAsType(source, R.id.tv_epg_schedule_title, "field 'tv_epg_schedule_title'", TextView.class);
    target.tv_epg_schedule_description = Utils.findRequiredViewAsType(source, R.id.tv_epg_schedule_description, "field 'tv_epg_schedule_description'", TextView.class);
    target.ll_desc_container = Utils.findRequiredViewAsType(source, R.id.ll_desc_container, "field 'll_desc_container'", LinearLayout.class);
    // Kept as a plain View, so no type cast is checked for this one.
    target.view_current = Utils.findRequiredView(source, R.id.view_current, "field 'view_current'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EPGAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_epg_datetime = null;
    target.tv_epg_title = null;
    target.cv_main_container = null;
    target.tv_epg_schedule_title = null;
    target.tv_epg_schedule_description = null;
    target.ll_desc_container = null;
    target.view_current = null;
  }
}

/*
 * Binds the title, description and right-icon views of an info row into a
 * MoreInfoAdapter.ViewHolder by resource id, failing with the quoted field name if one is missing
 * or has another type; unbind nulls them again.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class MoreInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreInfoAdapter.ViewHolder target;

  public MoreInfoAdapter$ViewHolder_ViewBinding(MoreInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.iv_right_icon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'iv_right_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoreInfoAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the cleared target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_desc = null;
    target.iv_right_icon = null;
  }
}

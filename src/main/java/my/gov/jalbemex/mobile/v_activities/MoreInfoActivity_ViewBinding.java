/*
 * Binds the title and description TextViews of MoreInfoActivity, which takes no clicks; unbind
 * clears both fields once and then defers to the base binding.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class MoreInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MoreInfoActivity target;

  public MoreInfoActivity_ViewBinding(MoreInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreInfoActivity_ViewBinding(MoreInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreInfoActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_desc = null;

    super.unbind();
  }
}

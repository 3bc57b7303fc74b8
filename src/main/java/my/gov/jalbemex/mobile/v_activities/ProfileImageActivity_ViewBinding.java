/*
 * Binds the avatar RecyclerView of ProfileImageActivity, failing at bind time if the layout lacks
 * it, and on its single permitted unbind clears that field before deferring to the base binding.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class ProfileImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfileImageActivity target;

  public ProfileImageActivity_ViewBinding(ProfileImageActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileImageActivity_ViewBinding(ProfileImageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_avatar = Utils.findRequiredViewAsType(source, R.id.rv_avatar, "field 'rv_avatar'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_avatar = null;

    super.unbind();
  }
}

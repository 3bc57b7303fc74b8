/*
 * Binds ProfileActivity's five text labels and its avatar image, and connects the update and
 * logout buttons to their handlers through debounced click listeners that call back into the
 * activity. The two button views are kept only in this binding's fields, so unbind can remove
 * their listeners after clearing the activity's view fields. unbind throws if the binding was
 * already cleared.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfileActivity target;

  private View view7f090047;

  private View view7f0900ff;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so the content view must be in place before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_nationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tv_nationality'", TextView.class);
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
    // The buttons are not stored on the activity; findRequiredView still throws with this
    // description if either one is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onBtnUpdateClicked'");
    view7f090047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onBtnLogoutClicked'");
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLogoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_username = null;
    target.tv_email = null;
    target.tv_name = null;
    target.tv_gender = null;
    target.tv_nationality = null;
    target.iv_profile_image = null;

    // Detaching the listeners drops their references to the activity, which would otherwise stay
    // reachable from the views.
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;

    super.unbind();
  }
}

/*
 * Connects a RegisterActivity to the views in its layout. The constructor looks up each required
 * view by id, casts it to the expected widget type and stores it in the activity's fields. It also
 * wires click and check-change listeners that forward to the activity's handler methods. The five
 * views that receive listeners are also kept in fields here, so unbind can detach those listeners
 * later. Calling unbind clears all of this and then the base binding; calling it a second time
 * throws.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity's fields. Setting it to null marks the binding as
   * cleared.
   */
  private RegisterActivity target;

  /**
   * This field and the four below each hold a view that got a listener in the constructor, so
   * unbind can remove that listener without looking the view up again.
   */
  private View view2131296328;

  private View view2131296378;

  private View view2131296381;

  private View view2131296344;

  private View view2131296797;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Passing the window's decor view means the id lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The base binding is set up before this class fills in its own fields.
    super(target, source);

    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent or the view has another type; the
    // quoted text names the field in that error.
    target.et_full_name = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_full_name'", EditText.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    // The view is looked up once because both the field and the listener need it. The description
    // names both, so a failure says which binding was missing.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onSubmitClicked'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    view2131296328 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onSubmitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    target.et_nationality = Utils.findRequiredViewAsType(source, R.id.et_nationality, "field 'et_nationality'", EditText.class);
    target.et_gender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'et_gender'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_agree_terms, "field 'cb_agree_terms' and method 'onCheckedAgreeTerms'");
    target.cb_agree_terms = Utils.castView(view, R.id.cb_agree_terms, "field 'cb_agree_terms'", CheckBox.class);
    view2131296378 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedAgreeTerms(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_agree_marketing, "field 'cb_agree_marketing' and method 'onCheckedMarketing'");
    target.cb_agree_marketing = Utils.castView(view, R.id.cb_agree_marketing, "field 'cb_agree_marketing'", CheckBox.class);
    view2131296381 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedMarketing(p1);
      }
    });
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
    target.ll_avatar_container = Utils.findRequiredViewAsType(source, R.id.ll_avatar_container, "field 'll_avatar_container'", LinearLayout.class);
    target.iv_logo_top = Utils.findRequiredViewAsType(source, R.id.iv_logo_top, "field 'iv_logo_top'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_acc, "field 'btn_delete_acc' and method 'onBtnDeleteAccClicked'");
    target.btn_delete_acc = Utils.castView(view, R.id.btn_delete_acc, "field 'btn_delete_acc'", Button.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteAccClicked();
      }
    });
    // This view has no activity field, so it is kept only here for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.rl_btn_change_avatar, "method 'onBtnChangeAvatar'");
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnChangeAvatar();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind, or one after a failed bind, fails here instead of clearing the activity's
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_full_name = null;
    target.tv_title = null;
    target.et_username = null;
    target.et_email = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.btn_register = null;
    target.et_nationality = null;
    target.et_gender = null;
    target.cb_agree_terms = null;
    target.cb_agree_marketing = null;
    target.iv_profile_image = null;
    target.ll_avatar_container = null;
    target.iv_logo_top = null;
    target.btn_delete_acc = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // captures the activity.
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    ((CompoundButton) view2131296378).setOnCheckedChangeListener(null);
    view2131296378 = null;
    ((CompoundButton) view2131296381).setOnCheckedChangeListener(null);
    view2131296381 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}

/*
 * Connects MoreActivity to its layout with ButterKnife. The constructor looks up each required
 * view, stores three RelativeLayout rows and the version label on the activity, and gives six rows
 * a debounced click listener that forwards each tap to the matching handler on the activity. Every
 * view that gets a listener is also kept in a field of this binding so unbind can detach it later.
 * unbind clears the activity's fields, removes the six listeners and then hands over to the base
 * binding; it may run only once per binding.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class MoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; setting it to null there is what marks the binding as already cleared.
   */
  private MoreActivity target;

  private View view7f0901df;

  private View view7f0901dc;

  private View view7f0901da;

  private View view7f0901dd;

  private View view7f0901e0;

  private View view7f0901db;

  /**
   * Binds against the window's decor view, so the activity's content must already be set or the
   * required-view lookups fail.
   */
  public MoreActivity_ViewBinding(MoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description if the id is
    // absent, so a layout without the row fails at bind time rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.rl_btn_privacy_policy, "field 'rl_btn_privacy_policy' and method 'onPrivacyPolicyClicked'");
    target.rl_btn_privacy_policy = Utils.castView(view, R.id.rl_btn_privacy_policy, "field 'rl_btn_privacy_policy'", RelativeLayout.class);
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_disclaimer, "field 'rl_btn_disclaimer' and method 'onDisclaimerClicked'");
    target.rl_btn_disclaimer = Utils.castView(view, R.id.rl_btn_disclaimer, "field 'rl_btn_disclaimer'", RelativeLayout.class);
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisclaimerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_faq, "field 'rl_btn_faq' and method 'onFAQClicked'");
    target.rl_btn_faq = Utils.castView(view, R.id.rl_btn_faq, "field 'rl_btn_faq'", RelativeLayout.class);
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFAQClicked();
      }
    });
    // The version label only needs a typed lookup; it takes no clicks.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // These last three rows take clicks but are not stored on the activity, so only this binding
    // keeps them.
    view = Utils.findRequiredView(source, R.id.rl_btn_corporate_info, "method 'onCorporateInfoClicked'");
    view7f0901dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCorporateInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_term_of_use, "method 'onTermOUseClicked'");
    view7f0901e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermOUseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_feedback, "method 'onFeedbackClicked'");
    view7f0901db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_btn_privacy_policy = null;
    target.rl_btn_disclaimer = null;
    target.rl_btn_faq = null;
    target.tv_version = null;

    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
    view7f0901dd.setOnClickListener(null);
    view7f0901dd = null;
    view7f0901e0.setOnClickListener(null);
    view7f0901e0 = null;
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;

    super.unbind();
  }
}

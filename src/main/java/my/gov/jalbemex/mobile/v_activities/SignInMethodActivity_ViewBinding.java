/*
 * Binds the sign-in screen's views and click handlers to a SignInMethodActivity. The constructor
 * looks up each required view in the source hierarchy, sets three view fields on the activity, and
 * attaches a debouncing click listener to seven views that calls the activity's matching handler
 * method. Each clickable view is kept in its own field so that unbind can detach its listener and
 * drop the reference. unbind clears the activity's fields and the listeners, then hands over to
 * the base binding, and it may run only once.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class SignInMethodActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignInMethodActivity target;

  /**
   * Holds a clickable view so that unbind can remove its listener. The other view fields below
   * serve the same purpose.
   */
  private View view7f0a02f9;

  private View view7f0a0092;

  private View view7f0a02f4;

  private View view7f0a02f7;

  private View view7f0a03ce;

  private View view7f0a03cd;

  private View view7f0a02fb;

  @UiThread
  public SignInMethodActivity_ViewBinding(SignInMethodActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInMethodActivity_ViewBinding(final SignInMethodActivity target, View source) {
    // The base binding binds the inherited views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing from the layout, and the error message uses the given
    // description.
    view = Utils.findRequiredView(source, R.id.rl_btn_fb_login, "field 'rl_btn_fb_login' and method 'onClickFbLogin'");
    // This view is both a field and a click target, so the looked-up view is also cast and stored
    // on the activity.
    target.rl_btn_fb_login = Utils.castView(view, R.id.rl_btn_fb_login, "field 'rl_btn_fb_login'", RelativeLayout.class);
    view7f0a02f9 = view;
    // The debouncing listener drops further clicks until the pending one has been handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFbLogin();
      }
    });
    // These bindings only set fields and attach no listener, so no view reference is kept for
    // unbind.
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickBtnLogin'");
    view7f0a0092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_cont_as_guest, "method 'onClickBtnContAsGuest'");
    view7f0a02f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnContAsGuest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_email, "method 'onClickEmailLogin'");
    view7f0a02f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmailLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_register, "method 'onClickRegister'");
    view7f0a03ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_forget_pass, "method 'onClickForgetPass'");
    view7f0a03cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_google_login, "method 'onClickGoogleLogin'");
    view7f0a02fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoogleLogin();
      }
    });
  }

  @Override
  public void unbind() {
    SignInMethodActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_btn_fb_login = null;
    target.et_username = null;
    target.et_password = null;

    // Removes the listener before the reference is dropped, so the view no longer holds the
    // anonymous listener, which holds the activity.
    view7f0a02f9.setOnClickListener(null);
    view7f0a02f9 = null;
    view7f0a0092.setOnClickListener(null);
    view7f0a0092 = null;
    view7f0a02f4.setOnClickListener(null);
    view7f0a02f4 = null;
    view7f0a02f7.setOnClickListener(null);
    view7f0a02f7 = null;
    view7f0a03ce.setOnClickListener(null);
    view7f0a03ce = null;
    view7f0a03cd.setOnClickListener(null);
    view7f0a03cd = null;
    view7f0a02fb.setOnClickListener(null);
    view7f0a02fb = null;

    // Base bindings are released last, in reverse order of binding.
    super.unbind();
  }
}

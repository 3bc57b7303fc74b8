/*
 * Binds the splash activity's video view from the layout into its field and clears it on unbind.
 * The base binding runs first when binding and last when unbinding.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.views.PassiveVideoView;

public class SplashScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a PassiveVideoView.
    target.passiveVideoView = Utils.findRequiredViewAsType(source, R.id.passiveVideoView, "field 'passiveVideoView'", PassiveVideoView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passiveVideoView = null;

    super.unbind();
  }
}

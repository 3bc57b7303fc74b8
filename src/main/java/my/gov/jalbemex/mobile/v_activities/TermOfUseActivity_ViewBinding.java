/*
 * Binds the terms activity's RecyclerView into its field and clears it on unbind. The base binding
 * runs first when binding and last when unbinding.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class TermOfUseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TermOfUseActivity target;

  @UiThread
  public TermOfUseActivity_ViewBinding(TermOfUseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermOfUseActivity_ViewBinding(TermOfUseActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rv_term_of_use = Utils.findRequiredViewAsType(source, R.id.rv_term_of_use, "field 'rv_term_of_use'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TermOfUseActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_term_of_use = null;

    super.unbind();
  }
}

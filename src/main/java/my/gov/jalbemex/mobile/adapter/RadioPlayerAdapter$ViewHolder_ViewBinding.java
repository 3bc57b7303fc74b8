/*
 * Connects a RadioPlayerAdapter.ViewHolder to its inflated item view. The constructor finds the
 * image view by id and stores it in the holder's field. unbind() clears that field and the stored
 * target.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class RadioPlayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RadioPlayerAdapter.ViewHolder target;

  @UiThread
  public RadioPlayerAdapter$ViewHolder_ViewBinding(RadioPlayerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the item layout has no iv_img_card or that view is not an
    // ImageView.
    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioPlayerAdapter.ViewHolder target = this.target;
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_card = null;
  }
}

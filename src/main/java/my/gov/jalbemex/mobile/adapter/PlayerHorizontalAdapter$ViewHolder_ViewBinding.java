/*
 * Fills the four view fields of a PlayerHorizontalAdapter.ViewHolder from an inflated item and
 * clears them on unbind. All four are required, so the item layout must contain each id with a
 * matching view type, or building the holder fails. The adapter therefore uses these fields
 * without null checks.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class PlayerHorizontalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayerHorizontalAdapter.ViewHolder target;

  @UiThread
  public PlayerHorizontalAdapter$ViewHolder_ViewBinding(PlayerHorizontalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
    target.tv_img_title = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tv_img_title'", TextView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
    target.cv_main_container = Utils.findRequiredViewAsType(source, R.id.cv_main_container, "field 'cv_main_container'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerHorizontalAdapter.ViewHolder target = this.target;
    // Clearing happens once. A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_card = null;
    target.tv_img_title = null;
    target.tv_img_desc = null;
    target.cv_main_container = null;
  }
}

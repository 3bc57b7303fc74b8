/*
 * Binds the single image view of a live TV row holder and clears it again on unbind. The lookup
 * throws if the layout lacks the id or the view is not an ImageView. unbind nulls the holder
 * reference first, so a second call throws.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class LiveTvPlayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveTvPlayerAdapter.ViewHolder target;

  @UiThread
  public LiveTvPlayerAdapter$ViewHolder_ViewBinding(LiveTvPlayerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTvPlayerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_card = null;
  }
}

/*
 * Connects a SliderImageAdapter.SliderAdapterVH to its inflated slide view. The constructor finds
 * seven views by id, casts each to ImageView or TextView, and writes them into the holder's
 * fields. unbind() sets all of them, and the stored target, back to null.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class SliderImageAdapter$SliderAdapterVH_ViewBinding implements Unbinder {
  private SliderImageAdapter.SliderAdapterVH target;

  @UiThread
  public SliderImageAdapter$SliderAdapterVH_ViewBinding(SliderImageAdapter.SliderAdapterVH target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when an id is missing from the layout or its view has a
    // different class. The slide layout must therefore contain all seven ids with these types.
    target.iv_img_slider = Utils.findRequiredViewAsType(source, R.id.iv_img_slider, "field 'iv_img_slider'", ImageView.class);
    target.tv_img_title = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tv_img_title'", TextView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
    target.tv_category_title = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tv_category_title'", TextView.class);
    target.iv_btn_play = Utils.findRequiredViewAsType(source, R.id.iv_btn_play, "field 'iv_btn_play'", ImageView.class);
    target.iv_btn_favourite = Utils.findRequiredViewAsType(source, R.id.iv_btn_favourite, "field 'iv_btn_favourite'", ImageView.class);
    target.iv_btn_share = Utils.findRequiredViewAsType(source, R.id.iv_btn_share, "field 'iv_btn_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SliderImageAdapter.SliderAdapterVH target = this.target;
    // A repeated unbind() fails here, because the first call nulled target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_slider = null;
    target.tv_img_title = null;
    target.tv_img_desc = null;
    target.tv_category_title = null;
    target.iv_btn_play = null;
    target.iv_btn_favourite = null;
    target.iv_btn_share = null;

  }
}

/*
 * Connects a SliderImageRadioAdapter.SliderAdapterRadio to its inflated slide. The constructor
 * finds the artwork ImageView and the title and description TextViews by id and stores them in the
 * holder. unbind() sets those three fields, and the stored target, to null.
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

public class SliderImageRadioAdapter$SliderAdapterRadio_ViewBinding implements Unbinder {
  private SliderImageRadioAdapter.SliderAdapterRadio target;

  @UiThread
  public SliderImageRadioAdapter$SliderAdapterRadio_ViewBinding(
      SliderImageRadioAdapter.SliderAdapterRadio target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the radio slide layout lacks one of these ids or a view has
    // a different type.
    target.iv_img_slider = Utils.findRequiredViewAsType(source, R.id.iv_img_slider, "field 'iv_img_slider'", ImageView.class);
    target.tv_img_title = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tv_img_title'", TextView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SliderImageRadioAdapter.SliderAdapterRadio target = this.target;
    // The first call clears target, so calling unbind() again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_slider = null;
    target.tv_img_title = null;
    target.tv_img_desc = null;
  }
}

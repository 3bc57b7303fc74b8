/*
 * Binds PodCastFragment's two lists, two arrow buttons and image slider through ButterKnife, and
 * wires each arrow to the fragment's handler. The arrow views are kept in the viewSource fields so
 * unbind can detach their listeners, which capture the fragment. The base binding is set up first
 * and torn down last.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarteist.autoimageslider.SliderView;

import my.gov.jalbemex.mobile.R;

public class PodCastFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PodCastFragment target;

  private View viewSource;
  private View viewSource1;

  public PodCastFragment_ViewBinding(final PodCastFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    // The field rv_podcast is filled from the view with id rv_hiburan, so the layout id and the
    // field name differ here.
    target.rv_podcast = Utils.findRequiredViewAsType(source, R.id.rv_hiburan, "field 'rv_podcast'", RecyclerView.class);
    // findRequiredView gets the view untyped so it can serve both the field and the click
    // listener, and castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ib_left_button, "field 'ib_left_button' and method 'onLeftArrowClicked'");
    target.ib_left_button = Utils.castView(view, R.id.ib_left_button, "field 'ib_left_button'", ImageButton.class);
    viewSource = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onLeftArrowClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right_button, "field 'ib_right_button' and method 'onRightArrowClicked'");
    target.ib_right_button = Utils.castView(view, R.id.ib_right_button, "field 'ib_right_button'", ImageButton.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightArrowClicked();
      }
    });
    target.fl_image_slider_container = Utils.findRequiredViewAsType(source, R.id.fl_image_slider_container, "field 'fl_image_slider_container'", FrameLayout.class);
    target.img_slider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'img_slider'", SliderView.class);
  }

  @Override
  public void unbind() {
    PodCastFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_category = null;
    target.rv_podcast = null;
    target.ib_left_button = null;
    target.ib_right_button = null;
    target.fl_image_slider_container = null;
    target.img_slider = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;

    super.unbind();
  }
}

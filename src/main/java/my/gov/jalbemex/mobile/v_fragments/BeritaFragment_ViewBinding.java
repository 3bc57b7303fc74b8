/*
 * Looks up the fragment's views by ID and assigns them to its fields, and wires the two arrow
 * buttons to its click handlers. unbind reverses all of it, clearing the fields, removing the
 * listeners and then calling the base class.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarteist.autoimageslider.SliderView;

import my.gov.jalbemex.mobile.R;

public class BeritaFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BeritaFragment target;

  private View ibRightButton;
  private View ibLeftButton;

  public BeritaFragment_ViewBinding(BeritaFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field when the ID is missing from the layout or
    // the view has another type.
    target.img_slider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'img_slider'", SliderView.class);
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    // The rv_podcast field is filled from the view with ID rv_hiburan.
    target.rv_podcast = Utils.findRequiredViewAsType(source, R.id.rv_hiburan, "field 'rv_podcast'", RecyclerView.class);
    target.tv_category_selected = Utils.findRequiredViewAsType(source, R.id.tv_category_selected, "field 'tv_category_selected'", TextView.class);
    target.ll_strip_container = Utils.findRequiredViewAsType(source, R.id.ll_strip_container, "field 'll_strip_container'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_right_button, "method 'onRightArrowClicked'");
    ibRightButton = view;
    // The debouncing listener ignores a second tap until the first has been handled, so a fast
    // double tap moves the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_left_button, "method 'onLeftArrowClicked'");
    ibLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BeritaFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_slider = null;
    target.rv_category = null;
    target.rv_podcast = null;
    target.tv_category_selected = null;
    target.ll_strip_container = null;

    // Listeners are removed so the buttons no longer call into the released fragment.
    ibRightButton.setOnClickListener(null);
    ibRightButton = null;
    ibLeftButton.setOnClickListener(null);
    ibLeftButton = null;

    super.unbind();
  }
}

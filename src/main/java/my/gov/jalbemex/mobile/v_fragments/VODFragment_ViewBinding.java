/*
 * Connects a VODFragment to its layout. Five views are stored in fragment fields, and three others
 * with no fragment field are wired to click methods through debouncing listeners. Those three
 * views are kept in this binding only so that unbind can detach their listeners. unbind may run
 * once and clears both the fields and the listeners before calling the base unbind.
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

public class VODFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VODFragment target;

  /**
   * These three fields hold the click-only views, and they are the binding's only references to
   * those views.
   */
  private View view2131361999;

  private View view2131362019;

  private View view2131362003;

  /**
   * Each lookup throws IllegalStateException when an id is missing from source or the view has the
   * wrong class.
   */
  public VODFragment_ViewBinding(final VODFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.img_slider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'img_slider'", SliderView.class);
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.rv_podcast = Utils.findRequiredViewAsType(source, R.id.rv_hiburan, "field 'rv_podcast'", RecyclerView.class);
    target.tv_category_selected = Utils.findRequiredViewAsType(source, R.id.tv_category_selected, "field 'tv_category_selected'", TextView.class);
    target.ll_strip_container = Utils.findRequiredViewAsType(source, R.id.ll_strip_container, "field 'll_strip_container'", LinearLayout.class);
    // ll_btn_berita, ib_right_button and ib_left_button are click targets only. Each forwards a
    // debounced tap to its own fragment method.
    view = Utils.findRequiredView(source, R.id.ll_btn_berita, "method 'onBtnBeritaClicked'");
    view2131361999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBeritaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right_button, "method 'onRightArrowClicked'");
    view2131362019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_left_button, "method 'onLeftArrowClicked'");
    view2131362003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeated unbind fail with IllegalStateException.
    VODFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_slider = null;
    target.rv_category = null;
    target.rv_podcast = null;
    target.tv_category_selected = null;
    target.ll_strip_container = null;

    // Removing each listener drops the reference to the fragment that the listener captured.
    view2131361999.setOnClickListener(null);
    view2131361999 = null;
    view2131362019.setOnClickListener(null);
    view2131362019 = null;
    view2131362003.setOnClickListener(null);
    view2131362003 = null;

    super.unbind();
  }
}

/*
 * Binds the search screen's views from a source view onto a SearchActivity's fields, and wires
 * four clickable views to the activity's handler methods after the base binding has done its own
 * work. The constructor looks up each required id in the source hierarchy and casts it to the
 * expected type. It also keeps the four clickable views so that unbind can detach their listeners
 * later. unbind may run only once: it clears the activity's view fields, removes the listeners,
 * and then delegates to the base unbind.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind runs; a null value afterwards marks the binding as already cleared.
   */
  private SearchActivity target;

  /**
   * Kept so that unbind can detach the listener from the cancel view; the three filter-button
   * fields below serve the same purpose for their buttons.
   */
  private View tvBtnCancelClickView;

  private View btnFilterTitleClickView;

  private View btnFilterCastClickView;

  private View btnFilterProdyearClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this constructor runs.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    // The base binding runs first, so any views it binds are set before this subclass binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or if the view is not of the
    // given class; the quoted text names the field in that error.
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.rv_search_item = Utils.findRequiredViewAsType(source, R.id.rv_search_item, "field 'rv_search_item'", RecyclerView.class);
    target.rv_trending = Utils.findRequiredViewAsType(source, R.id.rv_trending, "field 'rv_trending'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The cancel view is both stored in a field and given a click handler, so it is looked up once
    // as a plain View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tv_btn_cancel' and method 'onBtnCancelClicked'");
    target.tv_btn_cancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tv_btn_cancel'", TextView.class);
    tvBtnCancelClickView = view;
    // DebouncingOnClickListener forwards clicks to doClick while suppressing rapid repeats, so a
    // quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_title, "field 'btn_filter_title' and method 'btnFilterTitleClicked'");
    target.btn_filter_title = Utils.castView(view, R.id.btn_filter_title, "field 'btn_filter_title'", Button.class);
    btnFilterTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFilterTitleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_cast, "field 'btn_filter_cast' and method 'btnFilterCastClicked'");
    target.btn_filter_cast = Utils.castView(view, R.id.btn_filter_cast, "field 'btn_filter_cast'", Button.class);
    btnFilterCastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFilterCastClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_prodyear, "field 'btn_filter_prodyear' and method 'btnFilterProdYearClicked'");
    target.btn_filter_prodyear = Utils.castView(view, R.id.btn_filter_prodyear, "field 'btn_filter_prodyear'", Button.class);
    btnFilterProdyearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFilterProdYearClicked();
      }
    });
    target.sp_filter_type = Utils.findRequiredViewAsType(source, R.id.sp_filter_type, "field 'sp_filter_type'", Spinner.class);
    target.ll_keyword_container = Utils.findRequiredViewAsType(source, R.id.ll_keyword_container, "field 'll_keyword_container'", LinearLayout.class);
    target.tv_keyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tv_keyword'", TextView.class);
    target.pb_search = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pb_search'", ProgressBar.class);
    target.nsv_search = Utils.findRequiredViewAsType(source, R.id.nsv_search, "field 'nsv_search'", NestedScrollView.class);
    target.tv_search_header = Utils.findRequiredViewAsType(source, R.id.tv_search_header, "field 'tv_search_header'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws here instead of touching fields that have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the activity drop its references to the view hierarchy once
    // unbinding is done.
    target.rv_category = null;
    target.rv_search_item = null;
    target.rv_trending = null;
    target.et_search = null;
    target.tv_btn_cancel = null;
    target.btn_filter_title = null;
    target.btn_filter_cast = null;
    target.btn_filter_prodyear = null;
    target.sp_filter_type = null;
    target.ll_keyword_container = null;
    target.tv_keyword = null;
    target.pb_search = null;
    target.nsv_search = null;
    target.tv_search_header = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    tvBtnCancelClickView.setOnClickListener(null);
    tvBtnCancelClickView = null;
    btnFilterTitleClickView.setOnClickListener(null);
    btnFilterTitleClickView = null;
    btnFilterCastClickView.setOnClickListener(null);
    btnFilterCastClickView = null;
    btnFilterProdyearClickView.setOnClickListener(null);
    btnFilterProdyearClickView = null;

    // The base class clears its own bindings last, which reverses the order used in the
    // constructor.
    super.unbind();
  }
}

/*
 * Butter Knife binding for the category row holder. cv_main_container, tv_category_title and
 * rl_cat_container are required and throw if absent. tv_count and ll_container are optional and
 * stay null when the inflated layout does not contain them, which can happen because
 * CategoryAdapter lets callers choose the layout.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.ViewHolder target;

  @UiThread
  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cv_main_container = Utils.findRequiredViewAsType(source, R.id.cv_main_container, "field 'cv_main_container'", CardView.class);
    target.tv_category_title = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tv_category_title'", TextView.class);
    // An optional lookup returns null instead of throwing, which is why CategoryAdapter checks
    // tv_count before using it.
    target.tv_count = Utils.findOptionalViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_container = Utils.findOptionalViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.rl_cat_container = Utils.findRequiredViewAsType(source, R.id.rl_cat_container, "field 'rl_cat_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_main_container = null;
    target.tv_category_title = null;
    target.tv_count = null;
    target.ll_container = null;
    target.rl_cat_container = null;
  }
}

/*
 * Looks up the card container and title text in a category row and assigns them to the holder's
 * fields; unbind clears both fields and the stored target.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class ProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProgramAdapter.ViewHolder target;

  public ProgramAdapter$ViewHolder_ViewBinding(ProgramAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cv_main_container = Utils.findRequiredViewAsType(source, R.id.cv_main_container, "field 'cv_main_container'", CardView.class);
    target.tv_category_title = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tv_category_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_main_container = null;
    target.tv_category_title = null;
  }
}

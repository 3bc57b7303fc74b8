/*
 * Connects a PlayerAdapter.ViewHolder to the views of one inflated item layout and later lets them
 * go. The constructor looks each view up by id under the given root and writes it into the
 * matching holder field, cast to that field's type. Only iv_img_card and tv_img_desc are looked up
 * as required, so a layout without them fails as soon as the holder is built. The other eight
 * fields may end up null, which is why the adapter checks most of them before use. unbind clears
 * every field again.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.views.StrokedTextView;

public class PlayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which marks the bindings as cleared.
   */
  private PlayerAdapter.ViewHolder target;

  @UiThread
  public PlayerAdapter$ViewHolder_ViewBinding(PlayerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
    // Optional lookups give null when the id is absent from the layout. Required ones throw
    // instead.
    target.tv_img_title = Utils.findOptionalViewAsType(source, R.id.tv_img_title, "field 'tv_img_title'", TextView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
    target.tv_last_watched = Utils.findOptionalViewAsType(source, R.id.tv_last_watched, "field 'tv_last_watched'", TextView.class);
    target.fl_live_tag = Utils.findOptionalViewAsType(source, R.id.fl_live_tag, "field 'fl_live_tag'", FrameLayout.class);
    target.tv_number = Utils.findOptionalViewAsType(source, R.id.tv_number, "field 'tv_number'", StrokedTextView.class);
    target.tv_new = Utils.findOptionalViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
    target.ll_favorite_container = Utils.findOptionalViewAsType(source, R.id.ll_favorite_container, "field 'll_favorite_container'", LinearLayout.class);
    target.ll_lock_container = Utils.findOptionalViewAsType(source, R.id.ll_lock_container, "field 'll_lock_container'", LinearLayout.class);
    target.ll_favourite_br_container = Utils.findOptionalViewAsType(source, R.id.ll_favourite_br_container, "field 'll_favourite_br_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_card = null;
    target.tv_img_title = null;
    target.tv_img_desc = null;
    target.tv_last_watched = null;
    target.fl_live_tag = null;
    target.tv_number = null;
    target.tv_new = null;
    target.ll_favorite_container = null;
    target.ll_lock_container = null;
    target.ll_favourite_br_container = null;
  }
}

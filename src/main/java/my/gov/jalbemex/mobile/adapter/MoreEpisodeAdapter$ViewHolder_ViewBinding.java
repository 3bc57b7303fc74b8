/*
 * Looks up each required child view of an episode row by its resource id and stores it, cast to
 * the expected widget type, into the matching field of a MoreEpisodeAdapter.ViewHolder. unbind
 * later clears those fields and the held reference. findRequiredViewAsType fails when a view is
 * missing or has another type, and the quoted field name goes into that failure message.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class MoreEpisodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreEpisodeAdapter.ViewHolder target;

  public MoreEpisodeAdapter$ViewHolder_ViewBinding(MoreEpisodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
    target.cv_main_container = Utils.findRequiredViewAsType(source, R.id.cv_main_container, "field 'cv_main_container'", CardView.class);
    target.ll_sinopsis_header = Utils.findRequiredViewAsType(source, R.id.ll_sinopsis_header, "field 'll_sinopsis_header'", LinearLayout.class);
    target.iv_sinopsis_arrow = Utils.findRequiredViewAsType(source, R.id.iv_sinopsis_arrow, "field 'iv_sinopsis_arrow'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoreEpisodeAdapter.ViewHolder target = this.target;
    // The target reference doubles as a bound flag, so a second unbind call throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is nulled here, so a newly bound view has to be
    // added in both places.
    target.iv_img_card = null;
    target.tv_title = null;
    target.tv_img_desc = null;
    target.cv_main_container = null;
    target.ll_sinopsis_header = null;
    target.iv_sinopsis_arrow = null;
    target.iv_play = null;
  }
}

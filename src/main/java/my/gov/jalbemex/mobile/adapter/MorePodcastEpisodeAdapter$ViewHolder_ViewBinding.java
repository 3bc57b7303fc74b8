/*
 * Fills a MorePodcastEpisodeAdapter.ViewHolder with the image, title, description and card views
 * of a podcast row, each found by resource id and cast to its widget type, and clears them again
 * on unbind. A missing or mistyped view makes findRequiredViewAsType fail with the quoted field
 * name in its message.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class MorePodcastEpisodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MorePodcastEpisodeAdapter.ViewHolder target;

  public MorePodcastEpisodeAdapter$ViewHolder_ViewBinding(MorePodcastEpisodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
    target.tv_img_title = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tv_img_title'", TextView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
    target.cv_main_container = Utils.findRequiredViewAsType(source, R.id.cv_main_container, "field 'cv_main_container'", CardView.class);
  }

  @Override
  public void unbind() {
    MorePodcastEpisodeAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img_card = null;
    target.tv_img_title = null;
    target.tv_img_desc = null;
    target.cv_main_container = null;
  }
}

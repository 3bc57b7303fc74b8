/*
 * Binds PodcastPlayerFragment's title, episode and description texts, its episode list, the
 * ExoPlayer view and its images through ButterKnife. It also routes taps on the view-more text and
 * the share area to the fragment. Both clickable views are remembered so unbind can remove their
 * listeners before the base binding is released.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.prongbang.eptv.ExpandableTextView;

import my.gov.jalbemex.mobile.R;

public class PodcastPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PodcastPlayerFragment target;

  private View viewSource;
  private View viewSource1;

  public PodcastPlayerFragment_ViewBinding(final PodcastPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_program_title = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tv_program_title'", TextView.class);
    target.tv_program_episode = Utils.findRequiredViewAsType(source, R.id.tv_program_episode, "field 'tv_program_episode'", TextView.class);
    // The description must be the prongbang ExpandableTextView rather than a plain TextView, or
    // the lookup throws.
    target.tv_program_description = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'tv_program_description'", ExpandableTextView.class);
    target.rv_more_episode = Utils.findRequiredViewAsType(source, R.id.rv_more_episode, "field 'rv_more_episode'", RecyclerView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    // The quoted text names both the field and the method, so a missing view reports both uses in
    // the exception.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_more, "field 'tv_btn_view_more' and method 'onBtnViewMoreClicked'");
    target.tv_btn_view_more = Utils.castView(view, R.id.tv_btn_view_more, "field 'tv_btn_view_more'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnViewMoreClicked();
      }
    });
    target.iv_img_card = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'iv_img_card'", ImageView.class);
    target.tv_img_title = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tv_img_title'", TextView.class);
    target.iv_podcast_image = Utils.findRequiredViewAsType(source, R.id.iv_podcast_image, "field 'iv_podcast_image'", ImageView.class);
    // The share area is looked up only for its click, so no field on the fragment holds it and
    // unbind has nothing to null for it.
    view = Utils.findRequiredView(source, R.id.rl_btn_share, "method 'onShareClick'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    PodcastPlayerFragment target = this.target;
    // The reference is cleared before the fields, so a repeated unbind fails at this check rather
    // than touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_program_title = null;
    target.tv_program_episode = null;
    target.tv_program_description = null;
    target.rv_more_episode = null;
    target.playerView = null;
    target.tv_btn_view_more = null;
    target.iv_img_card = null;
    target.tv_img_title = null;
    target.iv_podcast_image = null;

    // Listeners are removed because each anonymous one holds the final target, and leaving them
    // would keep the fragment reachable through its former views.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;

    super.unbind();
  }
}

/*
 * Loads a fragment's next page on scroll. At the very bottom it toasts the fragment's count, and
 * if the adapter holds fewer items than count and no load is running, it shows the progress bar,
 * advances offset by limit and calls getPodcast.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

class PodcastScrollListener implements NestedScrollView.OnScrollChangeListener {
    final ViewAllPlaylistFragment owner;

    PodcastScrollListener(final ViewAllPlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when scrollY equals the content height minus the viewport height.
        // For example, 1200 - 800 = 400.
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
            Toast.makeText(owner.getActivity(), "" + owner.count, Toast.LENGTH_SHORT).show();
            if (owner.podcastPlayerAdapter.getItemCount() < owner.count
                    && owner.pb_view_all.getVisibility() != View.VISIBLE) {
                owner.pb_view_all.setVisibility(View.VISIBLE);
                owner.offset = owner.offset + owner.limit;
                owner.getPodcast();
            }
        }
    }
}

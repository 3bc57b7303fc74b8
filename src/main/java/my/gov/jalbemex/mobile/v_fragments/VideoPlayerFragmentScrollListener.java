/*
 * Pages the episode list. The scroll listener watches the outer scroll view, and at the very
 * bottom it raises the fragment's offset and requests the next page while fewer items are shown
 * than the total count.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

class VideoPlayerFragmentScrollListener implements NestedScrollView.OnScrollChangeListener{

    private final VideoPlayerFragment fragment;

    VideoPlayerFragmentScrollListener(final VideoPlayerFragment fragment){
        this.fragment = fragment;
    }

    // loads the next page of episodes once the scroll view reaches the bottom
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Fires only at the exact bottom. With count 25, 20 items shown and offset 10, offset
        // becomes 20 and the third page is requested.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            Toast.makeText(fragment.getActivity(), "" + fragment.count, Toast.LENGTH_SHORT).show();
            if (fragment.moreEpisodeAdapter.getItemCount() < fragment.count) {
                fragment.pb_more_episode.setVisibility(View.VISIBLE);
                fragment.offset = fragment.offset + fragment.limit;
                fragment.getMoreEpisodeInfo();
            }
        }
    }

}

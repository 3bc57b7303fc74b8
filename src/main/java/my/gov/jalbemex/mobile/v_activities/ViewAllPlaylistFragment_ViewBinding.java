/*
 * Binds the three views of ViewAllPlaylistFragment from the inflated layout and clears them again.
 * The constructor first lets BaseFragment_ViewBinding bind its own views, then looks up each id,
 * throwing if a view is missing or of the wrong type. unbind nulls the fields before the parent
 * clears its own, and a second call throws IllegalStateException.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.v_fragments.BaseFragment_ViewBinding;

public class ViewAllPlaylistFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ViewAllPlaylistFragment target;

    public ViewAllPlaylistFragment_ViewBinding(ViewAllPlaylistFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rv_podcast = Utils.findRequiredViewAsType(source, R.id.rv_hiburan, "field 'rv_podcast'", RecyclerView.class);
        target.nsv_view_all = Utils.findRequiredViewAsType(source, R.id.nsv_view_all, "field 'nsv_view_all'", NestedScrollView.class);
        target.pb_view_all = Utils.findRequiredViewAsType(source, R.id.pb_view_all, "field 'pb_view_all'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ViewAllPlaylistFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind reach the exception above.
        this.target = null;

        target.rv_podcast = null;
        target.nsv_view_all = null;
        target.pb_view_all = null;

        super.unbind();
    }
}

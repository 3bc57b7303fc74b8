/*
 * Wires the target fragment's rv_live_tv field to the RecyclerView with id rv_siaran_tv, failing
 * at construction if it is absent, and nulls that field in unbind before the base class unbinds
 * its own views.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class LiveTvFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LiveTvFragment target;

  public LiveTvFragment_ViewBinding(LiveTvFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rv_live_tv = Utils.findRequiredViewAsType(source, R.id.rv_siaran_tv, "field 'rv_live_tv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveTvFragment target = this.target;
    // A second unbind call fails here, because the first set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_live_tv = null;

    super.unbind();
  }
}

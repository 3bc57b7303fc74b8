/*
 * Binds RadioFragmentNew's three station grids, their three section titles and the strip container
 * through ButterKnife after the base binding. It clears them on unbind so the fragment no longer
 * holds these views.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class RadioFragmentNew_ViewBinding extends BaseFragment_ViewBinding {
  private RadioFragmentNew target;

  public RadioFragmentNew_ViewBinding(RadioFragmentNew target, View source) {
    super(target, source);

    this.target = target;

    // Each id must exist in the inflated layout with the given type, or construction throws and
    // none of the later fields are set.
    target.rv_radio_nasional = Utils.findRequiredViewAsType(source, R.id.rv_radio_nasional, "field 'rv_radio_nasional'", RecyclerView.class);
    target.rv_radio_negeri = Utils.findRequiredViewAsType(source, R.id.rv_radio_negeri, "field 'rv_radio_negeri'", RecyclerView.class);
    target.rv_radio_tempatan = Utils.findRequiredViewAsType(source, R.id.rv_radio_tempatan, "field 'rv_radio_tempatan'", RecyclerView.class);
    target.tv_radio_nasional = Utils.findRequiredViewAsType(source, R.id.tv_radio_nasional, "field 'tv_radio_nasional'", TextView.class);
    target.tv_radio_negeri = Utils.findRequiredViewAsType(source, R.id.tv_radio_negeri, "field 'tv_radio_negeri'", TextView.class);
    target.tv_radio_tempatan = Utils.findRequiredViewAsType(source, R.id.tv_radio_tempatan, "field 'tv_radio_tempatan'", TextView.class);
    target.ll_strip_container = Utils.findRequiredViewAsType(source, R.id.ll_strip_container, "field 'll_strip_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RadioFragmentNew target = this.target;
    // Guards against a second unbind. The target is dropped first, so this binding no longer
    // references the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_radio_nasional = null;
    target.rv_radio_negeri = null;
    target.rv_radio_tempatan = null;
    target.tv_radio_nasional = null;
    target.tv_radio_negeri = null;
    target.tv_radio_tempatan = null;
    target.ll_strip_container = null;

    // The base binding is released after this class's own fields.
    super.unbind();
  }
}

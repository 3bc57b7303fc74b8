/*
 * Binds the item holder's nested RecyclerView from the row view into the holder's field, and
 * clears that field and the stored target on unbind.
 */
package my.gov.jalbemex.mobile.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class PlayerWithHeaderAdapter$ItemHolder_ViewBinding implements Unbinder {
  private PlayerWithHeaderAdapter.ItemHolder target;

  public PlayerWithHeaderAdapter$ItemHolder_ViewBinding(PlayerWithHeaderAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.rv_details = Utils.findRequiredViewAsType(source, R.id.rv_details, "field 'rv_details'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayerWithHeaderAdapter.ItemHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_details = null;
  }
}

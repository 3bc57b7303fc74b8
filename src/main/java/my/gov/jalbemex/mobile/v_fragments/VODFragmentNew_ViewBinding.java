/*
 * Connects a VODFragmentNew to its inflated layout by finding each required view by id and
 * assigning it to the fragment field of the same name. It binds a SliderView and a FrameLayout,
 * ten RecyclerView fields, ten TextView fields and ten view_all TextView fields that share the
 * same suffixes, plus a strip container. No click listeners are attached here, so unbind only has
 * to clear fields. The base BaseFragment_ViewBinding runs first when binding and last when
 * unbinding, and a binding may be unbound only once.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.smarteist.autoimageslider.SliderView;

import my.gov.jalbemex.mobile.R;

public class VODFragmentNew_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment that receives the views. It becomes null after unbind, which marks the binding as
   * cleared.
   */
  private VODFragmentNew target;

  /**
   * Each lookup throws IllegalStateException if the id is absent from source or its view is not of
   * the requested class, and the quoted field name is what that message reports. This binding sets
   * no click listener on the view_all TextViews; they are bound as fields only.
   */
  public VODFragmentNew_ViewBinding(VODFragmentNew target, View source) {
    super(target, source);

    this.target = target;

    // SliderView comes from the autoimageslider library. The layout must declare that exact class
    // under img_slider, or the cast inside the lookup fails.
    target.img_slider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'img_slider'", SliderView.class);
    target.fl_image_slider_container = Utils.findRequiredViewAsType(source, R.id.fl_image_slider_container, "field 'fl_image_slider_container'", FrameLayout.class);
    // The RecyclerView, title TextView and view_all TextView fields pair up by suffix, one of each
    // per suffix. Adding a suffix means adding three ids to the layout, three lookups here and
    // three matching nulls in unbind.
    target.rv_drama = Utils.findRequiredViewAsType(source, R.id.rv_drama, "field 'rv_drama'", RecyclerView.class);
    target.rv_telefilem = Utils.findRequiredViewAsType(source, R.id.rv_telefilem, "field 'rv_telefilem'", RecyclerView.class);
    target.rv_sukan = Utils.findRequiredViewAsType(source, R.id.rv_sukan, "field 'rv_sukan'", RecyclerView.class);
    target.rv_hiburan = Utils.findRequiredViewAsType(source, R.id.rv_hiburan, "field 'rv_hiburan'", RecyclerView.class);
    target.rv_popular = Utils.findRequiredViewAsType(source, R.id.rv_popular, "field 'rv_popular'", RecyclerView.class);
    target.rv_majalah = Utils.findRequiredViewAsType(source, R.id.rv_majalah, "field 'rv_majalah'", RecyclerView.class);
    target.rv_agama = Utils.findRequiredViewAsType(source, R.id.rv_agama, "field 'rv_agama'", RecyclerView.class);
    target.rv_bicarawara = Utils.findRequiredViewAsType(source, R.id.rv_bicarawara, "field 'rv_bicarawara'", RecyclerView.class);
    target.rv_eksklusif = Utils.findRequiredViewAsType(source, R.id.rv_eksklusif, "field 'rv_eksklusif'", RecyclerView.class);
    target.rv_syukur_syawal = Utils.findRequiredViewAsType(source, R.id.rv_syukur_syawal, "field 'rv_syukur_syawal'", RecyclerView.class);
    target.tv_popular = Utils.findRequiredViewAsType(source, R.id.tv_popular, "field 'tv_popular'", TextView.class);
    target.tv_drama = Utils.findRequiredViewAsType(source, R.id.tv_drama, "field 'tv_drama'", TextView.class);
    target.tv_telefilem = Utils.findRequiredViewAsType(source, R.id.tv_telefilem, "field 'tv_telefilem'", TextView.class);
    target.tv_hiburan = Utils.findRequiredViewAsType(source, R.id.tv_hiburan, "field 'tv_hiburan'", TextView.class);
    target.tv_sukan = Utils.findRequiredViewAsType(source, R.id.tv_sukan, "field 'tv_sukan'", TextView.class);
    target.tv_majalah = Utils.findRequiredViewAsType(source, R.id.tv_majalah, "field 'tv_majalah'", TextView.class);
    target.tv_agama = Utils.findRequiredViewAsType(source, R.id.tv_agama, "field 'tv_agama'", TextView.class);
    target.tv_bicarawara = Utils.findRequiredViewAsType(source, R.id.tv_bicarawara, "field 'tv_bicarawara'", TextView.class);
    target.tv_eksklusif = Utils.findRequiredViewAsType(source, R.id.tv_eksklusif, "field 'tv_eksklusif'", TextView.class);
    target.tv_syukur_syawal = Utils.findRequiredViewAsType(source, R.id.tv_syukur_syawal, "field 'tv_syukur_syawal'", TextView.class);
    // The other fragment bindings also fill a field named ll_strip_container, but each binding
    // looks it up only in its own source view.
    target.ll_strip_container = Utils.findRequiredViewAsType(source, R.id.ll_strip_container, "field 'll_strip_container'", LinearLayout.class);
    target.tv_popular_view_all = Utils.findRequiredViewAsType(source, R.id.tv_popular_view_all, "field 'tv_popular_view_all'", TextView.class);
    target.tv_drama_view_all = Utils.findRequiredViewAsType(source, R.id.tv_drama_view_all, "field 'tv_drama_view_all'", TextView.class);
    target.tv_telefilem_view_all = Utils.findRequiredViewAsType(source, R.id.tv_telefilem_view_all, "field 'tv_telefilem_view_all'", TextView.class);
    target.tv_hiburan_view_all = Utils.findRequiredViewAsType(source, R.id.tv_hiburan_view_all, "field 'tv_hiburan_view_all'", TextView.class);
    target.tv_sukan_view_all = Utils.findRequiredViewAsType(source, R.id.tv_sukan_view_all, "field 'tv_sukan_view_all'", TextView.class);
    target.tv_majalah_view_all = Utils.findRequiredViewAsType(source, R.id.tv_majalah_view_all, "field 'tv_majalah_view_all'", TextView.class);
    target.tv_agama_view_all = Utils.findRequiredViewAsType(source, R.id.tv_agama_view_all, "field 'tv_agama_view_all'", TextView.class);
    target.tv_bicarawara_view_all = Utils.findRequiredViewAsType(source, R.id.tv_bicarawara_view_all, "field 'tv_bicarawara_view_all'", TextView.class);
    target.tv_eksklusif_view_all = Utils.findRequiredViewAsType(source, R.id.tv_eksklusif_view_all, "field 'tv_eksklusif_view_all'", TextView.class);
    target.tv_syukur_syawal_view_all = Utils.findRequiredViewAsType(source, R.id.tv_syukur_syawal_view_all, "field 'tv_syukur_syawal_view_all'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second unbind throw instead of repeating the cleanup.
    VODFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. A field left out would
    // keep its view reachable from the fragment after unbind.
    target.img_slider = null;
    target.fl_image_slider_container = null;
    target.rv_drama = null;
    target.rv_telefilem = null;
    target.rv_sukan = null;
    target.rv_hiburan = null;
    target.rv_popular = null;
    target.rv_majalah = null;
    target.rv_agama = null;
    target.rv_bicarawara = null;
    target.rv_eksklusif = null;
    target.rv_syukur_syawal = null;
    target.tv_popular = null;
    target.tv_drama = null;
    target.tv_telefilem = null;
    target.tv_hiburan = null;
    target.tv_sukan = null;
    target.tv_majalah = null;
    target.tv_agama = null;
    target.tv_bicarawara = null;
    target.tv_eksklusif = null;
    target.tv_syukur_syawal = null;
    target.ll_strip_container = null;
    target.tv_popular_view_all = null;
    target.tv_drama_view_all = null;
    target.tv_telefilem_view_all = null;
    target.tv_hiburan_view_all = null;
    target.tv_sukan_view_all = null;
    target.tv_majalah_view_all = null;
    target.tv_agama_view_all = null;
    target.tv_bicarawara_view_all = null;
    target.tv_eksklusif_view_all = null;
    target.tv_syukur_syawal_view_all = null;

    // The base binding is cleared last, mirroring the constructor, which called it first.
    super.unbind();
  }
}

/*
 * Connects the home screen's views to fields of a HomeFragment and wires fifteen "view all"
 * controls to its click methods; unbind undoes both. The constructor first lets the base binding
 * attach its views. It then looks up each RecyclerView, the slider, each LinearLayout container
 * and each TextView by id and stores it on the fragment. Any missing id or wrong type stops
 * binding with an exception that names the field. Each click view is then found, kept in a field
 * of this class and given a debouncing listener that calls one fragment method. unbind must be
 * called once, after construction: it nulls the fragment fields, detaches and drops the click
 * views, then lets the base class clear its own part.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarteist.autoimageslider.SliderView;

import my.gov.jalbemex.mobile.R;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only between construction and unbind. unbind sets it to null, and a second call uses that
   * null to detect that the bindings are already cleared.
   */
  private HomeFragment target;

  /**
   * This field and the fourteen like it hold only click sources that have no field on the
   * fragment. They are the only handles unbind has for removing those listeners, so each must stay
   * set until then.
   */
  private View tvBtnViewAllSetulushatiView;

  private View tvBtnViewAllRancanganKhasView;

  private View tvBtnViewAllSaluranKhasView;

  private View tvBtnViewAllAkanDatangView;

  private View tvBtnViewAllSaluranTVView;

  private View tvBtnViewAllKegemaranView;

  private View tvBtnViewAllJomSambungView;

  private View tvBtnViewAllDramaView;

  private View tvBtnViewAllTelefilemView;

  private View tvBtnViewAllBeritaView;

  private View tvBtnViewAllHiburanView;

  private View tvBtnViewAllEksklusifRTMKlikView;

  private View tvBtnViewAllVerticalContentView;

  private View tvBtnViewAllFastBeltingView;

  private View tvBtnViewAllASEANJourneyView;

  /**
   * target is final because every anonymous listener below captures it. source is the root view
   * searched for each id.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // Base views are bound before this class's views, and unbind reverses that order.
    super(target, source);

    this.target = target;

    // Each lookup is independent of the others, so reordering them changes nothing. If a single id
    // is absent from the layout, the whole binding fails and no click listener is attached.
    target.rv_fast_belting = Utils.findRequiredViewAsType(source, R.id.rv_fast_belting, "field 'rv_fast_belting'", RecyclerView.class);
    target.rv_siaran_tv = Utils.findRequiredViewAsType(source, R.id.rv_siaran_tv, "field 'rv_siaran_tv'", RecyclerView.class);
    target.img_slider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'img_slider'", SliderView.class);
    target.rv_drama = Utils.findRequiredViewAsType(source, R.id.rv_drama, "field 'rv_drama'", RecyclerView.class);
    target.rv_telefilem = Utils.findRequiredViewAsType(source, R.id.rv_telefilem, "field 'rv_telefilem'", RecyclerView.class);
    target.rv_continue_watching = Utils.findRequiredViewAsType(source, R.id.rv_continue_watching, "field 'rv_continue_watching'", RecyclerView.class);
    target.rv_pilihan_anda = Utils.findRequiredViewAsType(source, R.id.rv_pilihan_anda, "field 'rv_pilihan_anda'", RecyclerView.class);
    target.rv_berita = Utils.findRequiredViewAsType(source, R.id.rv_berita, "field 'rv_berita'", RecyclerView.class);
    target.rv_sukan = Utils.findRequiredViewAsType(source, R.id.rv_sukan, "field 'rv_sukan'", RecyclerView.class);
    target.rv_hiburan = Utils.findRequiredViewAsType(source, R.id.rv_hiburan, "field 'rv_hiburan'", RecyclerView.class);
    target.rv_popular = Utils.findRequiredViewAsType(source, R.id.rv_popular, "field 'rv_popular'", RecyclerView.class);
    target.rv_mypru15 = Utils.findRequiredViewAsType(source, R.id.rv_mypru15, "field 'rv_mypru15'", RecyclerView.class);
    // From here to the rancangan_khas line, the field name and the id are spelled differently
    // (rv_saluran_khas is read from id rv_salurankhas). A search of the layout must use the id
    // passed second, not the field name.
    target.rv_saluran_khas = Utils.findRequiredViewAsType(source, R.id.rv_salurankhas, "field 'rv_saluran_khas'", RecyclerView.class);
    target.rv_akan_datang = Utils.findRequiredViewAsType(source, R.id.rv_akandatang, "field 'rv_akan_datang'", RecyclerView.class);
    target.rv_setulushati = Utils.findRequiredViewAsType(source, R.id.rv_setulushati, "field 'rv_setulushati'", RecyclerView.class);
    target.rv_rancangan_khas = Utils.findRequiredViewAsType(source, R.id.rv_rancangankhas, "field 'rv_rancangan_khas'", RecyclerView.class);
    target.rv_favourite = Utils.findRequiredViewAsType(source, R.id.rv_favourite, "field 'rv_favourite'", RecyclerView.class);
    target.rv_esklusif_rtmklik = Utils.findRequiredViewAsType(source, R.id.rv_esklusif_rtmklik, "field 'rv_esklusif_rtmklik'", RecyclerView.class);
    target.rv_vertical_content = Utils.findRequiredViewAsType(source, R.id.rv_vertical_content, "field 'rv_vertical_content'", RecyclerView.class);
    target.rv_asean_journey = Utils.findRequiredViewAsType(source, R.id.rv_asean_journey, "field 'rv_asean_journey'", RecyclerView.class);
    target.rv_title_1 = Utils.findRequiredViewAsType(source, R.id.rv_title_1, "field 'rv_title_1'", RecyclerView.class);
    target.rv_title_2 = Utils.findRequiredViewAsType(source, R.id.rv_title_2, "field 'rv_title_2'", RecyclerView.class);
    // These containers are looked up the same way as the lists above. Their ids match their field
    // names exactly.
    target.ll_container_fast_belting = Utils.findRequiredViewAsType(source, R.id.ll_container_fast_belting, "field 'll_container_fast_belting'", LinearLayout.class);
    target.ll_container_continue_watching = Utils.findRequiredViewAsType(source, R.id.ll_container_continue_watching, "field 'll_container_continue_watching'", LinearLayout.class);
    target.ll_container_pilihan_anda = Utils.findRequiredViewAsType(source, R.id.ll_container_pilihan_anda, "field 'll_container_pilihan_anda'", LinearLayout.class);
    target.ll_container_siaran_tv = Utils.findRequiredViewAsType(source, R.id.ll_container_siaran_tv, "field 'll_container_siaran_tv'", LinearLayout.class);
    target.ll_container_popular = Utils.findRequiredViewAsType(source, R.id.ll_container_popular, "field 'll_container_popular'", LinearLayout.class);
    target.ll_container_festival = Utils.findRequiredViewAsType(source, R.id.ll_container_festival, "field 'll_container_festival'", LinearLayout.class);
    target.ll_container_drama = Utils.findRequiredViewAsType(source, R.id.ll_container_drama, "field 'll_container_drama'", LinearLayout.class);
    target.ll_container_telefilem = Utils.findRequiredViewAsType(source, R.id.ll_container_telefilem, "field 'll_container_telefilem'", LinearLayout.class);
    target.ll_container_berita = Utils.findRequiredViewAsType(source, R.id.ll_container_berita, "field 'll_container_berita'", LinearLayout.class);
    target.ll_container_sukan = Utils.findRequiredViewAsType(source, R.id.ll_container_sukan, "field 'll_container_sukan'", LinearLayout.class);
    target.ll_container_hiburan = Utils.findRequiredViewAsType(source, R.id.ll_container_hiburan, "field 'll_container_hiburan'", LinearLayout.class);
    target.ll_container_mypru15 = Utils.findRequiredViewAsType(source, R.id.ll_container_mypru15, "field 'll_container_mypru15'", LinearLayout.class);
    target.ll_container_salurankhas = Utils.findRequiredViewAsType(source, R.id.ll_container_salurankhas, "field 'll_container_salurankhas'", LinearLayout.class);
    target.ll_container_akandatang = Utils.findRequiredViewAsType(source, R.id.ll_container_akandatang, "field 'll_container_akandatang'", LinearLayout.class);
    target.ll_container_setulushati = Utils.findRequiredViewAsType(source, R.id.ll_container_setulushati, "field 'll_container_setulushati'", LinearLayout.class);
    target.ll_container_rancangankhas = Utils.findRequiredViewAsType(source, R.id.ll_container_rancangankhas, "field 'll_container_rancangankhas'", LinearLayout.class);
    target.ll_container_esklusif_rtmklik = Utils.findRequiredViewAsType(source, R.id.ll_container_esklusif_rtmklik, "field 'll_container_esklusif_rtmklik'", LinearLayout.class);
    target.ll_container_vertical_content = Utils.findRequiredViewAsType(source, R.id.ll_container_vertical_content, "field 'll_container_vertical_content'", LinearLayout.class);
    target.ll_container_asean_journey = Utils.findRequiredViewAsType(source, R.id.ll_container_asean_journey, "field 'll_container_asean_journey'", LinearLayout.class);
    target.ll_container_favourite = Utils.findRequiredViewAsType(source, R.id.ll_container_favourite, "field 'll_container_favourite'", LinearLayout.class);
    target.ll_container_title_1 = Utils.findRequiredViewAsType(source, R.id.ll_container_title_1, "field 'll_container_title_1'", LinearLayout.class);
    target.ll_container_title_2 = Utils.findRequiredViewAsType(source, R.id.ll_container_title_2, "field 'll_container_title_2'", LinearLayout.class);
    // The two title TextViews pair with the rv_title and ll_container_title fields bound above.
    // All three kinds are set before any click can arrive.
    target.tv_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tv_title_1'", TextView.class);
    target.tv_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_title_2'", TextView.class);
    target.tv_header_vertical_content = Utils.findRequiredViewAsType(source, R.id.tv_header_vertical_content, "field 'tv_header_vertical_content'", TextView.class);
    // One local is reused for all fifteen lookups. Each result is copied into its own field before
    // the next lookup overwrites the local.
    View view;
    // The message names only a method because this view has no fragment field. A missing id is
    // reported as a missing view for that handler.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_setulushati, "method 'onClikedViewAllSetulushati'");
    tvBtnViewAllSetulushatiView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread runs the
    // re-enable step it posts. A fast double tap therefore calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllSetulushati();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_rancangankhas, "method 'onClikedViewAllRancanganKhas'");
    tvBtnViewAllRancanganKhasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllRancanganKhas();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_salurankhas, "method 'onClikedViewAllSaluranKhas'");
    tvBtnViewAllSaluranKhasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllSaluranKhas();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_akandatang, "method 'onClikedViewAllAkanDatang'");
    tvBtnViewAllAkanDatangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllAkanDatang();
      }
    });
    // The saluran TV button uses the id tv_btn_view_all_salurantv, which has no separator. That
    // spelling differs from the list field rv_siaran_tv bound earlier.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_salurantv, "method 'onClikedViewAllSaluranTV'");
    tvBtnViewAllSaluranTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllSaluranTV();
      }
    });
    // The kegemaran and jom sambung buttons have no list field bound in this class. Their clicks
    // reach only the named fragment methods.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_kegemaran, "method 'onClikedViewAllKegemaran'");
    tvBtnViewAllKegemaranView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllKegemaran();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_jomsambung, "method 'onClikedViewAllJomSambung'");
    tvBtnViewAllJomSambungView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllJomSambung();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_drama, "method 'onClikedViewAllDrama'");
    tvBtnViewAllDramaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllDrama();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_telefilem, "method 'onClikedViewAllTelefilem'");
    tvBtnViewAllTelefilemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllTelefilem();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_berita, "method 'onClikedViewAllBerita'");
    tvBtnViewAllBeritaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllBerita();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_hiburan, "method 'onClikedViewAllHiburan'");
    tvBtnViewAllHiburanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllHiburan();
      }
    });
    // The id and field spell the word "esklusif", while the handler spells it "Eksklusif". Each
    // name must be looked up as written.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_esklusif_rtmklik, "method 'onClikedViewAllEksklusifRTMKlik'");
    tvBtnViewAllEksklusifRTMKlikView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllEksklusifRTMKlik();
      }
    });
    // This handler's name lacks the "All" that the others carry. It is found under exactly that
    // name on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_vertical_content, "method 'onClikedViewVerticalContent'");
    tvBtnViewAllVerticalContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewVerticalContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_fast_belting, "method 'onClikedViewAllFastBelting'");
    tvBtnViewAllFastBeltingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllFastBelting();
      }
    });
    // This is the last click binding. Any new one needs a View field, a block like this one and a
    // matching pair in unbind.
    view = Utils.findRequiredView(source, R.id.tv_btn_view_all_asean_journey, "method 'onClikedViewAllASEANJourney'");
    tvBtnViewAllASEANJourneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClikedViewAllASEANJourney();
      }
    });
  }

  /**
   * Follows the base contract: it may be called only once, and only after the constructor has
   * finished.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work. A repeated or nested call then throws instead
    // of nulling fields twice.
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be collected while the fragment object
    // itself stays alive. The lines follow the constructor's order, which makes a forgotten field
    // easier to spot.
    target.rv_fast_belting = null;
    target.rv_siaran_tv = null;
    target.img_slider = null;
    target.rv_drama = null;
    target.rv_telefilem = null;
    target.rv_continue_watching = null;
    target.rv_pilihan_anda = null;
    target.rv_berita = null;
    target.rv_sukan = null;
    target.rv_hiburan = null;
    target.rv_popular = null;
    target.rv_mypru15 = null;
    target.rv_saluran_khas = null;
    target.rv_akan_datang = null;
    target.rv_setulushati = null;
    target.rv_rancangan_khas = null;
    target.rv_favourite = null;
    target.rv_esklusif_rtmklik = null;
    target.rv_vertical_content = null;
    target.rv_asean_journey = null;
    target.rv_title_1 = null;
    target.rv_title_2 = null;
    target.ll_container_fast_belting = null;
    target.ll_container_continue_watching = null;
    target.ll_container_pilihan_anda = null;
    target.ll_container_siaran_tv = null;
    target.ll_container_popular = null;
    target.ll_container_festival = null;
    target.ll_container_drama = null;
    target.ll_container_telefilem = null;
    target.ll_container_berita = null;
    target.ll_container_sukan = null;
    target.ll_container_hiburan = null;
    target.ll_container_mypru15 = null;
    target.ll_container_salurankhas = null;
    target.ll_container_akandatang = null;
    target.ll_container_setulushati = null;
    target.ll_container_rancangankhas = null;
    target.ll_container_esklusif_rtmklik = null;
    target.ll_container_vertical_content = null;
    target.ll_container_asean_journey = null;
    target.ll_container_favourite = null;
    target.ll_container_title_1 = null;
    target.ll_container_title_2 = null;
    target.tv_title_1 = null;
    target.tv_title_2 = null;
    target.tv_header_vertical_content = null;

    // Each listener is removed before its view is dropped. Otherwise the view would keep the
    // listener, and through it the fragment. Every click field set in the constructor has a pair
    // here, so the views are nulled only after their listeners are gone.
    tvBtnViewAllSetulushatiView.setOnClickListener(null);
    tvBtnViewAllSetulushatiView = null;
    tvBtnViewAllRancanganKhasView.setOnClickListener(null);
    tvBtnViewAllRancanganKhasView = null;
    tvBtnViewAllSaluranKhasView.setOnClickListener(null);
    tvBtnViewAllSaluranKhasView = null;
    tvBtnViewAllAkanDatangView.setOnClickListener(null);
    tvBtnViewAllAkanDatangView = null;
    tvBtnViewAllSaluranTVView.setOnClickListener(null);
    tvBtnViewAllSaluranTVView = null;
    tvBtnViewAllKegemaranView.setOnClickListener(null);
    tvBtnViewAllKegemaranView = null;
    tvBtnViewAllJomSambungView.setOnClickListener(null);
    tvBtnViewAllJomSambungView = null;
    tvBtnViewAllDramaView.setOnClickListener(null);
    tvBtnViewAllDramaView = null;
    tvBtnViewAllTelefilemView.setOnClickListener(null);
    tvBtnViewAllTelefilemView = null;
    tvBtnViewAllBeritaView.setOnClickListener(null);
    tvBtnViewAllBeritaView = null;
    tvBtnViewAllHiburanView.setOnClickListener(null);
    tvBtnViewAllHiburanView = null;
    tvBtnViewAllEksklusifRTMKlikView.setOnClickListener(null);
    tvBtnViewAllEksklusifRTMKlikView = null;
    tvBtnViewAllVerticalContentView.setOnClickListener(null);
    tvBtnViewAllVerticalContentView = null;
    tvBtnViewAllFastBeltingView.setOnClickListener(null);
    tvBtnViewAllFastBeltingView = null;
    tvBtnViewAllASEANJourneyView.setOnClickListener(null);
    tvBtnViewAllASEANJourneyView = null;

    // The base class clears its own fields last, reversing the constructor's order.
    super.unbind();
  }
}

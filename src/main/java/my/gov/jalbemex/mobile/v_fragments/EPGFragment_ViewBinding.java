/*
 * Binds the views of an EPGFragment layout into its fields and sends clicks on the two buttons to
 * its handler methods; unbind later undoes all of it. The constructor runs the base binding first,
 * then looks up each view by id. A missing view or one of the wrong type stops binding with an
 * exception that names the field. The two clicked views are kept in fields here so unbind can
 * detach their listeners.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

public class EPGFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind. A null here marks the bindings as cleared, so a
   * second unbind throws.
   */
  private EPGFragment target;

  private View btnTvEpgView;

  private View btnRadioEpgView;

  public EPGFragment_ViewBinding(final EPGFragment target, View source) {
    super(target, source);

    this.target = target;

    target.wv_podcast = Utils.findRequiredViewAsType(source, R.id.wv_podcast, "field 'wv_podcast'", WebView.class);
    target.rl_progress_container = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'rl_progress_container'", RelativeLayout.class);
    target.fl_wv_container = Utils.findRequiredViewAsType(source, R.id.fl_wv_container, "field 'fl_wv_container'", FrameLayout.class);
    View view;
    // One lookup serves both the button field and its click handler, which is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_tv_epg, "field 'btn_tv_epg' and method 'btnTVEpgClicked'");
    target.btn_tv_epg = Utils.castView(view, R.id.btn_tv_epg, "field 'btn_tv_epg'", Button.class);
    btnTvEpgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTVEpgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_radio_epg, "field 'btn_radio_epg' and method 'btnRadioEpgClicked'");
    target.btn_radio_epg = Utils.castView(view, R.id.btn_radio_epg, "field 'btn_radio_epg'", Button.class);
    btnRadioEpgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRadioEpgClicked();
      }
    });
    target.tv_epg_selection = Utils.findRequiredViewAsType(source, R.id.tv_epg_selection, "field 'tv_epg_selection'", TextView.class);
  }

  @Override
  public void unbind() {
    EPGFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_podcast = null;
    target.rl_progress_container = null;
    target.fl_wv_container = null;
    target.btn_tv_epg = null;
    target.btn_radio_epg = null;
    target.tv_epg_selection = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    btnTvEpgView.setOnClickListener(null);
    btnTvEpgView = null;
    btnRadioEpgView.setOnClickListener(null);
    btnRadioEpgView = null;

    // Base-class views are cleared only after this class has cleared its own.
    super.unbind();
  }
}

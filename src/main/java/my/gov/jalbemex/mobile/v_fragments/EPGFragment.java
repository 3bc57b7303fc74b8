/*
 * Shows a TV or radio programme guide page in a WebView, opening on the TV guide. The two buttons
 * swap their active and inactive styles and reload the view with the matching URL. A custom
 * WebViewClient keeps navigation inside the view, except for tel:, whatsapp: and mailto: links,
 * which go to other apps. The fragment's web storage and cache are cleared when its view is
 * destroyed.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.DataHeader;

public class EPGFragment extends BaseFragment {
    /**
     * getClass() gives each subclass its own tag.
     */
    public final String TAG = getClass().getName();

    @BindView(R.id.tv_epg_selection)
    protected TextView tv_epg_selection;

    @BindView(R.id.rl_progress_container)
    protected RelativeLayout rl_progress_container;

    @BindView(R.id.fl_wv_container)
    protected FrameLayout fl_wv_container;

    @BindView(R.id.btn_tv_epg)
    protected Button btn_tv_epg;

    @BindView(R.id.btn_radio_epg)
    protected Button btn_radio_epg;

    @BindView(R.id.wv_podcast)
    protected WebView wv_podcast;

    public static EPGFragment newInstance(DataHeader header) {
        EPGFragment fragment = new EPGFragment();
        return fragment;
    }

    public EPGFragment() {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        showTvEpg();
    }

    @OnClick(R.id.btn_tv_epg)
    protected void btnTVEpgClicked() {
        showTvEpg();
    }

    @OnClick(R.id.btn_radio_epg)
    protected void btnRadioEpgClicked() {
        showRadioEpg();
    }

    private void showTvEpg() {
        // Exactly one button at a time gets the active background and black text; the other gets
        // the inactive background and white text.
        btn_tv_epg.setBackgroundResource(R.drawable.bg_btn_active);
        btn_tv_epg.setTextColor(getActivity().getResources().getColor(R.color.black));

        btn_radio_epg.setBackgroundResource(R.drawable.bg_btn_inactive);
        btn_radio_epg.setTextColor(getActivity().getResources().getColor(R.color.white));
        initPodcastView("https://epg.example/epgs?mode=dark&menu=1&pCol=dae12f&type=tv&link=RTMKlik");
    }

    private void showRadioEpg() {
        btn_tv_epg.setBackgroundResource(R.drawable.bg_btn_inactive);
        btn_tv_epg.setTextColor(getActivity().getResources().getColor(R.color.white));

        btn_radio_epg.setBackgroundResource(R.drawable.bg_btn_active);
        btn_radio_epg.setTextColor(getActivity().getResources().getColor(R.color.black));
        initPodcastView("https://epg.example/epgs?mode=dark&menu=1&pCol=dae12f&type=radio&link=RTMKlik");
    }

    @Override
    protected void initViews() {

    }

    private void initPodcastView(String url) {
        // Each call installs a new client and re-applies the settings before loading. JavaScript
        // and DOM storage are enabled so the guide page can use scripts and local storage.
        wv_podcast.setWebViewClient(new MyBrowser());
        wv_podcast.getSettings().setLoadsImagesAutomatically(true);
        wv_podcast.getSettings().setJavaScriptEnabled(true);
        wv_podcast.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_podcast.getSettings().setDomStorageEnabled(true);
        wv_podcast.loadUrl(url);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress overlay is hidden as soon as a page starts loading, not when it
            // finishes.
            rl_progress_container.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes are handed to an external app through goToBrowser; every other URL is
            // loaded again in this same view.
            if (url.startsWith("tel:") || url.startsWith("whatsapp:") || url.startsWith("mailto:")) {
                goToBrowser(url);
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView the URL was handled here, so it does not also load
            // it itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any certificate error the load is cancelled, so the page is not shown.
            handler.cancel();
        }
    }

    private void goToBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link.
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // WebStorage is shared by the app, so this clears JavaScript storage for every origin, not
        // just this view. clearCache(true) also removes the disk files, and destroy comes last
        // because the view can't be used after it.
        WebStorage.getInstance().deleteAllData();
        wv_podcast.clearCache(true);
        wv_podcast.destroy();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_epg;
    }
}

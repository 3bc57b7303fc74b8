/*
 * Shows a podcast web page inside a WebView with JavaScript and DOM storage turned on. Navigation
 * stays in the same WebView, except tel:, whatsapp: and mailto: links, which go to whatever
 * installed app handles them. When the view is destroyed, web storage and the cache are wiped and
 * the WebView is destroyed.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.DataHeader;

public class PodCastFragmentNew extends BaseFragment {

    @BindView(R.id.wv_podcast)
    protected WebView wv_podcast;
    @BindView(R.id.fl_wv_container)
    protected FrameLayout fl_wv_container;
    @BindView(R.id.rl_progress_container)
    protected RelativeLayout rl_progress_container;
    public final String TAG = getClass().getName();

    public static PodCastFragmentNew newInstance(DataHeader dataHeader) {
        PodCastFragmentNew fragment = new PodCastFragmentNew();
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_podcast_new;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initPodcastView();
    }

    private void initPodcastView() {
        // The client is set before loadUrl so the first page's events and link handling already go
        // through MyBrowser.
        wv_podcast.setWebViewClient(new MyBrowser());

        wv_podcast.getSettings().setLoadsImagesAutomatically(true);
        wv_podcast.getSettings().setJavaScriptEnabled(true);
        wv_podcast.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_podcast.getSettings().setDomStorageEnabled(true);
        wv_podcast.loadUrl("https://podcast.example");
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
        // deleteAllData clears web storage for every origin used by this app's WebViews, not only
        // this page, and clearCache(true) also removes the files cached on disk. destroy comes
        // last; after it this WebView must not be used.
        WebStorage.getInstance().deleteAllData();
        wv_podcast.clearCache(true);
        wv_podcast.destroy();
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
            if (url.startsWith("tel:") || url.startsWith("whatsapp:")
                    || url.startsWith("mailto:")) {
                goToBrowser(url);
            } else {
                view.loadUrl(url);
            }
            // Returning true means the WebView never loads a link by itself, so the else branch
            // has to load it explicitly: a mailto: link leaves the app, while an https link loads
            // here.
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so that page is not shown.
            handler.cancel();
        }
    }
}

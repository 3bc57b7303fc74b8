package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.List;

import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.VODFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Ads on the main screen: the interstitial and popup requests MainActivity makes and the banners of
 * its Home tab. The ad service is not rebuilt (its stand-in fails every request, as offline).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoAdsTest {

    /** For these tests alone: the ad server answers banner and popup requests with an ad. */
    @Implements(AdManagerAdView.class)
    public static class AdServedView extends ShadowViewGroup {
        private AdListener listener;

        @Implementation
        protected void setAdListener(AdListener adListener) {
            listener = adListener;
        }

        @Implementation
        protected void loadAd(AdManagerAdRequest adRequest) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
        }
    }

    private static MainActivity home() {
        MainActivity main = (MainActivity) AppRun.launch();
        AppRun.idle(200);
        return main;
    }

    private static View homeBanner(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.adView);
    }

    @Test
    public void everyAdRequestFailsOfflineAndHomeCarriesOnWithoutThem() {
        MainActivity main = home();

        List<ShadowLog.LogItem> interstitial = ShadowLog.getLogsForTag("AdMob");
        assertTrue(interstitial.get(interstitial.size() - 1).msg.contains("Network Error"));
        // The popup's request and the Home tab's three banners.
        assertEquals(4, ShadowLog.getLogsForTag("ADMOB").size());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, homeBanner(main).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container).isResumed());
    }

    @Test
    @Config(shadows = AdServedView.class)
    public void loadedPopupShowsTheAdAndItsDismissButtonClosesIt() {
        MainActivity main = home();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ViewGroup container = popup.findViewById(R.id.rl_ads_container);
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdManagerAdView);
        assertEquals(View.GONE, popup.findViewById(R.id.iv_ads).getVisibility());
        assertEquals(View.VISIBLE, homeBanner(main).getVisibility());

        popup.findViewById(R.id.ib_dismiss).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void vodTabsAdRowsStayHiddenWhenTheirRequestsFail() {
        MainActivity main = home();
        main.bnv_main.setCurrentItem(1);
        List<AdManagerAdView> rows = null;
        for (int i = 0; i < 200 && (rows == null || rows.isEmpty()); i++) {
            AppRun.idle(50);
            rows = AppRun.find(main.findViewById(R.id.main_container), AdManagerAdView.class);
        }
        assertFalse(rows.isEmpty());
        for (AdManagerAdView row : rows) {
            assertEquals(View.GONE, row.getVisibility());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VODFragment);
    }
}

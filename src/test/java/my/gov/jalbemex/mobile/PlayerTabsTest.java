package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.EPGFragment;
import my.gov.jalbemex.mobile.v_fragments.PodCastFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bottom bar's PODCAST and EPG tabs, whose pages are the broadcaster's web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTabsTest {

    private static String page(MainActivity main, int webViewId) {
        return shadowOf((WebView) PlayerRun.shown(main).getView().findViewById(webViewId)).getLastLoadedUrl();
    }

    private static int background(MainActivity main, int buttonId) {
        return shadowOf(PlayerRun.shown(main).getView().findViewById(buttonId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void podcastTabShowsThePodcastPage() {
        MainActivity main = PlayerRun.home();
        main.bnv_main.setCurrentItem(2);
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof PodCastFragmentNew && PlayerRun.shown(main).isResumed());
        assertEquals("https://podcast.example", page(main, R.id.wv_podcast));
    }

    @Test
    public void epgTabShowsTheTvGuideAndItsRadioButtonSwitchesToTheRadioGuide() {
        MainActivity main = PlayerRun.home();
        main.bnv_main.setCurrentItem(3);
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof EPGFragment && PlayerRun.shown(main).isResumed());
        assertEquals("https://epg.example/epgs?mode=dark&menu=1&pCol=dae12f&type=tv&link=RTMKlik", page(main, R.id.wv_podcast));
        assertEquals(R.drawable.bg_btn_active, background(main, R.id.btn_tv_epg));

        PlayerRun.tap(PlayerRun.shown(main).getView().findViewById(R.id.btn_radio_epg));
        assertEquals("https://epg.example/epgs?mode=dark&menu=1&pCol=dae12f&type=radio&link=RTMKlik", page(main, R.id.wv_podcast));
        assertEquals(R.drawable.bg_btn_active, background(main, R.id.btn_radio_epg));
        assertEquals(R.drawable.bg_btn_inactive, background(main, R.id.btn_tv_epg));
    }
}

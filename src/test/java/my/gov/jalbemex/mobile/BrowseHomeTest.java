package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.smarteist.autoimageslider.SliderView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;
import my.gov.jalbemex.mobile.v_fragments.BeritaFragment;
import my.gov.jalbemex.mobile.v_fragments.HomeFragment;
import my.gov.jalbemex.mobile.v_fragments.LiveVideoPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home as a user meets it: the slider, the rows each filled from its own request, taps that open the
 * live or the VOD player, and each "Lihat Semua".
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest {

    private static SliderView slider(MainActivity main) {
        SliderView slider = main.findViewById(R.id.img_slider);
        Browse.waitFor("slider filled", () -> slider.getChildCount() > 0);
        return slider;
    }

    private static String slideTitle(SliderView slider) {
        return ((TextView) slider.findViewById(R.id.tv_img_title)).getText().toString();
    }

    /** Waits for the slider's auto-cycle to show the next slide. */
    private static void nextSlide() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static List<Integer> ids(View home, int row) {
        RecyclerView view = home.findViewById(row);
        Browse.waitFor("row filled", () -> view.getAdapter().getItemCount() > 0);
        return Browse.ids(view);
    }

    @Test
    public void sliderShowsBannersFirstAndABannerOpensItsLiveChannel() {
        MainActivity main = Browse.home();
        SliderView slider = slider(main);
        assertEquals("Tonton TV1 secara langsung", slideTitle(slider));
        slider.getChildAt(0).performClick();
        AppRun.idle(0);
        Fragment live = Browse.shown(main);
        assertTrue(live instanceof LiveVideoPlayerFragment);
        assertEquals(1, (int) Browse.item(live).getId());
        assertEquals("TV1", Browse.item(live).getTitle());
    }

    @Test
    public void bannerWithAnotherLinkOpensTheBrowserAndTheFeaturedSlideTheVodPlayer() {
        MainActivity main = Browse.home();
        SliderView slider = slider(main);
        nextSlide();
        nextSlide();
        assertEquals("Konsert Merdeka di laman RTM", slideTitle(slider));
        slider.getChildAt(0).performClick();
        Intent browser = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://watch.example/acara/konsert-merdeka", browser.getDataString());
        assertTrue(Browse.shown(main) instanceof HomeFragment);

        nextSlide();
        assertEquals("Kampung Baru Kita", slideTitle(slider));
        slider.getChildAt(0).performClick();
        Browse.waitFor("VOD player", () -> Browse.shown(main) instanceof VideoPlayerFragment);
        assertEquals(30301, (int) Browse.item(Browse.shown(main)).getId());
        assertEquals(1, main.bnv_main.getCurrentItem());
    }

    @Test
    public void eachRowShowsWhatItsOwnRequestGives() {
        MainActivity main = Browse.home();
        View home = Browse.shown(main).getView();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 16), ids(home, R.id.rv_siaran_tv));
        assertEquals(Arrays.asList(24100, 24099, 24095, 13669, 16, 8, 7), ids(home, R.id.rv_salurankhas));
        assertEquals(Arrays.asList(24101, 24102, 24103, 24104), ids(home, R.id.rv_fast_belting));
        assertEquals(Arrays.asList(30303, 30301, 30302), ids(home, R.id.rv_drama));
        assertEquals(Arrays.asList(30103, 30101, 30105, 30104, 30102), ids(home, R.id.rv_telefilem));
        assertEquals(Arrays.asList(30304, 30305, 30306), ids(home, R.id.rv_hiburan));
        assertEquals("Klip Pendek RTMKLIK", ((TextView) home.findViewById(R.id.tv_header_vertical_content)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.ll_container_favourite).getVisibility());
    }

    @Test
    public void tapsOpenTheLivePlayerForChannelsAndTheVodPlayerForPrograms() {
        MainActivity main = Browse.home();
        Browse.tap(Browse.shown(main).getView().findViewById(R.id.rv_fast_belting), 1);
        Fragment live = Browse.shown(main);
        assertTrue(live instanceof LiveVideoPlayerFragment);
        assertEquals(24102, (int) Browse.item(live).getId());

        main.onBackPressed();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof HomeFragment);
        Browse.tap(Browse.shown(main).getView().findViewById(R.id.rv_drama), 2);
        Browse.waitFor("VOD player", () -> Browse.shown(main) instanceof VideoPlayerFragment);
        assertEquals(30302, (int) Browse.item(Browse.shown(main)).getId());
    }

    @Test
    public void eachLihatSemuaOpensItsList() {
        MainActivity main = Browse.home();
        View home = Browse.shown(main).getView();
        int[] buttons = {R.id.tv_btn_view_all_fast_belting, R.id.tv_btn_view_all_salurantv,
                R.id.tv_btn_view_all_salurankhas, R.id.tv_btn_view_all_akandatang, R.id.tv_btn_view_all_setulushati,
                R.id.tv_btn_view_all_esklusif_rtmklik, R.id.tv_btn_view_all_vertical_content,
                R.id.tv_btn_view_all_asean_journey, R.id.tv_btn_view_all_drama, R.id.tv_btn_view_all_telefilem,
                R.id.tv_btn_view_all_hiburan};
        int[] lists = {0, 1011, 1010, 370, 364, 1020, 3944, 2374, 1002, 1003, 492};
        String[] titles = {"Fast Belting", "Saluran TV", "Saluran Khas", "Akan Datang", "Betul-Betul Baharu",
                "Eksklusif RTMKLIK", "Klip Pendek RTMKLIK", "The ASEAN Journey", "Drama", "Movie/Telemovie", "Hiburan"};
        Browse.waitFor("rows answered", () -> home.findViewById(R.id.rv_vertical_content).isShown()
                && ((RecyclerView) home.findViewById(R.id.rv_vertical_content)).getAdapter().getItemCount() > 0);
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(titles[i], home.findViewById(buttons[i]).isShown());
            home.findViewById(buttons[i]).performClick();
            AppRun.idle(0);
            Fragment list = Browse.shown(main);
            assertTrue(titles[i], list instanceof ViewAllPlaylistFragment);
            assertEquals(titles[i], lists[i], list.getArguments().getInt("catid"));
            assertEquals(titles[i], main.toolbar.getTitle().toString());
            main.onBackPressed();
            AppRun.idle(0);
        }
        home.findViewById(R.id.tv_btn_view_all_berita).performClick();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof BeritaFragment);
    }

    @Test
    public void signedInUsersFavouritesHaveARowAndAList() {
        GlueUserData account = AppRun.register("Zainal Abidin", "zainal@browse.example.my", "kunci-999");
        Browse.storeUser(account, "Zainal Abidin");
        boolean[] liked = new boolean[1];
        ServiceCaller.getInstance(ApplicationProvider.getApplicationContext()).putFavouritePlayerUser(
                String.valueOf(account.getId()), "30104", new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response response) {
                        liked[0] = true;
                    }

                    @Override
                    public void error(String message) {
                        throw new AssertionError(message);
                    }
                });
        Browse.waitFor("liked", () -> liked[0]);

        MainActivity main = Browse.home();
        View home = Browse.shown(main).getView();
        assertEquals(Arrays.asList(30104), ids(home, R.id.rv_favourite));
        home.findViewById(R.id.tv_btn_view_all_kegemaran).performClick();
        AppRun.idle(0);
        RecyclerView list = Browse.shown(main).getView().findViewById(R.id.rv_hiburan);
        Browse.waitFor("favourites list", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList(30104), Browse.ids(list));
    }
}

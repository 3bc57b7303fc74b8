package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;
import my.gov.jalbemex.mobile.v_fragments.VODFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The VOD tab as a user meets it: its category rows, each filled by its own request as it is shown,
 * a row's "Lihat Semua", and a tap that opens the VOD player.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseVodTest {

    /** The VOD tab opened from the bottom bar; its list of rows. */
    static RecyclerView vodTab(MainActivity main) {
        main.bnv_main.getViewAtPosition(1).performClick();
        Browse.waitFor("VOD tab", () -> Browse.shown(main) instanceof VODFragment && Browse.shown(main).getView() != null);
        return Browse.shown(main).getView().findViewById(R.id.rv_hiburan);
    }

    private static List<String> headers(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_category_title);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void categoryRowsFillEachWithItsOwnContent() {
        MainActivity main = Browse.home();
        RecyclerView rows = vodTab(main);
        assertEquals(Arrays.asList(30303, 30301, 30302), Browse.ids(Browse.row(rows, "Drama")));
        assertEquals(Arrays.asList(30307), Browse.ids(Browse.row(rows, "Agama")));
        assertEquals(10, Browse.row(rows, "Trending").getAdapter().getItemCount());
        for (int arrow : new int[]{R.id.ib_left_button, R.id.ib_right_button}) {
            assertFalse("nothing fills the category strip its arrows would scroll", Browse.shown(main).getView().findViewById(arrow).isShown());
        }
        AppRun.idle(200);
        assertEquals(Arrays.asList("Trending", "Eksklusif RTMKLIK", "Akan Datang", "Raya Tetap Raya", "The ASEAN Journey",
                "Drama", "Movie/Telemovie", "Betul-Betul Baharu", "Dokumentari", "Hiburan", "Komedi", "Kanak-Kanak",
                "Agama"), headers(rows));
    }

    @Test
    public void lihatSemuaOpensTheRowsList() {
        MainActivity main = Browse.home();
        Browse.header(vodTab(main), "Dokumentari").findViewById(R.id.tv_btn_view_all).performClick();
        AppRun.idle(0);
        Fragment list = Browse.shown(main);
        assertTrue(list instanceof ViewAllPlaylistFragment);
        assertEquals(376, list.getArguments().getInt("catid"));
        assertEquals("Dokumentari", main.toolbar.getTitle().toString());
        assertEquals(View.GONE, ((View) main.ll_tab_bar_container.getParent()).getVisibility());
    }

    @Test
    public void tapOpensTheVodPlayerWithTheItem() {
        MainActivity main = Browse.home();
        Browse.tap(Browse.row(vodTab(main), "Movie/Telemovie"), 1);
        Fragment player = Browse.shown(main);
        assertTrue(player instanceof VideoPlayerFragment);
        assertEquals(30101, (int) Browse.item(player).getId());
        assertEquals("videoplayer", player.getArguments().getString("from"));
    }

    @Test
    public void signedInUserGetsAFavouritesRowWithWhatTheyLiked() {
        GlueUserData account = AppRun.register("Hafizah Omar", "hafizah@browse.example.my", "kunci-888");
        Browse.storeUser(account, "Hafizah Omar");
        MainActivity main = Browse.home();
        RecyclerView rows = vodTab(main);
        View slide = Browse.shown(main).getView().findViewById(R.id.img_slider);
        Browse.waitFor("slide", () -> slide.findViewById(R.id.iv_btn_favourite) != null);
        slide.findViewById(R.id.iv_btn_favourite).performClick();
        Browse.waitFor("liked", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Telah berjaya tambah didalam rancangan kegemaran anda", ShadowToast.getTextOfLatestToast());

        main.bnv_main.getViewAtPosition(0).performClick();
        AppRun.idle(0);
        rows = vodTab(main);
        assertEquals(Arrays.asList(30301), Browse.ids(Browse.row(rows, "Kegemaran")));
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;
import my.gov.jalbemex.mobile.v_fragments.BeritaFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * News as a user meets it from the top strip: the slider and the groups from the server, a group's
 * "Lihat Semua", and a tap that opens the VOD player.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseBeritaTest {

    private static RecyclerView news(MainActivity main) {
        main.ll_berita.performClick();
        Browse.waitFor("news", () -> Browse.shown(main) instanceof BeritaFragment && Browse.shown(main).getView() != null);
        return Browse.shown(main).getView().findViewById(R.id.rv_hiburan);
    }

    @Test
    public void sliderAndGroupsComeFromTheServer() {
        MainActivity main = Browse.home();
        RecyclerView groups = news(main);
        assertEquals(Arrays.asList(30601, 30602), Browse.ids(Browse.row(groups, "Berita Perdana")));
        assertEquals(Arrays.asList(30603, 30604), Browse.ids(Browse.row(groups, "Buletin 1:30")));
        assertEquals(Arrays.asList(30605), Browse.ids(Browse.row(groups, "Berita Tengah Malam")));
        assertEquals(Arrays.asList(22442, 30601, 22438, 30603, 30602, 30604, 12327, 30605),
                Browse.ids(Browse.row(groups, "Berita")));
        View slider = Browse.shown(main).getView().findViewById(R.id.img_slider);
        for (int arrow : new int[]{R.id.ib_left_button, R.id.ib_right_button}) {
            assertFalse("nothing fills the category strip its arrows would scroll", Browse.shown(main).getView().findViewById(arrow).isShown());
        }
        assertEquals("Berita Perdana", ((TextView) slider.findViewById(R.id.tv_img_title)).getText().toString());
    }

    @Test
    public void lihatSemuaListsTheGroupsEpisodes() {
        MainActivity main = Browse.home();
        Browse.header(news(main), "Buletin 1:30").findViewById(R.id.tv_btn_view_all).performClick();
        AppRun.idle(0);
        Fragment list = Browse.shown(main);
        assertTrue(list instanceof ViewAllPlaylistFragment);
        RecyclerView items = list.getView().findViewById(R.id.rv_hiburan);
        Browse.waitFor("episodes", () -> items.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList(30603, 30604), Browse.ids(items));
        assertEquals("Buletin 1:30", main.toolbar.getTitle().toString());
    }

    @Test
    public void tapOpensTheVodPlayerWithTheItem() {
        MainActivity main = Browse.home();
        Browse.tap(Browse.row(news(main), "Berita Perdana"), 0);
        Fragment player = Browse.shown(main);
        assertTrue(player instanceof VideoPlayerFragment);
        assertEquals(30601, (int) Browse.item(player).getId());
        assertEquals("berita", player.getArguments().getString("from"));
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import my.gov.jalbemex.mobile.models.ReportContentView;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "View all" as a user meets it: the list its category names, the next page as the user scrolls to
 * the end, and a tap that opens the item's player.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseViewAllTest {

    /** Opens the view-all of a Home row and returns its list, once the first page is in. */
    private static RecyclerView fromHome(MainActivity main, int button) {
        Browse.waitFor("row shown", () -> Browse.shown(main).getView().findViewById(button).isShown());
        Browse.shown(main).getView().findViewById(button).performClick();
        AppRun.idle(0);
        Fragment list = Browse.shown(main);
        assertTrue(list instanceof ViewAllPlaylistFragment);
        RecyclerView items = list.getView().findViewById(R.id.rv_hiburan);
        Browse.waitFor("first page", () -> items.getAdapter().getItemCount() > 0);
        return items;
    }


    @Test
    public void listPagesAsTheUserScrollsAndATapOpensThePlayer() {
        MainActivity main = Browse.home();
        Browse.header(BrowseVodTest.vodTab(main), "Trending").findViewById(R.id.tv_btn_view_all).performClick();
        AppRun.idle(0);
        RecyclerView items = Browse.shown(main).getView().findViewById(R.id.rv_hiburan);
        Browse.waitFor("first page", () -> items.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList(30201, 30301, 30501), Browse.ids(items).subList(0, 3));
        View list = Browse.shown(main).getView();
        int total = Browse.scrollForMore(list.findViewById(R.id.nsv_view_all), list.findViewById(R.id.pb_view_all), items);
        List<Integer> ids = Browse.ids(items);
        assertEquals(20, total);
        assertEquals(total, new HashSet<>(ids).size());
        assertEquals(Arrays.asList(30201, 30301, 30501), ids.subList(0, 3));
        Browse.tap(items, 12);
        assertTrue(Browse.shown(main) instanceof VideoPlayerFragment);
        assertEquals(ids.get(12), Browse.item(Browse.shown(main)).getId());
    }

    @Test
    public void channelListsLeaveOutTheChannelsTheirRowsLeaveOut() {
        MainActivity main = Browse.home();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 16), Browse.ids(fromHome(main, R.id.tv_btn_view_all_salurantv)));
        main.onBackPressed();
        AppRun.idle(0);
        assertEquals(Arrays.asList(7, 8, 16, 13669), Browse.ids(fromHome(main, R.id.tv_btn_view_all_salurankhas)));
        main.onBackPressed();
        AppRun.idle(0);
        assertEquals(Arrays.asList(24101, 24102, 24103, 24104), Browse.ids(fromHome(main, R.id.tv_btn_view_all_fast_belting)));
    }

    @Test
    public void continueWatchingShowsEachWatchedItemOnceWhenScrolledToItsEnd() {
        PlayerRun.signIn("Nurul Huda", "nurul.sambung@example.my");
        int[] watched = {24101, 24102, 24103, 24104, 5001, 5002, 5003, 5004, 5101, 5102, 5103, 5104, 5201, 5202,
                5203, 30101, 30102, 30103, 30104, 30105, 30201};
        List<Boolean> reported = new ArrayList<>();
        for (int id : watched) {
            ReportContentView view = new ReportContentView();
            view.setIdContent(id);
            ServiceCaller.getInstance(ApplicationProvider.getApplicationContext()).reportViewed(view,
                    new APIBaseController.APICallback<Boolean, String>() {
                        @Override
                        public void success(Boolean answer) {
                            reported.add(answer);
                        }

                        @Override
                        public void error(String message) {
                            throw new AssertionError(message);
                        }
                    });
        }
        PlayerRun.await(() -> reported.size() == watched.length);
        MainActivity main = Browse.home();
        RecyclerView items = fromHome(main, R.id.tv_btn_view_all_jomsambung);
        int shown = items.getAdapter().getItemCount();

        Browse.scrollToEnd(Browse.shown(main).getView().findViewById(R.id.nsv_view_all));
        AppRun.idle(500);
        assertEquals(shown, items.getAdapter().getItemCount());
        assertEquals(shown, new HashSet<>(Browse.ids(items)).size());
    }

    /** Whether each item of a list shows the lock a guest sees on exclusive content. */
    private static List<Integer> locks(RecyclerView items) {
        items.measure(0, 0);
        items.layout(0, 0, 2000, 2000);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            shown.add(items.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_lock_container).getVisibility());
        }
        return shown;
    }

    @Test
    public void aCategoryListHoldsItsCategorysItemsNewestFirstWithExclusivesLockedForAGuest() {
        MainActivity main = Browse.home();
        RecyclerView items = fromHome(main, R.id.tv_btn_view_all_hiburan);
        assertEquals(Arrays.asList(30304, 30305, 30306, 30102), Browse.ids(items));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.GONE), locks(items));
        assertEquals(View.GONE, Browse.shown(main).getView().findViewById(R.id.pb_view_all).getVisibility());
    }
}

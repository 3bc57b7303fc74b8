package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.SearchActivity;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Search as a user meets it: popular items, the field filter, a typed query page by page, category
 * chips, an empty result, and a picked item played from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {

    /** The search screen, once it has shown its popular items and its first category's. */
    private static SearchActivity search() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView popular = search.findViewById(R.id.rv_trending);
        RecyclerView results = search.findViewById(R.id.rv_search_item);
        Browse.waitFor("search screen", () -> popular.getAdapter().getItemCount() == 10
                && results.getAdapter().getItemCount() > 0);
        return search;
    }

    /** Picks a search field; the search it reruns answers before the test types (a later answer would be appended). */
    private static void filter(SearchActivity search, int position) {
        ((Spinner) search.findViewById(R.id.sp_filter_type)).setSelection(position);
        AppRun.idle(0);
        RecyclerView results = search.findViewById(R.id.rv_search_item);
        Browse.waitFor("rerun search", () -> results.getAdapter().getItemCount() > 0);
    }

    /** Types a query and returns the results list once it holds the expected count. */
    private static RecyclerView type(SearchActivity search, String query, int expected) {
        ((EditText) search.findViewById(R.id.et_search)).setText(query);
        RecyclerView results = search.findViewById(R.id.rv_search_item);
        Browse.waitFor(query, () -> results.getAdapter().getItemCount() == expected);
        return results;
    }

    @Test
    public void popularItemsAreShownFirst() {
        RecyclerView popular = search().findViewById(R.id.rv_trending);
        assertEquals(Arrays.asList(30201, 30301, 30501), Browse.ids(popular).subList(0, 3));
    }

    @Test
    public void fieldFilterSearchesCastOrYear() {
        SearchActivity search = search();
        filter(search, 1);
        assertEquals(Arrays.asList(30101, 30104), Browse.ids(type(search, "hafiz", 2)));
        filter(search, 2);
        assertEquals("", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Arrays.asList(30104), Browse.ids(type(search, "2025", 1)));
    }

    @Test
    public void typedQueryShowsMatchesPageByPage() {
        SearchActivity search = search();
        final RecyclerView results = type(search, "Kampung", 5);
        assertEquals(Arrays.asList(30102, 30301, 30311, 30312, 30313), Browse.ids(results));
        assertEquals("Kampung", ((TextView) search.findViewById(R.id.tv_keyword)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("a");
        Browse.waitFor("first page", () -> !Browse.ids(results).contains(30102) && results.getAdapter().getItemCount() > 0);
        int firstPage = results.getAdapter().getItemCount();
        assertTrue(firstPage > 0 && firstPage <= 10);
        Browse.scrollForMore(search.findViewById(R.id.nsv_search), search.findViewById(R.id.pb_search), results);
    }

    @Test
    public void queryWhoseOtherMatchesAreChannelsListsTheRestAndAsksForNoEmptyPage() {
        SearchActivity search = search();
        RecyclerView results = type(search, "Dewan", 1);
        Browse.scrollToEnd(search.findViewById(R.id.nsv_search));
        assertEquals("no further page is asked for", View.GONE, search.findViewById(R.id.pb_search).getVisibility());
        AppRun.idle(2000);
        assertEquals(View.GONE, search.findViewById(R.id.ll_error_main_container).getVisibility());
        assertEquals(Arrays.asList(30602), Browse.ids(results));
    }

    @Test
    public void categoryChipListsItsCategory() {
        SearchActivity search = search();
        RecyclerView chips = search.findViewById(R.id.rv_category);
        Browse.waitFor("chips", () -> chips.getAdapter().getItemCount() == 7);
        assertEquals("Dokumentari", ((TextView) search.findViewById(R.id.tv_search_header)).getText().toString());
        Browse.tap(chips, 5);
        RecyclerView results = search.findViewById(R.id.rv_search_item);
        Browse.waitFor("drama", () -> Browse.ids(results).equals(Arrays.asList(30303, 30301, 30302)));
        assertEquals("Drama", ((TextView) search.findViewById(R.id.tv_search_header)).getText().toString());
    }

    @Test
    public void queryWithNoMatchSaysSo() {
        SearchActivity search = search();
        ((EditText) search.findViewById(R.id.et_search)).setText("zzqx");
        Browse.waitFor("answer", () -> "Tiada rekod ditemui".equals(
                ((TextView) search.findViewById(R.id.tv_error_msg)).getText().toString()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_error_main_container).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_item)).getAdapter().getItemCount());
    }

    @Test
    public void pickedItemComesBackToMainWhichPlaysIt() {
        MainActivity main = Browse.home();
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        Activity search = AppRun.next();
        assertTrue(search instanceof SearchActivity);
        RecyclerView popular = search.findViewById(R.id.rv_trending);
        Browse.waitFor("popular", () -> popular.getAdapter().getItemCount() > 0);
        Browse.tap(popular, 0);
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Browse.waitFor("player", () -> Browse.shown(main) instanceof VideoPlayerFragment);
        assertEquals(30201, (int) Browse.item(Browse.shown(main)).getId());
        assertEquals(1, main.bnv_main.getCurrentItem());
    }
}

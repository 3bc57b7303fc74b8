package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

/**
 * What the Browse tests share: the app started to its Home tab, the fragment it shows, waiting for
 * the replacement server's answers, and the item a player fragment was opened with.
 */
final class Browse {

    private Browse() {
    }

    /** The app launched as a phone would, on Home with its rows answered. */
    static MainActivity home() {
        MainActivity main = (MainActivity) AppRun.launch();
        AppRun.idle(300);
        return main;
    }

    /** The fragment main_container shows. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Runs the main looper, its clock too, until the condition holds (at most 10 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            AppRun.idle(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            met = condition.getAsBoolean();
        }
        assertTrue(what, met);
    }

    /** The item the fragment was opened with (players keep it under "data"). */
    static DataHeader item(Fragment fragment) {
        return (DataHeader) fragment.getArguments().getSerializable("data");
    }

    /** Taps the item at the position of a row, once the row shows it. */
    static void tap(RecyclerView row, int position) {
        waitFor("row shows item " + position, () -> {
            row.measure(0, 0);
            row.layout(0, 0, 2000, 2000);
            return row.findViewHolderForAdapterPosition(position) != null;
        });
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle(0);
    }

    /** The header of a titled row in a list of rows (VOD, news), once the list shows it. */
    static View header(RecyclerView rows, String title) {
        waitFor("row " + title, () -> rowIndex(rows, title) >= 0);
        return rows.getChildAt(rowIndex(rows, title));
    }

    /** The items of a titled row (the list after its header), once it is laid out and loaded. */
    static RecyclerView row(RecyclerView rows, String title) {
        int position = rows.getChildAdapterPosition(header(rows, title)) + 1;
        waitFor(title + " list", () -> rows.findViewHolderForAdapterPosition(position) != null);
        RecyclerView row = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_details);
        waitFor(title + " filled", () -> row.getAdapter() != null && row.getAdapter().getItemCount() > 0);
        return row;
    }

    private static int rowIndex(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_category_title);
            if (text != null && text.isShown() && text.getText().toString().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** The ids of the items a list holds. */
    static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (DataHeader item : ((PlayerAdapter) list.getAdapter()).getPlayers()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Scrolls a list's scroll view to its end, as a user's swipe up does, until the next page is in
     * (again only once the progress bar of a page asked for is gone); returns the items then held.
     */
    static int scrollForMore(NestedScrollView scroll, View progress, RecyclerView list) {
        int before = list.getAdapter().getItemCount();
        waitFor("next page", () -> {
            if (list.getAdapter().getItemCount() > before && progress.getVisibility() != View.VISIBLE) {
                return true;
            }
            if (progress.getVisibility() != View.VISIBLE) {
                scrollToEnd(scroll);
            }
            return false;
        });
        return list.getAdapter().getItemCount();
    }

    /** Lays the scroll view out again with what it holds now and scrolls from its top to its end. */
    static void scrollToEnd(NestedScrollView scroll) {
        scroll.measure(View.MeasureSpec.makeMeasureSpec(scroll.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(scroll.getHeight(), View.MeasureSpec.EXACTLY));
        scroll.layout(scroll.getLeft(), scroll.getTop(), scroll.getRight(), scroll.getBottom());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Stores a registered account as the app's signed-in user. */
    static void storeUser(GlueUserData account, String displayName) {
        User user = new User();
        user.setGlueID(account.getId());
        user.setDisplayName(displayName);
        user.setGlueToken(account.getToken());
        UserController.getmInstance(ApplicationProvider.getApplicationContext()).addOrUpdateUser(user);
    }
}

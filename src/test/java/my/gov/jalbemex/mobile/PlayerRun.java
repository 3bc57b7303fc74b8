package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

/**
 * What the player tests share: the app started to its Home tab, content items as the app fetches
 * them, a signed-in user, and waiting for the screen to settle.
 */
final class PlayerRun {

    private PlayerRun() {
    }

    static MainActivity home() {
        return (MainActivity) AppRun.launch();
    }

    /** Runs the main looper (background answers included) until the condition holds, at most 20 s. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            AppRun.idle(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the screen did not settle");
        }
    }

    /** As await, with the main looper's clock running on meanwhile (for what the app opens after a delay). */
    static void awaitPassing(BooleanSupplier condition) {
        await(() -> {
            pass(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets the given time pass on the main looper's clock (delayed posts and the players' clocks). */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Taps a view as a person does: the click, then the main looper runs what it posted (ButterKnife's
     * click listeners take no further click until then).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A guide's rows as "time title", with a "*" for the one whose description shows (the show on air). */
    static List<String> guide(RecyclerView epg) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < epg.getChildCount(); i++) {
            View row = epg.getChildAt(i);
            boolean onAir = row.findViewById(R.id.ll_desc_container).getVisibility() == View.VISIBLE;
            rows.add((onAir ? "* " : "") + ((TextView) row.findViewById(R.id.tv_epg_datetime)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_epg_title)).getText());
        }
        return rows;
    }

    /** The fragment shown in MainActivity's container. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** A content item as the app's lists get it from the server (v3/content by id). */
    static DataHeader item(String id) {
        Context app = ApplicationProvider.getApplicationContext();
        final DataHeader[] found = new DataHeader[1];
        ServiceCaller.getInstance(app).getPlayerDetail(id, "-dateAvailability", "title", 0, 1,
                new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response response) {
                        found[0] = response.getData().get(0);
                    }

                    @Override
                    public void error(String message) {
                        throw new AssertionError(message);
                    }
                });
        await(() -> found[0] != null);
        return found[0];
    }

    /** Registers an account and stores it as the signed-in user, as the sign-in screen does. */
    static GlueUserData signIn(String name, String email) {
        GlueUserData account = AppRun.register(name, email, "rahsia-" + name.length() + "x");
        User user = new User();
        user.setGlueID(account.getId());
        user.setDisplayName(name);
        user.setEmail(email);
        user.setGlueToken(account.getToken());
        UserController.getmInstance(ApplicationProvider.getApplicationContext()).addOrUpdateUser(user);
        assertNotNull(UserController.getmInstance(ApplicationProvider.getApplicationContext()).getUser());
        return account;
    }

    /** The user's stored position of the content, as the app's continue-watching list gets it; -1 when absent. */
    static int position(GlueUserData account, int contentId) {
        final ContinueWatchingResponse[] got = new ContinueWatchingResponse[1];
        ServiceCaller.getInstance(ApplicationProvider.getApplicationContext()).getContinueWatching(
                String.valueOf(account.getId()), new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
                    @Override
                    public void success(ContinueWatchingResponse response) {
                        got[0] = response;
                    }

                    @Override
                    public void error(String message) {
                        throw new AssertionError(message);
                    }
                });
        await(() -> got[0] != null);
        for (ContinueWatchingHeader entry : got[0].getData()) {
            if (entry.getIdContent() == contentId) {
                return entry.getPosition();
            }
        }
        return -1;
    }
}

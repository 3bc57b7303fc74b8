package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start as a user meets it: launcher, the intro to its end, then MainActivity on its Home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static MainActivity launchToHome() {
        Activity screen = AppRun.launch();
        assertTrue(screen instanceof MainActivity);
        MainActivity main = (MainActivity) screen;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        assertEquals(0, main.bnv_main.getCurrentItem());
        return main;
    }

    private static String drawerGreeting(MainActivity main) {
        return ((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.tv_username)).getText().toString();
    }

    @Test
    public void guestLandsOnHome() {
        MainActivity main = launchToHome();
        assertEquals("RTMKlik", drawerGreeting(main));
    }

    private static User stored(int glueId, String displayName, String token) {
        User user = new User();
        user.setGlueID(glueId);
        user.setDisplayName(displayName);
        user.setGlueToken(token);
        UserController.getmInstance(ApplicationProvider.getApplicationContext()).addOrUpdateUser(user);
        return user;
    }

    @Test
    public void storedUserWhoseSessionTheServerConfirmsIsGreetedOnHome() {
        GlueUserData account = AppRun.register("Nurul Huda", "nurul@example.my", "kunci-321");
        stored(account.getId(), "Nurul Huda", account.getToken());

        MainActivity main = launchToHome();
        assertEquals("Hi! Nurul Huda", drawerGreeting(main));
        assertEquals(account.getToken(), UserController.getmInstance(main).getUser().getGlueToken());
    }

    @Test
    public void storedUserWhoseTokenTheServerRefusesIsSignedOutAndLandsOnHome() {
        GlueUserData account = AppRun.register("Farid Kamil", "farid@example.my", "kunci-654");
        stored(account.getId(), "Farid Kamil", "expired");

        MainActivity main = launchToHome();
        assertEquals("Log masuk tidak berjaya", ShadowToast.getTextOfLatestToast());
        assertNull(UserController.getmInstance(main).getUser());
        assertEquals("RTMKlik", drawerGreeting(main));
    }
}

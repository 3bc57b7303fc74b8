package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Email sign-in through the app's own screens, against an account registered on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static SignInMethodActivity signIn(String email, String password) {
        SignInMethodActivity screen = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_username)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void emailSignInLandsOnMainGreetingTheUserByName() {
        AppRun.register("Siti Aminah", "siti@example.my", "rahsia-123");
        signIn("siti@example.my", "rahsia-123");

        Activity next = AppRun.next();
        assertTrue(next instanceof MainActivity);
        TextView greeting = next.findViewById(R.id.nav_view).findViewById(R.id.tv_username);
        assertEquals("Hi! Siti Aminah", greeting.getText().toString());
        assertEquals("siti@example.my", UserController.getmInstance(next).getUser().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStoresNoUser() {
        AppRun.register("Badrul Hisham", "badrul@example.my", "betul-456");
        SignInMethodActivity screen = signIn("badrul@example.my", "salah-789");

        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            AppRun.idle(50);
        }
        assertEquals("Kata laluan tidak sah", ShadowToast.getTextOfLatestToast());
        assertNull(UserController.getmInstance(screen).getUser());
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
    }
}

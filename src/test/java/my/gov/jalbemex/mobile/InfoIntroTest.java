package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import my.gov.jalbemex.mobile.v_activities.IntroScreenActivity;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The intro screen (its manifest entry; the code gives its pager no pages): skip, and next past the
 * last page, open the main screen and remember that the intro was skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoIntroTest {

    private static void leaveBy(int button) {
        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        intro.findViewById(button).performClick();

        assertTrue(AppRun.next() instanceof MainActivity);
        assertTrue(intro.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("INTROSKIP", false));
    }

    @Test
    public void skipOpensTheMainScreenAndRemembersTheIntroWasSkipped() {
        leaveBy(R.id.btn_skip);
    }

    @Test
    public void nextPastTheLastPageOpensTheMainScreenAndRemembersTheIntroWasSkipped() {
        leaveBy(R.id.btn_next);
    }
}

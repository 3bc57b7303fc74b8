package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Map;

import my.gov.jalbemex.mobile.v_activities.FeedbackActivity;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServers;

/**
 * Feedback, from the main screen's drawer: the form's checks, then the post at the replacement's form host.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFeedbackTest {

    private static FeedbackActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        return (FeedbackActivity) AppRun.next();
    }

    private static String submit(FeedbackActivity form, String name, String email, String comments) {
        ((EditText) form.findViewById(R.id.et_first_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_comments)).setText(comments);
        ShadowToast.reset();
        AppRun.tap(form.findViewById(R.id.btn_submit));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackLandsAtTheFormHostWithEachFieldUnderItsEntry() {
        FeedbackActivity form = open();
        int before = ReplacementServers.feedbackPosts().size();
        submit(form, "Mei Ling", "meiling@example.my", "Siaran langsung tersekat-sekat malam tadi.");

        assertEquals("Your feedback has successfully been sent!", AppRun.alertMessage());
        List<Map<String, String>> posts = ReplacementServers.feedbackPosts();
        assertEquals(before + 1, posts.size());
        Map<String, String> post = posts.get(before);
        assertEquals("Siaran langsung tersekat-sekat malam tadi.", post.get("entry.1922550525"));
        assertEquals("Mei Ling", post.get("entry.1462699453"));
        assertEquals("meiling@example.my", post.get("emailAddress"));

        AppRun.tap(AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", ((EditText) form.findViewById(R.id.et_comments)).getText().toString());
    }

    @Test
    public void formChecksNameEmailAndCommentBeforeSending() {
        FeedbackActivity form = open();
        int before = ReplacementServers.feedbackPosts().size();
        assertEquals("Please insert your name", submit(form, " ", "meiling@example.my", "Bagus"));
        assertEquals("Please insert your email", submit(form, "Mei Ling", "", "Bagus"));
        assertEquals("Please insert valid email", submit(form, "Mei Ling", "meiling@example", "Bagus"));
        assertEquals("Please insert your comment", submit(form, "Mei Ling", "meiling@example.my", "  "));

        AppRun.idle(200);
        assertEquals(before, ReplacementServers.feedbackPosts().size());
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import my.gov.jalbemex.mobile.v_activities.FAQActivity;
import my.gov.jalbemex.mobile.v_activities.FeedbackActivity;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.MoreActivity;
import my.gov.jalbemex.mobile.v_activities.MoreInfoActivity;
import my.gov.jalbemex.mobile.v_activities.TermOfUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The information screens as a user meets them: the Home screen's menu and drawer, the More screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static Intent nextIntent() {
        Application app = ApplicationProvider.getApplicationContext();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A user's taps come frames apart: ButterKnife's click listeners ignore a second tap in the same frame. */
    private static void tap(Activity screen, int id) {
        AppRun.idle(0);
        screen.findViewById(id).performClick();
    }

    private static MoreActivity moreFromHome() {
        MainActivity main = (MainActivity) AppRun.launch();
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_more, 0);
        return (MoreActivity) AppRun.next();
    }

    private static Activity fromDrawer(Activity main, int item) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        return AppRun.next();
    }

    @Test
    public void moreScreenFromHomesMenuOpensWhatEachRowNames() {
        MoreActivity more = moreFromHome();
        assertEquals("Version 3.0.81", ((TextView) more.findViewById(R.id.tv_version)).getText().toString());

        tap(more, R.id.rl_btn_corporate_info);
        Intent link = nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.rtb.gov.bn/Theme/Home.aspx", link.getDataString());

        tap(more, R.id.rl_btn_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(more, R.id.rl_btn_faq);
        assertEquals(FAQActivity.class.getName(), nextIntent().getComponent().getClassName());

        tap(more, R.id.rl_btn_privacy_policy);
        Activity privacy = AppRun.next();
        assertTrue(AppRun.texts(privacy).contains(privacy.getString(R.string.privacy_policy_desc)));
    }

    @Test
    public void termsFromTheMoreScreenListTheAssetsEntries() {
        tap(moreFromHome(), R.id.rl_btn_term_of_use);
        Activity terms = AppRun.next();
        assertTrue(terms instanceof TermOfUseActivity);
        List<String> texts = AppRun.texts(terms);
        assertTrue(texts.toString(), texts.contains("Penerimaan Syarat"));
        assertTrue(texts.contains("Akaun Pengguna"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Dengan menggunakan aplikasi RTMKlik")));
    }

    @Test
    public void faqFromTheDrawerListsBothAssetsQuestions() {
        Activity faq = fromDrawer(AppRun.launch(), R.id.nav_faq);
        assertTrue(faq instanceof FAQActivity);
        List<String> texts = AppRun.texts(faq);
        assertTrue(texts.toString(), texts.contains("Apakah RTMKlik?"));
        assertTrue(texts.contains("What is RTMKlik?"));
    }

    @Test
    public void corporateInfoAndDisclaimerFromTheDrawerShowTheirTexts() {
        Activity main = AppRun.launch();
        Activity corporate = fromDrawer(main, R.id.nav_corporate_information);
        assertTrue(corporate instanceof MoreInfoActivity);
        assertEquals("Latar Belakang", ((MoreInfoActivity) corporate).toolbar.getTitle().toString());
        assertTrue(AppRun.texts(corporate).contains(corporate.getString(R.string.latar_belakang_desc)));

        Activity disclaimer = fromDrawer(main, R.id.nav_disclaimer);
        assertEquals("Penafian", ((MoreInfoActivity) disclaimer).toolbar.getTitle().toString());
        assertTrue(AppRun.texts(disclaimer).contains(disclaimer.getString(R.string.disclaimer_desc)));
    }

    @Test
    public void drawersPrivacyEntryOpensThePolicyDocumentInTheBrowser() {
        NavigationView drawer = AppRun.launch().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        Intent link = nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://rtmklik.jalbemex.gov.my/Polisi-Keselamatan-Maklumat-dan-Privasi.pdf", link.getDataString());
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import com.google.android.material.navigation.NavigationView;

import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.v_activities.FAQActivity;
import my.gov.jalbemex.mobile.v_activities.FeedbackActivity;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.MoreActivity;
import my.gov.jalbemex.mobile.v_activities.MoreInfoActivity;
import my.gov.jalbemex.mobile.v_activities.ProfileActivity;
import my.gov.jalbemex.mobile.v_activities.SearchActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;
import my.gov.jalbemex.mobile.v_activities.TermOfUseActivity;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;
import my.gov.jalbemex.mobile.v_fragments.BeritaFragment;
import my.gov.jalbemex.mobile.v_fragments.EPGFragment;
import my.gov.jalbemex.mobile.v_fragments.HomeFragment;
import my.gov.jalbemex.mobile.v_fragments.LiveVideoPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.PodCastFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.RadioFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.VODFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's jobs as a user meets them: bottom tabs, the top strip, the drawer, the toolbar's
 * ticker, search and menu buttons, and Back on Home.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseMainTest {

    private static Intent nextStarted() {
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void bottomTabsSwitchTheirFragments() {
        MainActivity main = Browse.home();
        Class<?>[] tabs = {VODFragment.class, PodCastFragmentNew.class, EPGFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            int position = (i + 1) % tabs.length;
            main.bnv_main.getViewAtPosition(position).performClick();
            AppRun.idle(0);
            assertTrue(tabs[i].getName(), tabs[i].isInstance(Browse.shown(main)));
            assertEquals(position, main.bnv_main.getCurrentItem());
        }
    }

    @Test
    public void topStripOpensLiveTvRadioAndNews() {
        MainActivity main = Browse.home();
        main.ll_live_tv.performClick();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof LiveVideoPlayerFragment);
        main.ll_radio.performClick();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof RadioFragmentNew);
        main.ll_berita.performClick();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof BeritaFragment);
    }

    @Test
    public void guestDrawerInvitesToSignIn() {
        MainActivity main = Browse.home();
        TextView prompt = main.findViewById(R.id.nav_view).findViewById(R.id.tv_sub);
        assertEquals("Tekan sini untuk log masuk", prompt.getText().toString());
        prompt.performClick();
        assertEquals(SignInMethodActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedUsersDrawerGreetsAndOpensTheProfile() {
        GlueUserData account = AppRun.register("Aisyah Rahman", "aisyah@browse.example.my", "kunci-777");
        Browse.storeUser(account, "Aisyah Rahman");
        MainActivity main = Browse.home();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Selamat datang ke RTMKlik", ((TextView) nav.findViewById(R.id.tv_sub)).getText().toString());
        nav.getHeaderView(0).findViewById(R.id.rl_container).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerEntriesOpenTheirScreensOrTheBrowser() {
        MainActivity main = Browse.home();
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] entries = {R.id.nav_corporate_information, R.id.nav_disclaimer, R.id.nav_terms, R.id.nav_feedback,
                R.id.nav_faq, R.id.nav_privacy_policy, R.id.nav_jabatan_agensi, R.id.nav_komenwel_2022};
        Class<?>[] screens = {MoreInfoActivity.class, MoreInfoActivity.class, TermOfUseActivity.class,
                FeedbackActivity.class, FAQActivity.class};
        for (int i = 0; i < entries.length; i++) {
            nav.getMenu().performIdentifierAction(entries[i], 0);
            Intent started = nextStarted();
            if (i < screens.length) {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("https", Uri.parse(started.getDataString()).getScheme());
            }
        }
        main.findViewById(R.id.iv_rtm_logo).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void tickerShowsTheServersCrawlerTexts() {
        MainActivity main = Browse.home();
        String ticker = main.tv_marquee.getText().toString();
        assertTrue(ticker, ticker.startsWith("Amaran banjir di Kelantan"));
        assertTrue(ticker, ticker.contains("\t\t\t\tPiala Malaysia: perlawanan akhir"));
        assertTrue(main.tv_marquee.isSelected());
    }

    @Test
    public void searchButtonOpensSearchForAResult() {
        MainActivity main = Browse.home();
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1111, started.requestCode);
    }

    /** Lets the drawer's slide run its frames (Robolectric draws none, so they are stepped here). */
    private static void slide(MainActivity main) {
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonTogglesTheDrawerAndItsOverflowOpensMore() {
        MainActivity main = Browse.home();
        ImageButton menu = AppRun.find(main.toolbar, ImageButton.class).get(0);
        menu.performClick();
        slide(main);
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        menu.performClick();
        slide(main);
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_more, 0);
        assertEquals(MoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backOnHomeAsksBeforeClosing() {
        MainActivity main = Browse.home();
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to close this app?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(0);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        Fragment shown = Browse.shown(main);
        assertTrue(shown instanceof HomeFragment);
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromASectionGoesHomeAndTheToolbarButtonLeavesAListForTheScreenUnderIt() {
        MainActivity main = Browse.home();
        main.bnv_main.getViewAtPosition(1).performClick();
        AppRun.idle(0);
        main.ll_radio.performClick();
        AppRun.idle(0);
        main.onBackPressed();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof HomeFragment);
        assertEquals(0, main.bnv_main.getCurrentItem());

        Fragment home = Browse.shown(main);
        Browse.waitFor("row", () -> home.getView().findViewById(R.id.tv_btn_view_all_drama).isShown());
        home.getView().findViewById(R.id.tv_btn_view_all_drama).performClick();
        AppRun.idle(0);
        assertTrue(Browse.shown(main) instanceof ViewAllPlaylistFragment);
        AppRun.find(main.toolbar, ImageButton.class).get(0).performClick();
        AppRun.idle(0);
        assertSame(home, Browse.shown(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_marquee).getVisibility());
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.source.SourceConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The VOD player (VideoPlayerFragment) as a content item opens it, against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerVodTest {

    /** Opens the item as Home and search results do (the VOD tab, which opens the player). */
    static VideoPlayerFragment open(MainActivity main, String id) {
        main.selectFragment(3, 0, PlayerRun.item(id), "");
        PlayerRun.awaitPassing(() -> PlayerRun.shown(main) instanceof VideoPlayerFragment);
        VideoPlayerFragment screen = (VideoPlayerFragment) PlayerRun.shown(main);
        // The episode list's default pick asks for its asset again: the player is the one built on
        // the answer to the last asset request.
        PlayerRun.await(() -> count(screen, R.id.rv_more_episode) > 0 && lastAssetAnswered(screen));
        PlayerRun.await(() -> screen.getPlayerView() != null);
        return screen;
    }

    /** Whether the screen's last asset request has its answer: it logs each request and each answer's manifest. */
    private static boolean lastAssetAnswered(VideoPlayerFragment screen) {
        String last = "";
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(screen.TAG)) {
            if (log.msg.startsWith("getContentAssetView:") || log.msg.startsWith("success: https:")) {
                last = log.msg;
            }
        }
        return last.startsWith("success:");
    }

    /** Opens an item as open does, when the screen builds no player for it, once its answers are in. */
    private static VideoPlayerFragment openWithoutPlayer(MainActivity main, DataHeader item) {
        main.selectFragment(3, 0, item, "");
        PlayerRun.awaitPassing(() -> PlayerRun.shown(main) instanceof VideoPlayerFragment);
        VideoPlayerFragment screen = (VideoPlayerFragment) PlayerRun.shown(main);
        for (int i = 0; i < 5; i++) {
            AppRun.idle(100);
        }
        return screen;
    }

    private static int count(VideoPlayerFragment screen, int recyclerId) {
        RecyclerView list = screen.getView().findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void programmeOpensItsNewestEpisodeOnTheServersSourceWithPosterAdsEpisodesAndRecommendations() {
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = open(main, "30301");
        PlayerRun.await(() -> count(screen, R.id.rv_recommendation) > 0);
        assertEquals(3, count(screen, R.id.rv_more_episode));

        Player player = screen.getPlayerView().getPlayer();
        SourceConfig source = player.getSource().getConfig();
        assertEquals("https://files.example/hls/30313/master.m3u8", source.getUrl());
        assertEquals("Kampung Baru Kita - Episod 3", source.getTitle());
        assertEquals("https://images.example/500x0/program/kampung-baru-kita-thumbnail.jpg", source.getPosterImage());
        List<String> ads = new ArrayList<>();
        for (AdItem ad : player.getConfig().getAdvertisingConfig().getSchedule()) {
            ads.add(ad.getPosition() + " " + ad.getSources().get(0).getTag());
        }
        assertEquals(List.of("pre https://ads.example/vast?unit=vod&pos=preroll",
                "50% https://ads.example/vast?unit=vod&pos=midroll",
                "post https://ads.example/vast?unit=vod&pos=postroll"), ads);
        assertTrue(AppRun.texts(main).contains("More contents like Kampung Baru Kita"));

        PlayerRun.tap(screen.getView().findViewById(R.id.iv_dummy_play));
        assertTrue(player.isPlaying());
    }

    @Test
    public void playTappedWhenTheItemsAssetCannotBeHadLeavesTheScreenWithoutAPlayer() {
        MainActivity main = PlayerRun.home();
        DataHeader gone = PlayerRun.item("30311");
        gone.setId(39999);
        VideoPlayerFragment screen = openWithoutPlayer(main, gone);

        PlayerRun.tap(screen.getView().findViewById(R.id.iv_dummy_play));
        assertNull(screen.getPlayerView());
    }

    @Test
    public void guestOpeningAnExclusiveItemIsAskedToSignInAndGetsNoPlayer() {
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = openWithoutPlayer(main, PlayerRun.item("30302"));
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.rl_btn_cont_as_guest).getVisibility());

        PlayerRun.tap(screen.getView().findViewById(R.id.iv_dummy_play));
        assertEquals("Sila log masuk", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getPlayerView());
    }

    private static long players(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoPlayerFragment).count();
    }

    @Test
    public void theItemTheVodTabIsOpenedWithPlaysOnceAfterBackTheBackgroundOrAnotherTab() {
        MainActivity main = PlayerRun.home();
        main.selectFragment(3, 0, PlayerRun.item("30301"), "");
        AppRun.idle(0);
        main.onBackPressed();
        PlayerRun.pass(Duration.ofSeconds(1));
        assertEquals(0, players(main));

        main.selectFragment(3, 0, PlayerRun.item("30301"), "");
        AppRun.idle(0);
        ActivityController<? extends Activity> phone = AppRun.controller(main);
        phone.pause().stop().saveInstanceState(new Bundle());
        PlayerRun.pass(Duration.ofSeconds(1));
        phone.start().resume();
        PlayerRun.awaitPassing(() -> PlayerRun.shown(main) instanceof VideoPlayerFragment);

        main.bnv_main.setCurrentItem(3);
        AppRun.idle(0);
        main.onBackPressed();
        PlayerRun.pass(Duration.ofSeconds(1));
        assertEquals(1, players(main));
    }

    @Test
    public void episodeListLoadsItsNextPageAtTheEndOfTheScreenAndPlaybackStays() {
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = open(main, "30821");
        assertEquals(10, count(screen, R.id.rv_more_episode));

        NestedScrollView page = screen.getView().findViewById(R.id.nsv_vod);
        page.scrollTo(0, page.getChildAt(0).getMeasuredHeight() - page.getMeasuredHeight());
        PlayerRun.await(() -> count(screen, R.id.rv_more_episode) == 11);
        assertEquals("11", ShadowToast.getTextOfLatestToast());
        assertEquals("https://files.example/hls/30821/master.m3u8",
                screen.getPlayerView().getPlayer().getSource().getConfig().getUrl());
    }

    // ------------------------------------------------------------------ reports and resume

    private static void awaitPosition(GlueUserData account, int contentId, int seconds) {
        PlayerRun.await(() -> PlayerRun.position(account, contentId) == seconds);
    }

    @Test
    public void playingReportsEvery40SecondsPausingReportsAndTheNextOpeningStartsThere() {
        GlueUserData account = PlayerRun.signIn("Aminah Yusof", "aminah.pemain@example.my");
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = open(main, "30311");
        PlayerRun.tap(screen.getView().findViewById(R.id.iv_dummy_play));

        PlayerRun.pass(Duration.ofSeconds(40));
        awaitPosition(account, 30311, 40);
        PlayerRun.pass(Duration.ofSeconds(5));
        screen.getPlayerView().getPlayer().pause();
        awaitPosition(account, 30311, 45);

        VideoPlayerFragment again = open(main, "30311");
        assertEquals(45d, again.getPlayerView().getPlayer().getCurrentTime(), 0d);
    }

    // ------------------------------------------------------------------ favourite

    private static void awaitToast(String text) {
        PlayerRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int heart(VideoPlayerFragment screen) {
        return shadowOf(((ImageView) screen.getView().findViewById(R.id.iv_btn_favourite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signedInUserFavouritesAndUnfavouritesTheItem() {
        PlayerRun.signIn("Hafiz Rahman", "hafiz.pemain@example.my");
        VideoPlayerFragment screen = open(PlayerRun.home(), "30401");
        assertEquals(R.drawable.icon_favourite_v2, heart(screen));

        PlayerRun.tap(screen.getView().findViewById(R.id.iv_btn_favourite));
        awaitToast("Telah berjaya tambah didalam rancangan kegemaran anda.");
        PlayerRun.await(() -> heart(screen) == R.drawable.icon_favourite);

        PlayerRun.tap(screen.getView().findViewById(R.id.iv_btn_favourite));
        awaitToast("Berjaya, rancangan ini telah dibuang daripada senarai rancangan kesukaan anda.");
        PlayerRun.await(() -> heart(screen) == R.drawable.icon_favourite_v2);
    }

    @Test
    public void guestIsAskedToSignInToFavourite() {
        VideoPlayerFragment screen = open(PlayerRun.home(), "30401");
        PlayerRun.tap(screen.getView().findViewById(R.id.iv_btn_favourite));
        assertEquals("Sila log masuk untuk suka rancangan ini.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_favourite_v2, heart(screen));
    }

    // ------------------------------------------------------------------ share and fullscreen

    @Test
    public void shareSendsTheProgrammeAndEpisodeLinkWithThePoster() {
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = open(main, "30301");
        PlayerRun.tap(screen.getView().findViewById(R.id.iv_btn_share));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Kampung Baru Kita\nhttps://video.example/play/program/kampung-baru-kita/kampung-baru-kita-episod-3/\n"
                + "https://images.example/500x0/program/kampung-baru-kita-thumbnail.jpg", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullscreenHidesTheAppBarsAndBackLeavesItBeforeLeavingThePlayer() {
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = open(main, "30401");

        screen.getPlayerView().enterFullscreen();
        assertEquals(View.GONE, main.bnv_main.getVisibility());
        assertFalse(main.getSupportActionBar().isShowing());

        main.onBackPressed();
        assertEquals(View.VISIBLE, main.bnv_main.getVisibility());
        assertTrue(main.getSupportActionBar().isShowing());
        assertTrue(PlayerRun.shown(main) instanceof VideoPlayerFragment);

        main.onBackPressed();
        AppRun.idle(0);
        assertFalse(PlayerRun.shown(main) instanceof VideoPlayerFragment);
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.advertising.AdItem;

import java.time.Duration;
import java.util.List;

import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.LiveVideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Live TV (LiveVideoPlayerFragment) as the TV button of the top bar opens it, against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLiveTest {

    private static LiveVideoPlayerFragment openLiveTv(MainActivity main) {
        PlayerRun.tap(main.ll_live_tv);
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof LiveVideoPlayerFragment
                && ((LiveVideoPlayerFragment) PlayerRun.shown(main)).getPlayerView() != null);
        return (LiveVideoPlayerFragment) PlayerRun.shown(main);
    }

    private static RecyclerView list(LiveVideoPlayerFragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> guide(LiveVideoPlayerFragment screen) {
        return PlayerRun.guide(list(screen, R.id.rv_tv_epg));
    }

    private static Player player(LiveVideoPlayerFragment screen) {
        return screen.getPlayerView().getPlayer();
    }

    @Test
    public void tvButtonListsTheChannelsAndPlaysTheFirstWithTodaysGuideFromTheShowOnAir() {
        MainActivity main = PlayerRun.home();
        LiveVideoPlayerFragment screen = openLiveTv(main);
        PlayerRun.await(() -> guide(screen).size() > 0 && guide(screen).get(0).startsWith("*"));

        assertEquals(7, list(screen, R.id.rv_siaran_tv).getAdapter().getItemCount());
        assertEquals("https://files.example/hls/1/master.m3u8", player(screen).getSource().getConfig().getUrl());
        List<AdItem> ads = player(screen).getConfig().getAdvertisingConfig().getSchedule();
        assertEquals("pre", ads.get(0).getPosition());
        assertEquals("https://ads.example/vast?unit=livetv-tv1&pos=preroll", ads.get(0).getSources().get(0).getTag());
        assertEquals("Jadual TV1", text(screen.getView(), R.id.tv_epg_tv_title));
        assertEquals(Utils.getInstance().getDateStr2(new java.util.Date()), text(screen.getView(), R.id.tv_epg_harini_title));
        assertEquals(1, guide(screen).stream().filter(row -> row.startsWith("*")).count());
    }

    @Test
    public void tomorrowsTabShowsItsWholeGuideAndTheChannelsTabHidesTheGuide() {
        MainActivity main = PlayerRun.home();
        LiveVideoPlayerFragment screen = openLiveTv(main);
        PlayerRun.await(() -> guide(screen).size() > 0 && guide(screen).get(0).startsWith("*"));

        PlayerRun.tap(screen.getView().findViewById(R.id.btn_epg_akan_datang));
        PlayerRun.await(() -> guide(screen).size() == 10 && guide(screen).get(0).equals("00:00 - 01:00 Berita Tengah Malam"));
        assertTrue(guide(screen).stream().noneMatch(row -> row.startsWith("*")));

        PlayerRun.tap(screen.getView().findViewById(R.id.btn_saluran_tv));
        assertEquals(View.GONE, list(screen, R.id.rv_tv_epg).getVisibility());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.ll_strip_container).getVisibility());
    }

    @Test
    public void tappingAChannelPlaysItWithItsGuideAndShareSendsItsLink() {
        MainActivity main = PlayerRun.home();
        LiveVideoPlayerFragment screen = openLiveTv(main);
        // the first channel's guide in place, as a person sees it before choosing another channel
        PlayerRun.await(() -> guide(screen).size() > 0 && guide(screen).get(0).startsWith("*"));
        PlayerRun.tap(screen.getView().findViewById(R.id.btn_saluran_tv));
        RecyclerView channels = list(screen, R.id.rv_siaran_tv);
        PlayerRun.await(() -> channels.getChildCount() > 1);

        PlayerRun.tap(channels.getChildAt(1));
        PlayerRun.await(() -> screen.getPlayerView() != null
                && "https://files.example/hls/2/master.m3u8".equals(player(screen).getSource().getConfig().getUrl()));
        assertEquals("Jadual TV2", text(screen.getView(), R.id.tv_epg_tv_title));
        PlayerRun.await(() -> {
            List<String> rows = guide(screen);
            return rows.size() > 0 && rows.get(0).startsWith("*")
                    && rows.get(rows.size() - 1).equals("22:00 - 00:00 Telefilem: Bas Terakhir ke Kuala Kangsar");
        });

        PlayerRun.tap(screen.getView().findViewById(R.id.btn_share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("TV2\nhttps://www.media.example/live/tv2/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playbackIsReportedOnEachFortiethSecondAlsoWhenAPauseLeftItBetweenSeconds() {
        Player player = player(openLiveTv(PlayerRun.home()));
        // The journal goes out only once the start of the viewing (v2/asset-view) has its answer.
        PlayerRun.await(() -> ShadowLog.getLogsForTag("REPORTPLAYER").stream()
                .anyMatch(log -> log.msg.equals("reportAssetView SUCCESS")));
        player.play();
        PlayerRun.pass(Duration.ofMillis(10_500));
        player.pause();
        player.play();
        PlayerRun.pass(Duration.ofSeconds(30));
        PlayerRun.await(() -> ShadowLog.getLogsForTag("reportAssetViewJournal").stream()
                .anyMatch(log -> log.msg.contains("\"current\":40,") && log.msg.contains("\"event\":\"playing\"")));
    }
}

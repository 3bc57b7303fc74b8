package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.source.SourceConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The VOD player (VideoPlayerFragment) as a content item opens it, against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerVodTest {

    /** Opens the item as Home and search results do (the VOD tab, which opens the player). */
    static VideoPlayerFragment open(MainActivity main, String id) {
        main.selectFragment(3, 0, PlayerRun.item(id), "");
        PlayerRun.pass(Duration.ofMillis(500));
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof VideoPlayerFragment
                && ((VideoPlayerFragment) PlayerRun.shown(main)).getPlayerView() != null);
        return (VideoPlayerFragment) PlayerRun.shown(main);
    }

    private static int count(MainActivity main, int recyclerId) {
        RecyclerView list = main.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void programmeOpensItsNewestEpisodeOnTheServersSourceWithPosterAdsEpisodesAndRecommendations() {
        MainActivity main = PlayerRun.home();
        VideoPlayerFragment screen = open(main, "30301");
        PlayerRun.await(() -> count(main, R.id.rv_recommendation) > 0 && count(main, R.id.rv_more_episode) == 3);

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

        main.findViewById(R.id.iv_dummy_play).performClick();
        assertTrue(player.isPlaying());
    }
}

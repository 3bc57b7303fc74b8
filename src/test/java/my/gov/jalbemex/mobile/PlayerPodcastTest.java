package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.PodcastPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The podcast player page (PodcastPlayerFragment) as the podcast lists open it for an item, against the
 * replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPodcastTest {

    @Test
    public void itemOpensItsEpisodeListReportsTheEpisodeShownPlaysTheEpisodeTappedAndShares() {
        GlueUserData account = PlayerRun.signIn("Zulkifli Omar", "zul.pemain@example.my");
        MainActivity main = PlayerRun.home();
        main.openFragment(PodcastPlayerFragment.instance(main, PlayerRun.item("30101")), "podcastplayer");
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof PodcastPlayerFragment);
        PodcastPlayerFragment page = (PodcastPlayerFragment) PlayerRun.shown(main);
        RecyclerView episodes = page.getView().findViewById(R.id.rv_more_episode);
        PlayerRun.await(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 1);

        assertEquals("Bas Terakhir ke Kuala Kangsar",
                ((TextView) page.getView().findViewById(R.id.tv_program_episode)).getText().toString());
        PlayerRun.await(() -> PlayerRun.position(account, 30101) == 0);

        PlayerView playerView = page.getView().findViewById(R.id.player_view);
        PlayerRun.await(() -> playerView.getPlayer() != null);
        assertFalse(playerView.getPlayer().getPlayWhenReady());
        PlayerRun.tap(episodes.getChildAt(0));
        PlayerRun.await(() -> playerView.getPlayer() != null && playerView.getPlayer().getPlayWhenReady());
        assertEquals("https://files.example/hls/30101/master.m3u8",
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        PlayerRun.tap(page.getView().findViewById(R.id.rl_btn_share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bas Terakhir ke Kuala Kangsar\nhttps://www.podcasts.example/podcastplayer?id=30101&eps_id=30101",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_fragments.RadioFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.RadioPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Radio as the RADIO button of the top bar opens it: the stations of the app's radio assets
 * (RadioFragmentNew), and a station's page (RadioPlayerFragment), against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRadioTest {

    private static int count(RadioFragmentNew screen, int id) {
        return ((RecyclerView) screen.getView().findViewById(id)).getAdapter().getItemCount();
    }

    /** Taps the first national station (Nasional FM) and returns its page once its guide shows. */
    private static RadioPlayerFragment openNasionalFm(MainActivity main) {
        PlayerRun.tap(main.ll_radio);
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof RadioFragmentNew);
        RecyclerView national = PlayerRun.shown(main).getView().findViewById(R.id.rv_radio_nasional);
        PlayerRun.await(() -> national.getChildCount() > 0);
        PlayerRun.tap(national.getChildAt(0));
        PlayerRun.await(() -> PlayerRun.shown(main) instanceof RadioPlayerFragment);
        RadioPlayerFragment page = (RadioPlayerFragment) PlayerRun.shown(main);
        PlayerRun.await(() -> guide(page).size() > 0 && guide(page).get(0).startsWith("*"));
        return page;
    }

    private static List<String> guide(RadioPlayerFragment page) {
        return PlayerRun.guide(page.getView().findViewById(R.id.rv_tv_epg));
    }

    @Test
    public void radioListsTheStationsAndAStationOpensItsStreamWithTodaysGuideFromTheShowOnAir() {
        MainActivity main = PlayerRun.home();
        RadioPlayerFragment page = openNasionalFm(main);

        RadioFragmentNew stations = (RadioFragmentNew) main.getSupportFragmentManager().findFragmentByTag("radio");
        assertEquals(List.of(4, 4, 3), List.of(count(stations, R.id.rv_radio_nasional),
                count(stations, R.id.rv_radio_negeri), count(stations, R.id.rv_radio_tempatan)));
        WebView stream = page.getView().findViewById(R.id.wv_radio);
        assertEquals("https://streams.example/index.html?radio=nasional-fm", shadowOf(stream).getLastLoadedUrl());
        assertEquals("Nasional FM", ((TextView) page.getView().findViewById(R.id.tv_program_title)).getText().toString());
        assertEquals("Jadual Nasional FM", ((TextView) page.getView().findViewById(R.id.tv_epg_tv_title)).getText().toString());
        assertEquals(1, guide(page).stream().filter(row -> row.startsWith("*")).count());
    }

    @Test
    public void shareSendsTheStationsLinkAndTitle() {
        MainActivity main = PlayerRun.home();
        RadioPlayerFragment page = openNasionalFm(main);
        for (int i = 0; i < 10; i++) {
            AppRun.idle(50); // the station's asset view, which names what is shared
        }

        PlayerRun.tap(page.getView().findViewById(R.id.btn_share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Nasional FM\nhttps://web.example/nasional-fm", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

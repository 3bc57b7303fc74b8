package com.bralatro.mcc.api.scriptprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.bralatro.datacollectorlib.TestDevice;
import com.bralatro.mcc.api.queue.EventQueue;
import com.bralatro.mcc.api.remotesettings.MccServiceRemoteSettings;
import com.bralatro.mcc.api.remotesettings.RemoteSettingsCheckThread;
import com.bralatro.mcc.api.workers.ScriptWorker;
import com.google.common.util.concurrent.ListenableFuture;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;
import replacement.Ingest;

/** A test script from the settings, run by ScriptWorker as WorkManager runs it, against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunTest {
    static final String SIM = "50212";
    static final String TARGET = "https://speedtest.example/";
    private Application app;
    private Location here;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.fresh();
        TestDevice.sims(app, 1, 0, SIM);
        Network network = TestDevice.activeNetwork(app, NetworkCapabilities.TRANSPORT_CELLULAR);
        LinkProperties link = new LinkProperties();
        link.setDnsServers(Collections.singletonList(InetAddress.getByName("127.0.0.1")));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setLinkProperties(network, link);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, Manifest.permission.CHANGE_WIFI_STATE);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.139);
        here.setLongitude(101.687);
        here.setAccuracy(5f);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        EventQueue.getInstance(app).getMEvents().clear();
        MccServiceRemoteSettings.reset();
    }

    /** What the device keeps telling its listeners: its network is up, its signal and its position. */
    private void deviceReports() {
        TestDevice.networkAvailable(app);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        try {
            shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                    .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()))
                    .build());
        } catch (RuntimeException listenersChanging) {
            // the steps' threads (un)register their listeners meanwhile, which the shadow's map doesn't
            // take: the signal is reported again in a moment
        }
    }

    /**
     * Runs ScriptWorker on the script (a randomizer that always runs) and returns the events it
     * queued, by event type, once those of the given types are there: the worker ends when the last
     * step starts, so the last step's event may come after it.
     */
    private Map<String, JSONObject> run(String steps, String... eventTypes) throws Exception {
        String script = "<script periodicity=\"60000\" probability=\"1\">" + steps + "</script>";
        Ingest.get().setSettings("<settings><setting key=\"MccApi/TestScript\">"
                + script.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</setting></settings>");
        new RemoteSettingsCheckThread(app).run();
        ListenableWorker worker = TestListenableWorkerBuilder.from(app, ScriptWorker.class).build();
        ListenableFuture<ListenableWorker.Result> done = worker.startWork();
        Map<String, JSONObject> events = new HashMap<>();
        long end = System.currentTimeMillis() + 120_000;
        for (int i = 0; !(done.isDone() && events.keySet().containsAll(Arrays.asList(eventTypes))) && System.currentTimeMillis() < end; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));   // the device's clock runs with the real one
            if (i % 20 == 0) {
                deviceReports();
            }
            Map<String, Object> queue = EventQueue.getInstance(app).getMEvents().get(SIM);
            for (Object event : queue == null ? Collections.emptyList() : new ArrayList<>(queue.values())) {
                JSONObject json = new JSONObject(event.toString());   // the Avro event, as JSON
                events.put(json.getString("eventType"), json);
            }
        }
        assertEquals(ListenableWorker.Result.success(), done.get());
        assertEquals(new HashSet<>(Arrays.asList(eventTypes)), events.keySet());
        return events;
    }

    @Test
    public void measuringStepsQueueTheirResults() throws Exception {
        Map<String, JSONObject> events = run("<speedtest pingfirst=\"true\">"
                + "<ping url=\"" + TARGET + "ping\" duration=\"1500\" timeout=\"10000\"/>"
                + "<download url=\"" + TARGET + "download?size=3000000\" duration=\"2000\" timeout=\"10000\"/>"
                + "<upload url=\"" + TARGET + "upload\" duration=\"2000\" timeout=\"10000\" maxsize=\"1500000\"/></speedtest>"
                + "<video url=\"" + TARGET + "download?size=2000000&amp;rate=600000\" duration=\"2500\" timeout=\"15000\"/>"
                + "<dataexperience><download url=\"" + TARGET + "download?size=2100000\" duration=\"3000\" maxsize=\"1048576\"/>"
                + "<upload url=\"" + TARGET + "upload\" duration=\"2000\" maxsize=\"524288\"/>"
                + "<ping url=\"" + TARGET + "ping\" duration=\"1000\"/></dataexperience>",
                "SPEEDTEST", "VIDEOSTREAMTEST", "DATAEXPERIENCETEST");

        JSONObject speed = events.get("SPEEDTEST").getJSONObject("eventSpeedtest");
        assertEquals("NO_ERROR", speed.getString("downloadErrorCode"));
        assertTrue(speed.getLong("totalDownloaded") > 500_000);
        assertTrue(speed.getLong("downlinkRateAvg") > 100_000);   // the replacement serves 1 MB/s
        assertTrue(speed.getLong("totalDownloadDuration") >= 500);
        assertFalse(speed.isNull("downloadDnsTime"));   // the replacement's DNS answered
        assertEquals("NO_ERROR", speed.getString("uploadErrorCode"));
        assertTrue(speed.getLong("totalUploaded") > 500_000);
        assertTrue(speed.getLong("uplinkRateAvg") > 100_000);
        assertEquals("NO_ERROR", speed.getString("pingErrorCode"));
        assertFalse(speed.isNull("pingDnsTime"));
        assertEquals(TARGET + "ping", speed.getString("pingUrl"));

        JSONObject video = events.get("VIDEOSTREAMTEST").getJSONObject("eventVideostreamtest");
        assertEquals("NO_ERROR", video.getString("errorCode"));
        assertTrue(video.getLong("totalDownloaded") > 500_000);
        assertTrue(video.getLong("downloadRateAvg") > 100_000);
        assertEquals(5, video.getJSONArray("tests").length());

        JSONObject experience = events.get("DATAEXPERIENCETEST").getJSONObject("eventDataexperiencetest");
        assertEquals("NO_ERROR", experience.getString("downloadError"));
        assertTrue(experience.getLong("downloadTime1Mb") > experience.getLong("downloadTime500Kb"));
        assertTrue(experience.getLong("downloadTime500Kb") > 0);
        assertEquals("NO_ERROR", experience.getString("uploadError"));
        assertTrue(experience.getLong("uploadTime500Kb") > 0);
        assertEquals("NO_ERROR", experience.getString("pingError"));
        assertEquals(0, experience.getInt("pingPacketLoss"));
    }

    @Test
    public void aStepWhoseServerFailsOrIsTooSlowEndsWithItsErrorCode() throws Exception {
        Map<String, JSONObject> events = run("<speedtest>"
                + "<download url=\"" + TARGET + "no-such-file\" duration=\"1000\" timeout=\"5000\"/>"
                + "<ping url=\"" + TARGET + "ping\" duration=\"1000\" timeout=\"5000\"/>"
                + "<upload url=\"" + TARGET + "upload\" duration=\"1000\" timeout=\"5000\" maxsize=\"200000\"/></speedtest>"
                + "<browser timeout=\"300\"><page url=\"" + TARGET + "download?size=1000000\"/></browser>",
                "SPEEDTEST", "HTTPPAGELOAD");
        assertEquals("NETWORK_TIMEOUT", events.get("HTTPPAGELOAD").getJSONArray("eventHttppageload").getJSONObject(0).getString("errorCode"));
        JSONObject speed = events.get("SPEEDTEST").getJSONObject("eventSpeedtest");
        assertEquals("FILE_NOT_FOUND", speed.getString("downloadErrorCode"));
        assertEquals(0, speed.getInt("downlinkRateAvg"));
        assertEquals("NO_ERROR", speed.getString("uploadErrorCode"));
    }

    @Test
    public void aWaitStepWaits() throws Exception {
        long start = SystemClock.elapsedRealtime();
        JSONObject page = run("<wait duration=\"3000\"/><browser timeout=\"5000\">"
                + "<page url=\"" + TARGET + "page/news?size=30000\"/></browser>", "HTTPPAGELOAD")
                .get("HTTPPAGELOAD").getJSONArray("eventHttppageload").getJSONObject(0);
        assertTrue(SystemClock.elapsedRealtime() - start >= 3000);
        assertEquals("NO_ERROR", page.getString("errorCode"));
        assertFalse(page.getBoolean("isError"));
        assertTrue(page.getLong("dataDownloaded") >= 30000);
    }
}

package com.bralatro.mcc.api;

import static com.bralatro.mcc.api.ServiceRun.SIM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bralatro.datacollectorlib.SimIdentifier;
import com.bralatro.mcc.api.queue.EventQueue;
import com.bralatro.mcc.api.remotesettings.RemoteSettingsCheckThread;
import com.bralatro.mcc.api.tools.FileTools;
import com.bralatro.mcc.api.types.DataCollection;
import com.bralatro.mcc.api.types.DataSnapshotProvider;
import com.bralatro.mcc.api.workers.TimeStampChecker;
import com.bralatro.mcc.api.workers.WorkScheduler;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.Ingest;

/**
 * The network-measurement service as the app runs it: started from the main screen, its settings from
 * the ingest server, its events queued and sent there, its heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class MccServiceTest {

    static List<WorkInfo> work(String name) {
        try {
            return WorkManager.getInstance(ServiceRun.app).getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets WorkManager run the periodic work now, as when its period has passed on a connected phone. */
    static void runPeriodic(String name) {
        UUID id = work(name).get(0).getId();
        WorkManagerTestInitHelper.getTestDriver(ServiceRun.app).setAllConstraintsMet(id);
        WorkManagerTestInitHelper.getTestDriver(ServiceRun.app).setPeriodDelayMet(id);
    }

    @Test
    public void startsFromTheMainScreenWithItsSettingsReceiversWorkAndTime() throws Exception {
        Application app = ServiceRun.device();
        ServiceRun.fromMainScreen();

        assertEquals("https://ingest.example/mcccollection/profile", MccServiceSettings.getRemoteSettingsUrl());
        assertEquals("https://ingest.example/mcccollection/event", MccServiceSettings.INSTANCE.getCollectionUrl());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SHUTDOWN)));
        assertEquals(WorkInfo.State.ENQUEUED, work(WorkScheduler.SETTINGS_CHECK_WORK).get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, work(WorkScheduler.DATA_FLUSHING_WORK).get(0).getState());
        assertTrue(work(WorkScheduler.HEARTBEAT_WORK).isEmpty());
        assertTrue(app.getSharedPreferences("com.bralatro.timesyncapi", 0).contains("time_offset"));
    }

    @Test
    public void settingsCheckStoresTheServersSettingsReschedulesAndReinitialisesTheService() throws Exception {
        Application app = ServiceRun.device();
        ServiceRun.fromMainScreen();
        Ingest.get().setSettings(ServiceRun.settings("AutoAlertsEnabled", "true", "Heartbeat/Enabled", "true"));

        runPeriodic(WorkScheduler.SETTINGS_CHECK_WORK);
        ServiceRun.await(() -> FileTools.privateFileExists(app, "remote_settings_v2.ser"));

        assertTrue(MccServiceSettings.getHeartbeatSchedulerEnabled(app, SIM));
        assertEquals(2000L, MccServiceSettings.getAutoAlertMinimumDuration(app, SIM));
        assertEquals(WorkInfo.State.ENQUEUED, work(WorkScheduler.HEARTBEAT_WORK).get(0).getState());
        // reinitialised: with alerts on, the service listens to the SIM's telephony
        ServiceRun.await(() -> shadowOf(ServiceRun.tm).getListener() != null);
    }

    @Test
    public void snapshotIsQueuedAndTheFlushingWorkPostsTheQueueToTheIngestServer() throws Exception {
        Application app = ServiceRun.device();
        ServiceRun.fromMainScreen();
        DataCollection[] snapshot = new DataCollection[1];
        ServiceRun.radio(() -> snapshot[0] = DataSnapshotProvider.Companion.getInstance(app)
                .getSnapshot(SimIdentifier.PRIMARY, true, false, false, false));
        EventQueue queue = EventQueue.getInstance(app);
        queue.add(app, snapshot[0], SimIdentifier.PRIMARY);
        queue.saveQueue(app);

        runPeriodic(WorkScheduler.DATA_FLUSHING_WORK);
        ServiceRun.await(() -> !Ingest.get().events().isEmpty());

        JsonObject event = Ingest.get().events().get(0);
        assertEquals(snapshot[0].getUid(), event.get("uid").getAsString());
        assertEquals(SIM, event.get("mccmnc").getAsString());
        assertEquals(502, event.get("simMcc").getAsInt());
        assertEquals("IN_SERVICE", event.get("serviceState").getAsString());
        assertEquals(3.139, event.get("gpsLocationLatitude").getAsDouble(), 1e-9);
        ServiceRun.await(() -> queue.getMEvents().isEmpty());
    }

    @Test
    public void heartbeatIsScheduledWhenDueAndItsEventReachesTheQueue() throws Exception {
        Application app = ServiceRun.device();
        Ingest.get().setSettings(ServiceRun.settings("Heartbeat/Enabled", "true"));
        MccService service = ServiceRun.fromMainScreen();
        new RemoteSettingsCheckThread(app).run();

        service.onStartCommand(null, 0, 2);
        EventQueue queue = EventQueue.getInstance(app);
        ServiceRun.await(() -> work(WorkScheduler.HEARTBEAT_WORK + "_now").get(0).getState() == WorkInfo.State.SUCCEEDED);

        assertEquals(1, queue.getMEvents().get(SIM).size());
        assertFalse(new TimeStampChecker().hasEnoughTimePassed(app, "heartbeat", 3_600_000L, SIM));
    }
}

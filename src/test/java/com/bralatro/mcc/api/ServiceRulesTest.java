package com.bralatro.mcc.api;

import static com.bralatro.mcc.api.ServiceRun.SIM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bralatro.datacollectorlib.SimIdentifier;
import com.bralatro.mcc.api.http.DataFlushingThread;
import com.bralatro.mcc.api.queue.EventQueue;
import com.bralatro.mcc.api.remotesettings.MccServiceRemoteSettings;
import com.bralatro.mcc.api.remotesettings.RemoteSettingsCheckThread;
import com.bralatro.mcc.api.types.DataCollection;
import com.bralatro.mcc.api.workers.WorkScheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.Ingest;

/**
 * The rules the service's jobs rest on: what a refused or failed settings fetch leaves, which settings
 * are kept, when the queue is emptied, when a heartbeat is due and when the next one runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    private static List<Boolean> checkSettings(Application app) {
        List<Boolean> results = new ArrayList<>();
        Disposable subscription = RemoteSettingsCheckThread.Companion.getSettingResultObservable().subscribe(results::add);
        new RemoteSettingsCheckThread(app).run();
        subscription.dispose();
        return results;
    }

    @Test
    public void refusedOrFailedSettingsFetchLeavesTheSettingsAsTheyWere() throws Exception {
        Application app = ServiceRun.device();
        Ingest.get().setSettings(ServiceRun.settings("Heartbeat/Enabled", "true"));

        for (int status : new int[] {403, 500}) {
            Ingest.get().refuseWith(status);
            assertEquals(Arrays.asList(true), checkSettings(app));   // an HTTP error answer counts as checked
            assertFalse(MccServiceSettings.getHeartbeatSchedulerEnabled(app, SIM));
        }

        // a refusal stored in the last day holds the next fetch back; an older one does not
        SharedPreferences prefs = app.getSharedPreferences("com.bralatro.mcc.sdk.SHARED_PREFERNCES", 0);
        prefs.edit().putLong("last_forbidden_request_time", System.currentTimeMillis() - 3_600_000L).apply();
        Ingest.get().refuseWith(0);
        assertEquals(Arrays.asList(false), checkSettings(app));
        assertFalse(MccServiceSettings.getHeartbeatSchedulerEnabled(app, SIM));
        prefs.edit().putLong("last_forbidden_request_time", System.currentTimeMillis() - 2 * 86_400_000L).apply();
        assertEquals(Arrays.asList(true), checkSettings(app));
        assertTrue(MccServiceSettings.getHeartbeatSchedulerEnabled(app, SIM));
    }

    @Test
    public void settingsOutOfTheirRangeAreDroppedAndListsKeepTheirItems() throws Exception {
        Application app = ServiceRun.device();
        Ingest.get().setSettings("<settings><setting key=\"MccApi/Heartbeat/Interval\">60000</setting>"
                + "<setting key=\"MccApi/DataSendingInterval\">1200000</setting>"
                + "<setting key=\"MccApi/RequestCellInfoBlocklistModels\"><item>Model A</item><item>Model B</item></setting>"
                + "</settings>");
        checkSettings(app);

        assertEquals(3_600_000L, MccServiceSettings.getHeartbeatInterval(app, SIM));   // under 15 minutes: the default
        assertEquals(1_200_000L, MccServiceSettings.INSTANCE.getDataSendingIntervalDefault(app, SIM));
        assertEquals(Arrays.asList("model a", "model b"), MccServiceSettings.getRequestCellInfoBlocklistModels(app, SIM));
        // kept across a restart of the process
        MccServiceRemoteSettings.reset();
        Field instance = MccServiceRemoteSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(1_200_000L, MccServiceSettings.INSTANCE.getDataSendingIntervalDefault(app, SIM));
    }

    @Test
    public void theQueueKeepsWhatTheServerDidNotTake() throws Exception {
        Application app = ServiceRun.device();
        EventQueue queue = EventQueue.getInstance(app);
        DataCollection event = new DataCollection();
        event.setEventType(1, 3);
        queue.add(app, event, SimIdentifier.PRIMARY);
        queue.saveQueue(app);

        Ingest.get().refuseWith(500);
        DataFlushingThread refused = new DataFlushingThread(app);
        refused.run();
        assertFalse(refused.getSuccessful());
        assertEquals(1, queue.getMEvents().get(SIM).size());
        assertTrue(Ingest.get().events().isEmpty());

        Ingest.get().refuseWith(0);
        DataFlushingThread sent = new DataFlushingThread(app);
        sent.run();
        assertTrue(sent.getSuccessful());
        assertNull(queue.getMEvents().get(SIM));
        assertEquals("NO_SERVICE_START", Ingest.get().events().get(0).getAsJsonObject("eventAuto").get("type").getAsString());
    }

    @Test
    public void anSqlCollectionTypeQueuesAndSendsTheEventsAsJson() throws Exception {
        Application app = ServiceRun.device();
        Ingest.get().setSettings(ServiceRun.settings("CollectionType", "sql"));
        checkSettings(app);
        EventQueue queue = EventQueue.getInstance(app);
        DataCollection event = new DataCollection();
        event.setEventType(2, 8);
        queue.add(app, event, SimIdentifier.PRIMARY);
        assertTrue(queue.getMEvents().get(SIM).get(event.getUid()) instanceof String);
        DataCollection marked = new DataCollection();
        marked.setEventType(3, 5);
        queue.add(app, marked, SimIdentifier.PRIMARY);

        new DataFlushingThread(app).run();
        assertEquals("auto", Ingest.get().events().get(0).get("event_type").getAsString());
        assertEquals("ROAMING_END", Ingest.get().events().get(0).getAsJsonObject("event_auto").get("type").getAsString());
        assertEquals("BAD_QUALITY", Ingest.get().events().get(1).getAsJsonObject("event_marked").get("type").getAsString());
    }

    @Test
    public void heartbeatDueAtTheStartIsSentOnceAndTheNextAfterItsInterval() throws Exception {
        Application app = ServiceRun.device();
        Ingest.get().setSettings(ServiceRun.settings("Heartbeat/Enabled", "true"));
        MccService service = ServiceRun.fromMainScreen();
        checkSettings(app);
        service.onStartCommand(null, 0, 2);
        ServiceRun.await(() -> EventQueue.getInstance(app).getMEvents().containsKey(SIM));
        ServiceRun.await(() -> MccServiceTest.work(WorkScheduler.HEARTBEAT_WORK + "_now").get(0).getState().isFinished());
        UUID first = MccServiceTest.work(WorkScheduler.HEARTBEAT_WORK + "_now").get(0).getId();
        // the phone is connected, so the periodic heartbeat may run once its interval has passed
        UUID periodic = MccServiceTest.work(WorkScheduler.HEARTBEAT_WORK).stream()
                .filter(work -> work.getState() == WorkInfo.State.ENQUEUED).findFirst().get().getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        driver.setAllConstraintsMet(periodic);

        service.onStartCommand(null, 0, 3);
        long meanwhile = System.currentTimeMillis() + 2000;
        ServiceRun.await(() -> System.currentTimeMillis() > meanwhile);
        assertEquals(first, MccServiceTest.work(WorkScheduler.HEARTBEAT_WORK + "_now").get(0).getId());
        assertEquals(1, EventQueue.getInstance(app).getMEvents().get(SIM).size());

        driver.setInitialDelayMet(periodic);
        ServiceRun.await(() -> EventQueue.getInstance(app).getMEvents().get(SIM).size() == 2);
    }
}

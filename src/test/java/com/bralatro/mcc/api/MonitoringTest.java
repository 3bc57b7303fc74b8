package com.bralatro.mcc.api;

import static com.bralatro.mcc.api.ServiceRun.SIM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.bralatro.mcc.api.queue.EventQueue;
import com.bralatro.mcc.api.remotesettings.RemoteSettingsCheckThread;
import com.bralatro.mcc.api.types.AlertEvent;
import com.bralatro.mcc.avroevent.AvroEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.Ingest;

/**
 * Background monitoring as the service runs it: the device's telephony changes become alert and call
 * events in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private MccService service;

    private void monitoring(String... settings) throws Exception {
        ServiceRun.device();
        Ingest.get().setSettings(ServiceRun.settings(settings));
        service = ServiceRun.fromMainScreen();
        new RemoteSettingsCheckThread(ServiceRun.app).run();
        ServiceRun.await(() -> !((Map<?, ?>) field(service, "dataCollectorSystemListeners")).isEmpty());
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Object alertCollector() {
        return ((Map<?, ?>) field(service, "alertCollectors")).values().iterator().next();
    }

    private Object callCollector() {
        return ((Map<?, ?>) field(service, "callCollectors")).values().iterator().next();
    }

    /** The events queued for the SIM, oldest first. */
    private static List<AvroEvent> queued() {
        Map<String, Object> events = EventQueue.getInstance(ServiceRun.app).getMEvents().get(SIM);
        List<AvroEvent> list = new ArrayList<>();
        if (events != null) {
            for (Object event : events.values()) {
                list.add((AvroEvent) event);
            }
        }
        return list;
    }

    /** Lets the time pass: the service's clock (network time) and the main looper's. */
    private static void later(long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        ServiceRun.await(() -> System.nanoTime() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void serviceBecomes(int state, boolean roaming) {
        ServiceRun.radio(() -> {
            shadowOf(ServiceRun.tm).setIsNetworkRoaming(roaming);
            ServiceState serviceState = new ServiceState();
            serviceState.setState(state);
            serviceState.setRoaming(roaming);
            shadowOf(ServiceRun.tm).setServiceState(serviceState);
        });
    }

    /** An alert held for heldMs, then its end delay passed: its events, if queued, are the last two. */
    private List<AvroEvent> alert(int state, boolean roaming, String openField, long heldMs) {
        int before = queued().size();
        serviceBecomes(state, roaming);
        ServiceRun.await(() -> field(alertCollector(), openField) != null);
        later(heldMs);
        serviceBecomes(ServiceState.STATE_IN_SERVICE, false);
        ServiceRun.await(() -> field(alertCollector(), openField) == null);
        later(MccServiceSettings.ALERT_END_DELAY + 500);
        BooleanSupplier settled = () -> ((List<?>) field(alertCollector(), "alertDelayQueue")).isEmpty();
        ServiceRun.await(settled);
        return queued().subList(before, queued().size());
    }

    private static void assertAlert(List<AvroEvent> events, String start, String end, long minimumDuration) {
        assertEquals(2, events.size());
        assertEquals(start, events.get(0).getEventAuto().getType().name());
        assertEquals(end, events.get(1).getEventAuto().getType().name());
        assertTrue(events.get(1).getEventAuto().getDuration() > minimumDuration);
        assertEquals(events.get(0).getUid().toString(), events.get(1).getEventAuto().getLinkedEventUid().toString());
    }

    @Test
    public void lostServiceEmergencyOnlyAndRoamingStartAndEndAlertsThatReachTheQueue() throws Exception {
        monitoring("AutoAlertsEnabled", "true");

        assertAlert(alert(ServiceState.STATE_OUT_OF_SERVICE, false, "noServiceEvent", 3000),
                "NO_SERVICE_START", "NO_SERVICE_END", 2000);
        assertAlert(alert(ServiceState.STATE_EMERGENCY_ONLY, false, "emergencyOnlyEvent", 3000),
                "EMERGENCY_SERVICE_START", "EMERGENCY_SERVICE_END", 2000);
        assertAlert(alert(ServiceState.STATE_IN_SERVICE, true, "roamingEvent", 3000),
                "ROAMING_START", "ROAMING_END", 2000);
        // shorter than the settings' minimum duration: no events
        assertTrue(alert(ServiceState.STATE_OUT_OF_SERVICE, false, "noServiceEvent", 1000).isEmpty());
    }

    private static void call(int state) {
        ServiceRun.radio(() -> shadowOf(ServiceRun.tm).setCallState(state));
    }

    @Test
    public void callsThatEndAndThatDropBecomeCallEvents() throws Exception {
        monitoring("CallEventsEnabled", "true");

        call(TelephonyManager.CALL_STATE_OFFHOOK);
        ServiceRun.await(() -> field(callCollector(), "currentAlert") != null);
        later(2000);
        call(TelephonyManager.CALL_STATE_IDLE);
        // ended, its verdict waits for the problem call threshold
        ServiceRun.await(() -> ((AlertEvent) field(callCollector(), "currentAlert")).hasFinished());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MccServiceSettings.ALERT_PROBLEM_CALL_THRESHOLD + 2500));
        ServiceRun.await(() -> queued().size() == 2);
        assertEquals("CALL_START", queued().get(0).getEventCall().getType().name());
        assertEquals("CALL_END_SUCCESS", queued().get(1).getEventCall().getType().name());
        assertTrue(queued().get(1).getEventCall().getDuration() >= 2000);

        call(TelephonyManager.CALL_STATE_OFFHOOK);
        ServiceRun.await(() -> field(callCollector(), "currentAlert") != null);
        later(2000);
        serviceBecomes(ServiceState.STATE_OUT_OF_SERVICE, false);
        ServiceRun.await(() -> queued().size() == 4);
        assertEquals("CALL_START", queued().get(2).getEventCall().getType().name());
        assertEquals("CALL_END_DROPPED", queued().get(3).getEventCall().getType().name());
        assertEquals(Integer.valueOf(1005), queued().get(3).getEventCall().getModemErrorCode());
    }
}

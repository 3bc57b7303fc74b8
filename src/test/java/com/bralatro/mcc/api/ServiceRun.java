package com.bralatro.mcc.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bralatro.datacollectorlib.NetworkStateRepository;
import com.bralatro.datacollectorlib.SimIdentifier;
import com.bralatro.datacollectorlib.TestDevice;
import com.bralatro.mcc.api.queue.EventQueue;
import com.bralatro.mcc.api.remotesettings.MccServiceRemoteSettings;
import com.bralatro.mcc.api.types.DataSnapshotProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import my.gov.jalbemex.mobile.AppRun;

import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import replacement.Ingest;

/**
 * Test helper: a phone with one SIM in service (MCC+MNC 50212) and a GPS fix, WorkManager as its test
 * tooling runs it (on a thread of its own), the ingest replacement with its own settings and no events,
 * and the measurement service's process-wide state as a fresh process has it.
 */
final class ServiceRun {

    static final String SIM = "50212";

    static Application app;
    static TelephonyManager tm;

    private ServiceRun() {
    }

    static Application device() throws Exception {
        app = TestDevice.fresh();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        tm = TestDevice.sims(app, 1, 0, SIM);
        shadowOf(tm).setNetworkOperator(SIM);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setDataEnabled(true);
        service(ServiceState.STATE_IN_SERVICE);
        TestDevice.cells(tm, TestDevice.lte(true, 25857, 100, -95, -10));
        TestDevice.activeNetwork(app, NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        for (Class<?> type : new Class<?>[] {EventQueue.class, DataSnapshotProvider.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MccServiceRemoteSettings.reset();
        // made now for this phone, so that no thread left from an earlier test makes them for its own
        DataSnapshotProvider.Companion.getInstance(app);
        EventQueue.getInstance(app);
        NetworkStateRepository.Companion.getInstance(app, SimIdentifier.PRIMARY);
        Ingest.get().refuseWith(0);
        Ingest.get().clear();
        Ingest.get().setSettings(settings(""));
        return app;
    }

    /** The ingest replacement's settings XML with these settings (key, value, ...) besides the defaults. */
    static String settings(String... keyValues) {
        StringBuilder xml = new StringBuilder("<settings><setting key=\"MccApi/AutoAlert/MinimumDuration\">2000</setting>");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            xml.append("<setting key=\"MccApi/").append(keyValues[i]).append("\">").append(keyValues[i + 1]).append("</setting>");
        }
        return xml.append("</settings>").toString();
    }

    static void service(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        shadowOf(tm).setServiceState(serviceState);
    }

    /** The main screen as the app opens it, and the measurement service it starts. */
    static MccService fromMainScreen() {
        AppRun.launch();
        List<Service> services = AppRun.startServices();
        assertTrue(services.get(0) instanceof MccService);
        return (MccService) services.get(0);
    }

    /**
     * Runs the main looper (the GPS reporting its fix, the radio its signal and the platform its network
     * meanwhile) until the condition holds, at most 60 s.
     */
    static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(3.139);
            fix.setLongitude(101.687);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            TestDevice.networkAvailable(app);
            try {
                shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                        CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssnr(12).build())).build());
            } catch (RuntimeException listenersChanging) {
                // the service's threads (un)register their listeners meanwhile, which the shadow's map doesn't take:
                // the signal is reported again in a moment
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a call of the device's telephony on a thread of its own, as the radio would report it, while the main looper runs. */
    static void radio(Runnable report) {
        Thread thread = new Thread(report);
        thread.start();
        await(() -> !thread.isAlive());
    }
}

package com.bralatro.datacollectorlib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager;
import com.bralatro.timesyncapi.BralatroTime;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** Test helper: a device with its SIMs, as Robolectric's telephony shadows report it. */
public final class TestDevice {
    private TestDevice() {}

    /** The repositories and telephony managers are per process; each test starts from none. */
    public static Application fresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field repositories = NetworkStateRepository.class.getDeclaredField("instances");
        repositories.setAccessible(true);
        repositories.set(null, Collections.emptyMap());
        Field managers = BralatroTelephonyManager.class.getDeclaredField("instances");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(null)).clear();
        // and the service clock's offset, which an earlier time sync may have measured against
        // Robolectric's network time: that is its uptime, near zero, so it is brought to the wall
        // clock, as a phone's is
        BralatroTime.getInstance().refreshTimeOffset(app, 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        return app;
    }

    /** SIMs as (subscription id, slot, mcc+mnc); the first is the default data and voice SIM. */
    public static TelephonyManager sims(Application app, Object... idSlotOperator) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        SubscriptionInfo[] infos = new SubscriptionInfo[idSlotOperator.length / 3];
        for (int i = 0; i < infos.length; i++) {
            int id = (Integer) idSlotOperator[3 * i];
            String operator = (String) idSlotOperator[3 * i + 2];
            infos[i] = SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex((Integer) idSlotOperator[3 * i + 1])
                    .setCarrierName("Carrier " + operator).setCountryIso("my").setMcc(operator.substring(0, 3))
                    .setMnc(operator.substring(3)).buildSubscriptionInfo();
            TelephonyManager forSim = i == 0 ? tm : org.robolectric.shadow.api.Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(forSim).setSimOperator(operator);
            shadowOf(tm).setTelephonyManagerForSubscriptionId(id, forSim);
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(infos);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId((Integer) idSlotOperator[0]);
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId((Integer) idSlotOperator[0]);
        return tm;
    }

    /** The active network, validated, on the given transport. */
    public static Network activeNetwork(Application app, int transport) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        for (int c : new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND}) {
            shadowOf(caps).addCapability(c);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return cm.getActiveNetwork();
    }

    /** The platform tells the registered network callbacks that the active network is up. */
    public static void networkAvailable(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    public static CellInfoLte lte(boolean registered, int ci, int pci, int rsrp, int rsrq) {
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("502").setMnc("12").setCi(ci).setPci(pci)
                        .setTac(1234).setEarfcn(1300).setBandwidth(10000).setBands(new int[] {3}).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(rsrq)
                        .setRssnr(12).setCqi(9).setTimingAdvance(5).build())
                .build();
    }

    public static void cells(TelephonyManager tm, CellInfo... cells) {
        shadowOf(tm).setAllCellInfo(Arrays.asList(cells));
    }
}

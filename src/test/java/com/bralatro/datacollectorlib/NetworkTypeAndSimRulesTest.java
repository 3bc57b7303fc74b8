package com.bralatro.datacollectorlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager;
import com.bralatro.datacollectorlib.telephony.TelephonyHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network type names, and which SIMs are collected under the manifest's operator settings. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTypeAndSimRulesTest {

    @Test
    public void networkTypesAreNamedByTheirCodeAndIwlanByTheVoiceNetwork() throws Exception {
        Application app = TestDevice.fresh();
        TelephonyManager tm = TestDevice.sims(app, 1, 0, "50212");
        TestDevice.activeNetwork(app, NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkStateRepository repo = NetworkStateRepository.getInstance(app, SimIdentifier.PRIMARY);
        assertEquals("Unknown", repo.getNetworkSnapshot().getMobileTechnology());   // no cellular network reported up yet
        repo.startNetworkDataSourceCallbacks();
        TestDevice.networkAvailable(app);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("NR", repo.getNetworkSnapshot().getMobileTechnology());
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_IWLAN);
        shadowOf(tm).setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("LTE", repo.getNetworkSnapshot().getMobileTechnology());
        assertEquals(Boolean.FALSE, repo.getNetworkSnapshot().isWifiCallingActive());
        BralatroTelephonyManager btm = BralatroTelephonyManager.getInstance(app, SimIdentifier.PRIMARY);
        assertEquals("LTE", BralatroNetworkTools.INSTANCE.getNetworkTypeString(app, btm));
        shadowOf(tm).setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_IWLAN);
        assertEquals("IWLAN", repo.getNetworkSnapshot().getMobileTechnology());
        assertEquals(Boolean.TRUE, repo.getNetworkSnapshot().isWifiCallingActive());
    }

    @Test
    public void operatorSettingsChooseTheCollectedSims() throws Exception {
        Application app = TestDevice.fresh();
        // slot 0: a competitor's SIM, the default data SIM; slot 1: the operator's
        TestDevice.sims(app, 1, 0, "50299", 2, 1, "50205");
        operatorSettings(app, "502", "5, x, 12", false, false);
        assertTrue(TelephonyHelper.isOperatorSim("50205"));
        assertTrue(TelephonyHelper.isOperatorSim("50212"));
        assertFalse(TelephonyHelper.isOperatorSim("5025"));
        assertFalse(TelephonyHelper.isOperatorSim(null));
        BralatroTelephonyManager primary = BralatroTelephonyManager.getInstance(app, SimIdentifier.PRIMARY);
        assertEquals(1, primary.getCollectionSlot());
        assertEquals(2, primary.getSimId());
        assertNull(BralatroTelephonyManager.getInstance(app, SimIdentifier.SECONDARY));
        assertTrue(primary.isDualSim());
        assertFalse(primary.isDataSimCollected());

        operatorSettings(app, "502", "5", true, false);   // competitors allowed: the data SIM first, then the other
        assertEquals(0, BralatroTelephonyManager.getInstance(app, SimIdentifier.PRIMARY).getCollectionSlot());
        assertEquals(1, BralatroTelephonyManager.getInstance(app, SimIdentifier.SECONDARY).getCollectionSlot());

        operatorSettings(app, "502", "5", false, true);   // only the data SIM, and it is no operator SIM
        assertNull(BralatroTelephonyManager.getInstance(app, SimIdentifier.PRIMARY));
    }

    private static void operatorSettings(Application app, String mcc, String mncs, boolean allowCompetitorSim,
            boolean dataSimOnly) throws Exception {
        PackageManager pm = app.getPackageManager();
        ServiceInfo service = pm.getServiceInfo(new ComponentName(app, "com.bralatro.mcc.api.MccService"), PackageManager.GET_META_DATA);
        service.metaData.putString("operator_mcc", mcc);
        service.metaData.putString("operator_mncs", mncs);
        service.metaData.putBoolean("allow_competitor_sim", allowCompetitorSim);
        service.metaData.putString("data_sim_collection_only", String.valueOf(dataSimOnly));
        shadowOf(pm).addOrUpdateService(service);
        BralatroTelephonyManager.Companion.setupBralatroTelephonyManager(app);
    }
}

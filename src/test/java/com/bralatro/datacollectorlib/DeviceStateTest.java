package com.bralatro.datacollectorlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import com.bralatro.datacollectorlib.model.CellDataModel;
import com.bralatro.datacollectorlib.model.DeviceDetailsModel;
import com.bralatro.datacollectorlib.model.DeviceStatusModel;
import com.bralatro.datacollectorlib.model.NetworkDataModel;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's state read through the repository and its sources, as the service reads it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {

    @Test
    public void modelsCarryWhatTheDeviceReportsAndFollowItsChanges() throws Exception {
        Application app = TestDevice.fresh();
        TelephonyManager tm = TestDevice.sims(app, 1, 0, "50212");
        shadowOf(tm).setNetworkOperatorName("Operator");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setDataEnabled(true);
        shadowOf(tm).setSubscriberId("502120000000001");
        shadowOf(tm).setImei("356938035643809");
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(inService);
        TestDevice.cells(tm, TestDevice.lte(true, 25857, 100, -95, -10), TestDevice.lte(false, 0, 200, -110, -12));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = TestDevice.activeNetwork(app, NetworkCapabilities.TRANSPORT_CELLULAR);
        LinkProperties link = new LinkProperties();
        link.setDnsServers(Arrays.asList(InetAddress.getByName("10.0.0.53"), InetAddress.getByName("10.0.0.54")));
        shadowOf(cm).setLinkProperties(network, link);
        WifiManager wm = app.getSystemService(WifiManager.class);
        wm.setWifiEnabled(true);
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe";
        cafe.BSSID = "00:11:22:33:44:55";
        cafe.level = -60;
        cafe.frequency = 2437;
        cafe.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wm).setScanResults(Arrays.asList(cafe));
        app.sendStickyBroadcast(battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // as the service starts it
        NetworkStateRepository repo = NetworkStateRepository.getInstance(app, SimIdentifier.PRIMARY);
        repo.startLocationRefresh();
        repo.startCellDataSourceCallbacks();
        repo.startNetworkDataSourceCallbacks();
        TestDevice.networkAvailable(app);
        shadowOf(lm).simulateLocation(location(3.139, 101.687));
        shadowOf(Looper.getMainLooper()).idle();

        NetworkDataModel net = repo.getNetworkSnapshot();
        assertEquals("LTE", net.getMobileTechnology());
        assertEquals(Boolean.TRUE, net.getMobileConnected());
        assertEquals(Boolean.TRUE, net.getMobileEnabled());
        assertEquals(Boolean.FALSE, net.isRoaming());
        assertEquals("in_service", net.getServiceState());
        assertEquals("10.0.0.53", net.getPrimaryDns());
        assertEquals("10.0.0.54", net.getSecondaryDns());
        assertEquals(Boolean.TRUE, net.getNetworkConnected());
        assertEquals("Cafe", net.getWifiScans().get(0).getSsid());
        assertEquals("wpa", net.getWifiScans().get(0).getSecurity());

        CellDataModel serving = repo.getServingCellSnapshot();
        assertEquals("lte", serving.getTechnology());
        assertEquals(Integer.valueOf(502), serving.getMcc());
        assertEquals(Integer.valueOf(12), serving.getMnc());
        assertEquals(Long.valueOf(101), serving.getEnodeb());
        assertEquals(Integer.valueOf(100), serving.getPci());
        assertEquals(Integer.valueOf(-95), serving.getRsrp());
        assertEquals(Integer.valueOf(-10), serving.getRsrq());
        List<CellDataModel> neighbours = repo.getNeighbouringCellsSnapshot(10);
        assertEquals(1, neighbours.size());
        assertEquals("neighbour", neighbours.get(0).getType());
        assertEquals(Integer.valueOf(200), neighbours.get(0).getPci());

        DeviceStatusModel status = repo.getBatterySnapshot();
        assertEquals(Integer.valueOf(90), status.getLevel());
        assertEquals("charging", status.getState());
        assertEquals("ac_power", status.getPlugged());
        assertEquals(Boolean.TRUE, status.isScreenOn());

        DeviceDetailsModel details = repo.getDeviceDetailsSnapshot();
        assertEquals("502120000000001", details.getImsi());
        assertEquals("356938035643809", details.getImei());
        assertEquals(Integer.valueOf(502), details.getSimMcc());
        assertEquals(Integer.valueOf(12), details.getSimMnc());
        assertEquals("Operator", repo.getTelephonyStateSnapshot().getNetworkOperatorName());
        assertEquals(3.139, repo.getLocationSnapshot().getLatitude(), 1e-9);
        assertEquals("gps", repo.getLocationSnapshot().getSource());

        // the device's state changes
        shadowOf(tm).setIsNetworkRoaming(true);
        ServiceState outOfService = new ServiceState();
        outOfService.setState(ServiceState.STATE_OUT_OF_SERVICE);
        shadowOf(tm).setServiceState(outOfService);
        TestDevice.cells(tm, TestDevice.lte(true, 25858, 101, -101, -14));
        app.sendStickyBroadcast(battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        shadowOf(lm).simulateLocation(location(1.352, 103.819));
        shadowOf(Looper.getMainLooper()).idle();

        net = repo.getNetworkSnapshot();
        assertEquals(Boolean.TRUE, net.isRoaming());
        assertEquals("out_of_service", net.getServiceState());
        serving = repo.getServingCellSnapshot();
        assertEquals(Integer.valueOf(101), serving.getPci());
        assertEquals(Integer.valueOf(-101), serving.getRsrp());
        assertTrue(repo.getNeighbouringCellsSnapshot(10).isEmpty());
        status = repo.getBatterySnapshot();
        assertEquals(Integer.valueOf(30), status.getLevel());
        assertEquals("discharging", status.getState());
        assertEquals("unplugged", status.getPlugged());
        assertFalse(status.isScreenOn());
        assertEquals(1.352, repo.getLocationSnapshot().getLatitude(), 1e-9);
    }

    private static Intent battery(int level, int scale, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}

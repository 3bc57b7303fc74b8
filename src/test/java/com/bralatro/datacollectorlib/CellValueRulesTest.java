package com.bralatro.datacollectorlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import com.bralatro.datacollectorlib.model.CellDataModel;
import com.bralatro.datacollectorlib.model.CellDataModelKt;
import com.bralatro.datacollectorlib.telephony.TelephonyHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellIdentityWcdmaBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;

/** The ranges, defaults and derived ids the cell source applies to what the device reports. */
@RunWith(RobolectricTestRunner.class)
public class CellValueRulesTest {
    private Application app;
    private TelephonyManager tm;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.fresh();
        tm = TestDevice.sims(app, 1, 0, "50212");
    }

    private CellDataModel serving(CellInfo... cells) {
        TestDevice.cells(tm, cells);
        return NetworkStateRepository.getInstance(app, SimIdentifier.PRIMARY).getServingCellSnapshot();
    }

    @Test
    public void lteValuesOutsideTheirRangesAreLeftOut() {
        CellDataModel cell = serving(TestDevice.lte(true, 25857, 503, -44, -3));
        assertNull(cell.getRsrp());      // -140..-45
        assertNull(cell.getDbm());       // same range, and no listener reading to fall back on
        assertEquals(Integer.valueOf(-3), cell.getRsrq());
        assertEquals(Integer.valueOf(503), cell.getPci());
        assertEquals(Long.valueOf(25857), cell.getCid());
        assertEquals(Long.valueOf(101), cell.getEnodeb());
        assertEquals("502-12-101-1", CellDataModelKt.getGeneratedCgi(cell));
        assertEquals("nr_nsa", CellDataModelKt.getDataTechnology(cell, () -> true));
        assertEquals("lte", CellDataModelKt.getDataTechnology(cell, () -> false));
    }

    @Test
    public void umtsAndGsmIdsAreSplitAndBounded() {
        CellDataModel umts = serving(CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityWcdmaBuilder.newBuilder().setMcc("502").setMnc("12").setCid(0x0234ABCD)
                        .setLac(65535).setPsc(300).setUarfcn(10700).build()).build());
        assertEquals("umts", umts.getTechnology());
        assertEquals(Long.valueOf(0xABCD), umts.getCid());
        assertEquals(Integer.valueOf(0x234), umts.getRnc());
        assertNull(umts.getLac());       // 1..65534
        assertEquals(Integer.valueOf(10700), umts.getChannel());

        CellDataModel gsm = serving(CellInfoGsmBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("502").setMnc("12").setCid(4321).setLac(77)
                        .setBsic(63).setArfcn(0).build()).build());
        assertEquals("gsm", gsm.getTechnology());
        assertNull(gsm.getChannel());    // an ARFCN of 0 is no channel
        assertEquals(Integer.valueOf(63), gsm.getBsic());
        assertEquals("502-12-77-4321", CellDataModelKt.getGeneratedCgi(gsm));
    }

    @Test
    public void nrSinrIsInTenthsAndUnsetIdsStayOut() {
        CellDataModel nr = serving(CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("502").setMnc("12").setNci(5 * 16384 + 3)
                        .setPci(7).setTac(0).setNrarfcn(0).build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).setSsRsrq(-11).setSsSinr(15).build())
                .build());
        assertEquals("nr", nr.getTechnology());
        assertEquals(Long.valueOf(5 * 16384 + 3), nr.getCid());
        assertEquals(Long.valueOf(5), nr.getEnodeb());
        assertEquals(Integer.valueOf(150), nr.getRssnr());
        assertEquals(Integer.valueOf(-90), nr.getDbm());
        assertNull(nr.getTac());
        assertNull(nr.getChannel());
    }

    @Test
    public void lteSnrFollowsTheConfiguredMethodAndItsRange() {
        String config = "{\"snrStrategies\":[{\"manufacturer\":\"" + Build.MANUFACTURER
                + "\",\"primaryMethod\":\"%s\",\"secondaryMethod\":\"ignore\"}]}";
        TelephonyHelper.updateSnrConfig(String.format(config, "snapshot_10"), app);
        assertEquals(Integer.valueOf(120), serving(TestDevice.lte(true, 25857, 1, -95, -10)).getRssnr());
        TelephonyHelper.updateSnrConfig(String.format(config, "snapshot"), app);
        assertEquals(Integer.valueOf(12), serving(TestDevice.lte(true, 25857, 1, -95, -10)).getRssnr());
        TelephonyHelper.updateSnrConfig(String.format(config, "no_such_method"), app);   // an unknown pair changes nothing
        assertEquals(Integer.valueOf(12), serving(TestDevice.lte(true, 25857, 1, -95, -10)).getRssnr());
        TelephonyHelper.updateSnrConfig(String.format(config, "ignore"), app);
        assertNull(serving(TestDevice.lte(true, 25857, 1, -95, -10)).getRssnr());
    }

    @Test
    public void neighboursStopAtTheLimitOnceTheServingCellIsFound() {
        TestDevice.cells(tm, TestDevice.lte(true, 25857, 1, -95, -10), TestDevice.lte(false, 0, 2, -100, -10),
                TestDevice.lte(false, 0, 3, -101, -10), TestDevice.lte(false, 0, 4, -102, -10));
        NetworkStateRepository repo = NetworkStateRepository.getInstance(app, SimIdentifier.PRIMARY);
        assertEquals(1, repo.getNeighbouringCellsSnapshot(1).size());
        assertEquals(3, repo.getNeighbouringCellsSnapshot(10).size());

        // the serving cell listed after the neighbours: still no more than the limit
        TestDevice.cells(tm, TestDevice.lte(false, 0, 2, -100, -10), TestDevice.lte(false, 0, 3, -101, -10),
                TestDevice.lte(true, 25857, 1, -95, -10));
        assertEquals(1, repo.getNeighbouringCellsSnapshot(1).size());
    }
}

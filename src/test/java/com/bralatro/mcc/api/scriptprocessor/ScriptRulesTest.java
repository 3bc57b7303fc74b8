package com.bralatro.mcc.api.scriptprocessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest;
import com.bralatro.mcc.api.scriptprocessor.parser.BrowserGroupTest;
import com.bralatro.mcc.api.scriptprocessor.parser.DataExperienceTest;
import com.bralatro.mcc.api.scriptprocessor.parser.DownloadTest;
import com.bralatro.mcc.api.scriptprocessor.parser.EmailTest;
import com.bralatro.mcc.api.scriptprocessor.parser.ScriptProcessorXmlParser;
import com.bralatro.mcc.api.scriptprocessor.parser.SpeedTest;
import com.bralatro.mcc.api.scriptprocessor.parser.UploadTest;
import com.bralatro.mcc.api.scriptprocessor.parser.WaitTest;
import com.bralatro.mcc.api.scriptprocessor.parser.WaitUntil;
import com.bralatro.mcc.api.scriptprocessor.parser.WifiOffTest;
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask;
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsResult;
import com.bralatro.mcc.api.scriptprocessor.tasks.dns.DnsTimeProvider;
import com.bralatro.mcc.api.scriptprocessor.tasks.videodownload.VirtualVideoDownload;
import com.bralatro.mcc.avroevent.EventSpeedtestErrorCodeEnum;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the script steps rest on: the script's form, the error codes, and the timing of waits and video play. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRulesTest {

    @Test
    public void theParserReadsEveryStepWithItsSettings() throws Exception {
        ScriptProcessorXmlParser parser = new ScriptProcessorXmlParser();
        assertNull(parser.getTotalDuration());
        List<BaseTest> tests = parser.parse("<script periodicity=\"3600000\" probability=\"0.25\">"
                + "<wait duration=\"1000\"/><unknown duration=\"99\"><ping/></unknown><wifioff/>"
                + "<speedtest pingfirst=\"true\"><ping url=\"p\" duration=\"100\"/><upload url=\"u\" duration=\"300\" maxsize=\"5\" multithread=\"true\"/>"
                + "<download url=\"d\" duration=\"200\" timeout=\"900\"/></speedtest>"
                + "<dataexperience><download url=\"dd\" duration=\"10\" maxsize=\"51200\"/><upload url=\"du\" duration=\"20\" maxsize=\"7\"/>"
                + "<ping url=\"dp\" duration=\"30\"/></dataexperience>"
                + "<browser duration=\"50\"><page url=\"a\"/><page url=\"b\"/></browser>"
                + "<email host=\"smtp\" port=\"587\" secure=\"true\" size=\"10\" from=\"f\" to=\"t\"/></script>");

        assertEquals(6, tests.size());
        assertTrue(tests.get(0) instanceof WaitTest);
        assertTrue(tests.get(1) instanceof WifiOffTest);
        SpeedTest speed = (SpeedTest) tests.get(2);
        assertTrue(speed.getDoPingFirst());
        assertEquals("p", speed.getPingTest().getUrl());
        assertEquals(900, speed.getDownloadTest().getTimeout());
        assertFalse(speed.getDownloadTest().useMultipleThreads());
        UploadTest upload = speed.getUploadTest();
        assertTrue(upload.useMultipleThreads());
        assertEquals(5, upload.getMaxUploadSize());
        assertEquals(600, speed.getDuration());   // its parts'
        DataExperienceTest experience = (DataExperienceTest) tests.get(3);
        assertEquals("dd", experience.getDownloadUrl());
        assertEquals(51200, experience.getDownloadMaxSize());
        assertEquals(7, experience.getUploadMaxSize());
        assertEquals(30, experience.getPingDuration());
        assertEquals(60, experience.getDuration());
        assertEquals(Arrays.asList("a", "b"), ((BrowserGroupTest) tests.get(4)).getPageUrls());
        EmailTest email = (EmailTest) tests.get(5);
        assertEquals(587, email.getPort());
        assertTrue(email.isSecure());
        assertEquals(Long.valueOf(1000 + 600 + 60 + 50), parser.getTotalDuration());
        assertTrue(parser.isRandomizerSetUp());
        assertEquals(0.25, parser.getProbability(), 0);

        parser.parse("<script periodicity=\"3600000\"><download url=\"d\"/></script>");   // no probability: no randomizer
        assertFalse(parser.isRandomizerSetUp());
        assertEquals(Long.valueOf(0), parser.getTotalDuration());
        assertTrue(parser.parse("<script><upload url=\"u\"/></script>").get(0) instanceof DownloadTest);
    }

    @Test
    public void waitUntilCountsToTheNextTimeOfDayOrToAMomentThatMayHavePassed() throws Exception {
        ScriptProcessorXmlParser parser = new ScriptProcessorXmlParser();
        long now = System.currentTimeMillis();
        List<BaseTest> tests = parser.parse("<script><waituntil time=\"06:30\"/><waituntil until=\"" + (now + 60_000)
                + "\"/><waituntil until=\"" + (now - 60_000) + "\"/></script>");
        long toTime = ((WaitUntil) tests.get(0)).getWaitUntilDuration();
        assertTrue(toTime > 0 && toTime <= 24 * 3600_000L);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis() + toTime);
        assertEquals(6, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(java.util.Calendar.MINUTE));
        long toMoment = ((WaitUntil) tests.get(1)).getWaitUntilDuration();
        assertTrue(toMoment > 50_000 && toMoment <= 60_000);
        assertTrue(((WaitUntil) tests.get(2)).getWaitUntilDuration() < 0);   // the manager ends the script
    }

    @Test
    public void errorCodesAreTheEventsNamesAndDnsRepliesGiveTheirs() {
        EventSpeedtestErrorCodeEnum[] symbols = EventSpeedtestErrorCodeEnum.values();
        String[] names = new String[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            names[i] = symbols[i].name();
        }
        assertArrayEquals(names, TestTask.ERROR_CODES);

        DnsTimeProvider dns = new DnsTimeProvider(RuntimeEnvironment.getApplication());
        DnsResult found = dns.getDnsTime("speedtest.example", "127.0.0.1", null);
        assertEquals(0, found.getErrorCode());
        assertTrue(found.getTime() >= 0);
        assertEquals("UNKNOWN_URL", TestTask.ERROR_CODES[dns.getDnsTime("nowhere.invalid", null, "127.0.0.1").getErrorCode()]);
        assertEquals("DNS_IP_ERROR", TestTask.ERROR_CODES[dns.getDnsTime("speedtest.example", "no-such-dns.invalid", null).getErrorCode()]);
    }

    /** The UDP sockets this process holds: its descriptors that Linux's UDP tables list. */
    private static long udpSockets() throws IOException {
        Set<String> udp = new HashSet<>();
        for (String table : new String[] {"/proc/self/net/udp", "/proc/self/net/udp6"}) {
            for (String line : Files.readAllLines(Paths.get(table))) {
                udp.add("socket:[" + line.trim().split("\\s+")[9] + "]");
            }
        }
        long held = 0;
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    held += udp.contains(Files.readSymbolicLink(fd).toString()) ? 1 : 0;
                } catch (IOException closedMeanwhile) {
                    // the descriptor of the listing itself, or one closed since
                }
            }
        }
        return held;
    }

    @Test
    public void aDnsTimingClosesTheSocketsItOpens() throws IOException {
        DnsTimeProvider dns = new DnsTimeProvider(RuntimeEnvironment.getApplication());
        long held = udpSockets();
        assertEquals(0, dns.getDnsTime("speedtest.example", "127.0.0.1", null).getErrorCode());
        assertTrue(udpSockets() - held < 5);   // ten warm-up queries and one timed
    }

    @Test
    public void aVirtualVideoBuffersTwoSecondsThenPlaysAndRebuffersWhenTheDownloadFallsBehind() throws Exception {
        VirtualVideoDownload video = new VirtualVideoDownload(480, 8000);   // 1000 bytes a second of video
        video.onData(500, 1000);
        video.onData(1000, 2000);   // two seconds buffered: playing from here
        video.onData(3000, 2600);   // 2 s played, 2.6 s downloaded
        video.onData(4000, 2700);   // caught up at 2.7 s: a rebuffer
        video.onData(4500, 4700);   // two seconds ahead again: playing
        video.onData(5000, 6000);
        video.finish(5000);
        JSONObject json = video.toJson();
        assertEquals(1000, json.getLong("buffer_time"));
        assertEquals(2000, json.getLong("buffer_size"));
        assertEquals(1, json.getInt("rebuffer_count"));
        assertEquals(500, json.getLong("rebuffer_time"));
        assertEquals(2700 + 500, json.getLong("play_time"));
    }
}

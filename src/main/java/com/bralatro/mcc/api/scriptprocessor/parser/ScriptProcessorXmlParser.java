package com.bralatro.mcc.api.scriptprocessor.parser;

import android.util.Xml;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a test script, as the remote settings give it:
 *
 * <pre>
 * &lt;script periodicity="3600000" probability="0.5"&gt;
 *   &lt;ping url="https://host/" duration="3000" timeout="10000"/&gt;
 *   &lt;download url="https://host/file" duration="5000" timeout="15000" multithread="true"/&gt;
 *   &lt;upload url="https://host/upload" duration="5000" timeout="15000" maxsize="2000000"/&gt;
 *   &lt;speedtest pingfirst="true"&gt;&lt;ping .../&gt;&lt;download .../&gt;&lt;upload .../&gt;&lt;/speedtest&gt;
 *   &lt;video url="https://host/video" duration="10000" timeout="20000"/&gt;
 *   &lt;dataexperience duration="20000"&gt;&lt;download url="" duration="" maxsize=""/&gt;&lt;upload .../&gt;&lt;ping url="" duration=""/&gt;&lt;/dataexperience&gt;
 *   &lt;email host="smtp.host" port="25" secure="false" size="10240" from="a@b" to="c@d" timeout="30000"/&gt;
 *   &lt;browser duration="10000" timeout="30000"&gt;&lt;page url="https://host/page"/&gt;&lt;/browser&gt;
 *   &lt;wait duration="60000"/&gt;  &lt;waituntil time="06:00"/&gt; (or until="ms since the epoch")
 *   &lt;wifioff/&gt;  &lt;wifirestore/&gt;
 * &lt;/script&gt;
 * </pre>
 *
 * Durations and timeouts are in ms. Periodicity (ms) and probability (0 to 1) together set up the
 * randomizer of a scheduled script. Unknown elements are skipped.
 */
public class ScriptProcessorXmlParser {
    private Long totalDuration;
    private long periodicity;
    private Double probability;

    public List<BaseTest> parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        List<BaseTest> tests = new ArrayList<>();
        long total = 0;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            if (parser.getDepth() == 1) {
                periodicity = longAttribute(parser, "periodicity", 0);
                String p = parser.getAttributeValue(null, "probability");
                probability = p == null ? null : Double.parseDouble(p);
                continue;
            }
            BaseTest test = readTest(parser);
            if (test != null) {
                tests.add(test);
                total += test.getDuration();
            }
        }
        totalDuration = total;
        return tests;
    }

    private static BaseTest readTest(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        BaseTest test;
        switch (name) {
            case "ping": test = new PingTest(); break;
            case "download": test = new DownloadTest(); break;
            case "upload": test = new UploadTest(); break;
            case "video": test = new VideoDownloadTest(); break;
            case "wait": test = new WaitTest(); break;
            case "wifioff": test = new WifiOffTest(); break;
            case "wifirestore": test = new WifiRestoreTest(); break;
            case "speedtest": test = new SpeedTest(); break;
            case "dataexperience": test = new DataExperienceTest(); break;
            case "browser": test = new BrowserGroupTest(); break;
            case "waituntil": {
                WaitUntil waitUntil = new WaitUntil();
                waitUntil.setTime(parser.getAttributeValue(null, "time"));
                waitUntil.setUntil(longAttribute(parser, "until", 0));
                test = waitUntil;
                break;
            }
            case "email": {
                EmailTest email = new EmailTest();
                email.set(parser.getAttributeValue(null, "host"), (int) longAttribute(parser, "port", 25),
                        Boolean.parseBoolean(parser.getAttributeValue(null, "secure")), (int) longAttribute(parser, "size", 0),
                        parser.getAttributeValue(null, "from"), parser.getAttributeValue(null, "to"));
                test = email;
                break;
            }
            default: skip(parser); return null;
        }
        test.setUrl(parser.getAttributeValue(null, "url"));
        test.setDuration(longAttribute(parser, "duration", 0));
        test.setTimeout(longAttribute(parser, "timeout", 0));
        if (test instanceof DownloadTest) {
            ((DownloadTest) test).setMultipleThreads(Boolean.parseBoolean(parser.getAttributeValue(null, "multithread")));
        }
        if (test instanceof UploadTest) {
            ((UploadTest) test).setMaxUploadSize(longAttribute(parser, "maxsize", Long.MAX_VALUE));
        }
        if (test instanceof SpeedTest) {
            ((SpeedTest) test).setDoPingFirst(Boolean.parseBoolean(parser.getAttributeValue(null, "pingfirst")));
        }
        readParts(parser, test);
        return test;
    }

    /** The parts inside a speed test, data-experience or browser step. */
    private static void readParts(XmlPullParser parser, BaseTest test) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        long partsDuration = 0;
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            String url = parser.getAttributeValue(null, "url");
            long duration = longAttribute(parser, "duration", 0);
            if (test instanceof SpeedTest) {
                BaseTest part = readTest(parser);
                ((SpeedTest) test).add(part);
                partsDuration += part == null ? 0 : part.getDuration();
                continue;
            }
            if (test instanceof BrowserGroupTest) {
                ((BrowserGroupTest) test).getPageUrls().add(url);
            } else if (test instanceof DataExperienceTest) {
                DataExperienceTest dataExperience = (DataExperienceTest) test;
                long maxSize = longAttribute(parser, "maxsize", 0);
                if (parser.getName().equals("download")) dataExperience.setDownload(url, duration, maxSize);
                else if (parser.getName().equals("upload")) dataExperience.setUpload(url, duration, maxSize);
                else if (parser.getName().equals("ping")) dataExperience.setPing(url, duration);
                partsDuration += duration;
            }
            skip(parser);
        }
        if (test.getDuration() == 0) test.setDuration(partsDuration);
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) return;
        }
    }

    private static long longAttribute(XmlPullParser parser, String name, long defaultValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null || value.trim().isEmpty() ? defaultValue : Long.parseLong(value.trim());
    }

    /** The sum of the steps' durations (ms); null before a script has been parsed. */
    public Long getTotalDuration() {
        return totalDuration;
    }

    public boolean isRandomizerSetUp() {
        return periodicity > 0 && probability != null;
    }

    public long getPeriodicity() {
        return periodicity;
    }

    public double getProbability() {
        return probability == null ? 1.0 : probability;
    }
}

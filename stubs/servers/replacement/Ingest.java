// Replacement server for the start command and the tests (a stand-in, not the real service): the network-measurement
// service's ingest server on ingest.example.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.apache.avro.file.DataFileStream;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;

import replacement.ReplacementServers.Req;

/**
 * ingest.example: mcccollection/profile answers with the settings XML it holds (data/ingest-settings.xml until
 * replaced), mcccollection/event stores the events posted, decoded from their form: an Avro data file
 * ("avro/binary", read with the schema it carries) or a JSON array. Each stored event is a JSON object with the
 * SIM's MCC+MNC under "mccmnc".
 */
public final class Ingest {

    private String settings;
    private final List<JsonObject> events = new ArrayList<>();
    /** The status the next requests are answered with instead, or 0. */
    private int refuseWith;

    Ingest() {
        try (InputStream in = Ingest.class.getResourceAsStream("data/ingest-settings.xml")) {
            settings = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one ingest server of this JVM (the replacement servers start when asked for it). */
    public static Ingest get() {
        ReplacementServers.start();
        return ReplacementServers.router.ingest;
    }

    public synchronized void setSettings(String xml) {
        settings = xml;
    }

    /** With a status other than 0 every request is answered with it, e.g. 403 or 500. */
    public synchronized void refuseWith(int status) {
        refuseWith = status;
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized void clear() {
        events.clear();
    }

    synchronized MockResponse handle(Req r) {
        if (refuseWith != 0) {
            return new MockResponse().setResponseCode(refuseWith).setBody("refused");
        }
        if (r.is("GET") && r.path.equals("mcccollection/profile")) {
            return new MockResponse().setHeader("Content-Type", "application/xml").setBody(settings);
        }
        if (r.is("POST") && r.path.equals("mcccollection/event")) {
            String contentType = String.valueOf(r.header("Content-Type"));
            List<JsonObject> posted = new ArrayList<>();
            try {
                if (contentType.startsWith("avro/binary")) {
                    try (InputStream in = new java.io.ByteArrayInputStream(r.bytes);
                         DataFileStream<GenericRecord> file = new DataFileStream<>(in, new GenericDatumReader<>())) {
                        for (GenericRecord record : file) {
                            posted.add(JsonParser.parseString(record.toString()).getAsJsonObject());
                        }
                    }
                } else {
                    for (JsonElement e : JsonParser.parseString(new String(r.bytes, StandardCharsets.UTF_8)).getAsJsonArray()) {
                        posted.add(e.getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException e) {
                return new MockResponse().setResponseCode(400).setBody("undecodable events: " + e);
            }
            for (JsonObject event : posted) {
                event.addProperty("mccmnc", r.header("X-Mcc-Mnc"));
                events.add(event);
            }
            JsonArray ok = new JsonArray();
            ok.add(posted.size());
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(ok.toString());
        }
        return null;
    }
}

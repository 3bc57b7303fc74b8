// Replacement servers for the tests: a stand-in for the servers a test script measures against, not the real thing.
package replacement;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The servers the network-measurement part's test scripts name, on speedtest.example: downloads of
 * the size asked (GET download?size=bytes[&amp;rate=bytes per second]), uploads received and counted
 * (POST upload answers the count), an empty answer to ping, and pages for the browser step (GET
 * page/&lt;name&gt;[?size=bytes]). Its DNS server (UDP, 127.0.0.1:53, where the device's link says
 * its DNS is) answers A queries for the hosts of the replacement with 127.0.0.1 and others with
 * NXDOMAIN.
 */
final class ScriptTargets {
    static final String HOST = "speedtest.example";
    private static final int DEFAULT_RATE = 1_000_000;
    private static final Logger LOG = Logger.getLogger(ScriptTargets.class.getName());

    MockResponse handle(ReplacementServers.Req r) {
        if (r.is("GET") && r.path.equals("download")) {
            long size = Long.parseLong(r.query("size"));
            String rate = r.query("rate");
            Buffer body = new Buffer();
            byte[] chunk = new byte[8192];
            Arrays.fill(chunk, (byte) 'x');
            for (long left = size; left > 0; left -= chunk.length) {
                body.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
            return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(body)
                    .throttleBody(rate == null ? DEFAULT_RATE / 10 : Long.parseLong(rate) / 10, 100, TimeUnit.MILLISECONDS);
        }
        if (r.is("POST") && r.path.equals("upload")) {
            return ReplacementServers.ok(java.util.Collections.singletonMap("received", r.raw.getBodySize()));
        }
        if (r.path.equals("ping")) {
            return new MockResponse().setResponseCode(204);
        }
        if (r.is("GET") && r.path.startsWith("page/")) {
            String size = r.query("size");
            StringBuilder html = new StringBuilder("<html><head><title>" + r.path.substring(5) + "</title></head><body>");
            while (html.length() < (size == null ? 20_000 : Integer.parseInt(size))) {
                html.append("<p>Page ").append(r.path.substring(5)).append(".</p>");
            }
            return new MockResponse().setHeader("Content-Type", "text/html").setBody(html.append("</body></html>").toString());
        }
        return null;
    }

    /** Uploads are read at this many bytes per 100 ms, as over a link of DEFAULT_RATE bytes/s. */
    static MockResponse throttleUploads(MockResponse response) {
        return response.throttleBody(DEFAULT_RATE / 10, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the DNS server, unless port 53 can't be had here (then DNS steps measure nothing). Other
     * test JVMs on this machine may serve the same port: the kernel shares the queries among them.
     */
    static void startDns(String[] hosts) {
        DatagramSocket socket;
        try {
            socket = new DatagramSocket(null);
            socket.setOption(StandardSocketOptions.SO_REUSEPORT, true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 53));
        } catch (Exception e) {
            LOG.warning("no DNS server: " + e);
            return;
        }
        Thread dns = new Thread(() -> {
            byte[] in = new byte[512];
            while (true) {
                try {
                    DatagramPacket query = new DatagramPacket(in, in.length);
                    socket.receive(query);
                    byte[] reply = answer(Arrays.copyOf(in, query.getLength()), hosts);
                    socket.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
                } catch (Exception e) {
                    LOG.warning("DNS: " + e);
                }
            }
        }, "replacement-dns");
        dns.setDaemon(true);
        dns.start();
    }

    /**
     * The reply to one query: its id and question, with an A record of 127.0.0.1 for a known host;
     * NXDOMAIN for an unknown one, FORMERR for a query without one question.
     */
    static byte[] answer(byte[] query, String[] hosts) {
        int qdCount = query.length >= 12 ? ((query[4] & 0xff) << 8) | (query[5] & 0xff) : 0;
        StringBuilder name = new StringBuilder();
        int i = 12;
        while (qdCount == 1 && i < query.length && query[i] != 0) {
            int length = query[i] & 0xff;
            if (i + 1 + length > query.length) break;
            name.append(name.length() > 0 ? "." : "").append(new String(query, i + 1, length, StandardCharsets.US_ASCII));
            i += 1 + length;
        }
        boolean wellFormed = qdCount == 1 && i + 5 <= query.length && query[i] == 0;
        int questionEnd = wellFormed ? i + 5 : Math.min(query.length, 12);
        boolean known = wellFormed && isKnown(name.toString().toLowerCase(Locale.ROOT), hosts);
        Buffer reply = new Buffer();
        reply.write(query, 0, 2);
        reply.writeByte(0x81);   // a response, recursion desired
        reply.writeByte(0x80 | (!wellFormed ? 1 : known ? 0 : 3));
        reply.writeShort(wellFormed ? 1 : 0);
        reply.writeShort(known ? 1 : 0);
        reply.writeInt(0);
        if (wellFormed) {
            reply.write(query, 12, questionEnd - 12);
        }
        if (known) {
            reply.writeShort(0xc00c).writeShort(1).writeShort(1).writeInt(60).writeShort(4).write(new byte[] {127, 0, 0, 1});
        }
        return reply.readByteArray();
    }

    private static boolean isKnown(String name, String[] hosts) {
        for (String host : hosts) {
            if (host.equals(name) || host.startsWith("*.") && name.endsWith(host.substring(1))) {
                return true;
            }
        }
        return false;
    }
}

// Replacement servers for the start command and the tests: a stand-in for the app's real services, not the real thing.
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * The hosts the app calls, served in-process on 127.0.0.1 behind a proxy: an HTTPS proxy (CONNECT, then TLS
 * with a certificate naming the hosts, signed by the replacement's own CA) and a plain HTTP proxy
 * (absolute-URI requests). Each request is routed by its host: accounts and content on api.example, playback
 * reports on secondary-api.example, recommendations on suggest.example, playlists on files.example, the
 * feedback form, the image hosts, and the measurement service's ingest server. Everything else gets a 404 JSON error.
 */
public final class ReplacementServers {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The names the server's certificate holds: the hosts the app calls, and wildcards for other hosts of
     * their domains (which get the 404).
     */
    private static final String[] HOSTS = {"api.example", "secondary-api.example", "suggest.example", "files.example",
            "docs.google.com", "images.example", "media-images.example", "rtm-images.glueapi.io", "cdn-host.example",
            "radio.example", "images.media.example", "ingest.example", "*.example", "*.glueapi.io", "localhost", "127.0.0.1"};

    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    static Router router;
    private static MockWebServer httpsProxy;
    private static MockWebServer httpProxy;

    private ReplacementServers() {
    }

    /**
     * Starts the replacement once per JVM and points the JVM's proxy and trust settings at it. Does nothing
     * when "replacement.proxyPort" is already set.
     */
    public static synchronized void start() {
        if (System.getProperty("replacement.proxyPort") != null) {
            return;
        }
        try {
            MOCK_LOG.setLevel(Level.WARNING);
            HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0)
                    .commonName("Replacement servers CA").build();
            router = new Router();
            InetAddress loopback = InetAddress.getByName("127.0.0.1");

            httpsProxy = new MockWebServer();
            httpsProxy.setDispatcher(new Proxy(router, true));
            httpsProxy.useHttps(serverTls(ca), true);
            httpsProxy.start(loopback, 0);

            httpProxy = new MockWebServer();
            httpProxy.setDispatcher(new Proxy(router, false));
            httpProxy.start(loopback, 0);

            String password = "replacement";
            File trustStore = File.createTempFile("replacement-ca", ".p12");
            trustStore.deleteOnExit();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setCertificateEntry("replacement-ca", ca.certificate());
            try (OutputStream out = new FileOutputStream(trustStore)) {
                ks.store(out, password.toCharArray());
            }

            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(httpsProxy.getPort()));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(httpProxy.getPort()));
            System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("replacement.proxyPort", String.valueOf(httpsProxy.getPort()));
        } catch (Exception e) {
            throw new IllegalStateException("replacement servers could not start", e);
        }
    }

    /** The feedback form's posts received so far, each its fields by name, oldest first. */
    public static java.util.List<java.util.Map<String, String>> feedbackPosts() {
        return router.accounts.feedback();
    }

    /**
     * The proxy's TLS: one certificate, signed by the CA, naming every host. Under Robolectric, OkHttp's
     * platform makes it with Conscrypt, the first security provider there. In a plain JVM it is the JDK's
     * TLS, which cannot build its tables once Conscrypt is first (they ask it for curves it lacks), so they
     * are built now by making one ClientHello.
     */
    private static SSLSocketFactory serverTls(HeldCertificate ca) throws Exception {
        HeldCertificate.Builder server = new HeldCertificate.Builder().signedBy(ca).commonName("replacement servers");
        for (String host : HOSTS) {
            server.addSubjectAlternativeName(host);
        }
        if (java.security.Security.getProvider("Conscrypt") == null) {
            SSLContext jdk = SSLContext.getInstance("TLS");
            jdk.init(null, null, null);
            SSLEngine hello = jdk.createSSLEngine();
            hello.setUseClientMode(true);
            hello.wrap(ByteBuffer.allocate(0), ByteBuffer.allocate(hello.getSession().getPacketBufferSize()));
        }
        return new HandshakeCertificates.Builder().heldCertificate(server.build(), ca.certificate()).build()
                .sslSocketFactory();
    }

    /** Reads a data file next to this class on the classpath. */
    static JsonElement data(String name) {
        try (InputStream in = ReplacementServers.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ responses

    static MockResponse json(int code, Object body) {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(text);
    }

    static MockResponse ok(Object body) {
        return json(200, body);
    }

    static MockResponse bytes(String contentType, byte[] body) {
        return new MockResponse().setHeader("Content-Type", contentType).setBody(new Buffer().write(body));
    }

    /**
     * The error body the app's Utils.getErrorMessage reads: error.displayMessage (shown to the user) with
     * error.message and error.code beside it.
     */
    static MockResponse error(int code, String errorCode, String message, String displayMessage) {
        JsonObject error = new JsonObject();
        error.addProperty("code", errorCode);
        error.addProperty("message", message);
        error.addProperty("displayMessage", displayMessage);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return json(code, body);
    }

    /** Thrown by a handler to answer with the given response (usually an error). */
    static final class Fail extends RuntimeException {
        final transient MockResponse response;

        Fail(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    static Fail fail(int code, String errorCode, String message, String displayMessage) {
        return new Fail(error(code, errorCode, message, displayMessage));
    }

    // ------------------------------------------------------------------ requests

    /** One request as the handlers see it: method, host, path (no leading slash), query, body and headers. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final HttpUrl url;
        final String body;
        final byte[] bytes;
        final RecordedRequest raw;

        Req(RecordedRequest raw) {
            this.raw = raw;
            this.method = raw.getMethod() == null ? "" : raw.getMethod().toUpperCase(Locale.ROOT);
            String line = raw.getRequestLine();
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            HttpUrl parsed;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                parsed = HttpUrl.parse(target);
            } else {
                String host = raw.getHeader("Host");
                if (host == null) {
                    host = raw.getHeader(":authority");
                }
                if (host == null) {
                    host = "localhost";
                }
                parsed = HttpUrl.parse("https://" + host + (target.startsWith("/") ? target : "/" + target));
            }
            if (parsed == null) {
                parsed = HttpUrl.get("https://localhost/");
            }
            this.url = parsed;
            this.host = parsed.host().toLowerCase(Locale.ROOT);
            this.path = parsed.encodedPath().substring(1);
            this.bytes = raw.getBody().readByteArray();
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        String header(String name) {
            return raw.getHeader(name);
        }

        boolean is(String method) {
            return this.method.equals(method);
        }

        /** The request body as a JSON object; a missing or malformed body answers 400. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw fail(400, "bad_request", "request body must be a JSON object", "Permintaan tidak sah.");
        }

        /**
         * The path's values at the {} places of the pattern (segments separated by '/', an empty segment
         * matches an empty value), or null when the path has another shape.
         */
        String[] match(String pattern) {
            String[] want = pattern.split("/", -1);
            java.util.List<String> have = url.pathSegments();
            if (want.length != have.size()) {
                return null;
            }
            java.util.List<String> values = new java.util.ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("{}")) {
                    values.add(have.get(i));
                } else if (!want[i].equals(have.get(i))) {
                    return null;
                }
            }
            return values.toArray(new String[0]);
        }
    }

    // ------------------------------------------------------------------ routing

    /** Sends each request to the service of its host. */
    static final class Router {
        final Catalog catalog = new Catalog();
        final Accounts accounts = new Accounts(catalog);
        final Playback playback = new Playback(catalog, accounts);
        final Media media = new Media(accounts, catalog);
        final Ingest ingest = new Ingest();

        MockResponse handle(Req r) {
            MockResponse res;
            switch (r.host) {
                case "api.example":
                    res = accounts.handle(r);
                    if (res == null) {
                        res = catalog.handle(r, accounts);
                    }
                    break;
                case "secondary-api.example":
                    res = playback.handle(r);
                    break;
                case "suggest.example":
                    res = catalog.recommend(r, accounts);
                    break;
                case "files.example":
                    res = media.playlist(r);
                    break;
                case "docs.google.com":
                    res = accounts.feedback(r);
                    break;
                case "ingest.example":
                    res = ingest.handle(r);
                    break;
                default:
                    res = Media.isImageHost(r.host) ? media.image(r) : null;
            }
            return res != null ? res
                    : error(404, "not_found", "no such endpoint: " + r.method + " " + r.host + "/" + r.path,
                    "Tidak dijumpai.");
        }
    }

    /** The dispatcher of both proxies: answers CONNECT with a TLS upgrade, everything else through the router. */
    private static final class Proxy extends Dispatcher {
        private final Router router;
        private final boolean tunnel;

        Proxy(Router router, boolean tunnel) {
            this.router = router;
            this.tunnel = tunnel;
        }

        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("CONNECT".equalsIgnoreCase(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            try {
                return router.handle(new Req(request));
            } catch (Fail f) {
                return f.response;
            } catch (RuntimeException e) {
                return error(500, "server_error", String.valueOf(e), "Ralat pelayan. Sila cuba lagi.");
            }
        }
    }
}

// Replacement server for the start command and the tests (a stand-in, not the real service): image hosts and playlists.
package replacement;

import static replacement.ReplacementServers.bytes;
import static replacement.ReplacementServers.error;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;

import replacement.ReplacementServers.Req;

/**
 * The image hosts (an uploaded avatar at its path, else a generated PNG: a shaded block of a colour taken
 * from the path, sized by the "WxH" first segment) and files.example's HLS playlists for the asset views.
 */
final class Media {

    private static final Set<String> IMAGE_HOSTS = Set.of("images.example", "media-images.example",
            "rtm-images.glueapi.io", "cdn-host.example", "radio.example", "images.media.example");
    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final Pattern HLS = Pattern.compile("hls/(\\d+)/(master\\.m3u8|media\\.m3u8|seg(\\d+)\\.ts)");
    private static final int SEGMENT = 10;

    private final Accounts accounts;
    private final Catalog catalog;
    private final Map<String, byte[]> generated = new ConcurrentHashMap<>();

    Media(Accounts accounts, Catalog catalog) {
        this.accounts = accounts;
        this.catalog = catalog;
    }

    static boolean isImageHost(String host) {
        return IMAGE_HOSTS.contains(host);
    }

    /** The extension of an image's bytes (png, jpg, gif, webp), or null when they are none of these. */
    static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') {
            return "webp";
        }
        return null;
    }

    // ------------------------------------------------------------------ images

    MockResponse image(Req r) {
        if (!r.is("GET") && !r.is("HEAD")) {
            return error(405, "method_not_allowed", r.method + " is not allowed here", "Permintaan tidak sah.");
        }
        List<String> segments = r.url.pathSegments();
        int width = 320;
        int height = 0;
        int first = 0;
        Matcher size = SIZE.matcher(segments.get(0));
        if (size.matches()) {
            width = Integer.parseInt(size.group(1));
            height = Integer.parseInt(size.group(2));
            first = 1;
        }
        String path = String.join("/", segments.subList(first, segments.size()));
        if (path.isEmpty()) {
            return error(404, "not_found", "no image path", "Imej tidak dijumpai.");
        }
        byte[] upload = accounts.uploaded(path);
        if (upload != null) {
            String type = imageType(upload);
            return bytes("image/" + ("jpg".equals(type) ? "jpeg" : type), upload);
        }
        int w = clamp(width == 0 ? 320 : width);
        int h = clamp(height == 0 ? w * 9 / 16 : height);
        byte[] png = generated.computeIfAbsent(w + "x" + h + "/" + path, k -> png(w, h, colour(path)));
        return bytes("image/png", png).setHeader("Cache-Control", "public, max-age=86400");
    }

    private static int clamp(int v) {
        return Math.max(8, Math.min(800, v));
    }

    /** A saturated colour picked by the image's path (without its kind suffix, so one item's images match). */
    private static int colour(String path) {
        String key = path.replaceAll("-(title|thumbnail|poster|feature|header)\\.[a-z]+$", "");
        float hue = ((key.hashCode() * 0x9E3779B1) >>> 16) % 360 / 360f;
        return hsb(hue, 0.6f, 0.78f);
    }

    private static int hsb(float hue, float saturation, float brightness) {
        float h = (hue - (float) Math.floor(hue)) * 6f;
        float f = h - (float) Math.floor(h);
        float p = brightness * (1 - saturation);
        float q = brightness * (1 - saturation * f);
        float t = brightness * (1 - saturation * (1 - f));
        float[] rgb;
        switch ((int) h) {
            case 0: rgb = new float[]{brightness, t, p}; break;
            case 1: rgb = new float[]{q, brightness, p}; break;
            case 2: rgb = new float[]{p, brightness, t}; break;
            case 3: rgb = new float[]{p, q, brightness}; break;
            case 4: rgb = new float[]{t, p, brightness}; break;
            default: rgb = new float[]{brightness, p, q}; break;
        }
        return ((int) (rgb[0] * 255) << 16) | ((int) (rgb[1] * 255) << 8) | (int) (rgb[2] * 255);
    }

    /** A PNG of the colour, shaded from top to bottom (RGB, 8 bits, no interlace). */
    static byte[] png(int width, int height, int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            float shade = 1.05f - 0.35f * y / height;
            int r = Math.min(255, (int) (((rgb >> 16) & 0xff) * shade));
            int g = Math.min(255, (int) (((rgb >> 8) & 0xff) * shade));
            int b = Math.min(255, (int) ((rgb & 0xff) * shade));
            for (int x = 0; x < width; x++) {
                pixels.write(r);
                pixels.write(g);
                pixels.write(b);
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ HLS

    /**
     * files.example/hls/{id}/: master.m3u8 (one variant), media.m3u8 (10 s segments over the content's
     * duration; a sliding live window for streams) and segN.ts (MPEG-TS null packets).
     */
    MockResponse playlist(Req r) {
        Matcher m = HLS.matcher(r.path);
        JsonObject item = m.matches() ? catalog.item(m.group(1)) : null;
        if (item == null) {
            return null;
        }
        if (!r.is("GET") && !r.is("HEAD")) {
            return error(405, "method_not_allowed", r.method + " is not allowed here", "Permintaan tidak sah.");
        }
        String type = "application/vnd.apple.mpegurl";
        if (m.group(2).equals("master.m3u8")) {
            return bytes(type, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n"
                    + "media.m3u8\n").getBytes(StandardCharsets.UTF_8));
        }
        if (m.group(3) != null) {
            byte[] ts = new byte[188 * 8];
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47;
                ts[i + 1] = 0x1f;
                ts[i + 2] = (byte) 0xff;
                ts[i + 3] = 0x10;
                java.util.Arrays.fill(ts, i + 4, i + 188, (byte) 0xff);
            }
            return bytes("video/mp2t", ts);
        }
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n");
        boolean live = Catalog.isLive(item);
        long first = live ? System.currentTimeMillis() / 1000 / SEGMENT : 0;
        long count = live ? 3 : Math.min(720, Math.max(1, (long) Math.ceil(Catalog.duration(item) / SEGMENT)));
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        if (!live) {
            sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        }
        for (long i = first; i < first + count; i++) {
            sb.append("#EXTINF:").append(SEGMENT).append(".0,\nseg").append(i).append(".ts\n");
        }
        if (!live) {
            sb.append("#EXT-X-ENDLIST\n");
        }
        return bytes(type, sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}

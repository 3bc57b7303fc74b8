// Replacement server for the start command and the tests (a stand-in, not the real service): playback on secondary-api.example.
package replacement;

import static replacement.ReplacementServers.fail;
import static replacement.ReplacementServers.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import replacement.ReplacementServers.Req;

/**
 * secondary-api.example: what to play for a content (exoplayer.ContentAssetView, with the user's stored
 * position), the start of a viewing (models.AssetView) and the player's journal of that viewing, whose
 * positions are stored for the signed-in user.
 */
final class Playback {

    /** One viewing started by v2/asset-view. */
    private static final class Viewing {
        int userId;
        int contentId;
        boolean live;
    }

    private final Catalog catalog;
    private final Accounts accounts;
    private final Map<String, Viewing> viewings = new HashMap<>();
    /** The latest journal entries, newest last. */
    private final Deque<JsonObject> journal = new ArrayDeque<>();

    Playback(Catalog catalog, Accounts accounts) {
        this.catalog = catalog;
        this.accounts = accounts;
    }

    synchronized MockResponse handle(Req r) {
        if (r.match("v3/content-asset-view") != null) {
            return post(r) ? assetView(r) : null;
        }
        if (r.match("v2/asset-view") != null) {
            return post(r) ? startViewing(r) : null;
        }
        if (r.match("report/asset-view-journal") != null) {
            return post(r) ? journal(r) : null;
        }
        return null;
    }

    private static boolean post(Req r) {
        if (!r.is("POST")) {
            throw fail(405, "method_not_allowed", r.method + " is not allowed here", "Permintaan tidak sah.");
        }
        return true;
    }

    private JsonObject content(JsonObject body) {
        JsonElement id = body.get("idContent");
        JsonObject item = id == null || id.isJsonNull() ? null : catalog.item(id.getAsString());
        if (item == null) {
            throw fail(404, "content_not_found", "no content " + id, "Kandungan tidak dijumpai.");
        }
        return item;
    }

    /**
     * POST v3/content-asset-view (models.BodyContentAssetView): the asset (an HLS playlist on files.example),
     * the content, the signed-in user's stored position and a play token.
     */
    private MockResponse assetView(Req r) {
        JsonObject item = content(r.json());
        int id = item.get("id").getAsInt();
        Accounts.User user = accounts.tokenUser(r);
        boolean live = Catalog.isLive(item);

        JsonObject asset = new JsonObject();
        asset.addProperty("id", 700000 + id);
        asset.addProperty("uuid", UUID.nameUUIDFromBytes(("asset-" + id).getBytes(StandardCharsets.UTF_8)).toString());
        asset.addProperty("hlsManifestPath", "https://files.example/hls/" + id + "/master.m3u8");
        asset.addProperty("fileType", Catalog.schema(item) == 2002 ? "audio" : live ? "live" : "video");
        asset.addProperty("duration", Catalog.duration(item));

        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("title", item.get("title").getAsString());
        content.addProperty("longtitle", item.get("longTitle").getAsString());
        content.addProperty("schemaName", Catalog.schemaName(item));
        content.addProperty("idSchema", Catalog.schema(item));
        content.addProperty("isLiveAsset", live ? 1 : 0);

        String playToken = UUID.randomUUID().toString();
        JsonObject body = new JsonObject();
        body.add("asset", asset);
        body.add("content", content);
        body.addProperty("position", user == null || live ? 0 : accounts.position(user.id, id));
        body.addProperty("playToken", playToken);
        return ok(body);
    }

    /** POST v2/asset-view (models.ReportAssetView): starts a viewing; answers its uuid and the resume position. */
    private MockResponse startViewing(Req r) {
        JsonObject body = r.json();
        JsonObject item = content(body);
        Accounts.User user = accounts.tokenUser(r);
        Viewing v = new Viewing();
        v.userId = user == null ? 0 : user.id;
        v.contentId = item.get("id").getAsInt();
        v.live = Catalog.isLive(item);
        String uuid = UUID.randomUUID().toString();
        viewings.put(uuid, v);

        JsonObject out = new JsonObject();
        out.addProperty("position", v.userId == 0 || v.live ? 0 : accounts.position(v.userId, v.contentId));
        out.addProperty("uuidAssetView", uuid);
        out.addProperty("viewData", Accounts.now());
        out.addProperty("siteId", 1);
        out.addProperty("site", body.has("site") ? body.get("site").getAsString() : "");
        out.addProperty("idUser", v.userId);
        return ok(out);
    }

    /**
     * POST report/asset-view-journal (models.ReportAssetViewJournal): keeps the entry and, for a signed-in
     * viewer of a file, stores "current" as the position (0 again once the end is reached).
     */
    private MockResponse journal(Req r) {
        JsonObject body = r.json();
        JsonElement uuid = body.get("uuidAssetView");
        Viewing v = uuid == null || uuid.isJsonNull() ? null : viewings.get(uuid.getAsString());
        if (v == null) {
            throw fail(404, "viewing_not_found", "unknown uuidAssetView", "Sesi tontonan tidak dijumpai.");
        }
        int current = body.has("current") ? body.get("current").getAsInt() : 0;
        int duration = body.has("durationSeconds") ? body.get("durationSeconds").getAsInt() : 0;
        int userId = v.userId;
        if (userId == 0 && accounts.tokenUser(r) != null) {
            userId = accounts.tokenUser(r).id;
        }
        if (userId != 0 && !v.live) {
            accounts.progress(userId, v.contentId, duration > 0 && current >= duration - 5 ? 0 : current);
        }
        body.addProperty("received", Accounts.now());
        journal.addLast(body);
        while (journal.size() > 1000) {
            journal.removeFirst();
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.addProperty("uuidAssetView", uuid.getAsString());
        out.addProperty("entries", journal.size());
        return ok(out);
    }
}

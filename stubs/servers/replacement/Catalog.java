// Replacement server for the start command and the tests (a stand-in, not the real service): the content catalog.
package replacement;

import static replacement.ReplacementServers.error;
import static replacement.ReplacementServers.fail;
import static replacement.ReplacementServers.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

import replacement.ReplacementServers.Req;

/**
 * The content from data/content.json (DataHeader-shaped items), data/lists.json (content lists, category
 * names, recommendation groups, avatar presets) and data/epg.json (a day's programmes per channel). Serves
 * api.example's v3/content queries, content lists and EPG, and suggest.example's recommendations. Counts
 * views for the popular sort.
 */
final class Catalog {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final ZoneId ZONE = ZoneId.of("Asia/Kuala_Lumpur");
    /** Schemas that are streams rather than files: live TV, radio, special channels, FAST channels. */
    private static final Set<Integer> LIVE = Set.of(2001, 2002, 2012, 2018);
    /** Schemas of on-demand content, the pool recommendations draw from. */
    private static final Set<Integer> VOD = Set.of(2003, 2004, 2005, 2007, 2009, 2020);
    private static final Map<Integer, String> SCHEMA_NAMES = Map.ofEntries(Map.entry(2001, "live-tv"),
            Map.entry(2002, "radio"), Map.entry(2003, "telefilem"), Map.entry(2004, "sukan"),
            Map.entry(2005, "program"), Map.entry(2007, "berita"), Map.entry(2009, "berkala"),
            Map.entry(2012, "saluran-khas"), Map.entry(2014, "banner"), Map.entry(2015, "crawler"),
            Map.entry(2018, "fast"), Map.entry(2020, "shorts"));

    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    final JsonObject lists;
    private final JsonObject epg;
    /** When each content was viewed (report/viewed), for the popular sort. */
    private final Map<Integer, Deque<Long>> viewTimes = new ConcurrentHashMap<>();

    Catalog() {
        lists = ReplacementServers.data("lists.json").getAsJsonObject();
        epg = ReplacementServers.data("epg.json").getAsJsonObject();
        for (JsonElement e : ReplacementServers.data("content.json").getAsJsonArray()) {
            JsonObject item = normalise(e.getAsJsonObject());
            items.put(item.get("id").getAsInt(), item);
        }
    }

    // ------------------------------------------------------------------ items

    /** Fills what the data file leaves out: defaults, the data block's copies, category titles, image paths. */
    private JsonObject normalise(JsonObject item) {
        String title = item.get("title").getAsString();
        String slug = item.has("slug") ? item.get("slug").getAsString() : slug(title);
        item.addProperty("slug", slug);
        putIfAbsent(item, "longTitle", title);
        putIfAbsent(item, "idSchemaStatus", 1);
        putIfAbsent(item, "idAuthor", 1);
        putIfAbsent(item, "isRestrictedEdit", false);
        putIfAbsent(item, "dateAvailability", item.get("dateCreated").getAsString());
        putIfAbsent(item, "dateModified", item.get("dateCreated").getAsString());
        if (!item.has("availabilityContent")) {
            item.add("availabilityContent", new JsonArray());
        }
        JsonObject data = item.has("data") ? item.getAsJsonObject("data") : new JsonObject();
        item.add("data", data);
        data.addProperty("id", item.get("id").getAsInt());
        putIfAbsent(data, "title", title);
        putIfAbsent(data, "longTitle", item.get("longTitle").getAsString());
        JsonArray categories = new JsonArray();
        if (data.has("categories")) {
            for (JsonElement c : data.getAsJsonArray("categories")) {
                categories.add(c.isJsonPrimitive() ? category(c.getAsInt()) : c);
            }
        }
        data.add("categories", categories);
        if (!data.has("images")) {
            String folder = SCHEMA_NAMES.getOrDefault(item.get("idSchema").getAsInt(), "content");
            JsonObject images = new JsonObject();
            for (String kind : new String[]{"title", "thumbnail", "poster", "feature", "header"}) {
                JsonObject image = new JsonObject();
                image.addProperty("path", folder + "/" + slug + "-" + kind + ".jpg");
                images.add(kind, image);
            }
            data.add("images", images);
        }
        return item;
    }

    private JsonObject category(int id) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        JsonObject title = new JsonObject();
        JsonElement name = lists.getAsJsonObject("categories").get(String.valueOf(id));
        title.addProperty("en_US", name == null ? "Kategori " + id : name.getAsString());
        c.add("title", title);
        return c;
    }

    private static void putIfAbsent(JsonObject o, String key, Object value) {
        if (!o.has(key)) {
            o.add(key, value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
        }
    }

    static String slug(String title) {
        return title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    JsonObject item(String id) {
        try {
            return items.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    static int schema(JsonObject item) {
        return item.get("idSchema").getAsInt();
    }

    static boolean isLive(JsonObject item) {
        return LIVE.contains(schema(item));
    }

    static String schemaName(JsonObject item) {
        return SCHEMA_NAMES.getOrDefault(schema(item), "content");
    }

    /** Seconds of a file: data.duration as seconds or H:MM:SS; 0 for streams. */
    static double duration(JsonObject item) {
        JsonElement d = item.getAsJsonObject("data").get("duration");
        if (isLive(item) || d == null) {
            return isLive(item) ? 0 : 1800;
        }
        double seconds = 0;
        for (String part : d.getAsString().split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return seconds;
    }

    private static Set<Integer> categoryIds(JsonObject item) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement c : item.getAsJsonObject("data").getAsJsonArray("categories")) {
            ids.add(c.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /** An item's categories with its programme's (an episode has none of its own). */
    private Set<Integer> taste(JsonObject item) {
        Set<Integer> ids = categoryIds(item);
        JsonObject programme = items.get(parent(item));
        if (programme != null) {
            ids.addAll(categoryIds(programme));
        }
        return ids;
    }

    /** The title to name a viewed item by: its programme's for an episode. */
    private String shownTitle(JsonObject item) {
        JsonObject programme = items.get(parent(item));
        return (programme != null ? programme : item).get("title").getAsString();
    }

    /** The programme an item belongs to (its parent), or 0. */
    private static int parent(JsonObject item) {
        JsonObject program = item.getAsJsonObject("data").getAsJsonObject("program");
        if (program != null && program.has("id")) {
            return program.get("id").getAsInt();
        }
        return item.has("availabilityContentParentId") ? item.get("availabilityContentParentId").getAsInt() : 0;
    }

    void countView(int id) {
        viewTimes.computeIfAbsent(id, k -> new ConcurrentLinkedDeque<>()).add(System.currentTimeMillis());
    }

    /** The seeded view count (data file's viewCount) plus the views reported since the given time. */
    private long popularity(JsonObject item, long since) {
        long seeded = item.has("viewCount") ? item.get("viewCount").getAsLong() : 0;
        Deque<Long> times = viewTimes.get(item.get("id").getAsInt());
        return seeded + (times == null ? 0 : times.stream().filter(t -> t >= since).count());
    }

    // ------------------------------------------------------------------ api.example

    MockResponse handle(Req r, Accounts accounts) {
        String[] a;
        if (r.match("v3/content") != null) {
            return get(r, () -> page(r, sorted(filter(r), r.query("sort"))));
        }
        if (r.match("v3/content/sort/popular") != null) {
            return get(r, () -> page(r, popular(filter(r), periodStart(r))));
        }
        if ((a = r.match("v3/content/{}")) != null) {
            final String id = a[0];
            return get(r, () -> {
                JsonObject item = item(id);
                if (item == null) {
                    throw fail(404, "content_not_found", "no content " + id, "Kandungan tidak dijumpai.");
                }
                return ok(item);
            });
        }
        if ((a = r.match("v1/content-list/{}")) != null) {
            final String id = a[0];
            return get(r, () -> contentList(id));
        }
        if ((a = r.match("v3/epg/{}/ChannelSchedule")) != null) {
            final String id = a[0];
            return get(r, () -> schedule(r, id));
        }
        return null;
    }

    static MockResponse get(Req r, java.util.function.Supplier<MockResponse> handler) {
        if (!r.is("GET")) {
            return error(405, "method_not_allowed", r.method + " is not allowed here", "Permintaan tidak sah.");
        }
        return handler.get();
    }

    /** The items a v3/content query's own parameters select. */
    List<JsonObject> filter(Req r) {
        Set<String> schemas = csv(r.query("idSchemas") != null ? r.query("idSchemas") : r.query("idSchema"));
        Set<String> ids = csv(r.query("ids"));
        Set<String> parents = csv(r.query("idParents"));
        String status = r.query("idSchemaStatus");
        String fieldPath = r.query("fieldPath");
        String fieldValue = r.query("fieldValue");
        String featured = r.query("isFeatured");
        String app = r.query("idApp");
        String q = r.query("q") == null ? null : r.query("q").replace("*", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (schemas != null && !schemas.contains(item.get("idSchema").getAsString())) {
                continue;
            }
            if (ids != null && !ids.contains(item.get("id").getAsString())) {
                continue;
            }
            if (parents != null && !parents.contains(String.valueOf(parent(item)))) {
                continue;
            }
            if (status != null && !status.isEmpty() && !status.equals(item.get("idSchemaStatus").getAsString())) {
                continue;
            }
            // An empty fieldPath names no field, so it selects nothing out (the app sends fieldPath= for news).
            if (fieldPath != null && !fieldPath.isEmpty() && fieldValue != null
                    && !fieldMatches(item, fieldPath, fieldValue)) {
                continue;
            }
            if (featured != null && (featured.equals("1") || featured.equalsIgnoreCase("true"))
                    != (item.has("isFeatured") && item.get("isFeatured").getAsBoolean())) {
                continue;
            }
            if (app != null && !app.isEmpty() && item.getAsJsonObject("data").has("apps")
                    && !csvOf(item.getAsJsonObject("data").getAsJsonArray("apps")).contains(app)) {
                continue;
            }
            if (q != null && !q.isEmpty() && !(item.get("title").getAsString() + " " + item.get("longTitle").getAsString())
                    .toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            found.add(item);
        }
        return found;
    }

    private static Set<String> csv(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
    }

    private static Set<String> csvOf(JsonArray array) {
        Set<String> out = new HashSet<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /**
     * Whether a dotted path (into data first, else into the item) reaches a value equal to fieldValue: an
     * object counts by its id or title, a list by any element; '*' in fieldValue is a wildcard.
     */
    static boolean fieldMatches(JsonObject item, String path, String value) {
        List<JsonElement> leaves = leaves(item.get("data"), path);
        if (leaves.isEmpty()) {
            leaves = leaves(item, path);
        }
        Pattern glob = value.contains("*") ? Pattern.compile(Arrays.stream(value.split("\\*", -1))
                .map(Pattern::quote).collect(Collectors.joining(".*")), Pattern.CASE_INSENSITIVE | Pattern.DOTALL) : null;
        for (JsonElement leaf : leaves) {
            for (String candidate : candidates(leaf)) {
                if (glob != null ? glob.matcher(candidate).matches() : candidate.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The values a dotted path reaches, lists flattened at every step. */
    static List<JsonElement> leaves(JsonElement root, String path) {
        List<JsonElement> current = new ArrayList<>();
        flatten(root, current);
        for (String part : path.split("\\.")) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement e : current) {
                if (e.isJsonObject() && e.getAsJsonObject().has(part)) {
                    flatten(e.getAsJsonObject().get(part), next);
                }
            }
            current = next;
        }
        return current;
    }

    private static void flatten(JsonElement e, List<JsonElement> into) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> flatten(x, into));
        } else {
            into.add(e);
        }
    }

    private static List<String> candidates(JsonElement leaf) {
        List<String> out = new ArrayList<>();
        if (leaf.isJsonPrimitive()) {
            out.add(leaf.getAsString());
        } else if (leaf.isJsonObject()) {
            JsonObject o = leaf.getAsJsonObject();
            for (String key : new String[]{"id", "title", "en_US", "name", "label"}) {
                JsonElement v = o.get(key);
                if (v != null && v.isJsonPrimitive()) {
                    out.add(v.getAsString());
                } else if (v != null && v.isJsonObject() && v.getAsJsonObject().has("en_US")) {
                    out.add(v.getAsJsonObject().get("en_US").getAsString());
                }
            }
        }
        return out;
    }

    /**
     * Sorted by a sort parameter: comma-separated keys, '-' for descending, a '/ns' suffix for a numeric
     * sort, dotted paths allowed, "viewCount" for popularity. Items without the key come last.
     */
    List<JsonObject> sorted(List<JsonObject> list, String sort) {
        if (sort == null || sort.trim().isEmpty()) {
            return list;
        }
        Comparator<JsonObject> order = null;
        for (String raw : sort.split(",")) {
            String key = raw.trim();
            boolean desc = key.startsWith("-");
            key = key.replaceFirst("^[-+]", "");
            boolean numeric = key.endsWith("/ns");
            final String k = key.replaceFirst("/ns$", "");
            Comparator<JsonObject> c = (x, y) -> compare(sortValue(x, k), sortValue(y, k), numeric, desc);
            order = order == null ? c : order.thenComparing(c);
        }
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(order);
        return out;
    }

    private String sortValue(JsonObject item, String key) {
        if (key.equals("viewCount")) {
            return String.valueOf(popularity(item, 0));
        }
        List<JsonElement> leaves = leaves(item, key);
        if (leaves.isEmpty()) {
            leaves = leaves(item.get("data"), key);
        }
        return leaves.isEmpty() || !leaves.get(0).isJsonPrimitive() ? null : leaves.get(0).getAsString();
    }

    private static int compare(String a, String b, boolean numeric, boolean desc) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        int c;
        try {
            c = numeric || (a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?"))
                    ? Double.compare(Double.parseDouble(a), Double.parseDouble(b)) : a.compareToIgnoreCase(b);
        } catch (NumberFormatException e) {
            c = a.compareToIgnoreCase(b);
        }
        return desc ? -c : c;
    }

    /** The start of a popularity window: periodtype/periodvalue (or viewPeriodType/viewPeriod), all time if none. */
    private static long periodStart(Req r) {
        String type = r.query("periodtype") != null ? r.query("periodtype") : r.query("viewPeriodType");
        String value = r.query("periodvalue") != null ? r.query("periodvalue") : r.query("viewPeriod");
        if (type == null || value == null) {
            return 0;
        }
        long days;
        try {
            days = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw fail(400, "bad_request", "periodvalue must be a number", "Permintaan tidak sah.");
        }
        switch (type.toLowerCase(Locale.ROOT)) {
            case "hour": return System.currentTimeMillis() - days * 3_600_000L;
            case "week": days *= 7; break;
            case "month": days *= 30; break;
            case "year": days *= 365; break;
            default: break;
        }
        return System.currentTimeMillis() - days * 86_400_000L;
    }

    List<JsonObject> popular(List<JsonObject> list, long since) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((JsonObject i) -> -popularity(i, since))
                .thenComparing((JsonObject i) -> i.get("dateAvailability").getAsString(), Comparator.reverseOrder()));
        return out;
    }

    /** models.Response: a page (offset, limit) of the list and the count of all of it. */
    static MockResponse page(Req r, List<JsonObject> list) {
        int offset = Math.max(0, number(r.query("offset"), 0));
        int limit = Math.max(0, number(r.query("limit"), 20));
        return ok(response(list.subList(Math.min(offset, list.size()), (int) Math.min(list.size(), (long) offset + limit)),
                list.size()));
    }

    static JsonObject response(List<JsonObject> data, int count) {
        JsonObject body = new JsonObject();
        JsonArray array = new JsonArray();
        data.forEach(array::add);
        body.add("data", array);
        body.addProperty("count", count);
        return body;
    }

    static JsonObject all(List<JsonObject> data) {
        return response(data, data.size());
    }

    static int number(String value, int otherwise) {
        if (value == null || value.trim().isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw fail(400, "bad_request", "not a number: " + value, "Permintaan tidak sah.");
        }
    }

    /** GlueResult of a ContentList: {data:{id, entries:[{id, idList, position, isDefault, value:{en_US}}]}}. */
    private MockResponse contentList(String id) {
        JsonArray entries = contentListEntries(id);
        if (entries == null) {
            throw fail(404, "list_not_found", "no content list " + id, "Senarai tidak dijumpai.");
        }
        JsonObject list = new JsonObject();
        list.addProperty("id", Integer.parseInt(id));
        list.add("entries", entries);
        JsonObject body = new JsonObject();
        body.add("data", list);
        return ok(body);
    }

    JsonArray contentListEntries(String id) {
        JsonArray raw = id.matches("\\d+") ? lists.getAsJsonObject("contentLists").getAsJsonArray(id) : null;
        if (raw == null) {
            return null;
        }
        JsonArray entries = new JsonArray();
        int position = 0;
        for (JsonElement e : raw) {
            JsonArray pair = e.getAsJsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("id", pair.get(0).getAsInt());
            entry.addProperty("idList", Integer.parseInt(id));
            entry.addProperty("position", position++);
            entry.addProperty("isDefault", false);
            JsonObject value = new JsonObject();
            value.addProperty("en_US", pair.get(1).getAsString());
            entry.add("value", value);
            entries.add(entry);
        }
        return entries;
    }

    /** The en_US title of an entry of a content list, or null when the list has no such entry. */
    String listTitle(String listId, String entryId) {
        JsonArray entries = contentListEntries(listId);
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get("id").getAsString().equals(entryId)) {
                return e.getAsJsonObject().getAsJsonObject("value").get("en_US").getAsString();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ EPG

    /**
     * models.ResponseEPG for a channel: each day of dateStart..dateEnd built from the channel's daily
     * programmes in the requested time zone, or (no dates) the programme on air now.
     */
    private MockResponse schedule(Req r, String id) {
        JsonObject channel = epg.getAsJsonObject("channels").getAsJsonObject(id);
        if (channel == null) {
            throw fail(404, "channel_not_found", "no schedule for channel " + id, "Jadual tidak dijumpai.");
        }
        ZoneId zone = ZONE;
        try {
            if (r.query("timezone") != null && !r.query("timezone").isEmpty()) {
                zone = ZoneId.of(r.query("timezone"));
            }
        } catch (DateTimeException e) {
            throw fail(400, "bad_timezone", "unknown timezone " + r.query("timezone"), "Zon waktu tidak sah.");
        }
        JsonArray programmes = epg.getAsJsonObject("lineups").getAsJsonArray(channel.get("lineup").getAsString());
        String embed = r.query("embed") == null ? "" : r.query("embed");
        ZonedDateTime now = ZonedDateTime.now(zone);
        List<JsonObject> schedule = new ArrayList<>();
        LocalDate from;
        LocalDate to;
        if (r.query("dateStart") == null && r.query("dateEnd") == null) {
            from = now.toLocalDate();
            to = from;
            LocalDateTime at = now.toLocalDateTime();
            for (LocalDate day : new LocalDate[]{from.minusDays(1), from}) {
                for (JsonObject s : day(id, day, programmes, embed)) {
                    if (!LocalDateTime.parse(s.get("dateTimeStart").getAsString()).isAfter(at)
                            && LocalDateTime.parse(s.get("dateTimeEnd").getAsString()).isAfter(at)) {
                        s.addProperty("isCurrent", true);
                        schedule.add(s);
                    }
                }
            }
        } else {
            try {
                from = LocalDate.parse(r.query("dateStart") != null ? r.query("dateStart") : r.query("dateEnd"));
                to = LocalDate.parse(r.query("dateEnd") != null ? r.query("dateEnd") : r.query("dateStart"));
            } catch (DateTimeException e) {
                throw fail(400, "bad_date", "dates are yyyy-MM-dd", "Tarikh tidak sah.");
            }
            if (to.isBefore(from) || to.isAfter(from.plusDays(13))) {
                throw fail(400, "bad_range", "dateEnd must be 0 to 13 days after dateStart", "Tarikh tidak sah.");
            }
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                schedule.addAll(day(id, day, programmes, embed));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", Integer.parseInt(id));
        body.addProperty("channelId", id);
        body.addProperty("channel", channel.get("name").getAsString());
        body.addProperty("image", "epg/" + slug(channel.get("name").getAsString()) + ".png");
        body.addProperty("timezone", now.getOffset().getTotalSeconds() / 3600);
        body.addProperty("itemCount", schedule.size());
        body.addProperty("dateCreated", "2024-01-01T00:00:00");
        body.addProperty("dateModified", now.toLocalDate().atStartOfDay().format(TIME));
        body.addProperty("prev", from.minusDays(1).toString());
        body.addProperty("next", to.plusDays(1).toString());
        if (embed.contains("author")) {
            JsonObject author = new JsonObject();
            author.addProperty("name", "Unit Jadual RTM");
            author.addProperty("username", "jadual");
            body.add("author", author);
        }
        JsonArray array = new JsonArray();
        schedule.forEach(array::add);
        body.add("schedule", array);
        return ok(body);
    }

    /** One day of a channel: each programme runs from its time to the next one's (the last to tomorrow's first). */
    private static List<JsonObject> day(String channelId, LocalDate day, JsonArray programmes, String embed) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < programmes.size(); i++) {
            JsonArray p = programmes.get(i).getAsJsonArray();
            JsonArray next = programmes.get((i + 1) % programmes.size()).getAsJsonArray();
            LocalDateTime start = day.atTime(LocalTime.parse(p.get(0).getAsString()));
            LocalDateTime end = (i + 1 < programmes.size() ? day : day.plusDays(1))
                    .atTime(LocalTime.parse(next.get(0).getAsString()));
            int programId = Integer.parseInt(channelId) * 100 + i;
            JsonObject s = new JsonObject();
            s.addProperty("idEPGProgramSchedule", Objects.hash(channelId, day.toEpochDay(), i) & 0x7fffffff);
            s.addProperty("idEPGProgram", programId);
            s.addProperty("dateTimeStart", start.format(TIME));
            s.addProperty("dateTimeEnd", end.format(TIME));
            s.addProperty("scheduleProgramTitle", p.get(1).getAsString());
            s.addProperty("scheduleProgramDescription", p.size() > 2 ? p.get(2).getAsString() : "");
            if (embed.contains("program")) {
                JsonObject program = new JsonObject();
                program.addProperty("id", programId);
                program.addProperty("title", p.get(1).getAsString());
                s.add("program", program);
            }
            out.add(s);
        }
        return out;
    }

    // ------------------------------------------------------------------ suggest.example

    /** suggest.example/api: recommendations drawn from the same content, personalised by what a user viewed. */
    MockResponse recommend(Req r, Accounts accounts) {
        String[] a;
        if ((a = r.match("api/item-recommendation/{}/{}")) != null) {
            final String[] args = a;
            return get(r, () -> ok(all(forItem(args[0], accounts.viewed(args[1])))));
        }
        if ((a = r.match("api/user-recommendation/{}")) != null) {
            final String user = a[0];
            return get(r, () -> ok(all(forUser(accounts.viewed(user)))));
        }
        if ((a = r.match("api/recommendation-by-schema/{}/{}")) != null) {
            final String[] args = a;
            return get(r, () -> bySchema(args[1], accounts.viewed(args[0])));
        }
        return null;
    }

    /** Items like the given one: same programme, shared categories, same schema; newest first among equals. */
    private List<JsonObject> forItem(String id, List<Integer> viewed) {
        JsonObject base = item(id);
        if (base == null) {
            throw fail(404, "content_not_found", "no content " + id, "Kandungan tidak dijumpai.");
        }
        Set<Integer> cats = taste(base);
        int parent = parent(base);
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        for (JsonObject item : items.values()) {
            boolean sameKind = schema(item) == schema(base) || VOD.contains(schema(item)) && VOD.contains(schema(base));
            if (item == base || !sameKind) {
                continue;
            }
            Set<Integer> shared = taste(item);
            shared.retainAll(cats);
            int s = shared.size() * 2 + (schema(item) == schema(base) ? 1 : 0)
                    + (parent != 0 && (parent(item) == parent || item.get("id").getAsInt() == parent) ? 3 : 0)
                    - (viewed.contains(item.get("id").getAsInt()) ? 1 : 0);
            if (s > 0) {
                score.put(item, s);
            }
        }
        return top(score, 10);
    }

    /** For a user: unviewed items in the categories of what they viewed, then the most popular. */
    private List<JsonObject> forUser(List<Integer> viewed) {
        Set<Integer> cats = new HashSet<>();
        viewed.forEach(id -> {
            JsonObject v = items.get(id);
            if (v != null) {
                cats.addAll(taste(v));
            }
        });
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        int rank = 0;
        for (JsonObject item : popular(vodPool(), System.currentTimeMillis() - 30 * 86_400_000L)) {
            if (seen(item, viewed)) {
                continue;
            }
            Set<Integer> shared = taste(item);
            shared.retainAll(cats);
            score.put(item, shared.size() * 1000 - rank++);
        }
        return top(score, 10);
    }

    /** [{title, contents}] for a recommendation group of lists.json, its items ordered by the user's taste. */
    private MockResponse bySchema(String group, List<Integer> viewed) {
        JsonObject def = lists.getAsJsonObject("recommendationGroups").getAsJsonObject(group);
        if (def == null) {
            throw fail(404, "group_not_found", "no recommendation group " + group, "Tidak dijumpai.");
        }
        Set<Integer> schemas = new HashSet<>();
        def.getAsJsonArray("idSchemas").forEach(e -> schemas.add(e.getAsInt()));
        String title = def.get("title").getAsString();
        Set<Integer> cats = new HashSet<>();
        for (Integer id : viewed) {
            JsonObject v = items.get(id);
            if (v != null && schemas.contains(schema(v))) {
                if (cats.isEmpty()) {
                    title = "Kerana anda menonton " + shownTitle(v);
                }
                cats.addAll(taste(v));
            }
        }
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        int rank = 0;
        for (JsonObject item : sorted(vodPool(), "-dateAvailability")) {
            if (schemas.contains(schema(item)) && !seen(item, viewed)) {
                Set<Integer> shared = taste(item);
                shared.retainAll(cats);
                score.put(item, shared.size() * 1000 - rank++);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.add("contents", all(top(score, 10)).get("data"));
        JsonArray body = new JsonArray();
        body.add(entry);
        return ok(body);
    }

    /** Whether the user viewed the item or an episode of it. */
    private boolean seen(JsonObject item, List<Integer> viewed) {
        int id = item.get("id").getAsInt();
        return viewed.contains(id) || viewed.stream().anyMatch(v -> items.containsKey(v) && parent(items.get(v)) == id);
    }

    /** On-demand items that stand alone or head a programme (episodes are reached through their programme). */
    private List<JsonObject> vodPool() {
        return items.values().stream().filter(i -> VOD.contains(schema(i)) && parent(i) == 0)
                .collect(Collectors.toList());
    }

    private static List<JsonObject> top(Map<JsonObject, Integer> score, int n) {
        return score.entrySet().stream()
                .sorted(Map.Entry.<JsonObject, Integer>comparingByValue().reversed()
                        .thenComparing(e -> e.getKey().get("dateAvailability").getAsString(), Comparator.reverseOrder()))
                .limit(n).map(Map.Entry::getKey).collect(Collectors.toList());
    }
}

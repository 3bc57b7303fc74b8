// Replacement server for the start command and the tests (a stand-in, not the real service): accounts and per-user data.
package replacement;

import static replacement.ReplacementServers.bytes;
import static replacement.ReplacementServers.fail;
import static replacement.ReplacementServers.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

import replacement.ReplacementServers.Req;

/**
 * Accounts on api.example, kept in memory: register, sign in (password, Google, Facebook), user info, update,
 * deletion, sign out, password reset, avatars (upload and list), favourites, viewed content with its playback
 * position; and the feedback form on docs.google.com. The user's own calls need the X-AUTH-TOKEN that
 * register or sign-in issued to that user. All state is guarded by this object's lock.
 */
final class Accounts {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String FORM_PATH = "forms/u/0/d/e/FORM_ID_PLACEHOLDER/formResponse";

    /** One account. */
    static final class User {
        int id;
        String uuid;
        String name;
        String username;
        String email;
        String salt;
        String passwordHash;
        String type = "email";
        String oauthKey;
        String gender;
        String nationality;
        boolean agreedToTerms;
        boolean agreedToMarketing;
        String created;
        String modified;
        final List<JsonObject> images = new ArrayList<>();
        /** Favourite content id to the time it was added, oldest first. */
        final LinkedHashMap<Integer, String> favourites = new LinkedHashMap<>();
        /** Viewed content id to its last view, oldest first. */
        final LinkedHashMap<Integer, View> viewed = new LinkedHashMap<>();
    }

    /** A viewed content: when, and where playback stopped (seconds). */
    static final class View {
        String date;
        int position;
    }

    private final Catalog catalog;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Uploaded image bytes by their path "subDirectory/fileName". */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001;
    private int nextImageId = 1;

    Accounts(Catalog catalog) {
        this.catalog = catalog;
    }

    static String now() {
        return LocalDateTime.now(Catalog.ZONE).format(Catalog.TIME);
    }

    // ------------------------------------------------------------------ routing

    /** The account endpoints of api.example; null when the path is none of them. */
    synchronized MockResponse handle(Req r) {
        String[] a;
        if (r.match("v1/user") != null) {
            return only(r, "POST") ? register(r) : null;
        }
        if (r.match("v1/user-session") != null) {
            return only(r, "POST") ? signIn(r) : null;
        }
        if (r.match("v2/user/temporaryToken") != null) {
            return only(r, "POST") ? resetPassword(r) : null;
        }
        if ((a = r.match("v1/{}/callback")) != null && (a[0].equals("oauthgoogle") || a[0].equals("oauthfacebook"))) {
            return only(r, "POST") ? oauth(r, a[0].substring("oauth".length())) : null;
        }
        if (r.match("v1/authenticate") != null) {
            return only(r, "DELETE") ? signOut(r) : null;
        }
        if ((a = r.match("v3/user/{}")) != null) {
            if (r.is("GET")) {
                return ok(userJson(own(r, a[0]), r.header("X-AUTH-TOKEN")));
            }
            return only(r, "DELETE") ? deleteUser(own(r, a[0])) : null;
        }
        if ((a = r.match("v1/user/{}")) != null) {
            return only(r, "PUT") ? update(r, own(r, a[0])) : null;
        }
        if (r.match("v2/asset/image") != null) {
            return only(r, "GET") ? avatars(r, own(r, null)) : null;
        }
        if (r.match("v3/asset/image/upload") != null) {
            return only(r, "POST") ? upload(r, own(r, null)) : null;
        }
        if ((a = r.match("v1/user/{}/content/favourite")) != null) {
            return only(r, "GET") ? favourites(r, own(r, a[0])) : null;
        }
        if ((a = r.match("v3/user/{}/content/{}/favourite")) != null) {
            return only(r, "PUT") ? addFavourite(own(r, a[0]), a[1]) : null;
        }
        if ((a = r.match("v1/user/{}/content/{}/favourite")) != null) {
            return only(r, "DELETE") ? removeFavourite(own(r, a[0]), a[1]) : null;
        }
        if (r.match("report/viewed") != null) {
            return only(r, "POST") ? reportViewed(r) : null;
        }
        if ((a = r.match("v1/user/{}/content/viewed")) != null) {
            return only(r, "GET") ? viewed(r, own(r, a[0])) : null;
        }
        return null;
    }

    private static boolean only(Req r, String method) {
        if (!r.is(method)) {
            throw fail(405, "method_not_allowed", r.method + " is not allowed here", "Permintaan tidak sah.");
        }
        return true;
    }

    // ------------------------------------------------------------------ tokens

    private String issueToken(User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, u.id);
        return token;
    }

    /** The user of the request's X-AUTH-TOKEN, or null. */
    synchronized User tokenUser(Req r) {
        String token = r.header("X-AUTH-TOKEN");
        Integer id = token == null ? null : tokens.get(token.trim());
        return id == null ? null : users.get(id);
    }

    /**
     * The signed-in user the request acts for: 401 without a valid X-AUTH-TOKEN, 403 when the path names
     * another user.
     */
    private User own(Req r, String pathUserId) {
        String token = r.header("X-AUTH-TOKEN");
        if (token == null || token.trim().isEmpty()) {
            throw fail(401, "unauthorized", "missing X-AUTH-TOKEN", "Sila log masuk.");
        }
        User u = tokenUser(r);
        if (u == null) {
            throw fail(401, "invalid_token", "invalid or expired token", "Sesi anda telah tamat. Sila log masuk semula.");
        }
        if (pathUserId != null && !pathUserId.equals(String.valueOf(u.id))) {
            throw fail(403, "forbidden", "token does not belong to user " + pathUserId, "Akses tidak dibenarkan.");
        }
        return u;
    }

    // ------------------------------------------------------------------ accounts

    /** POST v1/user (models.User): creates an active account and signs it in. */
    private MockResponse register(Req r) {
        JsonObject body = r.json();
        String email = text(body, "email");
        String password = text(body, "password");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw fail(400, "invalid_email", "a valid email is required", "Sila masukkan emel yang sah.");
        }
        if (password == null || password.isEmpty()) {
            throw fail(400, "invalid_password", "a password is required", "Sila masukkan kata laluan.");
        }
        String username = text(body, "username") != null ? text(body, "username") : email;
        if (findByLogin(email) != null) {
            throw fail(409, "email_exists", "email already registered", "Emel ini telah didaftarkan.");
        }
        if (findByLogin(username) != null) {
            throw fail(409, "username_exists", "username already taken", "Nama pengguna ini telah digunakan.");
        }
        User u = newUser(email, text(body, "name") != null ? text(body, "name") : username);
        u.username = username;
        u.salt = token(8);
        u.passwordHash = hash(u.salt, password);
        u.agreedToTerms = body.has("agreedToTerms") && body.get("agreedToTerms").getAsBoolean();
        u.agreedToMarketing = body.has("agreedToMarketing") && body.get("agreedToMarketing").getAsBoolean();
        setProfile(u, body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null);
        users.put(u.id, u);
        return ok(wrap(sessionJson(u, issueToken(u))));
    }

    private User newUser(String email, String name) {
        User u = new User();
        u.id = nextUserId++;
        u.uuid = UUID.randomUUID().toString();
        u.email = email;
        u.name = name;
        u.created = now();
        u.modified = u.created;
        return u;
    }

    /** Gender and nationality ids, checked against content lists 4 and 2. */
    private void setProfile(User u, JsonObject data) {
        if (data == null) {
            return;
        }
        String gender = text(data, "gender");
        String nationality = text(data, "nationality");
        if (gender != null && catalog.listTitle("4", gender) == null) {
            throw fail(400, "invalid_gender", "unknown gender " + gender, "Jantina tidak sah.");
        }
        if (nationality != null && catalog.listTitle("2", nationality) == null) {
            throw fail(400, "invalid_nationality", "unknown nationality " + nationality, "Kewarganegaraan tidak sah.");
        }
        if (gender != null) {
            u.gender = gender;
        }
        if (nationality != null) {
            u.nationality = nationality;
        }
    }

    /** POST v1/user-session (models.UserLogin; username may be the email): checks the password, issues a token. */
    private MockResponse signIn(Req r) {
        JsonObject body = r.json();
        String login = text(body, "username");
        String password = text(body, "password");
        if (login == null || password == null) {
            throw fail(400, "missing_credentials", "username and password are required",
                    "Sila isi nama pengguna dan kata laluan.");
        }
        User u = findByLogin(login);
        if (u == null) {
            throw fail(401, "user_not_found", "user not found", "Akaun tidak dijumpai.");
        }
        if (u.passwordHash == null || !u.passwordHash.equals(hash(u.salt, password))) {
            throw fail(401, "invalid_password", "invalid password", "Kata laluan tidak sah");
        }
        return ok(wrap(sessionJson(u, issueToken(u))));
    }

    /**
     * POST v1/oauthgoogle|oauthfacebook/callback: nothing can be verified here, so the account is the one of
     * the token's email (an email itself, or an id token's "email" claim), created if new; a token with no
     * email stands for one account of its own.
     */
    private MockResponse oauth(Req r, String provider) {
        JsonObject body = r.json();
        String token = text(body, provider.equals("google") ? "id_token" : "accessToken");
        if (token == null) {
            throw fail(401, "oauth_failed", "no " + provider + " token", "Pengesahan gagal. Sila cuba lagi.");
        }
        JsonObject claims = claims(token);
        String email = EMAIL.matcher(token).matches() ? token : text(claims, "email");
        String key = provider + ":" + (email != null ? email.toLowerCase(Locale.ROOT) : token);
        User u = email != null ? findByLogin(email) : null;
        if (u == null) {
            u = users.values().stream().filter(x -> key.equals(x.oauthKey)).findFirst().orElse(null);
        }
        if (u == null) {
            String address = email != null ? email : provider + "-" + hash("", token).substring(0, 12) + "@oauth.example";
            String name = text(claims, "name");
            u = newUser(address, name != null ? name : address.substring(0, address.indexOf('@')));
            u.username = address;
            u.type = provider;
            u.agreedToTerms = true;
            users.put(u.id, u);
        }
        u.oauthKey = key;
        return ok(wrap(sessionJson(u, issueToken(u))));
    }

    /** The JSON payload of a JWT-shaped id token, or an empty object. */
    private static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.getUrlDecoder().decode(parts[1]);
                JsonElement e = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not a JWT
            }
        }
        return new JsonObject();
    }

    /** PUT v1/user/{id} (models.UserUpdate): name, gender, nationality. */
    private MockResponse update(Req r, User u) {
        JsonObject body = r.json();
        String name = text(body, "name");
        if (body.has("name") && (name == null || name.trim().isEmpty())) {
            throw fail(400, "invalid_name", "name must not be empty", "Sila masukkan nama penuh anda.");
        }
        setProfile(u, body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null);
        if (name != null) {
            u.name = name.trim();
        }
        u.modified = now();
        return ok(wrap(sessionJson(u, r.header("X-AUTH-TOKEN"))));
    }

    /** DELETE v3/user/{id}: the account, its sessions and its images go. */
    private MockResponse deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        for (JsonObject image : u.images) {
            uploads.remove(image.get("subDirectory").getAsString() + "/" + image.get("fileName").getAsString());
        }
        return ok(Catalog.response(List.of(), 0));
    }

    /** DELETE v1/authenticate?glueToken=...: ends that session (and the caller's); unknown tokens are already ended. */
    private MockResponse signOut(Req r) {
        String token = r.query("glueToken");
        if (token == null || token.isEmpty()) {
            throw fail(400, "missing_token", "glueToken is required", "Permintaan tidak sah.");
        }
        tokens.remove(token);
        if (r.header("X-AUTH-TOKEN") != null) {
            tokens.remove(r.header("X-AUTH-TOKEN"));
        }
        return ok(Catalog.response(List.of(), 0));
    }

    /** POST v2/user/temporaryToken (models.ResetPassword): a reset token for a known email; body true. */
    private MockResponse resetPassword(Req r) {
        JsonObject body = r.json();
        if (!"reset-password".equals(text(body, "type"))) {
            throw fail(400, "invalid_type", "type must be reset-password", "Permintaan tidak sah.");
        }
        String email = text(body, "email");
        User u = email == null ? null : findByLogin(email);
        if (u == null || !u.email.equalsIgnoreCase(email)) {
            throw fail(404, "email_not_found", "email not registered", "Emel ini tidak berdaftar.");
        }
        resetTokens.put(u.email, token(16));
        return ok(true);
    }

    private User findByLogin(String login) {
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.email) || login.equalsIgnoreCase(u.username)) {
                return u;
            }
        }
        return null;
    }

    /** GlueUserInfo (and GlueUserData) of a user, with the session token. */
    private JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("uuid", u.uuid);
        o.addProperty("idLocale", 1);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("username", u.username);
        o.addProperty("displayName", u.name != null && !u.name.isEmpty() ? u.name : u.username);
        o.addProperty("status", "active");
        o.addProperty("isEmailConfirmed", true);
        o.addProperty("mustChangePassword", false);
        o.addProperty("dateCreated", u.created);
        o.addProperty("dateModified", u.modified);
        o.addProperty("idSchema", 1);
        o.addProperty("idSchemaRevision", 1);
        o.addProperty("isAdmin", false);
        o.addProperty("token", token);
        o.addProperty("agreedToTerms", u.agreedToTerms);
        o.addProperty("agreedToMarketing", u.agreedToMarketing);
        JsonObject data = new JsonObject();
        data.addProperty("type", u.type);
        if (u.gender != null) {
            data.add("gender", titled(u.gender, catalog.listTitle("4", u.gender)));
        }
        if (u.nationality != null) {
            data.add("nationality", titled(u.nationality, catalog.listTitle("2", u.nationality)));
        }
        o.add("data", data);
        JsonArray images = new JsonArray();
        u.images.forEach(images::add);
        o.add("userImage", images);
        return o;
    }

    /** What sign-in and register answer: the user, the session token and idUser. */
    private JsonObject sessionJson(User u, String token) {
        JsonObject o = userJson(u, token);
        o.addProperty("idUser", u.id);
        return o;
    }

    private static JsonObject titled(String id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        JsonObject t = new JsonObject();
        t.addProperty("en_US", title);
        o.add("title", t);
        return o;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ avatars

    /**
     * GET v2/asset/image?fileFullPath&fileName&limit: the preset avatars and the user's own uploads whose path
     * starts with fileFullPath and whose name contains fileName.
     */
    private MockResponse avatars(Req r, User u) {
        String prefix = r.query("fileFullPath") == null ? "" : r.query("fileFullPath");
        String name = r.query("fileName") == null ? "" : r.query("fileName").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject image : u.images) {
            String dir = image.get("subDirectory").getAsString();
            String file = image.get("fileName").getAsString();
            found.add(asset(image.get("id").getAsInt(), dir, file, image.get("dateCreated").getAsString(),
                    uploads.getOrDefault(dir + "/" + file, new byte[0]).length));
        }
        int id = 9001;
        for (JsonElement preset : catalog.lists.getAsJsonArray("avatars")) {
            String full = preset.getAsString();
            found.add(asset(id++, full.substring(0, full.lastIndexOf('/')), full.substring(full.lastIndexOf('/') + 1),
                    "2024-01-01T00:00:00", 0));
        }
        found.removeIf(o -> !o.get("fileFullPath").getAsString().startsWith(prefix)
                || !o.get("fileName").getAsString().toLowerCase(Locale.ROOT).contains(name));
        return Catalog.page(r, found);
    }

    private static JsonObject asset(int id, String dir, String file, String date, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", file);
        o.addProperty("fileType", file.endsWith(".jpg") ? "image/jpeg" : "image/png");
        o.addProperty("fileName", file);
        o.addProperty("filePath", dir);
        o.addProperty("fileFullPath", dir + "/" + file);
        o.addProperty("size", String.valueOf(size));
        o.addProperty("dateCreated", date);
        return o;
    }

    /** POST v3/asset/image/upload (models.AvatarRequestBody): keeps the image, answers the models.UserImage. */
    private MockResponse upload(Req r, User u) {
        JsonObject body = r.json();
        String encoded = text(body, "imagebase64");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(encoded == null ? "" : encoded.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        String ext = Media.imageType(image);
        if (ext == null) {
            throw fail(400, "invalid_image", "imagebase64 must hold a PNG, JPEG, GIF or WebP image", "Imej tidak sah.");
        }
        String asked = text(body, "subDirectory") == null ? "" : text(body, "subDirectory");
        String dir = asked.replaceAll("[^A-Za-z0-9_/-]", "").replaceAll("^/+|/+$", "");
        dir = dir.isEmpty() ? "avatar" : dir;
        int id = nextImageId++;
        String file = "RTMKLIK-u" + u.id + "-" + id + "." + ext;
        uploads.put(dir + "/" + file, image);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("idUser", u.id);
        o.addProperty("subDirectory", dir);
        o.addProperty("fileName", file);
        o.addProperty("type", text(body, "type") == null ? "avatar" : text(body, "type"));
        o.addProperty("dateCreated", now());
        o.addProperty("dateModified", now());
        u.images.add(0, o);
        return ok(o);
    }

    /** The bytes of an uploaded image at "subDirectory/fileName", or null. */
    synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }

    // ------------------------------------------------------------------ favourites and views

    /** GET v1/user/{id}/content/favourite?offset&limit: newest first, as ContinueWatchingResponse. */
    private MockResponse favourites(Req r, User u) {
        List<JsonObject> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(u.favourites.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            View v = u.viewed.get(ids.get(i));
            list.add(watchEntry(ids.get(i), u.favourites.get(ids.get(i)), v == null ? 0 : v.position));
        }
        return Catalog.page(r, list);
    }

    private MockResponse addFavourite(User u, String contentId) {
        JsonObject item = content(contentId);
        int id = item.get("id").getAsInt();
        u.favourites.remove(id);
        u.favourites.put(id, now());
        return ok(Catalog.response(List.of(item), u.favourites.size()));
    }

    /** DELETE v1/user/{id}/content/{cid}/favourite: models.ResponseDelete, data "Success". */
    private MockResponse removeFavourite(User u, String contentId) {
        JsonObject item = content(contentId);
        if (u.favourites.remove(item.get("id").getAsInt()) == null) {
            throw fail(404, "not_favourite", "content " + contentId + " is not a favourite", "Tiada dalam senarai kegemaran.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("data", "Success");
        return ok(o);
    }

    /** POST report/viewed (models.ReportContentView): counts the view, and remembers it for a signed-in user. */
    private MockResponse reportViewed(Req r) {
        JsonObject body = r.json();
        JsonObject item = content(text(body, "idContent"));
        int id = item.get("id").getAsInt();
        catalog.countView(id);
        User u = tokenUser(r);
        if (u != null) {
            View v = u.viewed.remove(id);
            if (v == null) {
                v = new View();
            }
            v.date = now();
            u.viewed.put(id, v);
        }
        return ok(true);
    }

    /**
     * GET v1/user/{id}/content/viewed?watched=true: what the user watched, last first, with the positions,
     * as ContinueWatchingResponse.
     */
    private MockResponse viewed(Req r, User u) {
        List<JsonObject> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(u.viewed.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            View v = u.viewed.get(ids.get(i));
            JsonObject item = catalog.item(String.valueOf(ids.get(i)));
            if (item != null) {
                list.add(watchEntry(ids.get(i), v.date, v.position));
            }
        }
        return Catalog.page(r, list);
    }

    private JsonObject watchEntry(int id, String date, int position) {
        JsonObject o = new JsonObject();
        o.addProperty("idContent", id);
        o.addProperty("position", position);
        o.addProperty("dateLastWatched", date);
        o.add("content", catalog.item(String.valueOf(id)));
        return o;
    }

    private JsonObject content(String id) {
        JsonObject item = id == null ? null : catalog.item(id);
        if (item == null) {
            throw fail(404, "content_not_found", "no content " + id, "Kandungan tidak dijumpai.");
        }
        return item;
    }

    /** The content ids a user (by id text) viewed, last first; empty for a guest or an unknown user. */
    synchronized List<Integer> viewed(String userId) {
        User u = userId == null || !userId.matches("\\d+") ? null : users.get(Integer.parseInt(userId));
        List<Integer> ids = new ArrayList<>();
        if (u != null) {
            u.viewed.keySet().forEach(id -> ids.add(0, id));
        }
        return ids;
    }

    /** Where a user's playback of a content stopped (seconds), 0 when never. */
    synchronized int position(int userId, int contentId) {
        User u = users.get(userId);
        View v = u == null ? null : u.viewed.get(contentId);
        return v == null ? 0 : v.position;
    }

    /** Records a user's playback position of a content (from the player's journal). */
    synchronized void progress(int userId, int contentId, int position) {
        User u = users.get(userId);
        if (u == null) {
            return;
        }
        View v = u.viewed.remove(contentId);
        if (v == null) {
            v = new View();
        }
        v.position = Math.max(0, position);
        v.date = now();
        u.viewed.put(contentId, v);
    }

    // ------------------------------------------------------------------ feedback form

    /** POST .../formResponse on docs.google.com: records the form's fields, answers a small HTML page. */
    synchronized MockResponse feedback(Req r) {
        if (r.match(FORM_PATH) == null) {
            return null;
        }
        only(r, "POST");
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : r.body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String text = fields.get("entry.1922550525");
        if (text == null || text.trim().isEmpty()) {
            return bytes("text/html; charset=utf-8", page("Soalan ini wajib dijawab.").getBytes(StandardCharsets.UTF_8))
                    .setResponseCode(400);
        }
        fields.put("timestamp", now());
        feedback.add(fields);
        return bytes("text/html; charset=utf-8", page("Respons anda telah direkodkan.").getBytes(StandardCharsets.UTF_8));
    }

    synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private static String page(String message) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Maklum balas</title></head><body><p>"
                + message + "</p></body></html>";
    }

    // ------------------------------------------------------------------ helpers

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? null : e.getAsString().trim();
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

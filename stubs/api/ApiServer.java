// Stand-in for the app's web API server: a small HTTP server on localhost that speaks the shape of
// Webservice/Base/WebServiceRequest ({"meta":{...},"request":{"tag":...}} POSTed to baseUrl + tag, answered with
// {"meta":{"resultCode","resultMessage"},"content":{...}}), computed from a store seeded by api/seed.json.
// Also serves generated PNGs (and placeholder videos/pages) under /files/, /images/restaurants/headers/ and /page/ so the app contacts no outside host.
// Test hooks: approveComments, credit, lastCode, lastRequest, setConfig, adminMessage, copy, copyBen. Run alone: java api.ApiServer [port].
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import Helpers.PersianCalendar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    static final int PAGE = 20;
    /** Where the app's restaurants take their header images (DataModels.Restaurant.getHeaderImageUrl). */
    static final String HEADERS = "/images/restaurants/headers/";
    static final String LOGIN = "ابتدا وارد حساب کاربری خود شوید.";

    static class User {
        int id, balance;
        String mobile, name, token, invite, fcm = "", image = "default.jpg", created;
        Set<Integer> suggestions = new HashSet<>();
        List<Integer> liked = new ArrayList<>(), bookmarks = new ArrayList<>();
        Map<Integer, Integer> rates = new HashMap<>();
        List<JsonObject> tx = new ArrayList<>(), bens = new ArrayList<>(), chats = new ArrayList<>();
        List<long[]> usage = new ArrayList<>();
    }

    static class Comment {
        int id, article, user, parent, replied, rate;
        String text, created;
        boolean approved, deleted;
        Set<Integer> likes = new HashSet<>(), unlikes = new HashSet<>();
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    HttpServer http;
    String host, msg;
    JsonObject seed;
    final Map<String, String> configs = new LinkedHashMap<>();
    final Map<String, Integer> ingredientIds = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, Integer> views = new HashMap<>(), stock = new HashMap<>();
    final Map<Integer, Long> expiry = new HashMap<>();
    final Map<String, String> last = new HashMap<>();
    final Random rnd = new Random();
    int nextId = 1000;

    // ---- public API -------------------------------------------------------------------------

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        String ip = lo.getHostAddress();
        s.host = "http://" + (lo instanceof Inet6Address ? "[" + ip + "]" : ip) + ":" + s.http.getAddress().getPort();
        try {
            s.load();
        } catch (IOException | RuntimeException e) {
            s.http.stop(0);
            throw e;
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return host + "/api/";
    }

    public String headersUrl() {
        return host + HEADERS;
    }

    public void stop() {
        http.stop(0);
    }

    /** Approves every pending comment and reply; returns how many were approved. */
    public synchronized int approveComments() {
        int n = 0;
        for (Comment c : comments)
            if (!c.approved && !c.deleted && c.text.length() > 0) {
                c.approved = true;
                n++;
            }
        return n;
    }

    /** Credits a user's wallet (by mobile or user id) with a transaction; returns the new balance. */
    public synchronized int credit(String mobileOrUserId, int amount) {
        User u = find(mobileOrUserId);
        u.balance += amount;
        u.tx.add(tx(u, 1, "شارژ کیف تخفیف", "افزایش موجودی", amount, host + "/files/wallet.png"));
        return u.balance;
    }

    /** The last login code "sent" to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The "request" object of the last call with this tag (e.g. "save-article-ingredient"), or null. */
    public synchronized String lastRequest(String tag) {
        return last.get(tag);
    }

    public synchronized void setConfig(String name, String value) {
        configs.put(name, value);
    }

    /** A support answer in the user's chat (unread until the user's next chat-contents). */
    public synchronized void adminMessage(String mobileOrUserId, String text) {
        User u = find(mobileOrUserId);
        u.chats.add(chat(u, text, true));
    }

    /** Adds n copies of a seed item ("articles", "restaurants", …) under new ids, an article also to its cubes; returns the last id. */
    public synchronized int copy(String key, int id, int n) {
        JsonObject from = byId(list(key), id, key);
        for (int k = 2; k < n + 2; k++) {
            JsonObject x = from.deepCopy();
            x.addProperty("id", ++nextId);
            String f = x.has("title") ? "title" : "name";
            x.addProperty(f, x.get(f).getAsString() + " " + k);
            if (key.equals("articles")) {
                x.addProperty("display_code", String.valueOf(nextId));
                views.put(nextId, 0);
                for (JsonObject c : list("filter_cubes"))
                    if (c.has("articles") && ids(c.getAsJsonArray("articles")).contains(id))
                        c.getAsJsonArray("articles").add(nextId);
            }
            seed.getAsJsonArray(key).add(x);
        }
        return nextId;
    }

    /** Adds n copies of a restaurant's ben (same stock) under new ids; returns the last id. */
    public synchronized int copyBen(int restaurantId, int benId, int n) {
        JsonArray bens = byId(list("restaurants"), restaurantId, "restaurants").getAsJsonArray("bens");
        List<JsonObject> l = new ArrayList<>();
        bens.forEach(e -> l.add(e.getAsJsonObject()));
        JsonObject from = byId(l, benId, "bens");
        for (int k = 0; k < n; k++) {
            JsonObject x = from.deepCopy();
            x.addProperty("id", ++nextId);
            stock.put(nextId, stock.get(benId));
            bens.add(x);
        }
        return nextId;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in: " + s.baseUrl());
    }

    // ---- seed -------------------------------------------------------------------------------

    void load() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/api/seed.json");
        if (in == null)
            in = Files.newInputStream(new File("stubs/api/seed.json").toPath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = prefix(JsonParser.parseReader(r)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("configs").entrySet())
            configs.put(e.getKey(), e.getValue().getAsString());
        for (JsonElement u : seed.getAsJsonArray("users"))
            user(u.getAsJsonObject().get("mobile").getAsString(), u.getAsJsonObject().get("name").getAsString());
        for (JsonObject a : list("articles")) {
            views.put(id(a), a.get("views").getAsInt());
            for (JsonElement g : a.getAsJsonArray("groups"))
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items"))
                    ingredientIds.putIfAbsent(i.getAsJsonArray().get(0).getAsString(), ingredientIds.size() + 1);
        }
        for (JsonObject r : list("restaurants"))
            for (JsonElement b : r.getAsJsonArray("bens"))
                stock.put(id(b.getAsJsonObject()), b.getAsJsonObject().get("count").getAsInt());
        for (JsonObject c : list("comments")) {
            Comment p = comment(c.get("article").getAsInt(), c.get("user").getAsInt(), 0, c.get("text").getAsString(), c.get("rate").getAsInt());
            p.approved = true;
            if (c.has("replies"))
                for (JsonElement r : c.getAsJsonArray("replies"))
                    comment(p.article, r.getAsJsonObject().get("user").getAsInt(), p.id, r.getAsJsonObject().get("text").getAsString(), 0).approved = true;
        }
    }

    /** Seed paths on the stand-in ("/files/..", "/page/..") become full URLs on this server. */
    JsonElement prefix(JsonElement e) {
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet())
                k.setValue(prefix(k.getValue()));
        else if (e.isJsonArray())
            for (int i = 0; i < e.getAsJsonArray().size(); i++)
                e.getAsJsonArray().set(i, prefix(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
            return new JsonPrimitive(host + e.getAsString());
        return e;
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key))
            l.add(e.getAsJsonObject());
        return l;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8";
        byte[] out;
        int status = 200;
        if (path.startsWith("/api/")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                body.write(buf, 0, n);
            out = answer(path.substring(5), new String(body.toByteArray(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/files/") || path.startsWith(HEADERS)) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            synchronized (this) {
                out = files.get(name);
            }
            if (out != null)
                type = "image/jpeg";
            else if (name.endsWith(".mp4")) {
                out = new byte[2048];
                type = "video/mp4";
            } else {
                out = png(name);
                type = "image/png";
            }
        } else {
            out = ("<html><body dir=\"rtl\"><h3>صفحه نمونه</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            if (!path.startsWith("/page/"))
                status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized String answer(String tag, String body) {
        JsonObject res = new JsonObject(), meta = new JsonObject(), content = new JsonObject();
        int code = 0;
        msg = "انجام شد.";
        try {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            JsonObject m = in.has("meta") ? in.getAsJsonObject("meta") : new JsonObject();
            JsonObject r = in.has("request") ? in.getAsJsonObject("request") : new JsonObject();
            String token = s(m, "app_token");
            User u = null;
            for (User x : users.values())
                if (token.length() > 0 && token.equals(x.token))
                    u = x;
            last.put(tag, r.toString());
            content = handle(tag, r, u);
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            code = 1;
            msg = "درخواست نامعتبر است.";
        }
        meta.addProperty("resultCode", code);
        meta.addProperty("resultMessage", msg);
        res.add("meta", meta);
        res.add("content", content);
        return res.toString();
    }

    // ---- tags -------------------------------------------------------------------------------

    JsonObject handle(String tag, JsonObject r, User u) {
        JsonObject c = new JsonObject();
        switch (tag) {
            case "configs": {
                JsonArray a = new JsonArray();
                int i = 0;
                for (Map.Entry<String, String> e : configs.entrySet())
                    a.add(o("id", ++i, "name", e.getKey(), "value", e.getValue(), "group", "app", "description", "",
                            "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00"));
                c.add("configs", a);
                break;
            }
            case "message-unread-count": {
                int n = 0;
                if (u != null)
                    for (JsonObject ch : u.chats)
                        if (ch.get("is_admin_response").getAsInt() == 1 && ch.get("is_read_user").getAsInt() == 0)
                            n++;
                c.addProperty("message_unread_count", n);
                break;
            }
            case "user":
                c.add("user", userJson(need(u), true));
                break;
            case "send-fcm-token":
                if (u != null)
                    u.fcm = s(r, "fcm_token");
                break;
            case "suggestions": {
                JsonArray a = new JsonArray();
                int i = 0;
                for (JsonElement s : seed.getAsJsonArray("suggestions"))
                    a.add(o("id", ++i, "name", s.getAsString(), "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00",
                            "is_selected", u != null && "true".equals(s(r, "include_user_selected")) && u.suggestions.contains(i)));
                c.add("suggestions", a);
                break;
            }
            case "update-user-suggestions": {
                need(u).suggestions.clear();
                for (JsonElement e : JsonParser.parseString(s(r, "suggestions")).getAsJsonArray())
                    if (e.isJsonPrimitive())
                        u.suggestions.add(e.getAsInt());
                    else if (e.getAsJsonObject().has("is_selected") && e.getAsJsonObject().get("is_selected").getAsBoolean())
                        u.suggestions.add(id(e.getAsJsonObject()));
                break;
            }
            case "article":
            case "get-article-by-display-code": {
                JsonObject a = null;
                if (tag.equals("article"))
                    a = art(i(r, "article_id", 0));
                else
                    for (JsonObject x : list("articles"))
                        if (x.get("display_code").getAsString().equals(s(r, "article_display_code")))
                            a = x;
                if (a == null)
                    throw new ApiError(1, "مطلب مورد نظر پیدا نشد.");
                views.merge(id(a), 1, Integer::sum);
                c.add("article", article(a, u));
                counts(c, id(a));
                break;
            }
            case "article-last-4-comments": {
                int id = id(art(i(r, "article_id", 0)));
                c.add("article_comments", lastFour(id, u));
                counts(c, id);
                break;
            }
            case "article-comment-count":
                c.addProperty("comment_count", commentCount(i(r, "article_id", 0)));
                break;
            case "like_article":
            case "unlike_article": {
                Integer id = id(art(i(r, "article_id", 0)));
                need(u).liked.remove(id);
                if (tag.equals("like_article"))
                    u.liked.add(id);
                break;
            }
            case "add_article_to_collection":
            case "remove_article_from_collection": {
                Integer id = id(art(i(r, "article_id", 0)));
                need(u).bookmarks.remove(id);
                if (tag.startsWith("add"))
                    u.bookmarks.add(id);
                break;
            }
            case "collections":
                c.add("collections", arr(Collections.singletonList(collection(need(u)))));
                break;
            case "articles":
                articles(c, JsonParser.parseString(r.has("article_filter") ? s(r, "article_filter") : "{}").getAsJsonObject(), u);
                break;
            case "search-page-article-request": {
                JsonArray a = new JsonArray();
                for (JsonObject p : list("search_pages")) {
                    JsonArray as = new JsonArray();
                    for (JsonElement id : p.getAsJsonArray("articles"))
                        as.add(article(art(id.getAsInt()), u));
                    a.add(o("id", id(p), "title", p.get("title").getAsString(), "articles", as));
                }
                c.add("articles", a);
                break;
            }
            case "max-article-calorie": {
                int max = 0;
                for (JsonObject a : list("articles"))
                    max = Math.max(max, a.get("calories_amount").getAsInt());
                c.addProperty("max-calorie", max);
                break;
            }
            case "tags": {
                JsonArray a = new JsonArray();
                for (JsonObject t : tags())
                    if (t.get("name").getAsString().contains(s(r, "key")))
                        a.add(t);
                c.add("tags", a);
                break;
            }
            case "ingredients": {
                JsonArray a = new JsonArray();
                for (String n : ingredientIds.keySet())
                    if (n.contains(s(r, "key")) && a.size() < PAGE)
                        a.add(o("id", ingredientIds.get(n), "name", n, "unit", "", "article_id", 0, "sellers", new JsonArray()));
                c.add("ingredients", a);
                break;
            }
            case "save-article-ingredient":
                JsonParser.parseString(s(r, "ingredients")).getAsJsonArray();
                break;
            case "filter_cubes": {
                JsonArray a = new JsonArray();
                for (JsonObject f : list("filter_cubes")) {
                    int t = f.get("type").getAsInt();
                    if (r.has("type") ? t == i(r, "type", 0) : t != 3)
                        a.add(cube(f));
                }
                c.add("filter_cubes", a);
                break;
            }
            case "filter-cube":
                c.add("filter_cube", cube(byId(list("filter_cubes"), i(r, "filter_cube_id", 0), "دسته مورد نظر پیدا نشد.")));
                break;
            case "restaurants": {
                JsonArray a = new JsonArray();
                for (JsonObject x : page(list("restaurants"), i(r, "page", 1)))
                    a.add(restaurant(x));
                c.add("restaurants", a);
                break;
            }
            case "restaurant":
                c.add("restaurant", restaurant(byId(list("restaurants"), i(r, "restaurant_id", 0), "رستوران پیدا نشد.")));
                break;
            case "register_restaurant": {
                for (String k : new String[]{"name", "restaurant_name", "city", "national_code", "mobile"})
                    if (s(r, k).trim().isEmpty())
                        throw new ApiError(1, "لطفا همه موارد را وارد کنید.");
                msg = "درخواست شما ثبت شد. با شما تماس خواهیم گرفت.";
                break;
            }
            case "bens-of-restaurant": {
                JsonObject rest = byId(list("restaurants"), i(r, "restaurant_id", 0), "رستوران پیدا نشد.");
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement b : rest.getAsJsonArray("bens"))
                    if (stock.get(id(b.getAsJsonObject())) > 0)
                        l.add(restaurantBen(rest, b.getAsJsonObject()));
                c.add("bens", arr(page(l, i(r, "page", 1))));
                break;
            }
            case "wallet":
                c.addProperty("balance", need(u).balance);
                break;
            case "wallet-transactions": {
                List<JsonObject> l = new ArrayList<>(need(u).tx);
                Collections.reverse(l);
                c.add("wallet_transactions", arr(page(l, i(r, "page", 1))));
                break;
            }
            case "buy-ben":
                buy(c, need(u), i(r, "restaurant_id", 0), i(r, "percent", 0), i(r, "count", 0));
                break;
            case "bens-of-user": {
                Set<Integer> st = new HashSet<>();
                if (r.has("statuses"))
                    for (JsonElement e : JsonParser.parseString(s(r, "statuses")).getAsJsonArray())
                        st.add(e.getAsInt());
                if (r.has("status"))
                    st.add(i(r, "status", 0));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject b : need(u).bens)
                    if (st.isEmpty() || st.contains(benStatus(b)))
                        l.add(b);
                Collections.reverse(l);
                c.add("bens", arr(page(l, i(r, "page", 1))));
                break;
            }
            case "use-ben-request": {
                JsonObject b = null;
                for (JsonObject x : need(u).bens)
                    if (id(x) == i(r, "id", 0) && benStatus(x) == 3)
                        b = x;
                if (b == null)
                    throw new ApiError(1, "این بن قابل استفاده نیست.");
                Calendar midnight = Calendar.getInstance();
                midnight.set(Calendar.HOUR_OF_DAY, 24);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                expiry.put(id(b), midnight.getTimeInMillis());
                b.addProperty("status", 5);
                b.addProperty("used_at", now());
                benStatus(b);
                c.addProperty("remaining_millis", b.get("remaining_milis").getAsLong());
                c.add("ben", b);
                break;
            }
            case "comments": {
                int id = id(art(i(r, "article_id", 0)));
                JsonArray a = new JsonArray();
                for (Comment p : page(parents(id), i(r, "page", 1)))
                    a.add(commentJson(p, u));
                c.add("comments", a);
                c.addProperty("count_of_all", commentCount(id));
                break;
            }
            case "add_comment":
                addComment(need(u), r);
                break;
            case "like-comment":
            case "remove-like-comment":
            case "unlike-comment":
            case "remove-unlike-comment": {
                Comment cm = commentById(i(r, "comment_id", 0));
                need(u);
                cm.likes.remove(u.id);
                cm.unlikes.remove(u.id);
                if (tag.equals("like-comment"))
                    cm.likes.add(u.id);
                if (tag.equals("unlike-comment"))
                    cm.unlikes.add(u.id);
                break;
            }
            case "delete-comment": {
                Comment cm = commentById(i(r, "comment_id", 0));
                if (cm.user != need(u).id)
                    throw new ApiError(1, "فقط نظرات خودتان را می‌توانید حذف کنید.");
                cm.deleted = true;
                msg = "نظر شما حذف شد.";
                break;
            }
            case "confirm-mobile": {
                String mobile = s(r, "mobile");
                if (!mobile.matches("09\\d{9}"))
                    throw new ApiError(1, "شماره موبایل نامعتبر است.");
                String code = String.valueOf(10000 + rnd.nextInt(90000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + " : " + code);
                msg = "کد تایید به شماره شما ارسال شد.";
                break;
            }
            case "login-register": {
                String mobile = s(r, "mobile");
                checkCode(mobile, s(r, "code"));
                User x = null;
                for (User y : users.values())
                    if (y.mobile.equals(mobile))
                        x = y;
                if (x == null)
                    x = user(mobile, null);
                if (!s(r, "fcm_token").equals("null"))
                    x.fcm = s(r, "fcm_token");
                c.add("user", userJson(x, true));
                c.addProperty("app_token", x.token);
                msg = "خوش آمدید.";
                break;
            }
            case "change-name": {
                String name = s(r, "name").trim();
                if (name.length() < 3 || name.equals("null"))
                    throw new ApiError(1, "نام باید حداقل ۳ حرف باشد.");
                need(u).name = name;
                c.add("user", userJson(u, true));
                break;
            }
            case "change-mobile": {
                String mobile = s(r, "mobile");
                need(u);
                for (User y : users.values())
                    if (y != u && y.mobile.equals(mobile))
                        throw new ApiError(1, "این شماره قبلا ثبت شده است.");
                checkCode(mobile, s(r, "code"));
                u.mobile = mobile;
                c.add("user", userJson(u, true));
                break;
            }
            case "change-image": {
                byte[] img = Base64.getMimeDecoder().decode(s(r, "image"));
                if (img.length == 0)
                    throw new ApiError(1, "تصویر نامعتبر است.");
                need(u).image = "user-" + u.id + "-" + (++nextId) + ".jpg";
                files.put(u.image, img);
                c.add("user", userJson(u, true));
                break;
            }
            case "delete-image":
                need(u).image = "default.jpg";
                c.add("user", userJson(u, true));
                break;
            case "chat-contents": {
                List<JsonObject> l = new ArrayList<>(need(u).chats);
                Collections.reverse(l);
                l = page(l, i(r, "page", 1));
                for (JsonObject ch : l)
                    ch.addProperty("is_read_user", 1);
                c.add("chat_contents", arr(l));
                break;
            }
            case "add-chat-content": {
                String text = s(r, "message");
                if (text.trim().isEmpty())
                    throw new ApiError(1, "پیام خالی است.");
                JsonObject ch = chat(need(u), text, false);
                u.chats.add(ch);
                c.add("chat_content", ch);
                break;
            }
            case "report-app-usage":
                need(u).usage.add(new long[]{System.currentTimeMillis(), Long.parseLong(s(r, "usage_time"))});
                break;
            case "user-app-usage":
                usage(c, need(u));
                break;
            default:
                throw new ApiError(1, "درخواست ناشناخته: " + tag);
        }
        return c;
    }

    // ---- articles ---------------------------------------------------------------------------

    void articles(JsonObject c, JsonObject f, User u) {
        boolean liked = b(f, "only_liked_articles"), marked = b(f, "bookmarked_page") || f.has("collection") && !f.get("collection").isJsonNull();
        boolean pod = b(f, "podcast_page");
        List<JsonObject> l = list("articles");
        if (liked || marked) {
            need(u);
            List<Integer> order = new ArrayList<>(liked ? u.liked : u.bookmarks);
            Collections.reverse(order);
            l = order.stream().map(this::art).collect(Collectors.toList());
            if (liked && marked)
                l.removeIf(a -> !u.bookmarks.contains(id(a)));
        }
        l.removeIf(a -> b(a, "podcast") != pod && !(liked || marked) || pod && !b(a, "podcast"));
        if (b(f, "for_you_page") && u != null && !u.suggestions.isEmpty())
            l.removeIf(a -> !ids(a.getAsJsonArray("suggestions")).stream().anyMatch(u.suggestions::contains));
        if (f.has("filter_cube") && f.get("filter_cube").isJsonObject()) {
            JsonObject cube = byId(list("filter_cubes"), id(f.getAsJsonObject("filter_cube")), "دسته مورد نظر پیدا نشد.");
            if (cube.has("articles"))
                l.removeIf(a -> !ids(cube.getAsJsonArray("articles")).contains(id(a)));
        }
        String key = s(f, "searchKey").trim();
        if (key.length() > 0)
            l.removeIf(a -> !text(a).contains(key));
        int cal = i(f, "calorie", 0), dur = i(f, "duration", 0), rate = i(f, "rate", 0);
        l.removeIf(a -> cal > 0 && a.get("calories_amount").getAsInt() > cal || dur > 0 && a.get("cooking_duration").getAsInt() > dur
                || rate > 0 && rate(a) < rate);
        Set<String> ing = new HashSet<>();
        if (f.has("ingredients"))
            for (JsonElement e : f.getAsJsonArray("ingredients"))
                ing.add(s(e.getAsJsonObject(), "name"));
        if (!ing.isEmpty())
            l.removeIf(a -> Collections.disjoint(ingredients(a), ing));
        Comparator<JsonObject> newest = Comparator.comparing(a -> a.get("created_at").getAsString());
        String sort = s(f, "sort_by");
        if (sort.equals("oldest"))
            l.sort(newest);
        else if (sort.equals("popular"))
            l.sort(Comparator.comparingInt((JsonObject a) -> likes(a)).reversed());
        else if (sort.equals("most-viewed"))
            l.sort(Comparator.comparingInt((JsonObject a) -> views.get(id(a))).reversed());
        else if (sort.equals("duration"))
            l.sort(Comparator.comparingInt(a -> a.get("cooking_duration").getAsInt()));
        else if (!(liked || marked) || sort.equals("newest"))
            l.sort(newest.reversed());
        if (ing.size() > 1) { // the articles holding every chosen ingredient go apart, before those holding some
            List<JsonObject> exact = l.stream().filter(a -> ingredients(a).containsAll(ing)).collect(Collectors.toList());
            l.removeAll(exact);
            c.add("exact_articles", list(exact, u));
        }
        c.add("articles", list(page(l, i(f, "page", 1)), u));
    }

    JsonArray list(List<JsonObject> l, User u) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l)
            a.add(article(x, u));
        return a;
    }

    JsonObject article(JsonObject a, User u) {
        int id = id(a);
        JsonObject o = a.deepCopy();
        for (String k : new String[]{"steps", "groups", "suggestions", "views", "images", "videos"})
            o.remove(k);
        o.add("images", files(a, "images", "png", id));
        o.add("videos", files(a, "videos", "mp4", id));
        o.add("tags", arr(tags().stream().filter(t -> ids(a.getAsJsonArray("tags")).contains(id(t))).collect(Collectors.toList())));
        o.add("sellers", sellers(a.getAsJsonArray("sellers")));
        o.add("ingredient_sellers", sellers(a.getAsJsonArray("ingredient_sellers")));
        JsonArray steps = new JsonArray(), groups = new JsonArray(), flat = new JsonArray();
        int n = 0;
        for (JsonElement s : a.getAsJsonArray("steps"))
            steps.add(o("id", id * 100 + ++n, "article_id", id, "title", s.getAsJsonArray().get(0).getAsString(),
                    "description", s.getAsJsonArray().get(1).getAsString(), "image", "s" + id + "-" + n + ".png",
                    "image_url", host + "/files/s" + id + "-" + n + ".png"));
        n = 0;
        for (JsonElement ge : a.getAsJsonArray("groups")) {
            JsonArray items = new JsonArray();
            for (JsonElement ie : ge.getAsJsonObject().getAsJsonArray("items")) {
                JsonArray i = ie.getAsJsonArray();
                JsonObject ing = o("id", ingredientIds.get(i.get(0).getAsString()), "article_id", id, "name", i.get(0).getAsString(),
                        "unit", i.get(1).getAsString(), "sellers", i.size() > 2 ? sellers(i.get(2).getAsJsonArray()) : new JsonArray());
                items.add(ing);
                flat.add(ing);
            }
            groups.add(o("id", id * 100 + ++n, "title", ge.getAsJsonObject().get("title").getAsString(), "ingredients", items));
        }
        o.add("recipes", steps);
        o.add("ingredient_groups", groups);
        o.add("ingredients", flat);
        o.addProperty("likes", likes(a));
        o.addProperty("rate", rate(a));
        o.addProperty("web_url", host + "/page/article/AR-" + a.get("display_code").getAsString());
        o.addProperty("name_url", a.get("title_en").getAsString().toLowerCase().replace(' ', '-'));
        o.addProperty("indicator", "");
        o.addProperty("cover_image_url", "");
        o.addProperty("status", "1");
        o.addProperty("updated_at", a.get("created_at").getAsString());
        o.addProperty("article_comment_count", commentCount(id));
        o.addProperty("last_user_comment_rate", u != null && u.rates.containsKey(id) ? u.rates.get(id) : 0);
        o.addProperty("is_liked", u != null && u.liked.contains(id));
        o.addProperty("is_bookmarked", u != null && u.bookmarks.contains(id));
        if (u != null && u.bookmarks.contains(id))
            o.add("collection", o("id", 1, "key", "all", "title", "نشان شده‌ها"));
        o.add("users_like_this", new JsonArray());
        o.add("comments", new JsonArray());
        o.add("last_4_article_comments", lastFour(id, u));
        return o;
    }

    JsonArray files(JsonObject a, String key, String ext, int id) {
        JsonArray l = new JsonArray();
        for (int i = 1; i <= a.get(key).getAsInt(); i++) {
            String name = "a" + id + "-" + i + "." + ext;
            l.add(o("id", id * 100 + i, "article_id", id, "name", name, "url", host + "/files/" + name,
                    "type", ext.equals("png") ? "image" : "video", "is_cover", ext.equals("png") && i == 1));
        }
        return l;
    }

    JsonArray sellers(JsonArray ids) {
        JsonArray l = new JsonArray();
        for (JsonObject s : list("sellers"))
            if (ids(ids).contains(id(s))) {
                JsonObject x = s.deepCopy();
                x.addProperty("link", s.get("link_url").getAsString());
                x.addProperty("logo", host + "/files/seller-" + id(s) + ".png");
                l.add(x);
            }
        return l;
    }

    List<JsonObject> tags() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement t : seed.getAsJsonArray("tags"))
            l.add(o("id", l.size() + 1, "name", t.getAsString(), "name_url", "tag-" + (l.size() + 1),
                    "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00"));
        return l;
    }

    Set<String> ingredients(JsonObject a) {
        Set<String> s = new HashSet<>();
        for (JsonElement g : a.getAsJsonArray("groups"))
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items"))
                s.add(i.getAsJsonArray().get(0).getAsString());
        return s;
    }

    String text(JsonObject a) {
        StringBuilder sb = new StringBuilder(a.get("title").getAsString() + " " + a.get("description").getAsString());
        for (JsonObject t : tags())
            if (ids(a.getAsJsonArray("tags")).contains(id(t)))
                sb.append(' ').append(t.get("name").getAsString());
        for (String i : ingredients(a))
            sb.append(' ').append(i);
        return sb.toString();
    }

    int likes(JsonObject a) {
        int n = a.get("likes").getAsInt();
        for (User u : users.values())
            if (u.liked.contains(id(a)))
                n++;
        return n;
    }

    int rate(JsonObject a) {
        int sum = a.get("rate").getAsInt(), n = 1;
        for (User u : users.values())
            if (u.rates.containsKey(id(a))) {
                sum += u.rates.get(id(a));
                n++;
            }
        return Math.round((float) sum / n);
    }

    JsonObject art(int id) {
        return byId(list("articles"), id, "مطلب مورد نظر پیدا نشد.");
    }

    JsonObject collection(User u) {
        List<Integer> b = u.bookmarks;
        return o("id", 1, "key", "all", "title", "نشان شده‌ها", "description", "", "articles_count", b.size(),
                "image_url", b.isEmpty() ? "" : host + "/files/a" + b.get(b.size() - 1) + "-1.png",
                "last_article", b.isEmpty() ? JsonNull.INSTANCE : article(art(b.get(b.size() - 1)), u));
    }

    JsonObject cube(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.remove("articles");
        int id = id(f);
        o.addProperty("image", "cube-" + id + ".png");
        o.addProperty("image_url", host + "/files/cube-" + id + ".png");
        o.addProperty("icon", "cube-icon-" + id + ".png");
        o.addProperty("icon_url", host + "/files/cube-icon-" + id + ".png");
        if (!o.has("function_type"))
            o.addProperty("function_type", 0);
        if (!o.has("function_target_id"))
            o.addProperty("function_target_id", 0);
        if (!o.has("function_target_search_key"))
            o.addProperty("function_target_search_key", "");
        return o;
    }

    // ---- restaurants, bens, wallet ----------------------------------------------------------

    JsonObject restaurant(JsonObject x) {
        JsonObject o = x.deepCopy();
        int id = id(x);
        o.remove("bens");
        o.remove("menu");
        o.add("tags", arr(tags().stream().filter(t -> ids(x.getAsJsonArray("tags")).contains(id(t))).collect(Collectors.toList())));
        o.addProperty("logo_image", "r" + id + "-logo.png");
        o.addProperty("logo_image_url", host + "/files/r" + id + "-logo.png");
        o.addProperty("header_image", "r" + id + "-header.png");
        o.addProperty("header_image_url", host + "/files/r" + id + "-header.png");
        o.addProperty("menu_image_url", b(x, "menu") ? host + "/files/r" + id + "-menu.png" : "");
        o.addProperty("web_url", host + "/page/restaurant/" + id);
        o.addProperty("status", 1);
        o.addProperty("created_at", "2024-01-01 00:00:00");
        return o;
    }

    JsonObject restaurantBen(JsonObject rest, JsonObject b) {
        return o("id", id(b), "title", b.get("title").getAsString(), "percent", b.get("percent").getAsInt(), "count", stock.get(id(b)),
                "status", 1, "unique_code", "", "restaurant_id", id(rest), "restaurant", restaurant(rest), "created_at", "2024-01-01 00:00:00");
    }

    void buy(JsonObject c, User u, int restaurantId, int percent, int count) {
        JsonObject rest = byId(list("restaurants"), restaurantId, "رستوران پیدا نشد.");
        JsonObject ben = null;
        for (JsonElement b : rest.getAsJsonArray("bens"))
            if (b.getAsJsonObject().get("percent").getAsInt() == percent)
                ben = b.getAsJsonObject();
        if (ben == null || count < 1 || stock.get(id(ben)) < count)
            throw new ApiError(1, "این بن به این تعداد موجود نیست.");
        int cost = percent * count;
        if (u.balance < cost)
            throw new ApiError(1, "موجودی کیف تخفیف شما برای خرید این بن کافی نیست.");
        u.balance -= cost;
        stock.merge(id(ben), -count, Integer::sum);
        u.tx.add(tx(u, 2, "خرید بن " + rest.get("name").getAsString(), ben.get("title").getAsString() + " × " + count, -cost,
                host + "/files/r" + restaurantId + "-logo.png"));
        for (int i = 0; i < count; i++) {
            JsonObject b = restaurantBen(rest, ben);
            b.addProperty("id", ++nextId);
            b.addProperty("count", 1);
            b.addProperty("status", 3);
            b.addProperty("unique_code", Integer.toString(60466176 + rnd.nextInt(1000000000), 36).toUpperCase());
            b.addProperty("created_at", now());
            b.add("used_at", JsonNull.INSTANCE);
            b.addProperty("remaining_milis", 0);
            u.bens.add(b);
        }
        c.addProperty("balance", u.balance);
        msg = "خرید شما با موفقیت انجام شد.";
    }

    /** Updates an in-use ben's remaining time (turning it to used when its day is over); returns its status. */
    int benStatus(JsonObject b) {
        if (b.get("status").getAsInt() == 5) {
            long left = expiry.get(id(b)) - System.currentTimeMillis();
            b.addProperty("remaining_milis", Math.max(0, left));
            if (left <= 0)
                b.addProperty("status", 2);
        }
        return b.get("status").getAsInt();
    }

    JsonObject tx(User u, int type, String title, String description, int value, String image) {
        return o("id", ++nextId, "user_id", u.id, "title", title, "description", description, "type", type, "value", value,
                "created_at", now(), "updated_at", now(), "image_url", image);
    }

    // ---- users, comments, chat, usage -------------------------------------------------------

    User user(String mobile, String name) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.name = name != null ? name : "کاربر " + mobile.substring(mobile.length() - 4);
        u.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        u.invite = "GC" + (1000 + u.id);
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    User find(String mobileOrUserId) {
        for (User u : users.values())
            if (u.mobile.equals(mobileOrUserId) || String.valueOf(u.id).equals(mobileOrUserId))
                return u;
        throw new IllegalArgumentException("no user " + mobileOrUserId);
    }

    User need(User u) {
        if (u == null)
            throw new ApiError(2, LOGIN);
        return u;
    }

    void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile)))
            throw new ApiError(1, "کد تایید اشتباه است.");
        codes.remove(mobile);
    }

    JsonObject userJson(User u, boolean own) {
        JsonObject o = o("id", u.id, "name", u.name, "image", u.image, "image_url", host + "/files/" + u.image,
                "is_picture_default", u.image.equals("default.jpg"), "status", "1", "is_deleted", 0, "created_at", u.created, "updated_at", u.created);
        if (own) {
            o.addProperty("mobile", u.mobile);
            o.addProperty("app_token", u.token);
            o.addProperty("invite_code", u.invite);
            o.addProperty("fcm_token", u.fcm);
        }
        return o;
    }

    Comment comment(int article, int user, int parent, String text, int rate) {
        Comment c = new Comment();
        c.id = ++nextId;
        c.article = article;
        c.user = user;
        c.parent = parent;
        c.replied = parent > 0 ? commentById(parent).user : 0;
        c.text = text;
        c.rate = rate;
        c.created = now();
        comments.add(c);
        return c;
    }

    void addComment(User u, JsonObject r) {
        int article = id(art(i(r, "article_id", 0))), parent = i(r, "comment_id", 0), rate = i(r, "rate", 0);
        String text = s(r, "comment_text").trim();
        if (text.isEmpty() && rate <= 0)
            throw new ApiError(1, "متن نظر را وارد کنید.");
        Comment to = parent > 0 ? commentById(parent) : null;
        if (to != null && to.article != article)
            throw new ApiError(1, "نظر مورد نظر پیدا نشد.");
        if (rate > 0)
            u.rates.put(article, Math.min(rate, 5));
        if (!text.isEmpty()) // a reply to a reply joins the first comment's thread, naming the one it answers
            comment(article, u.id, to == null ? 0 : to.parent > 0 ? to.parent : to.id, text, rate).replied = to == null ? 0 : to.user;
        msg = text.isEmpty() ? "امتیاز شما ثبت شد." : "نظر شما ثبت شد و پس از تایید نمایش داده خواهد شد.";
    }

    Comment commentById(int id) {
        for (Comment c : comments)
            if (c.id == id && !c.deleted)
                return c;
        throw new ApiError(1, "نظر مورد نظر پیدا نشد.");
    }

    List<Comment> visible(Predicate<Comment> p) {
        List<Comment> l = comments.stream().filter(c -> c.approved && !c.deleted && p.test(c)).collect(Collectors.toList());
        for (Comment c : comments)
            if (c.deleted)
                l.removeIf(x -> x.parent == c.id);
        return l;
    }

    List<Comment> parents(int article) {
        List<Comment> l = visible(c -> c.article == article && c.parent == 0);
        Collections.reverse(l);
        return l;
    }

    int commentCount(int article) {
        return visible(c -> c.article == article).size();
    }

    void counts(JsonObject c, int article) {
        int max = 0;
        for (Comment p : parents(article))
            max = Math.max(max, visible(x -> x.parent == p.id).size());
        c.addProperty("comment_count", commentCount(article));
        c.addProperty("max_reply_comment_count", max);
        c.addProperty("parent_comment_count", parents(article).size());
    }

    JsonArray lastFour(int article, User u) {
        JsonArray a = new JsonArray();
        List<Comment> l = parents(article);
        for (Comment c : l.subList(0, Math.min(4, l.size())))
            a.add(commentJson(c, u));
        return a;
    }

    JsonObject commentJson(Comment c, User viewer) {
        JsonObject a = art(c.article);
        // "unlikes" goes out at or below zero: the app's counters step it down by one on an unlike.
        User parent = c.replied > 0 ? users.get(c.replied) : null;
        JsonArray replies = new JsonArray();
        if (c.parent == 0)
            for (Comment r : visible(x -> x.parent == c.id))
                replies.add(commentJson(r, viewer));
        return o("id", c.id, "article_id", c.article, "user_id", c.user, "replied_user_id", c.replied,
                "text", c.text, "rate", c.rate, "likes", c.likes.size(), "unlikes", -c.unlikes.size(), "is_first", 0,
                "comment_id", c.parent, "is_liked", viewer != null && c.likes.contains(viewer.id),
                "is_unliked", viewer != null && c.unlikes.contains(viewer.id), "status", 1, "admin_response", "", "is_deleted", 0,
                "created_at", c.created, "updated_at", c.created, "user", userJson(users.get(c.user), false),
                "replied_user", parent != null ? userJson(parent, false) : JsonNull.INSTANCE,
                "article", o("id", c.article, "title", a.get("title").getAsString(), "display_code", a.get("display_code").getAsString()),
                "replies", replies);
    }

    JsonObject chat(User u, String text, boolean admin) {
        String now = now();
        return o("id", ++nextId, "chat_id", u.id, "user_id", u.id, "message", text, "is_admin_response", admin ? 1 : 0,
                "is_read_cookin", admin ? 1 : 0, "is_read_user", admin ? 0 : 1, "is_deleted_cookin", 0, "is_deleted_user", 0,
                "created_at", now, "created_at_time", now.substring(11, 16), "updated_at", now, "user", userJson(u, false));
    }

    void usage(JsonObject c, User u) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray week = new JsonArray(), year = new JsonArray();
        Calendar cal = Calendar.getInstance();
        long total = 0;
        Map<String, Long> byDay = new HashMap<>();
        Map<Integer, Long> byMonth = new HashMap<>();
        for (long[] x : u.usage) {
            total += x[1];
            byDay.merge(day.format(new Date(x[0])), x[1], Long::sum);
            cal.setTimeInMillis(x[0]);
            byMonth.merge(jalaliMonth(cal), x[1], Long::sum);
        }
        TreeMap<Integer, String> months = new TreeMap<>();
        for (int d = 365; d >= 0; d--) {
            cal.setTimeInMillis(System.currentTimeMillis() - d * 86400000L);
            String date = day.format(cal.getTime());
            if (d < 7)
                week.add(o("id", 7 - d, "usage_time", byDay.getOrDefault(date, 0L), "is_today", d == 0, "usage_time_label", "",
                        "created_at", date + " 00:00:00", "updated_at", date + " 00:00:00"));
            months.putIfAbsent(jalaliMonth(cal), date);
        }
        for (Integer m : new ArrayList<>(months.keySet()).subList(Math.max(0, months.size() - 12), months.size()))
            year.add(o("id", m, "usage_time", byMonth.getOrDefault(m, 0L), "is_today", false, "usage_time_label", PersianCalendar.monthNames[m % 12],
                    "created_at", months.get(m) + " 00:00:00", "updated_at", months.get(m) + " 00:00:00"));
        c.add("last_week_usage", week);
        c.add("last_year_usage", year);
        c.add("user_full_time_app_usage", o("minutes", total / 60));
    }

    /** Iranian (Jalali) year * 12 + month index (0 = Farvardin) of a Gregorian date, by the app's PersianCalendar. */
    static int jalaliMonth(Calendar c) {
        PersianCalendar p = new PersianCalendar();
        p.setGregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return p.iranianYear * 12 + p.iranianMonth - 1;
    }

    // ---- small helpers ----------------------------------------------------------------------

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Number ? new JsonPrimitive((Number) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l)
            a.add(e);
        return a;
    }

    static <T> List<T> page(List<T> l, int page) {
        int from = Math.max(0, page - 1) * PAGE;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    static JsonObject byId(List<JsonObject> l, int id, String error) {
        for (JsonObject o : l)
            if (id(o) == id)
                return o;
        throw new ApiError(1, error);
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static List<Integer> ids(JsonArray a) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : a)
            l.add(e.getAsInt());
        return l;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int i(JsonObject o, String k, int d) {
        try {
            return Integer.parseInt(s(o, k).trim());
        } catch (NumberFormatException e) {
            return d;
        }
    }

    static boolean b(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small PNG whose colours come from the name, so each picture differs. */
    static byte[] png(String name) {
        int w = 160, h = 120, hash = name.hashCode();
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int shade = (x + y) * 96 / (w + h);
                    raw.write(((hash >> 16) & 0x9f) + shade);
                    raw.write(((hash >> 8) & 0x9f) + shade);
                    raw.write((hash & 0x9f) + shade);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", z.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}

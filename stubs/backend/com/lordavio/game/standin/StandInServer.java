/*
 * Serves every request through handle(): /files/ paths come from uploaded or fixed bytes, and all
 * others run under the instance lock, so routes, the request log and the token maps change one
 * request at a time. api() maps the accessToken header to an account, parses a JSON or multipart
 * body, logs it, and picks the route by the path without its first segment. A Fail becomes the
 * envelope's code, while any other RuntimeException gives HTTP 500. Logins return a one-time token
 * that user/token type 1 trades for access and refresh tokens, which auth() routes require.
 */
package com.lordavio.game.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own servers (the *.gameapp.example platform, uic, trans, shop, ops and data
 * APIs) and the lottery user API: a small HTTP server on 127.0.0.1 for the tests and the start.
 * It answers every JDDApiService method in the envelope {"code":200,"msg":..,"data":..} from the
 * seed data standin/backend.json (class path) and keeps in memory what the app sends. start() sets
 * the system property jdd.server, which points every request of the app here (keeping the path).
 * Errors: 401 no valid accessToken header, 403 unknown login/refresh token, 101 second daily
 * sign-in or draw, 400 other refusals (wrong password, used-up SMS code...), 404 unknown id/path.
 */
public class StandInServer {

    private static final String DATA = "/standin/backend.json";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    interface Route {
        Object run(Req r);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request: JSON body (or multipart parts) and the logged-in account (or null). */
    static class Req {
        JsonObject body = new JsonObject();
        Map<String, Object> parts = new HashMap<>();
        JsonObject user;

        String s(String k) {
            return str(body, k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<JsonObject> log = new ArrayList<>();
    private final Map<String, Integer> access = new HashMap<>(), refresh = new HashMap<>(), loginTokens = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Set<String> praised = new HashSet<>(), collected = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final LotteryUserApi lottery = new LotteryUserApi(this);
    private HttpServer server;
    private ExecutorService pool;
    private String baseUrl;
    private JsonObject d;
    private int seq, spin;

    public StandInServer() {
        routes();
    }

    /** Binds a free port on 127.0.0.1, loads the seed data and points the app here; returns the base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        System.setProperty("jdd.server", baseUrl);
        return baseUrl;
    }

    /** Stops serving; jdd.server keeps this address, so the app's requests then fail to connect. */
    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Back to the seed data: drops every account, token, code, comment, claim and order made since. */
    public synchronized void reset() {
        String text = new String(read(StandInServer.class.getResourceAsStream(DATA)), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl).replace("{today}", today())
                .replace("{month}", YearMonth.now().toString())
                .replace("{lastMonth}", YearMonth.now().minusMonths(1).toString());
        d = new JsonParser().parse(text).getAsJsonObject();
        access.clear();
        refresh.clear();
        loginTokens.clear();
        sentCodes.clear();
        praised.clear();
        collected.clear();
        files.clear();
        orders.clear();
        log.clear();
        lottery.reset();
        seq = 5000;
        spin = 0;
        JsonObject tokens = d.getAsJsonObject("tokens");
        for (Map.Entry<String, JsonElement> e : tokens.getAsJsonObject("access").entrySet()) access.put(e.getKey(), e.getValue().getAsInt());
        for (Map.Entry<String, JsonElement> e : tokens.getAsJsonObject("refresh").entrySet()) refresh.put(e.getKey(), e.getValue().getAsInt());
    }

    /** The live data (seed plus state); a test may read or change it under synchronized(server). */
    public JsonObject data() {
        return d;
    }

    /** Every API request so far: {"path", "accessToken", "body"} (lottery requests: body = the form). */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(log);
    }

    /** Orders made by createOrder: {"userId", "request", "order", "status":"unpaid"}. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = read(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            String out;
            synchronized (this) {
                if (path.endsWith("securityMobileHandler.do")) {
                    Map<String, String> form = query(new String(in, StandardCharsets.UTF_8));
                    record(path, null, gson.toJsonTree(form).getAsJsonObject());
                    String data = form.get("data");
                    out = gson.toJson(lottery.handle(form.get("op"),
                            data == null ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject()));
                } else {
                    out = gson.toJson(api(ex, path, in));
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(HttpExchange ex, String path, byte[] in) {
        Req r = new Req();
        String token = ex.getRequestHeaders().getFirst("accessToken");
        Integer uid = token == null ? null : access.get(token);
        r.user = uid == null ? null : account(uid);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            r.parts = multipart(in, type);
        } else if (in.length > 0) {
            JsonElement e = new JsonParser().parse(new String(in, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
        }
        record(path, token, r.body);
        JsonObject env = new JsonObject();
        Route route = routes.get(path.replaceFirst("^/[^/]+/", ""));
        try {
            if (route == null) throw new Fail(404, "接口不存在");
            Object data = route.run(r);
            env.addProperty("code", 200);
            env.addProperty("msg", "成功");
            env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        }
        return env;
    }

    private void record(String path, String token, JsonObject body) {
        log.add(o("path", path, "accessToken", token, "body", body));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(path);
        }
        String type = "image/jpeg";
        if (b == null && path.equals("/files/app.apk")) {
            b = Arrays.copyOf(new byte[]{'P', 'K', 3, 4}, 48 * 1024);
            type = "application/vnd.android.package-archive";
        } else if (b == null && path.startsWith("/files/img/")) {
            b = PNG;
            type = "image/png";
        }
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] read(InputStream in) {
        try (InputStream i = in) {
            return i.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Text parts as strings; file parts are kept under /files/upload/ and listed by their URLs. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> multipart(byte[] in, String type) {
        Map<String, Object> parts = new HashMap<>();
        String boundary = "--" + group(type, "boundary=\"?([^\";]+)");
        for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = group(head, "[; ]name=\"([^\"]*)\""), file = group(head, "filename=\"([^\"]*)\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) {
                parts.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                String url = "/files/upload/" + (++seq) + "_" + file;
                files.put(url, bytes);
                ((List<String>) parts.computeIfAbsent(name, k -> new ArrayList<String>())).add(baseUrl + url);
            }
        }
        return parts;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- data helpers

    JsonArray arr(String k) {
        return d.getAsJsonArray(k);
    }

    private JsonObject obj(String k) {
        return d.getAsJsonObject(k);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The entry of list d[k] whose key is id; 404 with msg if none. */
    private JsonObject item(String k, String key, Object id, String msg) {
        JsonObject o = find(arr(k), key, String.valueOf(id));
        if (o == null) throw new Fail(404, msg);
        return o;
    }

    private JsonObject post(int id) {
        return item("posts", "id", id, "内容不存在");
    }

    private JsonObject article(int id) {
        return item("articles", "id", id, "资讯不存在");
    }

    private static JsonArray filter(JsonArray a, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** An object from key/value pairs (JsonElement, Number, String or Boolean values). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.get(k));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray slice(JsonArray all, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), to); i++) out.add(all.get(i));
        return out;
    }

    private static JsonArray page(JsonArray all, Req r) {
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageSize", 10));
        return slice(all, (page - 1) * size, page * size);
    }

    /** Puts e first in a. */
    private static void insert(JsonArray a, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
        a.set(0, e);
    }

    /** The next of a's entries in turn (draws). */
    private JsonObject next(JsonArray a) {
        return a.get(spin++ % a.size()).getAsJsonObject();
    }

    private JsonObject account(int uid) {
        return find(arr("accounts"), "userId", String.valueOf(uid));
    }

    private JsonObject accountBy(String key, String value) {
        return value.isEmpty() ? null : find(arr("accounts"), key, value);
    }

    /** The visitor account of this device, or null. */
    private JsonObject visitor(String deviceId) {
        JsonObject v = accountBy("deviceId", deviceId);
        return v != null && v.get("visitor").getAsBoolean() ? v : null;
    }

    private static int uid(JsonObject a) {
        return a.get("userId").getAsInt();
    }

    JsonObject newAccount(String username, String nickname, boolean visitor) {
        int id = 10000 + arr("accounts").size() + 1;
        while (account(id) != null) id++;
        JsonObject a = o("userId", id, "username", username, "password", "", "phone", username.matches("1\\d{10}") ? username : "",
                "nickname", nickname.isEmpty() ? (visitor ? "游客" : "用户") + id : nickname, "headImg", baseUrl + "/files/img/avatar_default.png",
                "useAmount", 0, "visitor", visitor, "invitationCode", "U" + Integer.toString(id, 36).toUpperCase(), "parentInvitationCode", "");
        arr("accounts").add(a);
        return a;
    }

    /** A one-time login token, exchanged by requestToken type 1 for access and refresh tokens. */
    String loginToken(JsonObject a) {
        String t = "login-" + uid(a) + "-" + (++seq);
        loginTokens.put(t, uid(a));
        return t;
    }

    private JsonObject issueTokens(int uid) {
        String at = "access-" + uid + "-" + (++seq), rt = "refresh-" + uid + "-" + (++seq);
        access.put(at, uid);
        refresh.put(rt, uid);
        return o("accessToken", at, "refreshToken", rt);
    }

    void sendCode(String phone) {
        JsonElement fixed = obj("smsCodes").get(phone);
        sentCodes.put(phone, fixed != null ? fixed.getAsString() : d.get("smsCodeDefault").getAsString());
    }

    boolean useCode(String phone, String code) {
        if (!code.equals(sentCodes.get(phone))) return false;
        sentCodes.remove(phone);
        return true;
    }

    private void checkCode(String phone, String code) {
        if (!useCode(phone, code)) throw new Fail(400, "验证码错误或已失效");
    }

    private static void addAmount(JsonObject a, long n) {
        a.addProperty("useAmount", a.get("useAmount").getAsLong() + n);
    }

    /** One praise per user and key: adds one to target's counter. */
    private String praise(Req r, String key, JsonObject target, String counter) {
        if (!praised.add(uid(r.user) + ":" + key)) throw new Fail(400, "您已经点过赞了");
        target.addProperty(counter, target.get(counter).getAsInt() + 1);
        return "点赞成功";
    }

    private boolean hasPraised(JsonObject user, String key) {
        return user != null && praised.contains(uid(user) + ":" + key);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Share-circle posts in the shape every post bean reads (Coterie, ListBean, detail). */
    private JsonArray postBeans(JsonArray posts, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement p : posts) out.add(postBean(p.getAsJsonObject(), user));
        return out;
    }

    private JsonObject postBean(JsonObject p, JsonObject user) {
        JsonObject o = copy(p, "id", "type", "title", "content", "nickName", "headImg", "createTime", "awardsName", "praise", "status");
        o.addProperty("remark", str(p, "content").replaceAll("<[^>]+>", ""));
        o.addProperty("havePraise", hasPraised(user, "post:" + str(p, "id")) ? 1 : 0);
        o.addProperty("commentNum", String.valueOf(p.getAsJsonArray("comments").size()));
        o.addProperty("appLogo", baseUrl + "/files/img/logo.png");
        JsonArray imgs = new JsonArray();
        for (JsonElement url : p.getAsJsonArray("images")) imgs.add(o("small", url, "original", url));
        o.add("platCoterieImgList", imgs);
        return o;
    }

    private JsonArray approvedPosts(boolean withRaiders) {
        String raiders = str(d, "raidersId");
        return filter(arr("posts"), p -> p.get("status").getAsInt() == 2 && (withRaiders || !str(p, "id").equals(raiders)));
    }

    private JsonObject articleBean(JsonObject a, JsonObject user) {
        JsonObject o = copy(a, "id", "title", "detail", "createTime", "rewardTotal", "tagList");
        o.addProperty("isPraise", hasPraised(user, "info:" + str(a, "id")) ? "1" : "0");
        o.addProperty("commentTotal", String.valueOf(a.getAsJsonArray("comments").size()));
        o.addProperty("praiseTotal", String.valueOf(a.get("praise").getAsInt()));
        JsonArray imgs = new JsonArray();
        for (JsonElement url : a.getAsJsonArray("imgList")) imgs.add(o("small", url));
        o.add("imgList", imgs);
        return o;
    }

    /** Messages of a type (1 个人消息, 2 系统消息; 0 all). */
    private JsonArray messages(int type) {
        return filter(arr("messages"), m -> type == 0 || m.get("type").getAsInt() == type);
    }

    private int unread(int type) {
        return filter(messages(type), m -> m.get("messageStatus").getAsInt() == 0).size();
    }

    private static JsonObject userBean(JsonObject a) {
        long amount = a.get("useAmount").getAsLong();
        JsonObject o = copy(a, "userId", "nickname", "headImg", "phone", "useAmount");
        o.addProperty("loginname", str(a, "username").isEmpty() ? str(a, "nickname") : str(a, "username"));
        o.addProperty("useShortAmount", amount >= 10000 ? new DecimalFormat("#.#").format(amount / 10000.0) + "万" : String.valueOf(amount));
        return o;
    }

    private static JsonObject bindStatus(String platform, JsonObject a) {
        return o("platform", platform, "status", a == null ? 0 : 1, "user", a == null ? "" : str(a, "nickname"));
    }

    /** QQ / WeChat login: the bound account, else the device's visitor account upgraded, else a new one. */
    private String socialLogin(String key, String id, String visitorToken, String nickname, String headImg) {
        if (id.isEmpty()) throw new Fail(400, "授权失败");
        JsonObject a = accountBy(key, id);
        if (a == null) {
            a = visitor(visitorToken);
            if (a == null) a = newAccount("", nickname, false);
            a.addProperty("visitor", false);
            a.addProperty(key, id);
            if (!nickname.isEmpty()) a.addProperty("nickname", nickname);
            if (!headImg.isEmpty()) a.addProperty("headImg", headImg);
        }
        return loginToken(a);
    }

    private JsonObject fragment(Req r) {
        JsonObject f = find(obj("debris").getAsJsonArray("fragmentBag"), "fragmentId", r.s("fragmentId"));
        if (f == null) throw new Fail(400, "碎片不足，无法合成");
        return f;
    }

    private JsonObject combine(JsonObject user, JsonObject frag) {
        obj("debris").getAsJsonArray("fragmentBag").remove(frag);
        String name = str(frag, "awardsName");
        insert(arr("wealDebris"), o("name", name, "source", "碎片合成", "createTime", now(), "receiveStatus", "已合成", "num", 1));
        if (frag.get("awardsType").getAsInt() == 9) {
            addAmount(user, frag.has("amount") ? frag.get("amount").getAsLong() : 0);
        } else {
            insert(arr("weals"), o("id", ++seq, "awardsType", str(frag, "awardsType"), "activityName", "碎片合成",
                    "awardsName", name.replace("碎片", ""), "receiveRemark", "", "activityId", "502", "createTime", now(), "receiveStatus", 1));
        }
        return o("isSuccess", true);
    }

    // ---------------------------------------------------------------- routes (path after /app/, /uic/, ...)

    private void pub(String path, Route route) {
        routes.put(path, route);
    }

    private void auth(String path, Route route) {
        routes.put(path, r -> {
            if (r.user == null) throw new Fail(401, "请先登录");
            return route.run(r);
        });
    }

    private void routes() {
        // platformApiUrl (/app/)
        pub("audit/status", r -> d.get("audit"));
        pub("user/active", r -> d.get("activeUser"));
        pub("version/check", r -> d.get("update"));
        pub("channel/upload", r -> "ok");
        pub("times", r -> d.get("times"));
        pub("dialog/open", r -> d.get("dialog"));
        pub("award/receivable", r -> d.get("receiveAwards"));
        pub("js/token", r -> lottery.jsToken(r.s("userID"), r.s("token")));
        pub("home/data", r -> o("coterieList", postBeans(slice(approvedPosts(true), 0, 2), r.user), "gameList", arr("games"),
                "navigatorList", new JsonArray(), "noticeList", arr("notices"), "unReadRemind", r.user == null ? 0 : unread(0)));
        pub("award/pool", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("games")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("awardsPool").getAsLong() == -1) continue;
                g.addProperty("awardsPool", g.get("awardsPool").getAsLong() + 88);
                out.add(o("amount", g.get("awardsPool"), "gameType", g.get("type")));
            }
            return out;
        });
        pub("operates", r -> {
            JsonArray out = arr("operates").deepCopy();
            JsonObject chest = obj("chest");
            for (JsonElement e : out) {
                if (chest.get("left").getAsInt() <= 0 && str(e.getAsJsonObject(), "url").contains("openchest")) {
                    e.getAsJsonObject().addProperty("extraType", 4);
                    e.getAsJsonObject().add("countdownPeriod", chest.get("nextPeriod"));
                }
            }
            return out;
        });
        pub("rank/top", r -> {
            JsonObject o = obj("rank").deepCopy();
            o.addProperty("useAmount", r.user == null ? 0 : r.user.get("useAmount").getAsLong());
            return o;
        });

        // share circle
        pub("coterie/list", r -> o("showRedPoint", 0, "list", postBeans(page(approvedPosts(false), r), r.user), "tips", obj("coterieTips"),
                "raiders", postBean(post(d.get("raidersId").getAsInt()), r.user), "userId", r.user == null ? 0 : uid(r.user)));
        auth("coterie/mine", r -> {
            JsonArray mine = filter(arr("posts"), p -> p.get("userId").getAsInt() == uid(r.user));
            return o("list", postBeans(page(mine, r), r.user));
        });
        pub("coterie/detail", r -> postBean(post(r.i("value", 0)), r.user));
        pub("coterie/comments", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement c : post(r.i("coterieId", 0)).getAsJsonArray("comments")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("havePraise", hasPraised(r.user, "comment:" + str(o, "id")) ? 1 : 0);
                all.add(o);
            }
            all.sort("2".equals(r.s("orderType"))
                    ? (a, b) -> b.get("praiseCount").getAsInt() - a.get("praiseCount").getAsInt()
                    : (a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            return o("totalNum", all.size(), "commentList", page(gson.toJsonTree(all).getAsJsonArray(), r));
        });
        auth("coterie/comment", r -> {
            if (r.s("content").trim().isEmpty()) throw new Fail(400, "评论内容不能为空");
            post(r.i("coterieId", 0)).getAsJsonArray("comments").add(o("id", ++seq, "userId", r.user.get("userId"),
                    "nickName", r.user.get("nickname"), "headImg", r.user.get("headImg"), "content", r.s("content"),
                    "createTime", now(), "praiseCount", 0));
            return "评论成功";
        });
        auth("coterie/praise", r -> {
            JsonObject p = post(r.i("value", 0));
            return praise(r, "post:" + str(p, "id"), p, "praise");
        });
        auth("comment/praise", r -> {
            JsonObject c = null;
            for (JsonElement p : arr("posts")) {
                JsonObject f = find(p.getAsJsonObject().getAsJsonArray("comments"), "id", r.s("value"));
                if (f != null) c = f;
            }
            if (c == null) throw new Fail(404, "评论不存在");
            return praise(r, "comment:" + str(c, "id"), c, "praiseCount");
        });
        auth("coterie/publish", r -> {
            String content = String.valueOf(r.parts.getOrDefault("content", "")).trim();
            if (content.isEmpty()) throw new Fail(400, "请输入分享内容");
            insert(arr("posts"), o("id", ++seq, "type", 3, "userId", r.user.get("userId"), "nickName", r.user.get("nickname"),
                    "headImg", r.user.get("headImg"), "title", content, "content", content, "createTime", now(), "awardsName", "0",
                    "praise", 0, "status", 1, "images", gson.toJsonTree(r.parts.getOrDefault("images", new ArrayList<String>())),
                    "comments", new JsonArray()));
            return "发布成功，等待审核";
        });

        // information (tag 9: the articles the user collected)
        pub("info/banners", r -> d.get("banners"));
        pub("info/list", r -> {
            String tag = r.s("tagId");
            JsonArray match = filter(arr("articles"), a -> tag.isEmpty() || a.getAsJsonArray("tags").contains(new JsonPrimitive(tag))
                    || "9".equals(tag) && r.user != null && collected.contains(uid(r.user) + ":" + str(a, "id")));
            JsonArray out = new JsonArray();
            for (JsonElement a : page(match, r)) out.add(articleBean(a.getAsJsonObject(), r.user));
            return out;
        });
        pub("info/detail", r -> copy(article(r.i("value", 0)), "title", "detail"));
        pub("info/comments", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement c : article(r.i("value", 0)).getAsJsonArray("comments")) insert(all, c);
            return page(all, r);
        });
        auth("info/comment", r -> {
            if (r.s("content").trim().isEmpty()) throw new Fail(400, "发表内容不能为空");
            article(r.i("informationId", 0)).getAsJsonArray("comments").add(o("headImg", r.user.get("headImg"),
                    "nickName", r.user.get("nickname"), "createTime", now(), "content", r.s("content")));
            return "发表成功";
        });
        auth("info/praise", r -> {
            JsonObject a = article(r.i("value", 0));
            return praise(r, "info:" + str(a, "id"), a, "praise");
        });
        auth("info/collect", r -> {
            collected.add(uid(r.user) + ":" + str(article(r.i("value", 0)), "id"));
            return "收藏成功";
        });

        // messages
        auth("message/list", r -> o("unReadCount", unread(r.i("value", 1)), "messages", page(messages(r.i("value", 1)), r)));
        auth("message/unread", r -> o("unread", unread(0), "unreadByManual", unread(1), "unreadBySystem", unread(2)));
        auth("message/read", r -> {
            item("messages", "messageId", r.s("value"), "消息不存在").addProperty("messageStatus", 1);
            return "ok";
        });
        auth("message/award", r -> {
            JsonObject m = item("messages", "messageId", r.s("value"), "消息不存在");
            if (!"1".equals(str(m, "awardsStatus"))) throw new Fail(400, "奖励已领取");
            m.addProperty("awardsStatus", "3");
            m.addProperty("messageStatus", 1);
            addAmount(r.user, m.has("awardAmount") ? m.get("awardAmount").getAsLong() : 0);
            return "领取成功";
        });

        // invitation
        auth("invite/qrcode", r -> o("invitationCode", r.user.get("invitationCode"), "parentInvitationCode", str(r.user, "parentInvitationCode"),
                "qrCodeUrl", str(obj("invite"), "qrCodeUrl") + str(r.user, "invitationCode"), "awardRuleRemark", obj("invite").get("awardRuleRemark")));
        pub("invite/user", r -> {
            JsonObject a = accountBy("invitationCode", r.s("parentInvitationCode"));
            return a == null ? new JsonObject() : copy(a, "headImg", "invitationCode", "nickname");
        });
        auth("invite/bind", r -> {
            String code = r.s("parentInvitationCode");
            if (!str(r.user, "parentInvitationCode").isEmpty()) throw new Fail(400, "您已绑定过邀请码");
            if (code.equalsIgnoreCase(str(r.user, "invitationCode"))) throw new Fail(400, "不能绑定自己的邀请码");
            if (accountBy("invitationCode", code) == null) throw new Fail(400, "邀请码不存在");
            r.user.addProperty("parentInvitationCode", code);
            return "绑定成功";
        });
        auth("flow/list", r -> {
            JsonObject o = obj("flow").deepCopy();
            o.add("subChangeList", page(o.getAsJsonArray("subChangeList"), r));
            return o;
        });
        auth("rebate/list", r -> page(arr("rebates"), r));

        // monthly check-in slot machine: one draw a day, chests become claimable (4) on their day
        pub("checkaward/list", r -> copy(obj("checkIn"), "checkDay", "currentMonthDays", "checkAwardList"));
        pub("lottery/status", r -> r.user != null && !today().equals(str(obj("checkIn"), "drawnOn")) ? "true" : "false");
        pub("lottery/awards", r -> d.get("lotteryAwards"));
        auth("lottery/draw", r -> {
            JsonObject c = obj("checkIn");
            if (today().equals(str(c, "drawnOn"))) throw new Fail(101, "今天已经抽过奖了");
            c.addProperty("drawnOn", today());
            int day = Math.min(c.get("checkDay").getAsInt() + 1, c.get("currentMonthDays").getAsInt());
            c.addProperty("checkDay", day);
            JsonArray list = c.getAsJsonArray("checkAwardList");
            for (int i = 0; i < list.size(); i++) {
                JsonObject e = list.get(i).getAsJsonObject();
                int at = i == 3 ? c.get("currentMonthDays").getAsInt() : e.get("activityDay").getAsInt();
                if (at == day && e.get("isReceive").getAsInt() == 0) e.addProperty("isReceive", 4);
            }
            JsonObject award = next(arr("lotteryAwards"));
            addAmount(r.user, award.get("amount").getAsLong());
            return award;
        });
        auth("checkaward/receive", r -> {
            JsonObject e = find(obj("checkIn").getAsJsonArray("checkAwardList"), "activityDay", r.s("checkDay"));
            if (e == null || e.get("isReceive").getAsInt() != 4) throw new Fail(400, "暂无可领取的奖励");
            e.addProperty("isReceive", 3);
            return o("configId", str(e, "activityDay"), "lotteryAwardImage", e.get("awardImage"),
                    "lotteryAwardName", e.get("awardName"), "message", "领取成功");
        });

        // new-user 7-day sign-in
        auth("newuser/status", r -> obj("newUserSign").get("receiveDay").getAsInt() < obj("newUserSign").get("activityDays").getAsInt() ? "true" : "false");
        auth("award/isreceive", r -> today().equals(str(obj("newUserSign"), "signedOn")) ? "1" : "0");
        auth("newuser/awardlog", r -> copy(obj("newUserSign"), "activityDays", "receiveDay", "awardLogList"));
        auth("sign/receive", r -> {
            JsonObject s = obj("newUserSign");
            if (today().equals(str(s, "signedOn"))) throw new Fail(101, "今天已经签到过了");
            int day = s.get("receiveDay").getAsInt();
            if (day >= s.get("activityDays").getAsInt()) throw new Fail(400, "签到活动已结束");
            JsonObject e = s.getAsJsonArray("awardLogList").get(day).getAsJsonObject();
            e.addProperty("isReceive", 1);
            e.addProperty("receiveDay", today());
            s.addProperty("receiveDay", day + 1);
            s.addProperty("signedOn", today());
            addAmount(r.user, e.get("amount").getAsLong());
            return o("code", 0, "message", "签到成功，获得" + str(e, "awardName"), "firstGotoUrl", s.get("firstGotoUrl"));
        });

        // uicApiUrl (/uic/): accounts and tokens
        pub("code/register", r -> {
            if (!r.s("username").matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
            sendCode(r.s("username"));
            return "验证码已发送";
        });
        pub("code/forget", r -> {
            if (accountBy("phone", r.s("username")) == null) throw new Fail(400, "该手机号未注册");
            sendCode(r.s("username"));
            return "验证码已发送";
        });
        pub("user/register", r -> {
            String phone = r.s("username");
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
            if (r.s("password").isEmpty()) throw new Fail(400, "请输入密码");
            if (accountBy("phone", phone) != null || accountBy("username", phone) != null) throw new Fail(400, "该手机号已注册");
            checkCode(phone, r.s("smsCode"));
            JsonObject a = visitor(r.s("visitorToken"));
            if (a == null) a = newAccount(phone, "", false);
            a.addProperty("visitor", false);
            a.addProperty("username", phone);
            a.addProperty("phone", phone);
            a.addProperty("password", r.s("password"));
            return loginToken(a);
        });
        pub("user/login", r -> {
            JsonObject a = accountBy("username", r.s("username"));
            if (a == null) a = accountBy("phone", r.s("username"));
            if (a == null) throw new Fail(400, "该账号不存在");
            if (str(a, "password").isEmpty() || !str(a, "password").equals(r.s("password"))) throw new Fail(400, "用户名或密码错误");
            return loginToken(a);
        });
        pub("user/password", r -> {
            JsonObject a = accountBy("phone", r.s("username"));
            if (a == null) throw new Fail(400, "该账号不存在");
            if (r.s("newPassword").isEmpty()) throw new Fail(400, "请输入新密码");
            checkCode(r.s("username"), r.s("smsCode"));
            a.addProperty("password", r.s("newPassword"));
            return "重置密码成功";
        });
        pub("login/sms", r -> {
            checkCode(r.s("username"), r.s("smsCode"));
            JsonObject a = accountBy("phone", r.s("username"));
            return loginToken(a != null ? a : newAccount(r.s("username"), "", false));
        });
        pub("login/visitor", r -> {
            if (r.s("visitorToken").isEmpty()) throw new Fail(400, "设备号为空");
            JsonObject a = visitor(r.s("visitorToken"));
            if (a == null) {
                a = newAccount("", "", true);
                a.addProperty("deviceId", r.s("visitorToken"));
            }
            return loginToken(a);
        });
        pub("bind/qq", r -> bindStatus("QQ", accountBy("qqOpenid", r.s("openid"))));
        pub("bind/wx", r -> bindStatus("微信", accountBy("wxCode", r.s("code"))));
        pub("login/qq", r -> socialLogin("qqOpenid", r.s("openid"), r.s("visitorToken"), r.s("nickname"), r.s("headImg")));
        pub("login/wx", r -> socialLogin("wxCode", r.s("code"), r.s("visitorToken"), "", ""));
        pub("user/token", r -> {
            int type = r.i("type", 0);
            Integer uid = type == 1 ? loginTokens.remove(r.s("token")) : type == 2 ? refresh.get(r.s("token")) : null;
            if (uid == null) throw new Fail(403, "登录已失效，请重新登录");
            return issueTokens(uid);
        });
        auth("user/info", r -> userBean(r.user));
        auth("user/visitor", r -> o("leafs", d.get("visitorLeafs"), "status", r.user.get("visitor")));
        auth("user/phone", r -> {
            String phone = r.s("phone");
            JsonObject other = accountBy("phone", phone);
            if (other != null && other != r.user) throw new Fail(400, "该手机号已被绑定");
            checkCode(phone, r.s("smsCode"));
            r.user.addProperty("phone", phone);
            if (str(r.user, "username").isEmpty()) r.user.addProperty("username", phone);
            return "绑定成功";
        });
        auth("user/nickname", r -> {
            if (r.s("nickname").trim().isEmpty()) throw new Fail(400, "请输入昵称");
            r.user.addProperty("nickname", r.s("nickname"));
            return "修改成功";
        });
        auth("user/receiver", r -> {
            JsonObject o = r.user.has("receiver") ? r.user.getAsJsonObject("receiver").deepCopy() : new JsonObject();
            o.addProperty("receiverFlag", r.user.has("receiver"));
            return o;
        });
        auth("user/receiver/save", r -> {
            if (r.s("receiverName").trim().isEmpty() || r.s("receiverMobile").trim().isEmpty()) {
                throw new Fail(400, "请填写完整的收货信息");
            }
            r.user.add("receiver", copy(r.body, "receiverName", "receiverMobile", "receiverAddress"));
            return "保存成功";
        });

        // transApiUrl (/trans/): fragments
        auth("debris/bag", r -> o("fragmentHelp", obj("debris").get("fragmentHelp"), "fragmentBag", page(obj("debris").getAsJsonArray("fragmentBag"), r)));
        auth("debris/weal", r -> page(arr("wealDebris"), r));
        auth("debris/combine", r -> combine(r.user, fragment(r)));
        auth("debris/awards", r -> {
            JsonObject f = fragment(r);
            if (!str(f.getAsJsonObject("awardsList"), "awardsId").equals(r.s("awardsId"))) throw new Fail(400, "奖品不存在");
            return combine(r.user, f);
        });

        // shopApiUrl (/shop/)
        pub("exchange/list", r -> d.get("exchange"));
        pub("recharge/list", r -> d.get("recharge"));
        pub("reward/money", r -> d.get("rewardMoney"));
        auth("weal/list", r -> page(arr("weals"), r));
        auth("weal/prize", r -> {
            JsonObject w = find(arr("weals"), "id", r.s("id"));
            boolean ok = w != null && w.get("receiveStatus").getAsInt() == 1 && r.user.has("receiver");
            if (ok) {
                JsonObject rc = r.user.getAsJsonObject("receiver");
                w.addProperty("receiveStatus", 3);
                w.addProperty("receiveRemark", "已登记，" + str(rc, "receiverName") + " " + str(rc, "receiverMobile") + " " + str(rc, "receiverAddress"));
            }
            return o("isSuccess", ok);
        });
        auth("recharge/records", r -> page(filter(arr("rechargeRecords"), e -> str(e, "createTime").startsWith(r.s("params"))), r));
        auth("order/create", r -> {
            JsonObject order = o("orderNum", "SO" + System.currentTimeMillis() + (++seq), "appId", "wx-standin-app", "partnerId", "1900000109",
                    "prepayId", "wx" + seq, "packageValue", "Sign=WXPay", "nonceStr", "nonce" + seq,
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin");
            orders.add(o("userId", r.user.get("userId"), "request", r.body, "order", order, "status", "unpaid"));
            return order;
        });

        // opsApiUrl (/ops/)
        auth("luck/data", r -> d.get("luck"));
        auth("luck/draw", r -> {
            JsonObject luck = obj("luck");
            int left = luck.get("bettingTimes").getAsInt();
            if (left <= 0) throw new Fail(400, "抽奖次数已用完");
            JsonObject a = next(luck.getAsJsonArray("awards"));
            luck.addProperty("bettingTimes", left - 1);
            if (left == 1) luck.addProperty("enabled", 1);
            addAmount(r.user, a.get("awardsAmount").getAsLong());
            JsonObject o = copy(a, "awardsAmount", "awardsName", "awardsType", "configId");
            o.addProperty("bettingTimes", left - 1);
            o.add("description", luck.get("description"));
            o.add("nowAmount", r.user.get("useAmount"));
            return o;
        });
        auth("chest/open", r -> {
            JsonObject chest = obj("chest");
            if (chest.get("left").getAsInt() <= 0) throw new Fail(400, "宝箱还未到开启时间");
            chest.addProperty("left", chest.get("left").getAsInt() - 1);
            addAmount(r.user, chest.get("awardNum").getAsLong());
            return copy(chest, "message", "awardImage", "awardNum", "awardName");
        });
        auth("exchange/records", r -> page(arr("exchangeRecords"), r));

        // dataApiUrl (/data/): analytics points, kept in requests()
        pub("point/new", r -> "ok");
        pub("point", r -> "ok");
    }
}

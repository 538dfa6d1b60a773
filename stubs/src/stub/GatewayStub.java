// Stand-in for the gateway backend (no real server can be reached here): see the class comment below.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the gateway backend that the SDK calls: no real server can be reached here, so runs
 * and tests set SessionConfig.environment to this server's base URL (http://127.0.0.1:PORT/).
 * It serves the GatewayApi/ConfigApi endpoints the SDK calls, the broker-chooser, lead-gen and MF
 * import pages whose buttons call the SDK's AndroidBridge, and test-control endpoints under /_stub/
 * that play the broker's part (create transactions, set their outcome), set the clock, reset and
 * dump the state. State is in memory, loaded from dataDir/seed.json; config files come from
 * dataDir/config/&lt;request path&gt;, falling back to the development files for any other env.
 */
public final class GatewayStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static ExecutorService pool;
    private static Path dir;
    private static JsonObject db;
    private static JsonArray users, sessions, crashLogs, leadTokens, leads;
    private static Map<String, JsonObject> txns;
    private static Instant clock;

    private GatewayStub() {
    }

    /** Starts the server (port 0 = ephemeral) and returns its port; while running, resets the state. */
    public static synchronized int start(int port, Path dataDir) {
        dir = dataDir;
        reset();
        if (server != null && (port == 0 || port == server.getAddress().getPort())) {
            return server.getAddress().getPort();
        }
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", GatewayStub::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Path.of(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("GatewayStub listening on http://127.0.0.1:" + port + "/");
    }

    // ---- plumbing ----

    private record Resp(int code, String type, String body) {
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (LOCK) {
                r = route(ex, text);
            }
        } catch (Fail f) {
            r = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            r = error(500, String.valueOf(e));
        }
        byte[] bytes = r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type() + "; charset=utf-8");
        ex.sendResponseHeaders(r.code(), bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Resp error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        JsonArray errors = new JsonArray();
        errors.add(message);
        o.add("errors", errors);
        return new Resp(code, "application/json", GSON.toJson(o));
    }

    private static Resp raw(JsonElement e) {
        return new Resp(200, "application/json", GSON.toJson(e));
    }

    private static Resp ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return raw(o);
    }

    private static Resp route(HttpExchange ex, String text) {
        String method = ex.getRequestMethod();
        List<String> segments = new ArrayList<>();
        for (String seg : ex.getRequestURI().getRawPath().split("/")) {
            if (!seg.isEmpty()) segments.add(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
        String p0 = segments.isEmpty() ? "" : segments.get(0);
        if (p0.equals("_stub")) return control(method, segments, text);
        if (method.equals("GET") && p0.equals("brokerconfig") && segments.size() == 3) {
            return raw(config("brokerconfig", segments.get(1), segments.get(2)));
        }
        if (method.equals("GET") && segments.size() == 4 && p0.equals("gateway") && segments.get(1).equals("copyConfig")) {
            return raw(config("gateway/copyConfig", segments.get(2), segments.get(3)));
        }
        if (method.equals("GET") && segments.equals(List.of("brokerchooser"))) return brokerChooserPage(q);
        if (method.equals("GET") && segments.equals(List.of("leadgen"))) return leadGenPage(q, ex);
        if (method.equals("POST") && segments.equals(List.of("leadgen", "pwa"))) return pwaPage(text);
        if (method.equals("GET") && segments.equals(List.of("mutualfunds", "import"))) return mfImportPage(q);
        if (p0.equals("gateway") && segments.size() >= 3) {
            return gateway(method, segments.get(1), String.join("/", segments.subList(2, segments.size())), q, text, ex);
        }
        throw new Fail(404, "no route for " + method + " " + ex.getRequestURI().getRawPath());
    }

    private static Map<String, List<String>> query(String rawQuery) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (rawQuery == null) return q;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private static String param(Map<String, List<String>> q, String name) {
        List<String> v = q.get(name);
        return v == null ? null : v.get(0);
    }

    private static int intParam(Map<String, List<String>> q, String name, int def) {
        String v = param(q, name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " must be a number");
        }
    }

    private static JsonElement json(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Fail(400, "body is not JSON");
        }
    }

    private static JsonObject bodyObject(String text) {
        JsonElement e = json(text);
        if (!e.isJsonObject()) throw new Fail(400, "body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonElement read(Path f) {
        try {
            return JsonParser.parseString(Files.readString(f));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Instant now() {
        return clock != null ? clock : Instant.now();
    }

    // ---- state ----

    private static void reset() {
        synchronized (LOCK) {
            clock = null;
            db = read(dir.resolve("seed.json")).getAsJsonObject();
            users = db.getAsJsonArray("users");
            sessions = new JsonArray();
            crashLogs = new JsonArray();
            leadTokens = new JsonArray();
            leads = new JsonArray();
            txns = new LinkedHashMap<>();
            String at = now().toString();
            for (JsonElement e : db.getAsJsonArray("transactions")) {
                JsonObject t = e.getAsJsonObject();
                String exp = str(t, "expireAt");
                if (exp.startsWith("+") || exp.startsWith("-") || exp.startsWith("P")) {
                    t.addProperty("expireAt", Instant.parse(at).plus(Duration.parse(exp)).toString());
                }
                t.addProperty("createdAt", at);
                t.addProperty("updatedAt", at);
                t.addProperty("__v", 0);
                txns.put(str(t, "transactionId"), t);
            }
        }
    }

    private static void touch(JsonObject t) {
        t.addProperty("updatedAt", now().toString());
        t.addProperty("__v", t.get("__v").getAsInt() + 1);
    }

    private static JsonObject view(JsonObject t) {
        JsonObject v = t.deepCopy();
        v.addProperty("expired", now().isAfter(Instant.parse(str(t, "expireAt"))));
        return v;
    }

    private static JsonObject txn(String gateway, String id) {
        JsonObject t = id == null ? null : txns.get(id);
        if (t == null || !str(t, "gateway").equals(gateway)) throw new Fail(400, "invalid transactionId " + id);
        return t;
    }

    private static JsonObject gatewayOf(String g) {
        JsonObject gw = obj(db.getAsJsonObject("gateways"), g);
        if (gw == null) throw new Fail(400, "unknown gateway " + g);
        return gw;
    }

    private static JsonObject sdkError(JsonElement code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("value", true);
        e.add("code", code);
        e.addProperty("message", message);
        return e;
    }

    /** The user of the session named by any request header value (gatewayToken or csrf), else of the newest session. */
    private static JsonObject currentUser(HttpExchange ex, String g) {
        JsonObject newest = null;
        for (JsonElement e : sessions) {
            JsonObject s = e.getAsJsonObject();
            if (!g.equals(str(s, "gateway"))) continue;
            newest = s;
            for (List<String> values : ex.getRequestHeaders().values()) {
                if (values.contains(str(s, "gatewayToken")) || values.contains(str(s, "csrf"))) {
                    return find(users, "sdkToken", str(s, "sdkToken"));
                }
            }
        }
        return newest == null ? null : find(users, "sdkToken", str(newest, "sdkToken"));
    }

    private static List<JsonObject> investmentsOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        if (user == null) return out;
        for (JsonElement e : db.getAsJsonArray("investments")) {
            if (str(user, "authId").equals(str(e.getAsJsonObject(), "authId"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonElement config(String prefix, String env, String name) {
        Path base = dir.resolve("config").resolve(prefix);
        Path f = base.resolve(env.matches("[A-Za-z0-9_-]+") ? env : "development").resolve(name);
        if (!Files.isRegularFile(f)) f = base.resolve("development").resolve(name);
        if (!name.matches("[A-Za-z]+\\.json") || !Files.isRegularFile(f)) {
            throw new Fail(404, "no config " + prefix + "/" + env + "/" + name);
        }
        return read(f);
    }

    private static JsonObject brokerConfig(String broker) {
        return find(config("brokerconfig", "development", "brokerConfig.json").getAsJsonArray(), "broker", broker);
    }

    // ---- GatewayApi ----

    private static Resp gateway(String method, String g, String rest, Map<String, List<String>> q, String text,
                                HttpExchange ex) {
        JsonObject gw = gatewayOf(g);
        switch (method + " " + rest) {
            case "POST initSession":
                return ok(initSession(g, gw, bodyObject(text)));
            case "GET partnerConfig":
                return raw(gw.has("partnerConfig") ? gw.get("partnerConfig") : new JsonObject());
            case "GET transaction": {
                JsonObject r = new JsonObject();
                r.add("transaction", view(txn(g, param(q, "transactionId"))));
                return ok(r);
            }
            case "POST transaction/update":
                return ok(update(g, bodyObject(text)));
            case "POST transaction/markErrored": {
                JsonObject b = bodyObject(text);
                JsonObject t = txn(g, str(b, "transactionId"));
                if (List.of("COMPLETED", "ERRORED").contains(str(t, "status"))) return ok(new JsonPrimitive(false));
                t.addProperty("status", str(b, "status") != null ? str(b, "status") : "ERRORED");
                t.add("error", sdkError(b.get("errorCode"), str(b, "errorMessage")));
                touch(t);
                return ok(new JsonPrimitive(true));
            }
            case "GET market/checkStatus":
                return ok(market(ex.getRequestHeaders().getFirst("x-sc-broker")));
            case "GET brokerRedirectParams": {
                String url = param(q, "url");
                String broker = param(q, "broker");
                JsonObject cfg = brokerConfig(broker == null ? null : broker.replace("-leprechaun", ""));
                if (cfg == null || url == null) throw new Fail(400, "unknown broker " + broker);
                JsonObject r = new JsonObject();
                r.addProperty("broker", str(cfg, "broker"));
                r.addProperty("redirectUrl", str(cfg, "baseLoginURL") + "?redirect="
                        + URLEncoder.encode(url, StandardCharsets.UTF_8));
                r.addProperty("appId", url);
                return ok(r);
            }
            case "GET 5paisaPwa/token": {
                String email = param(q, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) throw new Fail(400, "invalid email");
                JsonObject rec = new JsonObject();
                rec.addProperty("token", UUID.randomUUID().toString());
                rec.addProperty("email", email);
                rec.addProperty("source", param(q, "source"));
                rec.addProperty("gateway", g);
                rec.addProperty("issuedAt", now().toString());
                leadTokens.add(rec);
                JsonObject r = new JsonObject();
                r.addProperty("token", str(rec, "token"));
                return ok(r);
            }
            case "GET smallcases": {
                List<JsonElement> list = new ArrayList<>(db.getAsJsonArray("smallcases").asList());
                String by = param(q, "sortBy");
                if (by != null && !by.isEmpty()) {
                    list.sort(Comparator.comparing(e -> e.getAsJsonObject().get(by), GatewayStub::compare));
                    if (intParam(q, "sortOrder", 1) == -1) Collections.reverse(list);
                }
                return ok(GSON.toJsonTree(list));
            }
            case "GET prirovia/chart":
                return ok(chart(q));
            case "GET user/investments": {
                List<String> ids = q.get("iscids[]");
                JsonArray out = new JsonArray();
                for (JsonObject i : investmentsOf(currentUser(ex, g))) {
                    boolean live = !"EXITED".equals(str(i, "status")) && !i.get("archived").getAsBoolean();
                    if (live && (ids == null || ids.contains(str(i, "iscid")))) out.add(i);
                }
                return ok(out);
            }
            case "GET user/exitedSmallcases": {
                JsonArray out = new JsonArray();
                for (JsonObject i : investmentsOf(currentUser(ex, g))) {
                    if ("EXITED".equals(str(i, "status"))) out.add(i);
                }
                return ok(out);
            }
            case "GET prirovia/news":
                return ok(news(q, currentUser(ex, g)));
            case "GET prirovia": {
                JsonObject sc = find(db.getAsJsonArray("smallcases"), "scid", param(q, "scid"));
                if (sc == null) throw new Fail(400, "unknown scid " + param(q, "scid"));
                return ok(sc);
            }
            case "POST user/cancelBatch": {
                String iscid = str(bodyObject(text), "iscid");
                JsonObject inv = null;
                for (JsonObject i : investmentsOf(currentUser(ex, g))) {
                    if (str(i, "iscid").equals(iscid)) inv = i;
                }
                if (inv == null) throw new Fail(400, "no investment " + iscid);
                JsonArray cancelled = new JsonArray();
                for (JsonElement b : inv.getAsJsonArray("batches")) {
                    if ("PENDING".equals(str(b.getAsJsonObject(), "status"))) {
                        b.getAsJsonObject().addProperty("status", "CANCELLED");
                        cancelled.add(str(b.getAsJsonObject(), "batchId"));
                    }
                }
                inv.addProperty("archived", true);
                JsonObject r = new JsonObject();
                r.addProperty("iscid", iscid);
                r.addProperty("archived", true);
                r.add("cancelledBatches", cancelled);
                return ok(r);
            }
            case "POST log/crash": {
                JsonElement b = json(text);
                if (!b.isJsonArray()) throw new Fail(400, "crash log must be a JSON array");
                for (JsonElement item : b.getAsJsonArray()) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("gateway", g);
                    rec.addProperty("receivedAt", now().toString());
                    rec.add("item", item);
                    crashLogs.add(rec);
                }
                JsonObject r = new JsonObject();
                r.addProperty("success", true);
                return raw(r);
            }
            default:
                throw new Fail(404, "no route for " + method + " gateway/" + g + "/" + rest);
        }
    }

    private static JsonObject initSession(String g, JsonObject gw, JsonObject b) {
        String token = str(b, "sdkToken") == null ? "" : str(b, "sdkToken");
        JsonObject user = token.isEmpty() ? null : find(users, "sdkToken", token);
        if (!token.isEmpty() && (user == null || !g.equals(str(user, "gateway")))) {
            throw new Fail(401, "unknown sdkToken");
        }
        JsonObject s = new JsonObject();
        s.addProperty("gatewayToken", UUID.randomUUID().toString());
        s.addProperty("csrf", hex(16));
        s.addProperty("gateway", g);
        s.addProperty("sdkToken", token);
        s.addProperty("createdAt", now().toString());
        sessions.add(s);
        String broker = str(user, "broker");
        JsonObject d = new JsonObject();
        d.addProperty("gatewayToken", str(s, "gatewayToken"));
        d.addProperty("csrf", str(s, "csrf"));
        d.addProperty("status", broker != null ? "CONNECTED" : "GUEST");
        d.addProperty("displayName", str(gw, "displayName"));
        d.add("allowedBrokers", gw.get("allowedBrokers"));
        if (broker != null) {
            JsonObject name = new JsonObject();
            boolean leprechaun = user.has("leprechaun") && user.get("leprechaun").getAsBoolean();
            name.addProperty("name", broker + (leprechaun ? "-leprechaun" : ""));
            JsonObject userData = new JsonObject();
            userData.add("broker", name);
            d.add("userData", userData);
        }
        return d;
    }

    private static JsonObject update(String g, JsonObject b) {
        JsonObject t = txn(g, str(b, "transactionId"));
        JsonArray updated = new JsonArray();
        if (obj(b, "broker") != null) {
            t.addProperty("broker", str(obj(b, "broker"), "broker"));
            updated.add("broker");
        }
        if (obj(b, "consent") != null) {
            t.add("consent", obj(b, "consent").get("consent"));
            updated.add("consent");
        }
        if (obj(b, "deviceType") != null) {
            t.addProperty("deviceType", str(obj(b, "deviceType"), "deviceId"));
            updated.add("deviceType");
        }
        if (updated.isEmpty()) throw new Fail(400, "nothing to update");
        touch(t);
        JsonObject r = new JsonObject();
        r.addProperty("transactionId", str(t, "transactionId"));
        r.add("updated", updated);
        return r;
    }

    private static JsonObject market(String brokerHeader) {
        String broker = brokerHeader == null ? "" : brokerHeader.replace("-leprechaun", "");
        if (!broker.isEmpty() && brokerConfig(broker) == null) throw new Fail(400, "unknown broker " + broker);
        JsonObject mk = db.getAsJsonObject("market");
        ZonedDateTime z = now().atZone(ZoneId.of(str(mk, "timezone")));
        LocalTime t = z.toLocalTime();
        boolean tradingDay = mk.getAsJsonArray("days").contains(new JsonPrimitive(z.getDayOfWeek().name()))
                && !mk.getAsJsonArray("holidays").contains(new JsonPrimitive(z.toLocalDate().toString()));
        boolean open = tradingDay && !t.isBefore(LocalTime.parse(str(mk, "open")))
                && t.isBefore(LocalTime.parse(str(mk, "close")));
        LocalTime as = LocalTime.parse(str(mk, "amoStart"));
        LocalTime ae = LocalTime.parse(str(mk, "amoEnd"));
        boolean inAmo = as.isBefore(ae) ? !t.isBefore(as) && t.isBefore(ae) : !t.isBefore(as) || t.isBefore(ae);
        JsonObject r = new JsonObject();
        r.addProperty("marketOpen", open);
        r.addProperty("amoActive", !open && inAmo);
        return r;
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean an = a == null || !a.isJsonPrimitive();
        boolean bn = b == null || !b.isJsonPrimitive();
        if (an || bn) return Boolean.compare(an, bn);
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    private static JsonObject chart(Map<String, List<String>> q) {
        JsonObject charts = db.getAsJsonObject("charts");
        String scid = param(q, "scid");
        if (scid == null || !charts.has(scid)) throw new Fail(400, "unknown scid " + scid);
        String duration = param(q, "duration") == null ? "" : param(q, "duration");
        Map<String, Period> periods = Map.of("1m", Period.ofMonths(1), "3m", Period.ofMonths(3),
                "6m", Period.ofMonths(6), "1y", Period.ofYears(1), "3y", Period.ofYears(3), "5y", Period.ofYears(5));
        if (!duration.equals("max") && !periods.containsKey(duration)) throw new Fail(400, "bad duration " + duration);
        int base = intParam(q, "base", 100);
        JsonObject r = new JsonObject();
        r.addProperty("scid", scid);
        r.addProperty("duration", duration);
        r.add("points", window(charts.getAsJsonArray(scid), periods.get(duration), base));
        String bid = param(q, "benchmarkId");
        if (bid != null && charts.has(bid)) {
            JsonObject bm = new JsonObject();
            bm.addProperty("id", bid);
            bm.addProperty("type", param(q, "benchmarkType"));
            bm.add("points", window(charts.getAsJsonArray(bid), periods.get(duration), base));
            r.add("benchmark", bm);
        }
        return r;
    }

    /** The points within the period back from the last one, rebased so the first equals base. */
    private static JsonArray window(JsonArray series, Period period, int base) {
        LocalDate last = LocalDate.parse(series.get(series.size() - 1).getAsJsonArray().get(0).getAsString());
        LocalDate from = period == null ? LocalDate.MIN : last.minus(period);
        JsonArray out = new JsonArray();
        double first = Double.NaN;
        for (JsonElement e : series) {
            JsonArray p = e.getAsJsonArray();
            if (LocalDate.parse(p.get(0).getAsString()).isBefore(from)) continue;
            if (Double.isNaN(first)) first = p.get(1).getAsDouble();
            JsonObject point = new JsonObject();
            point.add("date", p.get(0));
            point.addProperty("value", Math.round(p.get(1).getAsDouble() * base / first * 100) / 100.0);
            out.add(point);
        }
        return out;
    }

    private static JsonArray news(Map<String, List<String>> q, JsonObject user) {
        String scid = param(q, "scid");
        if (scid == null) {
            String iscid = param(q, "iscid");
            for (JsonObject i : investmentsOf(user)) {
                if (str(i, "iscid").equals(iscid)) scid = str(i, "scid");
            }
            if (scid == null) throw new Fail(400, "unknown iscid " + iscid);
        }
        if (find(db.getAsJsonArray("smallcases"), "scid", scid) == null) throw new Fail(400, "unknown scid " + scid);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("news")) {
            if (scid.equals(str(e.getAsJsonObject(), "scid"))) list.add(e);
        }
        list.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), "date")).reversed());
        int offset = Math.max(0, intParam(q, "offset", 0));
        int count = Math.max(0, intParam(q, "count", 10));
        JsonArray out = new JsonArray();
        list.stream().skip(offset).limit(count).forEach(out::add);
        return out;
    }

    // ---- /_stub/ test control ----

    private static Resp control(String method, List<String> segments, String text) {
        String what = method + " " + String.join("/", segments.subList(1, segments.size()));
        if (what.equals("POST transactions")) {
            JsonObject b = bodyObject(text);
            String g = str(b, "gateway");
            gatewayOf(g);
            if (str(b, "intent") == null) throw new Fail(400, "intent required");
            JsonObject t = new JsonObject();
            t.addProperty("transactionId", "TXN-" + hex(6).toUpperCase());
            t.addProperty("gateway", g);
            t.addProperty("intent", str(b, "intent"));
            t.addProperty("status", "INITIALIZED");
            for (String k : List.of("authId", "orderConfig", "config")) {
                if (b.has(k)) t.add(k, b.get(k));
            }
            long ttl = b.has("ttlSeconds") ? b.get("ttlSeconds").getAsLong() : 3600;
            t.addProperty("expireAt", now().plusSeconds(ttl).toString());
            t.addProperty("createdAt", now().toString());
            t.addProperty("updatedAt", now().toString());
            t.addProperty("__v", 0);
            txns.put(str(t, "transactionId"), t);
            JsonObject r = new JsonObject();
            r.addProperty("transactionId", str(t, "transactionId"));
            return raw(r);
        }
        if (method.equals("POST") && segments.size() == 3 && segments.get(1).equals("transactions")) {
            JsonObject t = txns.get(segments.get(2));
            if (t == null) throw new Fail(404, "unknown transaction " + segments.get(2));
            return raw(view(setOutcome(t, bodyObject(text))));
        }
        if (what.equals("POST clock")) {
            String at = str(bodyObject(text), "now");
            clock = at == null ? null : Instant.parse(at);
            JsonObject r = new JsonObject();
            r.addProperty("now", now().toString());
            return raw(r);
        }
        if (what.equals("POST reset")) {
            reset();
            JsonObject r = new JsonObject();
            r.addProperty("reset", true);
            return raw(r);
        }
        if (what.equals("GET state")) {
            JsonObject r = new JsonObject();
            r.addProperty("now", now().toString());
            r.add("sessions", sessions);
            JsonArray all = new JsonArray();
            txns.values().forEach(t -> all.add(view(t)));
            r.add("transactions", all);
            r.add("users", users);
            r.add("investments", db.get("investments"));
            r.add("crashLogs", crashLogs);
            r.add("leadTokens", leadTokens);
            r.add("leads", leads);
            return raw(r);
        }
        throw new Fail(404, "no control route " + what);
    }

    /**
     * The broker's outcome: sets status/broker/error/success. A COMPLETED transaction connects its
     * user (created if the authId is new) to the broker, and the success payload gets that user's
     * priroviaAuthToken (the sdkToken initSession accepts) and broker unless it already has them.
     */
    private static JsonObject setOutcome(JsonObject t, JsonObject b) {
        if (str(b, "status") != null) t.addProperty("status", str(b, "status"));
        JsonObject success = obj(b, "success") != null ? obj(b, "success") : obj(t, "success");
        String broker = str(b, "broker") != null ? str(b, "broker") : str(success, "broker");
        if (broker != null) t.addProperty("broker", broker);
        if (obj(b, "error") != null) {
            JsonObject e = obj(b, "error");
            t.add("error", sdkError(e.get("code"), str(e, "message")));
        } else if ("ERRORED".equals(str(t, "status")) && !t.has("error")) {
            t.add("error", sdkError(null, "ERRORED"));
        }
        if ("COMPLETED".equals(str(t, "status"))) {
            success = success == null ? new JsonObject() : success;
            broker = str(t, "broker");
            JsonObject user = find(users, "authId", str(t, "authId"));
            if (user == null && broker != null) {
                user = new JsonObject();
                user.addProperty("sdkToken", "sdk-" + hex(12));
                user.addProperty("gateway", str(t, "gateway"));
                user.addProperty("authId", str(t, "authId") != null ? str(t, "authId") : "auth-" + hex(6));
                user.addProperty("leprechaun", false);
                users.add(user);
                t.addProperty("authId", str(user, "authId"));
            }
            if (user != null) {
                if (broker != null) user.addProperty("broker", broker);
                if (!success.has("priroviaAuthToken")) success.addProperty("priroviaAuthToken", str(user, "sdkToken"));
                if (!success.has("broker") && str(user, "broker") != null) success.addProperty("broker", str(user, "broker"));
            }
        }
        if (success != null) t.add("success", success);
        touch(t);
        return t;
    }

    // ---- pages ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String js(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c") + "'";
    }

    private static String button(String label, String script) {
        return "<p><button onclick=\"" + esc(script) + "\">" + esc(label) + "</button></p>\n";
    }

    private static Resp page(String title, String body) {
        return new Resp(200, "text/html", "<!doctype html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>\n"
                + "<body><h3>" + esc(title) + "</h3>\n" + body + "</body></html>\n");
    }

    private static Resp brokerChooserPage(Map<String, List<String>> q) {
        JsonObject t = txn(String.valueOf(param(q, "gateway")), param(q, "transactionId"));
        StringBuilder b = new StringBuilder("<p>Transaction " + esc(str(t, "transactionId")) + "</p>\n");
        for (JsonElement e : config("brokerconfig", "development", "brokerConfig.json").getAsJsonArray()) {
            JsonObject cfg = e.getAsJsonObject();
            b.append(button(str(cfg, "brokerDisplayName"), "AndroidBridge.selectBroker(" + js(str(cfg, "broker")) + ")"));
        }
        return page("Choose your broker", b.toString());
    }

    private static Resp leadGenPage(Map<String, List<String>> q, HttpExchange ex) {
        String g = String.valueOf(param(q, "gateway"));
        gatewayOf(g);
        JsonObject lead = new JsonObject();
        lead.addProperty("leadId", "LEAD-" + hex(4).toUpperCase());
        lead.addProperty("gateway", g);
        lead.add("params", GSON.toJsonTree(q));
        lead.addProperty("createdAt", now().toString());
        leads.add(lead);
        String id = js(str(lead, "leadId"));
        String pwaUrl = js("http://" + ex.getRequestHeaders().getFirst("Host") + "/leadgen/pwa");
        String email = param(q, "email") == null ? "" : param(q, "email");
        return page("Open a broker account",
                "<p><input id=\"email\" type=\"email\" placeholder=\"email\" value=\"" + esc(email) + "\"></p>\n"
                + button("Submit my details", "AndroidBridge.dispatch(JSON.stringify({leadId: " + id
                        + ", leadAccepted: true, gateway: " + js(g) + "}))")
                + button("Open a 5paisa account", "AndroidBridge.dispatch(JSON.stringify({leadId: " + id
                        + ", leadAccepted: false, email: document.getElementById('email').value, pwaUrl: " + pwaUrl + "}))"));
    }

    private static Resp pwaPage(String text) {
        String token = query(text).getOrDefault("FRM_PWA_DATA", List.of("")).get(0);
        JsonObject rec = find(leadTokens, "token", token);
        if (rec == null) return new Resp(401, "text/html", "<!doctype html><p>Unknown or missing token</p>\n");
        rec.addProperty("usedAt", now().toString());
        return page("5paisa account opening", "<p>Signed in as " + esc(str(rec, "email")) + "</p>\n");
    }

    private static Resp mfImportPage(Map<String, List<String>> q) {
        JsonObject t = txn(String.valueOf(param(q, "gateway")), param(q, "transactionId"));
        if (!"MF_HOLDINGS_IMPORT".equals(str(t, "intent"))) throw new Fail(400, "not an MF_HOLDINGS_IMPORT transaction");
        String id = str(t, "transactionId");
        String script = "<script>\nfunction report(status) {\n"
                + "  AndroidBridge.dispatch(JSON.stringify({action: 'SEND_TXN_STATUS', payload: {status: status}}));\n}\n"
                + "function finish(outcome) {\n  fetch('/_stub/transactions/' + encodeURIComponent(" + js(id) + "), {method: 'POST',"
                + " headers: {'Content-Type': 'application/json'}, body: JSON.stringify(outcome)})\n"
                + "    .then(function () { report(outcome.status); });\n}\n</script>\n";
        return page("Import mutual fund holdings", script
                + "<p>Transaction " + esc(id) + "</p>\n"
                + button("Import holdings", "finish({status: 'COMPLETED', success: {notes: 'Holdings imported',"
                        + " data: {transactionId: " + js(id) + ", importedAt: new Date().toISOString()}}})")
                + button("Import fails", "finish({status: 'ERRORED', error: {code: 3001, message: 'Holdings import failed'}})")
                + button("Close", "report(" + js(str(t, "status")) + ")"));
    }
}

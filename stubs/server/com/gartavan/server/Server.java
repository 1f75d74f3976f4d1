// Backend replacement for the app's server: a small HTTP server on the loopback address with its
// own in-memory store.
package com.gartavan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend. A POST to any path carries one signed request entity (appId, param,
 * encryptType, sign, signType, timestamp, actions, other) as a JSON body or as a form; the answer
 * is {"code":1,"msg":"ok","data":{...}} or a failure code (see ApiException). GET serves uploaded
 * images under /uploads/ and the invite pages /Invite/InviteForFriend and /Invite/InviteForPlan.
 * <p>
 * Settings (system properties): server.port (main only, default 8089), server.appId and
 * server.appSecret (the AES key and sign secret; default the app's placeholders).
 */
public class Server {

    /** The resource areas; each registers its own actions. */
    private static Api[] areas() {
        return new Api[]{
                new LoginApi(),
                new AccountApi(),
                new AppHomeApi(),
                new PlanApi(),
                new ScheduleApi(),
                new ScheduleAnswerApi(),
                new TimePackageApi(),
                new ToolApi(),
                new SharedPlanApi(),
                new PlanCategoryApi(),
                new NoticeApi(),
                new FriendApi(),
        };
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Api.Action> table = new HashMap<>();
    /** With the setting server.store, the store is kept in that file across runs. */
    private final Path storeFile = System.getProperty("server.store") == null ? null : Paths.get(System.getProperty("server.store"));
    private final Store store = loadStore(storeFile);
    private final String appId;
    private final String appSecret;
    private final String aesKey;
    private HttpServer http;
    private ExecutorService executor;

    private Server(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.aesKey = Wire.aesKey(appId, appSecret);
        for (Api area : areas()) {
            area.register(table);
        }
    }

    /** Starts a server on the loopback address; port 0 takes any free port. */
    public static Server start(int port) throws IOException {
        Server server = new Server(System.getProperty("server.appId", "YOUR_APP_ID"),
                System.getProperty("server.appSecret", "YOUR_APP_SECRET"));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(Integer.getInteger("server.port", 8089));
        System.out.println("Server ready on http://127.0.0.1:" + server.port());
        System.out.flush();
    }

    private static Store loadStore(Path file) {
        if (file == null || !Files.exists(file)) {
            return new Store();
        }
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, Store.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void saveStore() {
        if (storeFile == null) {
            return;
        }
        try {
            Files.write(storeFile, GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The store, for tests that look at what the server keeps (e.g. the SMS code sent). */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(method)) {
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(call(readAll(ex.getRequestBody()), contentType(ex), baseUrl(ex)))
                                .getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith("/uploads/")) {
                Store.Image image;
                synchronized (store) {
                    image = store.images.get(path.substring("/uploads/".length()));
                }
                if (image == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, image.contentType, image.bytes);
                }
            } else if ("GET".equals(method) && (path.equals("/Invite/InviteForFriend") || path.equals("/Invite/InviteForPlan"))) {
                String kind = path.substring("/Invite/InviteFor".length());
                String token = form(ex.getRequestURI().getRawQuery()).getOrDefault("encdata", "");
                send(ex, 200, "text/html; charset=utf-8", invitePage(kind, token).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, "GET".equals(method) ? 404 : 405, "text/plain; charset=utf-8",
                        "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Decodes, checks and runs one request entity; answers the envelope. */
    private JsonObject call(String body, String contentType, String baseUrl) {
        try {
            Map<String, String> entity = entity(body, contentType);
            String actions = entity.getOrDefault("actions", "");
            String clear = Wire.decrypt(entity.getOrDefault("param", ""), aesKey);
            String sign = Wire.sign(actions, entity.getOrDefault("appId", ""), entity.getOrDefault("encryptType", ""),
                    clear, entity.getOrDefault("signType", ""), entity.getOrDefault("timestamp", ""), appSecret);
            if (!sign.equals(entity.getOrDefault("sign", ""))) {
                throw new ApiException(ApiException.BAD_SIGN, "签名错误");
            }
            String action = actions.startsWith("/") ? actions.substring(1) : actions;
            Api.Action handler = table.get(action);
            if (handler == null) {
                throw ApiException.fail("未知接口: " + action);
            }
            Request request = new Request(action, new Params(Wire.parseClear(clear)), entity.get("other"), store, baseUrl);
            JsonObject data;
            synchronized (store) {
                data = handler.handle(request);
                saveStore();
            }
            return envelope(ApiException.SUCCESS, "ok", data);
        } catch (ApiException e) {
            return envelope(e.code, e.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(ApiException.FAIL, "服务器错误: " + e, new JsonObject());
        }
    }

    private static JsonObject envelope(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    /** The entity's fields, from a JSON object body or a form-urlencoded body. */
    private static Map<String, String> entity(String body, String contentType) {
        if (contentType.contains("application/x-www-form-urlencoded") || !body.trim().startsWith("{")) {
            return form(body);
        }
        JsonElement e = Wire.parse(body);
        if (e == null || !e.isJsonObject()) {
            throw ApiException.fail("请求格式错误");
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
            JsonElement v = field.getValue();
            out.put(field.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A plain page saying what an invite QR code stands for. */
    private String invitePage(String kind, String token) {
        String text = "邀请已失效";
        synchronized (store) {
            Store.InviteToken invite = store.invite(token);
            if (invite != null && invite.kind.equals(kind) && invite.expiresAt >= System.currentTimeMillis()) {
                Store.User inviter = store.user(invite.inviterUid);
                String name = inviter == null ? "" : inviter.nickname;
                if (kind.equals("Friend")) {
                    text = name + " 邀请你成为好友";
                } else {
                    Store.Plan plan = store.plan(invite.targetId);
                    text = name + " 邀请你加入日历 " + (plan == null ? "" : plan.planname);
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p><p>请用 App 扫描二维码。</p></body></html>";
    }

    /** http:// plus the Host header the client sent (the address it reached). */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
    }

    private static String contentType(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "" : type.toLowerCase();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

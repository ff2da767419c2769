/*
 * Stand-in for the SDK's platform server (the addresses in com.game.sdk.util.Constants), which
 * cannot be had: a small HTTP server on this machine (the JDK's own) that answers each endpoint
 * the SDK calls with JSON computed from the request and from what it was told before. Start it,
 * then point the SDK at it with the system property "game.sdk.server" (see url()).
 */
package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {
    private final HttpServer server;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private final Map<String, Long> muteUntil = new HashMap<>();
    private final List<String> members = new ArrayList<>();
    /** Every request body or query received, by path, in order. */
    public final Map<String, List<JSONObject>> received = new HashMap<>();
    /** What the server offers; tests and the example may change it. */
    public String latestVersion = "";
    public int onlineStatus = 1;
    public int redPoint = 0;
    public final JSONArray popups = new JSONArray();
    public final JSONArray exitPopups = new JSONArray();
    /** Package names of the platform app, which the package, tips and APK replies list. */
    public final JSONArray packages = new JSONArray();
    /** Logins the SDK is asked to report again: {userId, gameId, spreadChannel} each. */
    public final JSONArray loginReports = new JSONArray();
    public String tips = "下载App领福利";
    public boolean isLoginApp = false;
    public String appMd5 = "";
    /** Files served by path, such as "/files/exit.png". */
    public final Map<String, byte[]> files = new HashMap<>();
    public final JSONArray notices = new JSONArray();
    public final JSONArray quickBar = new JSONArray();
    public String giftCode = "";
    /** Paths that answer with an error, as a server in trouble does. */
    public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private int nameSeq = 1;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
    }

    public PlatformServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** A purchase the server holds for the user until the SDK reports it. */
    public synchronized void addOrder(String userId, String orderId, int amount) throws JSONException {
        List<JSONObject> list = orders.computeIfAbsent(userId, k -> new ArrayList<>());
        list.add(new JSONObject().put("orderId", orderId).put("goodsName", "元宝").put("goodsType", "coin")
                .put("goodsId", "g1").put("goodsNums", 1).put("payChannel", "alipay").put("currencyType", "CNY")
                .put("currencyAmount", amount));
    }

    public synchronized int orderCount(String userId) {
        List<JSONObject> list = orders.get(userId);
        return list == null ? 0 : list.size();
    }

    /** The code last sent by SMS to the number, as the phone would show it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void mute(String accid, long seconds) {
        muteUntil.put(accid, System.currentTimeMillis() + seconds * 1000);
    }

    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        try {
            JSONObject req = request(exchange);
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(req);
                reply = answer(path, req);
            }
        } catch (JSONException e) {
            reply = null;
        }
        byte[] body = files.containsKey(path) ? files.get(path)
                : (reply == null ? "{\"code\":1,\"message\":\"bad request\"}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", path.startsWith("/web") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static JSONObject request(HttpExchange exchange) throws IOException, JSONException {
        JSONObject req = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) req.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        try (InputStream is = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) out.write(buf, 0, n);
            String text = out.toString("UTF-8").trim();
            if (text.startsWith("{")) {
                JSONObject body = new JSONObject(text);
                for (java.util.Iterator<String> it = body.keys(); it.hasNext(); ) {
                    String key = it.next();
                    req.put(key, body.get(key));
                }
            }
        }
        return req;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("code", 1).put("message", message);
    }

    private JSONObject answer(String path, JSONObject req) throws JSONException {
        if (failing.contains(path)) return fail("服务器繁忙");
        switch (path) {
            case "/sdk/init":
                return ok(new JSONObject().put("onlineTime", 300));
            case "/sdk/device/init":
                return ok(new JSONObject().put("guestid", "guest-" + Integer.toHexString((req.optString("androidId") + req.optString("imei")).hashCode())));
            case "/sdk/packages":
                return ok(packages);
            case "/sdk/spread/channel":
                return ok(new JSONObject().put("spreadChannel", req.optString("spreadChannel")).toString());
            case "/sdk/apk/url":
                return ok(new JSONObject().put("apkPackNameList", packages).put("appMd5", appMd5)
                        .put("downLoadUrl", url() + "/files/app" + req.optString("spreadChannel") + ".apk"));
            case "/sdk/version/latest":
                return new JSONObject().put("code", 0).put("latestVersion", latestVersion.isEmpty() ? req.optString("version") : latestVersion)
                        .put("url", url() + "/files/game.apk").put("method", "0");
            case "/user/name":
                while (users.containsKey("player" + String.format("%04d", nameSeq))) nameSeq++;
                return ok(new JSONObject().put("username", "player" + String.format("%04d", nameSeq)));
            case "/user/register": {
                String name = req.optString("username");
                if (users.containsKey(name)) return fail("账号已存在");
                if (req.optString("password").length() < 6) return fail("密码至少6位");
                return ok(account(newUser(name, req.optString("password"))));
            }
            case "/user/login": {
                JSONObject user = users.get(req.optString("username"));
                if (user == null || !user.optString("password").equals(req.optString("password"))) return fail("账号或密码错误");
                return ok(account(user));
            }
            case "/user/sms": {
                String mobile = req.optString("mobile");
                smsCodes.put(mobile, String.valueOf(100000 + Math.abs((mobile + System.nanoTime()).hashCode()) % 900000));
                return ok(null);
            }
            case "/user/login/phone": {
                String mobile = req.optString("mobile");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(req.optString("code"))) return fail("验证码错误");
                smsCodes.remove(mobile);
                JSONObject user = users.get(mobile);
                return ok(account(user == null ? newUser(mobile, UUID.randomUUID().toString()) : user));
            }
            case "/game/role":
                return req.optString("roleid").isEmpty() ? fail("角色ID不能为空") : ok(null);
            case "/report/pay": {
                List<JSONObject> list = orders.get(req.optString("userId"));
                return ok(new JSONObject().put("list", new JSONArray(list == null ? new ArrayList<JSONObject>() : list)));
            }
            case "/report/pay/order": {
                for (List<JSONObject> list : orders.values()) list.removeIf(o -> o.optString("orderId").equals(req.optString("orderId")));
                return ok(null);
            }
            case "/report/login/user": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < loginReports.length(); i++) {
                    if (loginReports.getJSONObject(i).optString("userId").equals(req.optString("userId"))) list.put(loginReports.get(i));
                }
                return ok(list);
            }
            case "/sdk/popup":
                return ok(popups).put("popStatus", popups.length() == 0 ? 1 : 0);
            case "/sdk/popup/exit":
                return ok(exitPopups).put("popStatus", exitPopups.length() == 0 ? 1 : 0);
            case "/sdk/online":
                return ok(new JSONObject().put("status", onlineStatus).put("redStatus", redPoint).put("redPointText", "").put("warnText", "今日游戏时间即将用完"));
            case "/sdk/tips":
                return ok(new JSONObject().put("apkPackNameList", packages).put("isLoginApp", isLoginApp).put("tips", tips));
            case "/sdk/redpoint":
                return new JSONObject().put("code", 0).put("status", String.valueOf(redPoint));
            case "/nim/group/detail":
            case "/nim/group/enter":
                return group(req, path.endsWith("enter"));
            case "/nim/mute/time": {
                Long until = muteUntil.get("nim" + req.optString("userid"));
                long left = until == null ? 0 : Math.max(0, (until - System.currentTimeMillis()) / 1000);
                return ok(new JSONObject().put("muteTime", left));
            }
            case "/nim/mute/status":
                if (req.optInt("status") == 0) muteUntil.remove(req.optString("accid"));
                return ok(null);
            case "/nim/group/notice": {
                int page = Math.max(1, req.optInt("pageNo", 1));
                JSONArray result = new JSONArray();
                for (int i = (page - 1) * 2; i < Math.min(notices.length(), page * 2); i++) result.put(notices.get(i));
                return ok(new JSONObject().put("pageNo", page).put("totalPages", Math.max(1, (notices.length() + 1) / 2)).put("result", result));
            }
            case "/nim/quickbar":
                return ok(quickBar);
            default:
                return ok(null);
        }
    }

    private JSONObject newUser(String name, String password) throws JSONException {
        String id = String.valueOf(10000 + users.size());
        JSONObject user = new JSONObject().put("username", name).put("password", password).put("userid", id)
                .put("token", UUID.randomUUID().toString());
        users.put(name, user);
        return user;
    }

    private static JSONObject account(JSONObject user) throws JSONException {
        String id = user.getString("userid");
        return new JSONObject().put("userid", id).put("username", user.getString("username")).put("token", user.getString("token"))
                .put("gameUserData", new JSONArray().put(new JSONObject().put("gameUserId", id + "01").put("gameUserName", "小号1")));
    }

    /** The game's group: the user is a member once entered; the first member owns it. */
    private JSONObject group(JSONObject req, boolean enter) throws JSONException {
        String accid = "nim" + req.optString("userid");
        if (enter && !members.contains(accid)) members.add(accid);
        JSONArray list = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            list.put(new JSONObject().put("accid", members.get(i)).put("type", i == 0 ? "Owner" : "Normal").put("name", members.get(i)).put("teamNick", ""));
        }
        JSONObject data = new JSONObject().put("isEnter", members.contains(accid) ? 1 : 0).put("tid", "team" + req.optString("gameId"))
                .put("platformTid", "team" + req.optString("gameId")).put("accid", accid).put("nickName", accid).put("members", list);
        JSONObject first = new JSONObject().put("giftId", giftCode.isEmpty() ? "" : "gift1").put("giftCode", giftCode).put("method", "复制兑换码")
                .put("notice", notices.length() > 0 ? notices.get(0) : JSONObject.NULL);
        return ok(data).put("dataList", new JSONArray().put(first));
    }
}

/*
 * Stand-in for the app's backend, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver, bound to loopback, keeping everything in memory. It serves the paths the
 * app calls under /api/ (ApiConstants.apiBaseUrl), and the pictures it keeps under /photo/
 * (ApiConstants.photoBaseUrl, which has no scheme). Replies carry the "code" and "data" fields the
 * screens read; 1009 is "data does not exist".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class Backend {

    /** One request: its form fields and uploaded files. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    interface Handler {
        JSONObject handle(Request request) throws JSONException;
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Random random = new Random();
    /** Accounts by user id, in the order they were made. */
    final Map<String, JSONObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Pictures by name, served at /photo/name. */
    final Map<String, byte[]> photos = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** Splash ads, newest last. */
    final List<JSONObject> splashAds = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** User ids stay unique across the servers one process starts, as the app's local tables outlive a server. */
    private static int nextUserId = 1000;
    Accounts accounts;
    Records records;
    /** The food site's articles and recipes. */
    public Foods foods;
    /** The community's posts. */
    public Posts posts;
    /** Follows, messages and notices. */
    public Social social;
    /** Settings kept on the server and the newest app version. */
    public Settings settings;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/", this::serveApi);
        server.createContext("/photo/", this::servePhoto);
        server.createContext("/web/", this::servePage);
        server.createContext("/food/", this::serveApi);
        on("user/getrandomuser/", this::randomUsers);
        on("ad/startappad/", this::splashAd);
        new Accounts(this);
        new Profiles(this);
        new Records(this);
        foods = new Foods(this);
        posts = new Posts(this);
        social = new Social(this);
        settings = new Settings(this);
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base of the API, as ApiConstants.apiBaseUrl takes it. */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The base of the food site, as ApiConstants.foodBaseUrl takes it. */
    public String foodBaseUrl() {
        return "http://127.0.0.1:" + port() + "/food";
    }

    /** The base of the web pages, as ApiConstants.webBaseUrl takes it. */
    public String webBaseUrl() {
        return "http://127.0.0.1:" + port() + "/web/";
    }

    /** The base of the pictures, without the scheme, as ApiConstants.photoBaseUrl takes it. */
    public String photoBaseUrl() {
        return "127.0.0.1:" + port() + "/photo/";
    }

    /** Keeps a picture and gives its address without the scheme. */
    public String putPhoto(String name, byte[] data) {
        photos.put(name, data);
        return photoBaseUrl() + name;
    }

    /** Makes an account as registration does and gives its user record. */
    public synchronized JSONObject addUser(String account, String passwordHash, String nickname, int gender,
                                           String city) throws JSONException {
        JSONObject user = newUser();
        user.put("account", account);
        user.put("password", passwordHash);
        user.put("nickname", nickname);
        user.put("gender", gender);
        user.put("city", city);
        return user;
    }

    /** A new account with no sign-in yet. */
    JSONObject newUser() throws JSONException {
        JSONObject user = new JSONObject();
        String userid;
        synchronized (Backend.class) {
            userid = String.valueOf(nextUserId++);
        }
        user.put("userid", userid);
        user.put("memberid", userid);
        user.put("head_url", "");
        user.put("register_time", String.valueOf(System.currentTimeMillis() / 1000));
        users.put(userid, user);
        return user;
    }

    /** The user signed in with this token, or null. */
    JSONObject byToken(String token) {
        if (token == null || token.isEmpty())
            return null;
        synchronized (users) {
            for (JSONObject user : users.values())
                if (token.equals(user.optString("token")))
                    return user;
        }
        return null;
    }

    /** The digits of a captcha the app was sent, as the user reads them off its picture. */
    public String captchaText(String codeid) {
        Object[] captcha = accounts.captchas.get(codeid);
        return captcha == null ? null : (String) captcha[0];
    }

    /** The family members of a main account, as the server keeps them. */
    public List<JSONObject> members(String mainid) {
        List<JSONObject> members = new ArrayList<>();
        synchronized (users) {
            for (JSONObject user : users.values())
                if (mainid.equals(user.optString("mainid")))
                    members.add(user);
        }
        return members;
    }

    /** The weights kept for a user or member id. */
    public List<JSONObject> weights(String id) {
        return Records.of(records.weights, id);
    }

    /** The sports kept for a user id. */
    public List<JSONObject> sports(String id) {
        return Records.of(records.sports, id);
    }

    /** The diets kept for a user id. */
    public List<JSONObject> diets(String id) {
        return Records.of(records.diets, id);
    }

    /** The account's record as the server keeps it. */
    public JSONObject account(String account) throws JSONException {
        return accounts.byAccount(account);
    }

    /** Publishes a splash ad: its picture and the page it links to. */
    public JSONObject addSplashAd(byte[] picture, String link) throws JSONException {
        JSONObject ad = new JSONObject();
        String id = String.valueOf(splashAds.size() + 1);
        ad.put("id", id);
        ad.put("url", "http://" + putPhoto("splash_" + id + ".png", picture));
        ad.put("link", link);
        splashAds.add(ad);
        return ad;
    }

    /** A user as other users see it: no account, password or token. */
    static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("account");
        shown.remove("password");
        shown.remove("token");
        shown.remove("security");
        shown.remove("site");
        shown.remove("openid");
        return shown;
    }

    /** The users with these ids from the request's "begin", "limit" of them (20 when not given). */
    JSONObject usersFrom(List<String> ids, Request r) throws JSONException {
        int begin = r.get("begin").isEmpty() ? 0 : Integer.parseInt(r.get("begin"));
        int limit = r.get("limit").isEmpty() ? 20 : Integer.parseInt(r.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = begin; i < ids.size() && page.length() < limit; i++)
            page.put(publicUser(users.get(ids.get(i))));
        return reply(page);
    }

    static JSONObject reply(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    static JSONObject reply(Object data) throws JSONException {
        return reply(0).put("data", data);
    }

    private JSONObject randomUsers(Request request) throws JSONException {
        List<JSONObject> all;
        synchronized (users) {
            all = new ArrayList<>(users.values());
        }
        Collections.shuffle(all, random);
        JSONArray data = new JSONArray();
        for (int i = 0; i < all.size() && i < 20; i++)
            data.put(publicUser(all.get(i)));
        return reply(data);
    }

    private JSONObject splashAd(Request request) throws JSONException {
        synchronized (splashAds) {
            return splashAds.isEmpty() ? reply(1009) : reply(splashAds.get(splashAds.size() - 1));
        }
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Handler handler = handlers.get(path);
        byte[] body;
        int status = 200;
        try {
            if (handler == null) {
                status = 404;
                body = reply(404).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = handler.handle(parse(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = ("{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web pages the app opens: the user agreement. */
    private void servePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/web/".length());
        if (!path.equals("misc/agreement.html")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] page = ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h1>用户协议</h1><p>使用本应用即表示你同意：你的体重、运动和饮食记录保存在你的账号下，"
                + "只有你和你的家庭成员可以查看；你发表的帖子对社区可见。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    private void servePhoto(HttpExchange exchange) throws IOException {
        byte[] data = photos.get(exchange.getRequestURI().getPath().substring("/photo/".length()));
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The fields of a form-urlencoded or multipart body, and of the query string. */
    static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            parseUrlEncoded(query, request);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(body, boundary, request);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseUrlEncoded(String text, Request request) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.fields.put(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            int next = indexOf(body, delimiter, start);
            if (next < 0)
                break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2;
            String name = between(headers, "name=\"", "\"");
            if (name != null) {
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                if (headers.contains("filename=\""))
                    request.files.put(name, data);
                else
                    request.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String between(String text, String from, String to) {
        int a = text.indexOf(from);
        if (a < 0)
            return null;
        int b = text.indexOf(to, a + from.length());
        return b < 0 ? null : text.substring(a + from.length(), b);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}

// Stand-in for the app's server (UrlFianl endpoints), for tests and the local start: a small working
// server on the JDK's HttpServer, with users, quiz progress, VIP orders, feedback and content from
// data.json. Billing is not real: orders stay unpaid unless test code calls markOrderPaid.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

public class StubServer {
    public static class User {
        public String userid, token, wxid = "", nickname = "", headurl = "";
        public boolean loggedIn;
        public final Map<String, Integer> levels = new HashMap<>();
    }

    public static class Order {
        public String orderid, userid, waresid;
        public long created, paidAt;
    }

    private static final Set<String> RAW = new HashSet<>(Arrays.asList("status", "cid", "fid", "syid", "hxsid",
            "tid", "lv", "locktype", "colcnt", "answer", "fcsid", "waresid", "canbuy", "tjid", "scene", "scenename"));
    private static final Set<String> ENC_CFG = new HashSet<>(Arrays.asList("share_text", "oaid_cert",
            "kp_plat_cfg", "aw_plat_cfg", "qp_plat_cfg", "cp_plat_cfg"));
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAApUlEQVR42u3asQ2AMAxEUc/HdKzHNNDRIJAhNj5fLhL9fx2xYxZ4lnXbPZ8hHW80FGY0uhSTFZ+OyA5PhfwdH4qoig9BVMcPIVDiPyHQ4l8hUOPdiNYA9PhHRJf4W4QAlYBu8ReEAJWArvEnQgABBBBAAAFaA/QvJMCkdwJdKTWZmHU2xD9abD/cpRivUyw4KFZMFEs+ijUrxaKb5qkBxWMPpOc2B9Wb/2fVR6tBAAAAAElFTkSuQmCC");
    private static final JsonObject DATA;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer sInstance;
    private static final Map<String, User> sUsers = new LinkedHashMap<>();
    private static final List<Order> sOrders = new ArrayList<>();
    private static final List<Map<String, String>> sFeedbacks = new ArrayList<>(), sReports = new ArrayList<>();
    private static JsonObject sConfig;
    private static String[] sLatest;
    private static long sSeq = 10000;

    static {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            DATA = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        reset();
    }

    private final HttpServer mServer;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static synchronized StubServer start(int port) {
        if (sInstance == null) {
            try {
                sInstance = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sInstance;
    }

    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.mServer.stop(0);
            sInstance = null;
        }
    }

    public static synchronized void reset() {
        sUsers.clear();
        sOrders.clear();
        sFeedbacks.clear();
        sReports.clear();
        sConfig = DATA.getAsJsonObject("config").deepCopy();
        sLatest = new String[]{"1.0.5", "0", "1", ""};
    }

    public static synchronized Map<String, User> users() {
        return new LinkedHashMap<>(sUsers);
    }

    public static synchronized User user(String userid) {
        return sUsers.get(userid);
    }

    public static synchronized List<Order> orders() {
        return new ArrayList<>(sOrders);
    }

    public static synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(sFeedbacks);
    }

    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(sReports);
    }

    /** Overrides an appConfig field; values are plain (the server URL-encodes the enc fields). */
    public static synchronized void setConfig(String key, Object value) {
        sConfig.add(key, GSON.toJsonTree(value));
    }

    public static synchronized void setLatestVersion(String versionname, String forceupdate, String dloadtype, String note) {
        sLatest = new String[]{versionname, forceupdate, dloadtype, note};
    }

    public static synchronized boolean markOrderPaid(String orderid) {
        for (Order o : sOrders) {
            if (o.orderid.equals(orderid) && o.paidAt == 0) {
                o.paidAt = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18630;
        start(port);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI(); // "//webservice/..." parses as authority "webservice"
        String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = "/" + raw.replaceFirst("^/+", "");
        Map<String, String> p = new HashMap<>();
        parse(uri.getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.endsWith(".png")) {
            body = PNG;
            type = "image/png";
        } else if (path.equals("/download/app.apk")) {
            body = Arrays.copyOf("PK\3\4 stub apk".getBytes(StandardCharsets.UTF_8), 512 * 1024); // large enough for progress callbacks
            type = "application/vnd.android.package-archive";
            String range = ex.getRequestHeaders().getFirst("Range"); // FileDownloader learns the length from Content-Range
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] r = range.substring(6).split("-", -1);
                int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(r[1]), body.length - 1);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, from, to + 1);
                code = 206;
            }
        } else if (path.equals("/page/hxsybz") || path.equals("/miniapp/com/page/vip_fwxy.aspx")) {
            body = page(path, p).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JsonObject a = answer(path, p, base);
            if (a == null) {
                code = 404;
                a = err(404, "not found");
            }
            body = GSON.toJson(a).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static synchronized String page(String path, Map<String, String> p) {
        if (path.startsWith("/miniapp")) {
            return html("会员服务协议", "<p>开通VIP会员后，会员有效期内可免广告使用全部功能。会员服务为虚拟商品，支付成功后即时生效，不支持退款。</p>");
        }
        for (JsonElement e : DATA.getAsJsonArray("queryHxsybzList")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("syid").getAsString().equals(p.get("syid"))) {
                StringBuilder sb = new StringBuilder("<ol>");
                for (JsonElement s : o.getAsJsonArray("_steps")) sb.append("<li>").append(s.getAsString()).append("</li>");
                return html(o.get("syname").getAsString(), sb.append("</ol>").toString());
            }
        }
        return html("实验步骤", "<p>未找到该实验</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static synchronized JsonObject answer(String path, Map<String, String> p, String base) {
        String action = p.getOrDefault("action", "");
        User u = auth(p);
        switch (path) {
            case "/webservice/config/appConfig.ashx": {
                JsonObject o = ok();
                for (Map.Entry<String, JsonElement> e : sConfig.entrySet()) {
                    o.add(e.getKey(), ENC_CFG.contains(e.getKey()) ? new JsonPrimitive(enc(e.getValue().getAsString()))
                            : out(e.getValue(), base));
                }
                return o;
            }
            case "/webservice/config/sceneConfig.ashx": {
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("names").entrySet()) {
                    String n = e.getValue().getAsString();
                    items.add(o("scene", "tl_" + e.getKey(), "scenename", n + "体力", "tl_num", "5", "tl_num_zs", "0",
                            "tl_reset_day", "1", "max_ad_times", "3", "no_ad_days", "0", "day_max_ad_times", "10", "parent_scene", ""));
                    items.add(o("scene", "ts_" + e.getKey(), "scenename", n + "提示", "tl_num", "3", "tl_num_zs", "0",
                            "tl_reset_day", "1", "max_ad_times", "3", "no_ad_days", "0", "day_max_ad_times", "10", "parent_scene", ""));
                }
                return o("status", 0, "items", items);
            }
            case "/webservice/base/UserReg.ashx": {
                u = new User();
                u.userid = String.valueOf(++sSeq);
                u.token = UUID.randomUUID().toString().replace("-", "");
                sUsers.put(u.userid, u);
                return account(u);
            }
            case "/webservice/base/AutoLogin.ashx":
                return u == null ? err(2, "登录已过期，请重新登录") : account(u);
            case "/webservice/base/LoginWeChat.ashx":
                return wxLogin(u, p.getOrDefault("code", ""), base);
            case "/webservice/base/VersionCheck.ashx": {
                String mine = p.getOrDefault("versionname", "");
                if (cmp(sLatest[0], mine) <= 0) {
                    return o("status", 0, "versionname", mine.isEmpty() ? sLatest[0] : mine, "forceupdate", "0",
                            "dloadtype", "", "note", "", "url", "");
                }
                return o("status", 0, "versionname", sLatest[0], "forceupdate", sLatest[1], "dloadtype", sLatest[2],
                        "note", enc(sLatest[3]), "url", enc(base + "/download/app.apk"));
            }
            case "/webservice/account/LoginOut.ashx":
                if (u != null) u.loggedIn = false;
                return ok();
            case "/webservice/game/tongji.ashx":
                sReports.add(new HashMap<>(p));
                return ok();
            case "/miniapp/hxfcs/hxfcs.ashx":
                return hxfcs(action, p, u, base);
            case "/miniapp/com/vip/vip.ashx":
                if ("getVipWares".equals(action)) return o("status", 0, "items", out(DATA.get("wares"), base));
                break;
            default:
                break;
        }
        if (!path.startsWith("/webservice/account/") && !path.startsWith("/miniapp/com/")) return null;
        if (u == null) return err(2, "登录已过期，请重新登录");
        switch (path) {
            case "/webservice/account/UserInfo.ashx":
                return o("status", 0, "headurl", enc(u.headurl), "nickname", enc(u.nickname), "bindwx", u.wxid.isEmpty() ? "" : "1");
            case "/webservice/account/account.ashx":
                if (!"WriteOff".equals(action)) break;
                sUsers.remove(u.userid);
                return ok();
            case "/miniapp/com/vip/vip.ashx": {
                if (!"getUserVipInfo".equals(action)) break;
                long exp = vipExpiry(u);
                boolean vip = exp > System.currentTimeMillis();
                return o("status", 0, "isvip", vip ? "1" : "0", "expire_date", vip ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(exp)) : "");
            }
            case "/miniapp/com/vip/pay/wx/createOrder.ashx": {
                if (ware(p.get("waresid")) == null) return err(1, "商品不存在");
                Order o = new Order();
                o.orderid = "HX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++sSeq);
                o.userid = u.userid;
                o.waresid = p.get("waresid");
                o.created = System.currentTimeMillis();
                sOrders.add(o);
                String prepay = "wx" + UUID.randomUUID().toString().replace("-", ""), nonce = prepay.substring(2, 18);
                String ts = String.valueOf(o.created / 1000);
                return o("status", 0, "orderData", o("appid", "YOUR_WX_APP_ID", "partnerid", "1900000000", "prepayid", enc(prepay),
                        "packagevalue", enc("Sign=WXPay"), "noncestr", nonce, "timestamp", ts,
                        "sign", enc(md5(prepay + nonce + ts)), "orderid", o.orderid));
            }
            case "/miniapp/com/vip/pay/wx/queryOrder.ashx":
                for (Order o : sOrders) {
                    if (o.orderid.equals(p.get("orderid")) && o.userid.equals(u.userid)) {
                        return o("status", 0, "paystatus", o.paidAt > 0 ? "1" : "0");
                    }
                }
                return err(1, "订单不存在");
            case "/miniapp/com/feedback.ashx": {
                if (!"addFeedback".equals(action)) break;
                String text = dec(p.getOrDefault("content", "")).trim();
                if (text.isEmpty()) return err(1, "请输入反馈内容");
                Map<String, String> f = new HashMap<>();
                f.put("userid", u.userid);
                f.put("content", text);
                f.put("time", String.valueOf(System.currentTimeMillis()));
                sFeedbacks.add(f);
                return o("status", 0, "msg", enc("感谢您的反馈"));
            }
            default:
                return null;
        }
        return err(1, "未知的action");
    }

    private static JsonObject wxLogin(User u, String code, String base) {
        if (code.isEmpty()) return err(1, "微信登录失败");
        for (User o : sUsers.values()) {
            if (code.equals(o.wxid) && o != u) {
                o.token = UUID.randomUUID().toString().replace("-", "");
                o.loggedIn = true;
                return account(o);
            }
        }
        if (u == null) {
            u = new User();
            u.userid = String.valueOf(++sSeq);
            u.token = UUID.randomUUID().toString().replace("-", "");
            sUsers.put(u.userid, u);
        }
        u.wxid = code;
        u.nickname = "微信用户" + (code.length() > 6 ? code.substring(code.length() - 6) : code);
        u.headurl = base + "/avatar.png";
        u.loggedIn = true;
        return account(u);
    }

    private static JsonObject hxfcs(String action, Map<String, String> p, User u, String base) {
        if (action.equals("queryFcsClass")) {
            JsonObject o = out(DATA.get(action), base).getAsJsonObject();
            o.addProperty("status", 0);
            return o;
        }
        if (DATA.has(action) && action.startsWith("query")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : DATA.getAsJsonArray(action)) {
                if (!action.equals("queryFcsList") || e.getAsJsonObject().get("cid").getAsString().equals(p.get("cid"))) items.add(e);
            }
            return o("status", 0, "items", out(items, base));
        }
        String mtype = action.startsWith("queryCurLevel_") ? action.substring(14) : p.getOrDefault("mtype", "");
        if (mtype.equals("xuanze")) mtype = p.getOrDefault("mtype", "");
        String cid = p.containsKey("cid") ? p.get("cid") : p.get("classid");
        String key = mtype.equals("zkcc") ? "zkcc_" + cid : mtype;
        JsonArray list = DATA.getAsJsonObject("quiz").getAsJsonArray(key);
        String tid = p.get("tid");
        if (action.startsWith("queryCurLevel_") && tid != null && !tid.isEmpty()) {
            if (u == null) return err(2, "登录已过期，请重新登录");
            for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("quiz").entrySet()) {
                if (!e.getKey().equals(mtype) && !e.getKey().startsWith(mtype + "_")) continue;
                JsonArray l = e.getValue().getAsJsonArray();
                for (int i = 0; i < l.size(); i++) {
                    if (l.get(i).getAsJsonObject().get("tid").getAsString().equals(tid)) return level(l, i, base);
                }
            }
            return err(1, "题目不存在");
        }
        if (list == null) return err(1, "未知的题型");
        if (u == null) return err(2, "登录已过期，请重新登录");
        switch (action.startsWith("queryCurLevel_") ? "query" : action) {
            case "query": {
                int lv = u.levels.getOrDefault(key, 1);
                return lv > list.size() ? err(100, "恭喜你已全部通关") : level(list, lv - 1, base);
            }
            case "updateUserLevel": {
                int lv;
                try {
                    lv = Integer.parseInt(p.getOrDefault("level", ""));
                } catch (NumberFormatException e) {
                    return err(1, "参数错误");
                }
                u.levels.put(key, Math.max(u.levels.getOrDefault(key, 1), Math.min(lv, list.size()) + 1));
                return ok();
            }
            case "resetUserLevel":
                u.levels.remove(key);
                return ok();
            default:
                return err(1, "未知的action");
        }
    }

    private static JsonObject level(JsonArray list, int i, String base) {
        JsonObject o = out(list.get(i), base).getAsJsonObject();
        o.addProperty("status", 0);
        o.addProperty("lv", String.valueOf(i + 1));
        return o;
    }

    private static long vipExpiry(User u) {
        long exp = 0;
        for (Order o : sOrders) {
            JsonObject w = ware(o.waresid);
            if (o.userid.equals(u.userid) && o.paidAt > 0 && w != null) {
                exp = Math.max(exp, o.paidAt) + w.get("_days").getAsLong() * 86400000L;
            }
        }
        return exp;
    }

    private static JsonObject ware(String id) {
        for (JsonElement e : DATA.getAsJsonArray("wares")) {
            if (e.getAsJsonObject().get("waresid").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static User auth(Map<String, String> p) {
        User u = sUsers.get(p.getOrDefault("userid", ""));
        return u != null && u.token.equals(p.get("token")) ? u : null;
    }

    /** Copies data for output: drops "_" keys, URL-encodes text (formula parts lys/rys twice). */
    private static JsonElement out(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x, base));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            String k = x.getKey();
            JsonElement v = x.getValue();
            if (k.startsWith("_")) continue;
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !RAW.contains(k)) {
                String s = v.getAsString();
                if ((k.equals("url") || k.equals("icon")) && s.startsWith("/")) s = base + s;
                s = enc(s);
                o.addProperty(k, k.matches("[lr]ys\\d") ? enc(s) : s);
            } else {
                o.add(k, out(v, base));
            }
        }
        return o;
    }

    private static JsonObject account(User u) {
        return o("status", 0, "userid", u.userid, "token", u.token);
    }

    private static JsonObject ok() {
        return o("status", 0);
    }

    private static JsonObject err(int status, String msg) {
        return o("status", status, "msg", enc(msg));
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static int cmp(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String[] s, int i) {
        try {
            return i < s.length ? Integer.parseInt(s[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}

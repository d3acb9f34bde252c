// Stand-in for the app's server (UrlFianl endpoints), for tests and the local start: a small working
// server on the JDK's HttpServer, with users, quiz progress, VIP orders, feedback and content from
// data.json. Billing is not real: an order stays unpaid unless test code sets its paidAt.
package stubserver;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the app's HTTP calls on the loopback address through one shared HttpServer instance.
 * handle() merges the query string and form body into one flat parameter map, and a body value
 * wins over a query value of the same name. It serves every .png path with one fixed image, serves
 * the APK path with byte-range support, and renders two HTML pages; every other path goes to
 * answer(), which returns JSON, or a 404 error object when it gives null. State lives in static
 * fields, so it outlives stop() and start() until reset() rebuilds it from data.json. answer(),
 * page() and the static accessors all lock the class, so test code sees a consistent view while
 * requests run. Logins are checked by userid plus token, and text fields go out URL-encoded.
 */
public class StubServer {
    public static class User {
        public String userid;
        public String token;
        public String wxid = "";
        public String nickname = "";
        public String headurl = "";
        public final Map<String, Integer> levels = new HashMap<>();
    }

    public static class Order {
        public String orderid;
        public String userid;
        public String waresid;
        public long created;
        public volatile long paidAt;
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
    private static final List<Map<String, String>> sFeedbacks = new ArrayList<>();
    private static final List<Map<String, String>> sReports = new ArrayList<>();
    private static JsonObject sConfig;
    private static String[] sLatest;
    private static long sSeq = 10000;

    static {
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            DATA = JsonParser.parseReader(reader).getAsJsonObject();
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

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18630;
        start(port);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI(); // "//webservice/..." parses as authority "webservice"
        String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = "/" + rawPath.replaceFirst("^/+", "");
        Map<String, String> params = new HashMap<>();
        parse(uri.getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.endsWith(".png")) {
            body = PNG;
            type = "image/png";
        } else if (path.equals("/download/app.apk")) {
            // The body is a short marker text padded with zero bytes, not an installable package,
            // so an install step given this download cannot succeed here.
            body = Arrays.copyOf("PK\3\4 stub apk".getBytes(StandardCharsets.UTF_8), 512 * 1024); // large enough for progress callbacks
            type = "application/vnd.android.package-archive";
            String range = exchange.getRequestHeaders().getFirst("Range"); // FileDownloader learns the length from Content-Range
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] bounds = range.substring(6).split("-", -1);
                int from = Integer.parseInt(bounds[0]);
                int to = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, from, to + 1);
                code = 206;
            }
        } else if (path.equals("/page/hxsybz") || path.equals("/miniapp/com/page/vip_fwxy.aspx")) {
            body = page(path, params).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JsonObject answer = answer(path, params, base);
            if (answer == null) {
                code = 404;
                answer = error(404, "not found");
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private static synchronized String page(String path, Map<String, String> params) {
        if (path.startsWith("/miniapp")) {
            return html("会员服务协议", "<p>开通VIP会员后，会员有效期内可免广告使用全部功能。会员服务为虚拟商品，支付成功后即时生效，不支持退款。</p>");
        }
        for (JsonElement element : DATA.getAsJsonArray("queryHxsybzList")) {
            JsonObject experiment = element.getAsJsonObject();
            if (experiment.get("syid").getAsString().equals(params.get("syid"))) {
                StringBuilder sb = new StringBuilder("<ol>");
                for (JsonElement step : experiment.getAsJsonArray("_steps")) {
                    sb.append("<li>").append(step.getAsString()).append("</li>");
                }
                return html(experiment.get("syname").getAsString(), sb.append("</ol>").toString());
            }
        }
        return html("实验步骤", "<p>未找到该实验</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static synchronized JsonObject answer(String path, Map<String, String> params, String base) {
        String action = params.getOrDefault("action", "");
        User user = auth(params);
        switch (path) {
            case "/webservice/config/appConfig.ashx": {
                JsonObject config = ok();
                for (Map.Entry<String, JsonElement> entry : sConfig.entrySet()) {
                    config.add(entry.getKey(), ENC_CFG.contains(entry.getKey()) ? new JsonPrimitive(encode(entry.getValue().getAsString()))
                            : out(entry.getValue(), base));
                }
                return config;
            }
            case "/webservice/config/sceneConfig.ashx": {
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> name : DATA.getAsJsonObject("names").entrySet()) {
                    for (Map.Entry<String, JsonElement> kind : DATA.getAsJsonObject("sceneConfig").entrySet()) {
                        JsonObject scene = kind.getValue().getAsJsonObject().deepCopy();
                        scene.addProperty("scene", kind.getKey() + "_" + name.getKey());
                        scene.addProperty("scenename", name.getValue().getAsString() + scene.get("scenename").getAsString());
                        items.add(scene);
                    }
                }
                return json("status", 0, "items", items);
            }
            case "/webservice/base/UserReg.ashx":
                return account(newUser());
            case "/webservice/base/AutoLogin.ashx":
                return user == null ? error(2, "登录已过期，请重新登录") : account(user);
            case "/webservice/base/LoginWeChat.ashx":
                return wxLogin(user, params.getOrDefault("code", ""), base);
            case "/webservice/base/VersionCheck.ashx": {
                String mine = params.getOrDefault("versionname", "");
                if (compareVersions(sLatest[0], mine) <= 0) {
                    return json("status", 0, "versionname", mine.isEmpty() ? sLatest[0] : mine, "forceupdate", "0",
                            "dloadtype", "", "note", "", "url", "");
                }
                return json("status", 0, "versionname", sLatest[0], "forceupdate", sLatest[1], "dloadtype", sLatest[2],
                        "note", encode(sLatest[3]), "url", encode(base + "/download/app.apk"));
            }
            case "/webservice/account/LoginOut.ashx":
                // the app keeps using the phone's userid and token after a logout: nothing to end here
                return ok();
            case "/webservice/game/tongji.ashx":
                sReports.add(new HashMap<>(params));
                return ok();
            case "/miniapp/hxfcs/hxfcs.ashx":
                return hxfcs(action, params, user, base);
            case "/miniapp/com/vip/vip.ashx":
                if ("getVipWares".equals(action)) {
                    return json("status", 0, "items", out(DATA.get("wares"), base));
                }
                break;
            default:
                break;
        }
        if (!path.startsWith("/webservice/account/") && !path.startsWith("/miniapp/com/")) {
            return null;
        }
        if (user == null) {
            return error(2, "登录已过期，请重新登录");
        }
        switch (path) {
            case "/webservice/account/UserInfo.ashx":
                return json("status", 0, "headurl", encode(user.headurl), "nickname", encode(user.nickname), "bindwx", user.wxid.isEmpty() ? "" : "1");
            case "/webservice/account/account.ashx":
                if (!"WriteOff".equals(action)) {
                    break;
                }
                sUsers.remove(user.userid);
                return ok();
            case "/miniapp/com/vip/vip.ashx": {
                if (!"getUserVipInfo".equals(action)) {
                    break;
                }
                long expiry = vipExpiry(user);
                boolean vip = expiry > System.currentTimeMillis();
                return json("status", 0, "isvip", vip ? "1" : "0", "expire_date", vip ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiry)) : "");
            }
            case "/miniapp/com/vip/pay/wx/createOrder.ashx": {
                if (ware(params.get("waresid")) == null) {
                    return error(1, "商品不存在");
                }
                Order order = new Order();
                order.orderid = "HX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++sSeq);
                order.userid = user.userid;
                order.waresid = params.get("waresid");
                order.created = System.currentTimeMillis();
                sOrders.add(order);
                // The sign is an MD5 of the prepay id, nonce and timestamp joined together, not
                // WeChat Pay's signature over the sorted request fields with a merchant key, so a
                // real WeChat payment would not accept this order data.
                String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
                String nonce = prepay.substring(2, 18);
                String timestamp = String.valueOf(order.created / 1000);
                return json("status", 0, "orderData", json("appid", "YOUR_WX_APP_ID", "partnerid", "1900000000", "prepayid", encode(prepay),
                        "packagevalue", encode("Sign=WXPay"), "noncestr", nonce, "timestamp", timestamp,
                        "sign", encode(md5(prepay + nonce + timestamp)), "orderid", order.orderid));
            }
            case "/miniapp/com/vip/pay/wx/queryOrder.ashx":
                for (Order order : sOrders) {
                    if (order.orderid.equals(params.get("orderid")) && order.userid.equals(user.userid)) {
                        return json("status", 0, "paystatus", order.paidAt > 0 ? "1" : "0");
                    }
                }
                return error(1, "订单不存在");
            case "/miniapp/com/feedback.ashx": {
                if (!"addFeedback".equals(action)) {
                    break;
                }
                String text = decode(params.getOrDefault("content", "")).trim();
                if (text.isEmpty()) {
                    return error(1, "请输入反馈内容");
                }
                Map<String, String> feedback = new HashMap<>();
                feedback.put("userid", user.userid);
                feedback.put("content", text);
                feedback.put("time", String.valueOf(System.currentTimeMillis()));
                sFeedbacks.add(feedback);
                return json("status", 0, "msg", encode("感谢您的反馈"));
            }
            default:
                return null;
        }
        return error(1, "未知的action");
    }

    private static User newUser() {
        User user = new User();
        user.userid = String.valueOf(++sSeq);
        user.token = newToken();
        sUsers.put(user.userid, user);
        return user;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The auth code stands for the WeChat identity, and one identity is one account: a known identity
     * logs in as its own user (a new session token); otherwise the phone's user is bound to it unless it is bound to another
     * identity already, which leads to a new user.
     */
    private static JsonObject wxLogin(User user, String code, String base) {
        if (code.isEmpty()) {
            return error(1, "微信登录失败");
        }
        // A real WeChat login code is single-use and differs on each login, so only a client that
        // sends the very same code string again finds its earlier account. A fresh code binds the
        // phone's user if it has no identity yet, and otherwise makes a new user.
        for (User known : sUsers.values()) {
            if (code.equals(known.wxid)) {
                known.token = newToken();
                return account(known);
            }
        }
        if (user == null || !user.wxid.isEmpty()) {
            user = newUser();
        }
        user.wxid = code;
        user.nickname = "微信用户" + (code.length() > 6 ? code.substring(code.length() - 6) : code);
        user.headurl = base + "/avatar.png";
        return account(user);
    }

    private static JsonObject hxfcs(String action, Map<String, String> params, User user, String base) {
        if (action.equals("queryFcsClass")) {
            JsonObject classes = out(DATA.get(action), base).getAsJsonObject();
            classes.addProperty("status", 0);
            return classes;
        }
        if (DATA.has(action) && action.startsWith("query")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : DATA.getAsJsonArray(action)) {
                if (!action.equals("queryFcsList") || item.getAsJsonObject().get("cid").getAsString().equals(params.get("cid"))) {
                    items.add(item);
                }
            }
            return json("status", 0, "items", out(items, base));
        }
        String mtype = action.startsWith("queryCurLevel_") ? action.substring(14) : params.getOrDefault("mtype", "");
        if (mtype.equals("xuanze")) {
            mtype = params.getOrDefault("mtype", "");
        }
        String cid = params.containsKey("cid") ? params.get("cid") : params.get("classid");
        String key = mtype.equals("zkcc") ? "zkcc_" + cid : mtype;
        JsonArray list = DATA.getAsJsonObject("quiz").getAsJsonArray(key);
        String tid = params.get("tid");
        if (action.startsWith("queryCurLevel_") && tid != null && !tid.isEmpty()) {
            if (user == null) {
                return error(2, "登录已过期，请重新登录");
            }
            for (Map.Entry<String, JsonElement> set : DATA.getAsJsonObject("quiz").entrySet()) {
                if (!set.getKey().equals(mtype) && !set.getKey().startsWith(mtype + "_")) {
                    continue;
                }
                JsonArray questions = set.getValue().getAsJsonArray();
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getAsJsonObject().get("tid").getAsString().equals(tid)) {
                        return level(questions, i, base);
                    }
                }
            }
            return error(1, "题目不存在");
        }
        if (list == null) {
            return error(1, "未知的题型");
        }
        if (user == null) {
            return error(2, "登录已过期，请重新登录");
        }
        switch (action.startsWith("queryCurLevel_") ? "query" : action) {
            case "query": {
                int level = user.levels.getOrDefault(key, 1);
                return level > list.size() ? error(100, "恭喜你已全部通关") : level(list, level - 1, base);
            }
            case "updateUserLevel": {
                int level;
                try {
                    level = Integer.parseInt(params.getOrDefault("level", ""));
                } catch (NumberFormatException e) {
                    return error(1, "参数错误");
                }
                user.levels.put(key, Math.max(user.levels.getOrDefault(key, 1), Math.min(level, list.size()) + 1));
                return ok();
            }
            case "resetUserLevel":
                user.levels.remove(key);
                return ok();
            default:
                return error(1, "未知的action");
        }
    }

    private static JsonObject level(JsonArray list, int index, String base) {
        JsonObject question = out(list.get(index), base).getAsJsonObject();
        question.addProperty("status", 0);
        question.addProperty("lv", String.valueOf(index + 1));
        return question;
    }

    private static long vipExpiry(User user) {
        long expiry = 0;
        for (Order order : sOrders) {
            JsonObject ware = ware(order.waresid);
            if (order.userid.equals(user.userid) && order.paidAt > 0 && ware != null) {
                expiry = Math.max(expiry, order.paidAt) + ware.get("_days").getAsLong() * 86400000L;
            }
        }
        return expiry;
    }

    private static JsonObject ware(String waresid) {
        for (JsonElement ware : DATA.getAsJsonArray("wares")) {
            if (ware.getAsJsonObject().get("waresid").getAsString().equals(waresid)) {
                return ware.getAsJsonObject();
            }
        }
        return null;
    }

    private static User auth(Map<String, String> params) {
        User user = sUsers.get(params.getOrDefault("userid", ""));
        return user != null && user.token.equals(params.get("token")) ? user : null;
    }

    /** Copies data for output: drops "_" keys, URL-encodes text (formula parts lys/rys twice). */
    private static JsonElement out(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(out(item, base));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
            String key = field.getKey();
            JsonElement value = field.getValue();
            if (key.startsWith("_")) {
                continue;
            }
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && !RAW.contains(key)) {
                String text = value.getAsString();
                if ((key.equals("url") || key.equals("icon")) && text.startsWith("/")) {
                    text = base + text;
                }
                text = encode(text);
                copy.addProperty(key, key.matches("[lr]ys\\d") ? encode(text) : text);
            } else {
                copy.add(key, out(value, base));
            }
        }
        return copy;
    }

    private static JsonObject account(User user) {
        return json("status", 0, "userid", user.userid, "token", user.token);
    }

    private static JsonObject ok() {
        return json("status", 0);
    }

    private static JsonObject error(int status, String msg) {
        return json("status", status, "msg", encode(msg));
    }

    private static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int result = Integer.compare(versionPart(firstParts, i), versionPart(secondParts, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}

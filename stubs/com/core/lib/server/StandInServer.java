// Stand-in for the app's API and pay servers (not served here): a loopback HTTP server over a small in-memory store.
package com.core.lib.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;
import java.util.zip.ZipEntry;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import unnamed.UrlConfig;

/**
 * Answers the request paths of the app's *Api interfaces under the path of UrlConfig.apiBaseUrl
 * with ModelBridge JSON ({"code":200,"msg":...,"data":...}, other codes are errors), and the pay
 * SDK's order paths under the path of UrlConfig.payBaseUrl. Callers name themselves by the "token"
 * header that a mobile login or a registration hands out.
 */
public final class StandInServer {
    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    /** A sign-in of a mobile that no user has: the app opens the registration. */
    private static final int UNREGISTERED = 1001;

    private static StandInServer instance;
    /** The WeChat flow the pay merchant is set up for: "1" native or "4" mini program. */
    private static volatile String wechatPayType = "1";
    /** The file of a newer app package "sys/updatepackage" offers; null while the app is the latest. */
    private static volatile String newerApp;

    private HttpServer http;
    private boolean stopped;
    private int port;
    private final String apiPath;
    private final String payPath;
    private final Random random = new Random();

    // The store. All access holds the server's lock.
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Long> userByMobile = new HashMap<>();
    private final Map<String, Long> userByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Users who signed in with WeChat, by the code WeChat gave them. */
    private final Map<String, Long> userByWxCode = new HashMap<>();
    /** Who likes whom, and since when: liker -> (liked -> time). */
    private final Map<Long, Map<Long, Long>> likes = new HashMap<>();
    /** Whom a user blocked, and when. */
    private final Map<Long, Map<Long, Long>> blocks = new HashMap<>();
    /** Who saw whose profile, and when: seen -> (visitor -> time). */
    private final Map<Long, Map<Long, Long>> visits = new HashMap<>();
    private final Map<Long, JSONObject> messages = new LinkedHashMap<>();
    private final Map<Long, JSONObject> moments = new LinkedHashMap<>();
    private final Map<Long, JSONObject> comments = new LinkedHashMap<>();
    private final Map<Long, JSONObject> rooms = new LinkedHashMap<>();
    /** Child accounts: child id to {parentId, hostType, incomes, times}. */
    private final Map<Long, JSONObject> children = new LinkedHashMap<>();
    private final Map<Long, JSONObject> withdrawals = new LinkedHashMap<>();
    /** Message pushes sent to a user and not yet pulled through "message/loadNews". */
    private final Map<Long, JSONArray> pushes = new HashMap<>();
    private final JSONArray dictionary = new JSONArray();
    private final Map<Long, JSONObject> gifts = new LinkedHashMap<>();
    /** Uploaded voice clips and photos, served under "files/media/". */
    private final Map<Long, byte[]> media = new HashMap<>();
    /** Who reported whom, for which reason: reporter -> (reported -> reason id). */
    private final Map<Long, Map<Long, Integer>> reports = new HashMap<>();
    /** Alipay orders by their trade number: the buyer ("userId") and the service bought, until paid. */
    private final Map<String, JSONObject> orders = new HashMap<>();
    /** Who got phone credit (active/getMobileCharge), newest first. */
    private final List<Long> mobileCharges = new ArrayList<>(List.of(1003L, 1101L, 1002L));
    private long nextId = 10000;

    /**
     * Starts the server once on a free loopback port and points the app's settings "app.baseHost"
     * and "app.payHost" at it. Returns the API base URL.
     */
    public static synchronized String start() {
        try {
            if (instance == null) {
                instance = new StandInServer();
            } else if (instance.stopped) {
                instance.listen(instance.port);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start", e);
        }
        String host = "http://127.0.0.1:" + instance.port;
        System.setProperty("app.baseHost", host + instance.apiPath);
        System.setProperty("app.payHost", host + instance.payPath);
        return host + instance.apiPath;
    }

    /** Stops listening, so the app's calls get no answer, until start() listens on the same port again. */
    public static synchronized void stop() {
        instance.http.stop(0);
        instance.stopped = true;
    }

    /**
     * Sends userId a push: returned as the payload (UTF-8 JSON) the push channel carries to the
     * device. A push that carries a message is also kept for the user's next "message/loadNews",
     * which hands each kept push out once; any other push the channel alone hands out.
     */
    public static byte[] push(long userId, JSONObject push) {
        start();
        if (push.containsKey("message")) {
            synchronized (instance) {
                instance.pushes.computeIfAbsent(userId, k -> new JSONArray()).add(push);
            }
        }
        return JSON.toJSONBytes(push);
    }

    /**
     * Sends user to a QA question of user from: a message, pushed as push sends it (the payload is
     * returned), whose ext carries its answers under "answers" (a JSON array of {content}).
     */
    public static byte[] sendQa(long from, long to, String question, String... answers) {
        start();
        JSONObject push = new JSONObject();
        synchronized (instance) {
            JSONObject sender = instance.users.get(from);
            JSONObject m = instance.addMessage(from, to, question, System.currentTimeMillis());
            push.put("type", 1);
            push.put("recvUserId", to);
            push.put("text", question);
            JSONArray list = new JSONArray();
            for (String answer : answers) list.add(new JSONObject().fluentPut("content", answer));
            JSONObject ext = new JSONObject();
            ext.put("userId", String.valueOf(from));
            ext.put("nickName", sender.getString("nickName"));
            ext.put("icon", userView(sender).getString("iconUrlMiddle"));
            ext.put("answers", list.toJSONString());
            push.put("ext", ext);
            push.put("message", messageView(m, to));
        }
        return push(to, push);
    }

    /** The full URL of the picture the server serves for userId in size "" (large), "_m" or "_s". */
    public static String iconUrl(long userId, String size) {
        start();
        return "http://127.0.0.1:" + instance.http.getAddress().getPort() + "/icon/" + userId + size + ".png";
    }

    /**
     * The device id that the user's last risk check (login/checkCheatByDid) sent, or null.
     */
    public static String deviceIdOf(long userId) {
        StandInServer server = instance;
        synchronized (server) {
            JSONObject user = server.users.get(userId);
            return user == null ? null : user.getString("did");
        }
    }

    /**
     * Sets the WeChat flow that "wechat/order" answers from now on: "1" (native, the default) or
     * "4" (mini program with an encoded request).
     */
    public static void setWechatPayType(String type) {
        wechatPayType = type;
    }

    /** Publishes a newer app package under files/fileName; null withdraws it. */
    public static void setNewerApp(String fileName) {
        newerApp = fileName;
    }

    /** The last location the user uploaded ("user/uploadLocation") as {latitude, longitude}, or null. */
    public static double[] locationOf(long userId) {
        StandInServer server = instance;
        synchronized (server) {
            JSONObject user = server.users.get(userId);
            return user == null || !user.containsKey("latitude") ? null
                    : new double[]{user.getDoubleValue("latitude"), user.getDoubleValue("longitude")};
        }
    }

    private StandInServer() throws IOException {
        apiPath = URI.create(UrlConfig.apiBaseUrl).getPath();
        payPath = URI.create(UrlConfig.payBaseUrl).getPath();
        seed();
        listen(0);
    }

    private void listen(int port) throws IOException {
        stopped = false;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        this.port = http.getAddress().getPort();
    }

    private void seed() {
        addUser(1001, "13800000001", "小雨", 2, 25, "杭州", 1, 120, 0);
        addUser(1002, "13800000002", "阿杰", 1, 28, "上海", 1, 30, 0);
        addUser(1003, "13800000003", "晓晓", 2, 24, "北京", 0, 0, 30);
        addUser(1004, "13800000004", "Linda", 2, 30, "广州", 0, 0, 0);
        users.get(1001L).put("stamps", 2);
        like(1002, 1001, 1700000000000L);
        like(1001, 1003, 1700000100000L);
        like(1003, 1001, 1700000200000L);
        blocks.computeIfAbsent(1001L, k -> new LinkedHashMap<>()).put(1004L, 1700000300000L);
        visits.computeIfAbsent(1001L, k -> new LinkedHashMap<>()).put(1002L, 1700000250000L);
        visits.get(1001L).put(1003L, 1700000350000L);
        visits.computeIfAbsent(1003L, k -> new LinkedHashMap<>()).put(1001L, 1700000360000L);
        like(1004, 1003, 1700000370000L);
        addMessage(1002, 1001, "你好", 1700000400000L);
        addMessage(1002, 1001, "在吗？", 1700000500000L);
        String[] giftNames = {"玫瑰", "巧克力", "钻戒", "跑车"};
        int[] giftPrices = {10, 20, 99, 300};
        for (int i = 0; i < giftNames.length; i++) {
            put(gifts, i + 1, "name", giftNames[i], "price", giftPrices[i]);
        }
        addMessage(1003, 1002, "玫瑰", 1700000600000L).fluentPut("baseType", 5).put("giftId", 1L);
        users.get(1002L).fluentPut("photos", 3).put("labels", JSONArray.parseArray("[\"爱旅行\",\"健身\"]"));
        JSONObject moment = put(moments, 2001, "userId", 1001L, "content", "今天天气不错");
        put(moments, 2002, "userId", 1002L, "content", "周末去爬山");
        put(moments, 2003, "userId", 1003L, "content", "新学了一道菜");
        put(comments, 3001, "momentId", 2002L, "userId", 1001L, "content", "一起去");
        put(comments, 3002, "momentId", 2001L, "userId", 1002L, "content", "是啊");
        moment.put("commentCount", 1);
        put(rooms, 501, "roomType", 1, "roomName", "周末相亲局", "hostId", 1003L);
        // The dating tab: matchmakers and anchors (no mobile, so nobody signs in as them), rooms of
        // each type (a single room's guest by "guestId", a multi room's by "guests").
        addUser(1101, null, "红娘小美", 2, 35, "杭州", 1, 0, 30);
        addUser(1102, null, "月老阿明", 1, 40, "上海", 1, 0, 0);
        addUser(1103, null, "甜甜", 2, 23, "杭州", 1, 0, 0);
        addUser(1104, null, "Coco", 2, 26, "", 0, 0, 0);
        anchor(1003, 40, 2, 3, 0, "想找个能聊天的人");
        anchor(1103, 50, 3, 2, 0, null);
        anchor(1104, 0, 0, 0, 1, "喜欢旅行和美食");
        put(rooms, 502, "roomType", 2, "roomName", "杭州同城相亲", "hostId", 1101L, "guestId", 1001L);
        put(rooms, 503, "roomType", 3, "roomName", "私密相亲", "hostId", 1102L, "guestId", 1002L);
        put(rooms, 504, "roomType", 4, "roomName", "多人相亲", "hostId", 1101L,
                "guests", new JSONArray(new ArrayList<>(List.of(1001L, 1003L, 1104L))));
        put(rooms, 505, "roomType", 5, "roomName", "周五交友夜", "hostId", 1102L,
                "guests", new JSONArray(new ArrayList<>(List.of(1002L))));
        put(rooms, 506, "roomType", 6, "roomName", "欢乐派对", "hostId", 1103L);
        put(children, 1003, "parentId", 1001L, "hostType", 7, "childIncMonth", 1280.5, "childIncToday", 36.0,
                "childTimeOrdToday", "01:20:00", "childTimeExcToday", "00:45:00");
        put(children, 1004, "parentId", 1001L, "hostType", 2, "childIncMonth", 0.0, "childIncToday", 0.0);
        put(withdrawals, 4001, "userId", 1001L, "withdrawType", 2, "addTime", 1700000600000L,
                "withdrawAmount", "150.00", "auditDesc", "已到账");
        put(withdrawals, 4002, "userId", 1001L, "withdrawType", 3, "addTime", 1700000700000L,
                "withdrawAmount", "50.00", "auditDesc", "审核中");
        String[][] dict = {
                {"5", "1", "未婚"}, {"5", "2", "离异"}, {"5", "3", "丧偶"},
                {"17", "1", "眼睛"}, {"17", "2", "笑容"}, {"17", "3", "头发"}, {"17", "4", "身材"}, {"17", "5", "锁骨"},
                {"3", "1", "色情低俗"}, {"3", "2", "骚扰广告"}, {"3", "3", "欺诈骗钱"}};
        for (String[] d : dict) {
            JSONObject o = new JSONObject();
            o.put("type", Integer.parseInt(d[0]));
            o.put("id", Integer.parseInt(d[1]));
            o.put("name", d[2]);
            dictionary.add(o);
        }
    }

    private void addUser(long id, String mobile, String nickName, int gender, int age, String city,
                         int online, int balance, int vipDays) {
        JSONObject u = new JSONObject();
        u.put("userId", id);
        u.put("mobile", mobile);
        u.put("nickName", nickName);
        u.put("gender", gender);
        u.put("age", age);
        u.put("city", city);
        u.put("online", online);
        u.put("balance", balance);
        u.put("vipDays", vipDays);
        u.put("mobileAuthenticationStatus", mobile == null ? 0 : 1);
        users.put(id, u);
        if (mobile != null) {
            userByMobile.put(mobile, id);
        }
    }

    /** Makes user id an anchor for one-to-one video: price 0 is the configured one. */
    private void anchor(long id, int videoPrice, int photos, int picNum, int honorableType, String ownWords) {
        JSONObject u = users.get(id);
        u.put("videoPrice", videoPrice);
        u.put("photos", photos);
        u.put("picNum", picNum);
        u.put("honorableType", honorableType);
        u.put("ownWords", ownWords);
    }

    private static JSONObject put(Map<Long, JSONObject> table, long id, Object... keyValues) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        table.put(id, o);
        return o;
    }

    private void like(long from, long to, long time) {
        likes.computeIfAbsent(from, k -> new LinkedHashMap<>()).put(to, time);
    }

    private boolean likes(long from, long to) {
        Map<Long, Long> m = likes.get(from);
        return m != null && m.containsKey(to);
    }

    private JSONObject addMessage(long from, long to, String content, long time) {
        JSONObject m = put(messages, nextId++, "from", from, "to", to, "content", content,
                "sendTime", String.valueOf(time), "state", 0, "baseType", 1);
        return m;
    }

    // ---- HTTP ----

    private static final class Reply extends Exception {
        final int code;

        Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith(payPath)) {
                JSONObject reply;
                try {
                    reply = envelope(OK, "ok", payOrder(path.substring(payPath.length()), ex.getRequestHeaders().getFirst("token"), body));
                } catch (Reply r) {
                    reply = envelope(r.code, r.getMessage(), null);
                }
                // The pay SDK reads its envelope's message as "message".
                reply.put("message", reply.get("msg"));
                send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONBytes(reply));
            } else if (path.matches("/icon/\\d+(_m|_s)?\\.png")) {
                send(ex, 200, "image/png", icon(Long.parseLong(path.replaceAll("\\D", ""))));
            } else if (path.startsWith(apiPath + "files/photo/") || path.startsWith(apiPath + "files/gift/")) {
                send(ex, 200, "image/png", icon(Long.parseLong(path.replaceAll("^.*/(\\d+)\\D[^/]*$", "$1"))));
            } else if (path.startsWith(apiPath + "files/media/")) {
                byte[] clip;
                synchronized (this) {
                    clip = media.get(Long.parseLong(path.replaceAll("^.*/(\\d+)\\.\\w+$", "$1")));
                }
                send(ex, clip == null ? 404 : 200, "application/octet-stream", clip == null ? new byte[0] : clip);
            } else if (path.startsWith(apiPath + "files/")) {
                send(ex, 200, "application/octet-stream", file(path.substring(apiPath.length() + 6)));
            } else if (path.startsWith(apiPath)) {
                String endpoint = path.substring(apiPath.length());
                Object data;
                try {
                    synchronized (this) {
                        data = answer(endpoint, ex.getRequestHeaders().getFirst("token"),
                                ex.getRequestHeaders().getFirst("Content-Type"), body);
                    }
                } catch (Reply r) {
                    send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONBytes(envelope(r.code, r.getMessage(), null)));
                    return;
                }
                send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONBytes(envelope(OK, "ok", data)));
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A download: name's bytes, repeated to 64 KiB. */
    private static byte[] file(String name) {
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed.length == 0 ? 0 : seed[i % seed.length];
        }
        if (!name.endsWith(".apk")) {
            return bytes;
        }
        // A plugin package is a zip, as the plugin host reads it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A picture of user (or gift) id userId, also a user's photo: a plain 64 x 64 PNG of one colour of its own. */
    private static byte[] icon(long userId) {
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};
        int rgb = colours[(int) (userId % colours.length)];
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(deflated)) {
            pixels.writeTo(zip);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pngChunk(out, "IDAT", deflated.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- Endpoints ----

    private Object answer(String endpoint, String token, String contentType, byte[] body) throws Reply {
        JSONObject req = contentType != null && contentType.startsWith("application/json") && body.length > 0
                ? JSON.parseObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        switch (endpoint) {
            case "login/smsCode":
                return smsCode(mobile(req));
            case "login/mobile": {
                String mobile = mobile(req);
                checkSmsCode(mobile, req.getString("code"));
                Long id = userByMobile.get(mobile);
                if (id == null) throw new Reply(UNREGISTERED, "该手机号尚未注册");
                return newToken(id);
            }
            case "login/register": {
                String mobile = mobile(req);
                if (userByMobile.containsKey(mobile)) throw new Reply(FORBIDDEN, "该手机号已注册");
                String nickName = req.getString("nickName");
                if (nickName == null || nickName.trim().isEmpty()) throw new Reply(BAD_REQUEST, "请填写昵称");
                checkSmsCode(mobile, req.getString("code"));
                long id = nextId++;
                addUser(id, mobile, nickName.trim(), req.getIntValue("gender"), 0, "", 1, 0, 0);
                return newToken(id);
            }
            case "login/nickname": {
                String[] names = {"晴天", "北岛", "星河", "南风", "橙子"};
                return names[random.nextInt(names.length)] + (100 + random.nextInt(900));
            }
            case "login/third": {
                // A WeChat code the store has not seen signs up a new user, without a mobile.
                String code = req.getString("code");
                if (code == null || code.isEmpty()) throw new Reply(BAD_REQUEST, "缺少授权凭证");
                Long id = userByWxCode.get(code);
                if (id == null) {
                    id = nextId++;
                    addUser(id, null, "微信用户" + id, 0, 0, "", 1, 0, 0);
                    userByWxCode.put(code, id);
                }
                return newToken(id);
            }
            case "login/wxuserinfo":
            case "login/oneClickLogin":
                throw new Reply(BAD_REQUEST, "缺少授权凭证");
            default:
                break;
        }
        long me = caller(token);
        JSONObject user = users.get(me);
        switch (endpoint) {
            case "login/checkLogin":
                return new JSONObject();
            case "login/checkCheatByDid":
                if (req.getString("did") == null) throw new Reply(BAD_REQUEST, "缺少设备号");
                user.put("did", req.getString("did"));
                return "ok";
            case "user/myinfo":
                return userDetail(user);
            case "user/updatemyinfo":
                return updateMyInfo(user, req);
            case "user/wchatAuthentication": {
                String code = req.getString("code");
                if (code == null || code.isEmpty()) throw new Reply(BAD_REQUEST, "缺少授权凭证");
                for (JSONObject other : users.values()) {
                    if (other != user && code.equals(other.getString("wechat"))) throw new Reply(FORBIDDEN, "该微信已绑定其他账号");
                }
                user.put("wechat", code);
                return "ok";
            }
            case "user/getChildList": {
                JSONArray list = new JSONArray();
                for (JSONObject child : children.values()) {
                    if (child.getLongValue("parentId") != me || child.getIntValue("hostType") == 0) continue;
                    JSONObject u = users.get(child.getLongValue("id"));
                    JSONObject o = new JSONObject();
                    o.putAll(child);
                    o.put("childId", child.getLongValue("id"));
                    o.put("nickName", u.getString("nickName"));
                    o.put("gender", u.getIntValue("gender"));
                    o.put("icon", userBase(u).getString("iconUrl"));
                    list.add(o);
                }
                return list;
            }
            case "user/cancelHostStatus": {
                JSONObject child = children.get(req.getLongValue("childId"));
                if (child == null || child.getLongValue("parentId") != me) throw new Reply(NOT_FOUND, "该账号不是你的子账号");
                child.put("hostType", 0);
                return "ok";
            }
            case "trade/withdrawRecord": {
                JSONArray list = new JSONArray();
                for (JSONObject w : withdrawals.values()) {
                    if (w.getLongValue("userId") == me) list.add(0, w);
                }
                return list;
            }
            case "user/getUserAccount": {
                JSONObject o = new JSONObject();
                o.put("accountBalance", user.getIntValue("balance"));
                o.put("vipDays", user.getIntValue("vipDays"));
                o.put("stampNum", user.getIntValue("stamps"));
                return o;
            }
            case "user/config": {
                JSONObject o = new JSONObject();
                o.put("videoCallPricePer", 30);
                o.put("maleGuestDatingPricePer", 20);
                o.put("creenshots", 1);
                o.put("nearbyAnchorModuleStatus", user.getIntValue("gender") == 1 ? 1 : 0);
                o.put("alipaySwitch", req.getIntValue("hasAlipay") == 1 ? 1 : -1);
                o.put("weixinpaySwitch", 1);
                o.put("wxAppId", "wx0000000000000001");
                return o;
            }
            case "user/setClientId":
                if (req.getString("clientId") == null) throw new Reply(BAD_REQUEST, "缺少clientId");
                user.put("clientId", req.getString("clientId"));
                return "ok";
            case "user/uploadLocation":
                if (!req.containsKey("latitude") || !req.containsKey("longitude")) throw new Reply(BAD_REQUEST, "缺少位置");
                user.put("latitude", req.getDoubleValue("latitude"));
                user.put("longitude", req.getDoubleValue("longitude"));
                return "ok";
            case "user/mobileAuthentication": {
                String mobile = mobile(req);
                Long owner = userByMobile.get(mobile);
                if (owner != null && owner != me) throw new Reply(FORBIDDEN, "该手机号已被绑定");
                checkSmsCode(mobile, req.getString("code"));
                userByMobile.remove(user.getString("mobile"));
                user.put("mobile", mobile);
                userByMobile.put(mobile, me);
                user.put("mobileAuthenticationStatus", 1);
                return "ok";
            }
            case "sys/dictionary": {
                JSONObject o = new JSONObject();
                o.put("dictList", dictionary);
                return o;
            }
            case "sys/updatepackage": {
                JSONObject o = new JSONObject();
                o.put("pluginUrl", "http://127.0.0.1:" + http.getAddress().getPort() + apiPath + "files/datingPlugin.apk");
                o.put("pluginVer", 1);
                if (newerApp != null) {
                    o.put("apkUrl", "http://127.0.0.1:" + http.getAddress().getPort() + apiPath + "files/" + newerApp);
                }
                return o;
            }
            case "trade/getVipService":
                return vipService(req.getIntValue("type"));
            case "trade/getBeanService":
                return vipService(2);
            case "active/getMobileCharge":
                return userList(mobileCharges);
            case "contact/list":
                return contacts(me, friendsOf(me));
            case "contact/blockList":
                return contacts(me, blocks.getOrDefault(me, new HashMap<>()));
            case "contact/block":
                blocks.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(other(req, me), System.currentTimeMillis());
                return "ok";
            case "contact/listToMe":
                return userList(likes.getOrDefault(me, new HashMap<>()).keySet());
            case "contact/listOfMe": {
                List<Long> ids = new ArrayList<>();
                for (Map.Entry<Long, Map<Long, Long>> e : likes.entrySet()) {
                    if (e.getValue().containsKey(me)) ids.add(e.getKey());
                }
                return userList(ids);
            }
            case "contact/like": {
                long other = other(req, me);
                if (!likes(me, other)) {
                    long now = System.currentTimeMillis();
                    like(me, other, now);
                    // Type 5 tells the liked user of the like.
                    JSONObject push = new JSONObject();
                    push.put("type", 5);
                    push.put("recvUserId", other);
                    push.put("text", user.getString("nickName") + "喜欢了你");
                    JSONObject ext = new JSONObject();
                    ext.put("userId", String.valueOf(me));
                    ext.put("nickName", user.getString("nickName"));
                    ext.put("icon", userView(user).getString("iconUrlMiddle"));
                    ext.put("pushTime", String.valueOf(now));
                    push.put("ext", ext);
                    pushes.computeIfAbsent(other, k -> new JSONArray()).add(push);
                }
                JSONObject o = new JSONObject();
                o.put("status", relation(me, other));
                return o;
            }
            case "contact/accessList": {
                // Friend requests to me: who likes me and is not liked back.
                List<Long> ids = new ArrayList<>();
                for (Map.Entry<Long, Map<Long, Long>> e : likes.entrySet()) {
                    if (e.getValue().containsKey(me) && !likes(me, e.getKey())) ids.add(e.getKey());
                }
                JSONObject o = new JSONObject();
                o.put("userList", userList(ids));
                return o;
            }
            case "contact/access": {
                long other = other(req, me);
                if (!likes(other, me)) throw new Reply(NOT_FOUND, "没有该好友申请");
                if (!likes(me, other)) like(me, other, System.currentTimeMillis());
                return "ok";
            }
            case "recommend/lookMeUserList": {
                JSONArray list = new JSONArray();
                for (Map.Entry<Long, Long> e : visits.getOrDefault(me, new HashMap<>()).entrySet()) {
                    JSONObject o = new JSONObject();
                    o.put("baseUser", userView(users.get(e.getKey())));
                    o.put("addTime", String.valueOf(e.getValue()));
                    list.add(0, o);
                }
                return list;
            }
            case "moment/list": {
                JSONArray list = new JSONArray();
                for (JSONObject m : moments.values()) list.add(0, momentView(m, me));
                return list;
            }
            case "moment/addPraise": {
                JSONObject m = moments.get(req.getLongValue("momentId"));
                if (m == null) throw new Reply(NOT_FOUND, "动态不存在");
                JSONArray praisers = m.getJSONArray("praisers");
                if (praisers == null) m.put("praisers", praisers = new JSONArray());
                if (!praisers.contains(me)) praisers.add(me);
                JSONArray list = new JSONArray();
                for (int i = 0; i < praisers.size(); i++) {
                    JSONObject p = new JSONObject();
                    p.put("userId", praisers.getLongValue(i));
                    list.add(p);
                }
                return list;
            }
            case "moment/addComment": {
                JSONObject m = moments.get(req.getLongValue("momentId"));
                if (m == null) throw new Reply(NOT_FOUND, "动态不存在");
                String content = req.getString("content");
                if (content == null || content.trim().isEmpty()) throw new Reply(BAD_REQUEST, "评论不能为空");
                put(comments, nextId++, "momentId", m.getLongValue("id"), "userId", me, "content", content.trim());
                m.put("commentCount", m.getIntValue("commentCount") + 1);
                return momentView(m, me).getJSONArray("comments");
            }
            case "contact/friendShip": {
                JSONObject o = new JSONObject();
                o.put("status", relation(me, other(req, me)));
                return o;
            }
            case "contact/request": {
                long other = other(req, me);
                users.get(other).put("friendRequestFrom", me);
                return "ok";
            }
            case "contact/leftSlide": {
                int likers = ((JSONArray) answer("contact/listOfMe", token, null, new byte[0])).size();
                JSONObject o = new JSONObject();
                o.put("slideDesc", likers + "人喜欢了你");
                o.put("leftAction", 1);
                o.put("leftDesc", "查看");
                o.put("rightAction", 0);
                o.put("rightDesc", "关闭");
                return o;
            }
            case "message/sendText/v2": {
                JSONObject m = send(me, req.getLongValue("userId"), req.getString("content"));
                JSONObject o = new JSONObject();
                o.put("message", messageView(m, me));
                return o;
            }
            case "message/sendMedia/v2": {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                Matcher to = Pattern.compile("name=\"userId\"\r\n(?:[^\r\n]+\r\n)*\r\n(\\d+)").matcher(text);
                if (!to.find()) throw new Reply(BAD_REQUEST, "缺少接收人");
                Matcher file = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(text);
                if (!file.find()) throw new Reply(BAD_REQUEST, "缺少文件");
                int end = text.indexOf("\r\n--", file.end());
                long id = nextId;
                media.put(id, java.util.Arrays.copyOfRange(body, file.end(), end < 0 ? body.length : end));
                JSONObject m = send(me, Long.parseLong(to.group(1)), "http://127.0.0.1:" + http.getAddress().getPort()
                        + apiPath + "files/media/" + id + (file.group(1) == null ? "" : file.group(1)));
                m.put("baseType", 2);
                JSONObject o = new JSONObject();
                o.put("message", messageView(m, me));
                return o;
            }
            case "user/uploadPhoto": {
                // The file (the last part) is kept as media and put first in the user's photos (recommend/info).
                String text = new String(body, StandardCharsets.ISO_8859_1);
                Matcher file = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(text);
                if (!file.find()) throw new Reply(BAD_REQUEST, "缺少文件");
                long id = nextId++;
                media.put(id, java.util.Arrays.copyOfRange(body, file.end(), text.lastIndexOf("\r\n--")));
                String url = "http://127.0.0.1:" + http.getAddress().getPort() + apiPath + "files/media/" + id
                        + (file.group(1) == null ? "" : file.group(1));
                JSONObject photo = new JSONObject();
                photo.put("middleUrl", url);
                photo.put("bitmapUrl", url);
                JSONArray uploads = user.getJSONArray("uploads");
                if (uploads == null) user.put("uploads", uploads = new JSONArray());
                uploads.add(0, photo);
                return photo;
            }
            case "message/sendGift": {
                JSONObject gift = gifts.get(req.getLongValue("giftId"));
                if (gift == null) throw new Reply(NOT_FOUND, "礼物不存在");
                int balance = user.getIntValue("balance") - gift.getIntValue("price");
                if (balance < 0) throw new Reply(FORBIDDEN, "钻石余额不足");
                JSONObject m = send(me, req.getLongValue("userId"), gift.getString("name"));
                user.put("balance", balance);
                m.put("baseType", 5);
                m.put("giftId", gift.getLongValue("id"));
                return messageView(m, me);
            }
            case "message/qaAnswer.json":
                return messageView(send(me, req.getLongValue("userId"), req.getString("content")), me);
            case "gift/list": {
                JSONArray list = new JSONArray();
                for (JSONObject g : gifts.values()) list.add(giftView(g));
                JSONObject o = new JSONObject();
                o.put("giftList", list);
                return o;
            }
            case "recommend/info": {
                JSONObject u = users.get(req.getLongValue("guid"));
                if (u == null) throw new Reply(NOT_FOUND, "用户不存在");
                JSONObject o = new JSONObject();
                o.put("userBase", userBase(u));
                o.put("vipDays", u.getIntValue("vipDays"));
                String base = "http://127.0.0.1:" + http.getAddress().getPort() + apiPath + "files/photo/" + u.getLongValue("userId");
                JSONArray photos = new JSONArray();
                for (int i = 0; i < u.getIntValue("photos"); i++) {
                    JSONObject p = new JSONObject();
                    p.put("middleUrl", base + "_" + i + "_m.png");
                    p.put("bitmapUrl", base + "_" + i + ".png");
                    // The last photo of each user is private.
                    p.put("privateLevel", i == u.getIntValue("photos") - 1 ? 1 : 0);
                    photos.add(p);
                }
                if (u.containsKey("uploads")) photos.addAll(0, u.getJSONArray("uploads"));
                o.put("photos", photos);
                Map<Long, Integer> received = new LinkedHashMap<>();
                for (JSONObject m : messages.values()) {
                    if (m.getLongValue("to") == u.getLongValue("userId") && m.getIntValue("baseType") == 5) {
                        received.merge(m.getLongValue("giftId"), 1, Integer::sum);
                    }
                }
                JSONArray giftList = new JSONArray();
                for (Map.Entry<Long, Integer> e : received.entrySet()) {
                    JSONObject g = giftView(gifts.get(e.getKey()));
                    g.put("sumQuan", e.getValue());
                    giftList.add(g);
                }
                o.put("gifts", giftList);
                JSONArray labels = new JSONArray();
                JSONArray names = u.getJSONArray("labels");
                for (int i = 0; names != null && i < names.size(); i++) {
                    JSONObject l = new JSONObject();
                    l.put("name", names.getString(i));
                    l.put("selected", true);
                    labels.add(l);
                }
                o.put("labels", labels);
                return o;
            }
            case "contact/report": {
                long other = other(req, me);
                boolean known = false;
                for (int i = 0; i < dictionary.size(); i++) {
                    JSONObject d = dictionary.getJSONObject(i);
                    known |= d.getIntValue("type") == 3 && d.getIntValue("id") == req.getIntValue("reasonId");
                }
                if (!known) throw new Reply(BAD_REQUEST, "请选择举报原因");
                reports.computeIfAbsent(me, k -> new HashMap<>()).put(other, req.getIntValue("reasonId"));
                return "ok";
            }
            case "message/vipCustomerClick":
                if (!users.containsKey(1000L)) addUser(1000L, null, "VIP客服", 2, 0, "", 1, 0, 0);
                return messageView(addMessage(1000L, me, "您好，VIP客服为您服务", System.currentTimeMillis()), me);
            case "message/read": {
                JSONObject m = messages.get(req.getLongValue("msgId"));
                if (m == null || m.getLongValue("to") != me) throw new Reply(NOT_FOUND, "消息不存在");
                m.put("state", 1);
                return String.valueOf(unread(me));
            }
            case "message/batchRead": {
                JSONArray ids = req.getJSONArray("msgIds");
                if (ids == null || ids.isEmpty()) throw new Reply(BAD_REQUEST, "缺少消息id");
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject m = messages.get(ids.getLong(i));
                    if (m != null && m.getLongValue("to") == me) m.put("state", 1);
                }
                return String.valueOf(unread(me));
            }
            case "message/loadNews": {
                JSONArray news = pushes.remove(me);
                JSONObject o = new JSONObject();
                o.put("pushList", news == null ? new JSONArray() : news);
                return o;
            }
            case "message/getOnlineByUserIds": {
                JSONArray ids = req.getJSONArray("userIds");
                JSONArray list = new JSONArray();
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject u = users.get(ids.getLong(i));
                    if (u == null) continue;
                    JSONObject o = new JSONObject();
                    o.put("userId", u.getLongValue("userId"));
                    o.put("status", u.getIntValue("online"));
                    list.add(o);
                }
                return list;
            }
            case "moment/del": {
                JSONObject m = moments.get(req.getLongValue("momentId"));
                if (m == null) throw new Reply(NOT_FOUND, "动态不存在");
                if (m.getLongValue("userId") != me) throw new Reply(FORBIDDEN, "只能删除自己的动态");
                moments.remove(m.getLongValue("id"));
                comments.values().removeIf(c -> c.getLongValue("momentId") == m.getLongValue("id"));
                return "ok";
            }
            case "moment/delComment": {
                JSONObject c = comments.get(req.getLongValue("commentId"));
                if (c == null) throw new Reply(NOT_FOUND, "评论不存在");
                JSONObject m = moments.get(c.getLongValue("momentId"));
                if (c.getLongValue("userId") != me && (m == null || m.getLongValue("userId") != me)) {
                    throw new Reply(FORBIDDEN, "只能删除自己的评论");
                }
                comments.remove(c.getLongValue("id"));
                if (m != null) m.put("commentCount", m.getIntValue("commentCount") - 1);
                return "ok";
            }
            case "recommend/recommendUser": {
                for (JSONObject room : rooms.values()) {
                    long host = room.getLongValue("hostId");
                    if (host == me || likes(me, host) && likes(host, me)) continue;
                    JSONObject o = new JSONObject();
                    o.put("userBase", userView(users.get(host)));
                    o.put("appRoom", appRoom(room));
                    o.put("reason", "同城的" + users.get(host).getString("nickName") + "正在相亲");
                    return o;
                }
                throw new Reply(NOT_FOUND, "暂无推荐");
            }
            case "recommend/list": {
                int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
                int skip = (Math.max(1, req.getIntValue("pageNum")) - 1) * size;
                JSONArray list = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (u.getLongValue("userId") == me || skip-- > 0) continue;
                    if (list.size() == size) break;
                    JSONObject v = userView(u);
                    for (JSONObject room : rooms.values()) {
                        if (room.getLongValue("hostId") != u.getLongValue("userId")) continue;
                        v.put("isOnlive", 1);
                        v.put("appRoom", appRoom(room));
                    }
                    list.add(v);
                }
                return list;
            }
            case "room/get": {
                JSONObject room = rooms.get(req.getLongValue("roomId"));
                if (room == null) throw new Reply(NOT_FOUND, "房间不存在");
                return roomView(room);
            }
            case "room/list": {
                JSONArray list = new JSONArray();
                for (JSONObject room : rooms.values()) list.add(roomView(room));
                return list;
            }
            case "recommend/oneToOneUserlist":
            case "recommend/starUserlist": {
                // The anchors of the other gender, not blocked; the stars are those with photos.
                boolean stars = endpoint.endsWith("starUserlist");
                Map<Long, Long> blocked = blocks.getOrDefault(me, new HashMap<>());
                JSONArray list = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (!u.containsKey("videoPrice") || u.getIntValue("gender") == user.getIntValue("gender")
                            || blocked.containsKey(u.getLongValue("userId"))
                            || stars && u.getIntValue("photos") == 0) continue;
                    list.add(anchorView(u));
                }
                JSONObject o = new JSONObject();
                o.put("userList", list);
                return o;
            }
            case "room/refuseVideoInvite":
            case "room/refuseCallInvite": {
                long other = other(req, me);
                users.get(other).put(endpoint.substring(5) + "By", me);
                return "ok";
            }
            case "room/sendInvite": {
                JSONObject guest = users.get(req.getLongValue("guid"));
                if (guest == null || guest.getLongValue("userId") == me) throw new Reply(NOT_FOUND, "用户不存在");
                guest.put("invitedBy", me);
                return "ok";
            }
            default:
                throw new Reply(NOT_FOUND, "未知接口 " + endpoint);
        }
    }

    private static String mobile(JSONObject req) throws Reply {
        String mobile = req.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Reply(BAD_REQUEST, "请输入正确的手机号");
        return mobile;
    }

    private JSONObject smsCode(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        JSONObject o = new JSONObject();
        o.put("reason", "验证码已发送");
        o.put("checkCode", code);
        return o;
    }

    /** A code is good once, for the mobile it was sent to. */
    private void checkSmsCode(String mobile, String code) throws Reply {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Reply(BAD_REQUEST, "验证码错误");
        smsCodes.remove(mobile);
    }

    /** One token per user: a new sign-in replaces the user's earlier token, which is then refused. */
    private String newToken(long userId) {
        userByToken.values().removeIf(id -> id == userId);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(userId);
        userByToken.put(token, userId);
        return token;
    }

    private long caller(String token) throws Reply {
        if (token == null) throw new Reply(UNAUTHORIZED, "缺少token请求头");
        if (token.isEmpty()) throw new Reply(UNAUTHORIZED, "未登录");
        Long id = userByToken.get(token);
        if (id == null) throw new Reply(UNAUTHORIZED, "登录已失效，请重新登录");
        return id;
    }

    private long other(JSONObject req, long me) throws Reply {
        long other = req.getLongValue("userId");
        if (!users.containsKey(other)) throw new Reply(NOT_FOUND, "用户不存在");
        if (other == me) throw new Reply(BAD_REQUEST, "不能对自己操作");
        return other;
    }

    /** 1 me liking them, 2 them liking me, 3 both (friends). */
    private int relation(long me, long other) {
        return (likes(me, other) ? 1 : 0) + (likes(other, me) ? 2 : 0);
    }

    private Map<Long, Long> friendsOf(long me) {
        Map<Long, Long> friends = new LinkedHashMap<>();
        for (Map.Entry<Long, Long> e : likes.getOrDefault(me, new HashMap<>()).entrySet()) {
            Map<Long, Long> back = likes.get(e.getKey());
            if (back != null && back.containsKey(me)) friends.put(e.getKey(), Math.max(e.getValue(), back.get(me)));
        }
        return friends;
    }

    private JSONArray contacts(long me, Map<Long, Long> since) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Long> e : since.entrySet()) {
            JSONObject o = new JSONObject();
            o.put("baseUser", userBase(users.get(e.getKey())));
            o.put("addTime", e.getValue());
            list.add(o);
        }
        return list;
    }

    private JSONArray userList(Iterable<Long> ids) {
        JSONArray list = new JSONArray();
        for (Long id : ids) list.add(userView(users.get(id)));
        return list;
    }

    private JSONObject send(long me, long to, String content) throws Reply {
        if (!users.containsKey(to) || to == me) throw new Reply(NOT_FOUND, "用户不存在");
        if (content == null || content.trim().isEmpty()) throw new Reply(BAD_REQUEST, "消息不能为空");
        Map<Long, Long> blocked = blocks.get(to);
        if (blocked != null && blocked.containsKey(me)) throw new Reply(FORBIDDEN, "对方已将你拉黑");
        return addMessage(me, to, content, System.currentTimeMillis());
    }

    private int unread(long me) {
        int n = 0;
        for (JSONObject m : messages.values()) {
            if (m.getLongValue("to") == me && m.getIntValue("state") == 0) n++;
        }
        return n;
    }

    /** A message as the Message model of the one asking carries it. */
    private static JSONObject messageView(JSONObject m, long me) {
        boolean mine = m.getLongValue("from") == me;
        JSONObject o = new JSONObject();
        o.put("msgId", m.getLongValue("id"));
        o.put("hostId", String.valueOf(me));
        o.put("userId", String.valueOf(mine ? m.getLongValue("to") : m.getLongValue("from")));
        o.put("sender", mine ? 1 : 0);
        o.put("content", m.getString("content"));
        o.put("sendTime", m.getString("sendTime"));
        o.put("state", m.getIntValue("state"));
        o.put("baseType", m.getIntValue("baseType"));
        return o;
    }

    private JSONObject giftView(JSONObject g) {
        JSONObject o = new JSONObject();
        o.put("giftId", g.getLongValue("id"));
        o.put("name", g.getString("name"));
        o.put("price", g.getIntValue("price"));
        o.put("giftUrl", "http://127.0.0.1:" + http.getAddress().getPort() + apiPath + "files/gift/" + g.getLongValue("id") + ".png");
        return o;
    }

    /** A moment as the Moment model carries it, with its author, praises and comments. */
    private JSONObject momentView(JSONObject m, long me) {
        JSONObject author = users.get(m.getLongValue("userId"));
        JSONArray praisers = m.getJSONArray("praisers");
        JSONObject o = new JSONObject();
        o.put("momentId", m.getLongValue("id"));
        o.put("userId", author.getLongValue("userId"));
        o.put("nickName", author.getString("nickName"));
        o.put("icon", userView(author).getString("iconUrlMiddle"));
        o.put("content", m.getString("content"));
        o.put("praiseCount", praisers == null ? 0 : praisers.size());
        o.put("isPraise", praisers != null && praisers.contains(me) ? 1 : 0);
        JSONArray list = new JSONArray();
        for (JSONObject c : comments.values()) {
            if (c.getLongValue("momentId") != m.getLongValue("id")) continue;
            JSONObject v = new JSONObject();
            v.put("commentId", c.getLongValue("id"));
            v.put("userId", c.getLongValue("userId"));
            v.put("nickName", users.get(c.getLongValue("userId")).getString("nickName"));
            v.put("content", c.getString("content"));
            list.add(v);
        }
        o.put("comments", list);
        return o;
    }

    private static JSONObject userBase(JSONObject u) {
        JSONObject o = new JSONObject();
        o.put("userId", u.getLongValue("userId"));
        o.put("nickName", u.getString("nickName"));
        o.put("iconUrl", iconUrl(u.getLongValue("userId"), ""));
        o.put("iconUrlMiddle", iconUrl(u.getLongValue("userId"), "_m"));
        o.put("gender", u.getIntValue("gender"));
        o.put("mobileAuthenticationStatus", u.getIntValue("mobileAuthenticationStatus"));
        return o;
    }

    private static JSONObject userView(JSONObject u) {
        JSONObject o = new JSONObject();
        o.put("guid", String.valueOf(u.getLongValue("userId")));
        o.put("nickName", u.getString("nickName"));
        o.put("iconUrlMiddle", iconUrl(u.getLongValue("userId"), "_m"));
        o.put("iconUrlMininum", iconUrl(u.getLongValue("userId"), "_s"));
        o.put("gender", u.getIntValue("gender"));
        o.put("age", u.getIntValue("age"));
        o.put("city", u.getString("city"));
        o.put("status", u.getIntValue("online"));
        o.put("vip", u.getIntValue("vipDays") > 0);
        return o;
    }

    /** An anchor: their user view with price, words, photos (their avatar's sizes) and where they are. */
    private JSONObject anchorView(JSONObject u) {
        JSONObject o = userView(u);
        o.put("videoPrice", u.getIntValue("videoPrice"));
        o.put("ownWords", u.getString("ownWords"));
        o.put("honorableType", u.getIntValue("honorableType"));
        o.put("distance", u.getString("city"));
        o.put("picNum", u.getIntValue("picNum"));
        String[] sizes = {o.getString("iconUrlMiddle"), o.getString("iconUrlMininum"), userBase(u).getString("iconUrl")};
        JSONArray photos = new JSONArray();
        for (int i = 0; i < u.getIntValue("photos"); i++) {
            JSONObject photo = new JSONObject();
            photo.put("fileUrlMiddle", sizes[i % sizes.length]);
            photos.add(photo);
        }
        o.put("userPhotos", photos);
        return o;
    }

    /** A room as the Room model carries it: host, the guest by gender (single) or the guests (multi). */
    private JSONObject roomView(JSONObject room) {
        JSONObject o = new JSONObject();
        o.put("roomId", room.getLongValue("id"));
        o.put("roomType", room.getIntValue("roomType"));
        o.put("roomName", room.getString("roomName"));
        o.put("host", userView(users.get(room.getLongValue("hostId"))));
        int count = 1;
        if (room.containsKey("guestId")) {
            JSONObject guest = users.get(room.getLongValue("guestId"));
            o.put(guest.getIntValue("gender") == 1 ? "hostBoy" : "hostGirl", userView(guest));
            count++;
        }
        JSONArray guests = new JSONArray();
        JSONArray ids = room.getJSONArray("guests");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) guests.add(userView(users.get(ids.getLongValue(i))));
        }
        o.put("guestList", guests);
        o.put("roomUserCount", count + guests.size());
        return o;
    }

    private JSONObject userDetail(JSONObject u) {
        JSONObject bean = new JSONObject();
        bean.put("counts", u.getIntValue("balance"));
        JSONObject o = new JSONObject();
        o.put("userBase", userBase(u));
        o.put("userBean", bean);
        o.put("vipDays", u.getIntValue("vipDays"));
        o.put("age", u.getIntValue("age"));
        o.put("marriage", u.getIntValue("marriage"));
        o.put("charm", u.getString("charm"));
        return o;
    }

    /** Sets the fields the request carries: a nickname, an age of 18 to 75, a marriage and up to 3 charm parts from the dictionary. */
    private Object updateMyInfo(JSONObject user, JSONObject req) throws Reply {
        String nickName = req.getString("nickName");
        if (nickName != null && nickName.trim().isEmpty()) throw new Reply(BAD_REQUEST, "请填写昵称");
        Integer age = req.getInteger("age");
        if (age != null && (age < 18 || age > 75)) throw new Reply(BAD_REQUEST, "年龄不在范围内");
        Integer marriage = req.getInteger("marriage");
        if (marriage != null && !inDictionary(5, marriage)) throw new Reply(BAD_REQUEST, "婚姻状况不存在");
        String charm = req.getString("charm");
        if (charm != null && !charm.isEmpty()) {
            String[] ids = charm.split(",");
            if (ids.length > 3) throw new Reply(BAD_REQUEST, "最多选择3个魅力部位");
            for (String id : ids) {
                if (!id.matches("\\d+") || !inDictionary(17, Integer.parseInt(id))) throw new Reply(BAD_REQUEST, "魅力部位不存在");
            }
        }
        if (nickName != null) user.put("nickName", nickName.trim());
        if (age != null) user.put("age", age);
        if (marriage != null) user.put("marriage", marriage);
        if (charm != null) user.put("charm", charm);
        return "ok";
    }

    private boolean inDictionary(int type, int id) {
        for (Object o : dictionary) {
            if (((JSONObject) o).getIntValue("type") == type && ((JSONObject) o).getIntValue("id") == id) return true;
        }
        return false;
    }

    private JSONObject appRoom(JSONObject room) {
        JSONObject host = users.get(room.getLongValue("hostId"));
        JSONObject o = new JSONObject();
        o.put("roomId", room.getLongValue("id"));
        o.put("roomType", room.getIntValue("roomType"));
        o.put("roomName", room.getString("roomName"));
        o.put("hostNickName", host.getString("nickName"));
        o.put("hostIconUrl", iconUrl(host.getLongValue("userId"), "_m"));
        return o;
    }

    /** Type 1: VIP plans; type 3: stamp packs; otherwise diamond packs. */
    private static JSONObject vipService(int type) {
        JSONArray list = new JSONArray();
        int[][] plans = type == 1
                ? new int[][]{{11, 30, 30}, {12, 90, 78}, {13, 365, 268}}
                : type == 3 ? new int[][]{{31, 5, 6}, {32, 20, 18}}
                : new int[][]{{21, 60, 6}, {22, 300, 30}, {23, 980, 98}};
        for (int[] p : plans) {
            JSONObject s = new JSONObject();
            s.put("serviceId", p[0]);
            s.put("serviceName", type == 1 ? p[1] + "天VIP" : p[1] + "钻石");
            if (type == 3) {
                s.put("serviceName", p[1] + "张邮票");
                s.put("serviceDesc", p[1] + "张邮票");
            }
            s.put("dayNumber", type == 1 ? p[1] : 0);
            s.put("beanNumber", type == 1 ? 0 : p[1]);
            s.put("price", p[2]);
            s.put("currencyTag", "¥");
            s.put("isRecommend", p[0] % 10 == 2 ? 1 : 0);
            list.add(s);
        }
        JSONObject o = new JSONObject();
        o.put("serviceList", list);
        return o;
    }

    /**
     * The pay SDK's orders: "ali/order" answers an Alipay order string of a new trade number for the
     * service the request's order number names, bought by the token's user; "wechat/order" a WeChat
     * order of the set flow (native type "1" or mini program type "4") for the order number.
     * "ali/notify" is Alipay's notice that a trade was paid: its buyer is credited what was bought.
     */
    private synchronized Object payOrder(String endpoint, String token, byte[] body) throws Reply {
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("(?:orderNo|out_trade_no)\"?\\s*[:=]\\s*\"?([\\w-]+)").matcher(text);
        if (!m.find()) throw new Reply(BAD_REQUEST, "缺少订单号");
        String orderNo = m.group(1);
        switch (endpoint.startsWith("/") ? endpoint.substring(1) : endpoint) {
            case "ali/order": {
                String tradeNo = String.valueOf(nextId++);
                orders.put(tradeNo, new JSONObject().fluentPut("userId", userByToken.get(token)).fluentPut("serviceId", orderNo));
                // Alipay's app-pay order string is a signed parameter list that also carries
                // fields such as biz_content, charset, timestamp, sign_type and sign. This one
                // carries only app_id, method and the new trade number, with no signature, so it
                // does not show what the Alipay SDK would accept.
                return "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tradeNo;
            }
            case "ali/notify": {
                // Alipay sends its payment notice as form fields with a trade status and a
                // signature, which the merchant's server verifies before crediting. Here any body
                // that names a kept trade number, as out_trade_no or orderNo, credits its buyer at
                // once. No signature or trade status is checked, and the order is removed, so a
                // second notice for the same number gives NOT_FOUND.
                JSONObject order = orders.remove(orderNo);
                JSONObject buyer = order == null ? null : users.get(order.getLong("userId"));
                if (buyer == null) throw new Reply(NOT_FOUND, "订单不存在");
                // VIP plans (type 1) add days, diamond packs (2) the balance, stamp packs (3) stamps.
                for (int type = 1; type <= 3; type++) {
                    for (Object o : vipService(type).getJSONArray("serviceList")) {
                        JSONObject service = (JSONObject) o;
                        if (!service.getString("serviceId").equals(order.getString("serviceId"))) continue;
                        String field = type == 1 ? "vipDays" : type == 2 ? "balance" : "stamps";
                        buyer.put(field, buyer.getIntValue(field) + service.getIntValue(type == 1 ? "dayNumber" : "beanNumber"));
                    }
                }
                return "success";
            }
            case "wechat/order": {
                if ("4".equals(wechatPayType)) {
                    JSONObject request = new JSONObject();
                    request.put("miniuser", "gh_standin");
                    request.put("minipath", "pages/pay/index");
                    request.put("orderNo", orderNo);
                    JSONObject o = new JSONObject();
                    o.put("appid", "wxstandin");
                    o.put("type", "4");
                    o.put("weixinPayOrder", request.toJSONString());
                    return o;
                }
                JSONObject params = new JSONObject();
                params.put("appid", "wxstandin");
                params.put("partnerid", "1900000109");
                params.put("prepayid", "wx" + orderNo);
                params.put("noncestr", Long.toHexString(random.nextLong()));
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                params.put("package", "Sign=WXPay");
                params.put("packageX", "Sign=WXPay");
                // WeChat Pay's app-pay sign is a digest of the sorted parameters together with the
                // merchant key, and WeChat issues the prepay id. Here the sign is only the hex
                // hash code of the order number, and the prepay id is "wx" followed by the order
                // number.
                params.put("sign", Integer.toHexString(orderNo.hashCode()));
                JSONObject o = new JSONObject();
                o.put("appid", "wxstandin");
                o.put("type", "1");
                o.put("weixinPayOrder", params.toJSONString());
                return o;
            }
            default:
                throw new Reply(NOT_FOUND, "未知接口 " + endpoint);
        }
    }
}

/*
 * Stand-in for the app's backend, which is not in this repository. A plain Java program on the JDK's
 * com.sun.net.httpserver.HttpServer that serves every path the app calls (see config/API.java), keeps
 * its state in memory and starts from the seed file /backend-seed.json (stubs/backend/resources).
 * SMS codes are "sent" by writing them to the log; tests read them with lastCode(mobile, type).
 * Run alone: java ... com.obmelia.cooks.backend.StubBackend [port]   (default port 8080).
 */
package com.obmelia.cooks.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the app's HTTP calls from one in-memory fastjson object, mState, which holds every list
 * (cooks, tokens, SMS codes, orders, notices, cards, balance records) and is refilled from the
 * seed by reset. handle parses each exchange into a Request, moving any '&' suffix of the path
 * into the query, then runs route while holding the lock on mState, so requests and newOrder never
 * interleave; an exception becomes a 500 reply. JSON answers carry status "0" with data, or the
 * error status and message from fail. Most /mobile/cook actions turn their token into a cook and
 * touch only entries whose cid matches.
 */
public class StubBackend {

    private static final int PAGE_SIZE = 10;
    private static final String SEED = "/backend-seed.json";
    /** An 8x8 orange PNG, served for the seeded upload ids. */
    private static final String SEED_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGP42iWPFTEMLQkApqBngTem/O8AAAAASUVORK5CYII=";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Cook fields sent back as the user (UserBean.DataEntity), in this order; urls are derived. */
    private static final String[] USER_TEXT_KEYS = {"avatar_id", "truename", "mobile", "idcard",
            "identity_card_positive_id", "identity_card_opposite_id", "health_card_photo_id", "cooks_card_photo_id",
            "banner_ids", "person_style_ids", "person_sign", "title", "adept", "balance", "recommend_code",
            "other_recommend_code", "is_trader_password"};

    /** changebase body key -> stored cook key. */
    private static final String[][] CHANGEBASE_KEYS = {{"avatar", "avatar_id"}, {"truename", "truename"},
            {"idcard", "idcard"}, {"identity_card_positive", "identity_card_positive_id"},
            {"identity_card_opposite", "identity_card_opposite_id"}, {"health_card_photo", "health_card_photo_id"},
            {"cooks_card_photo", "cooks_card_photo_id"}, {"banner", "banner_ids"}, {"person_style", "person_style_ids"},
            {"person_sign", "person_sign"}, {"title", "title"}, {"adept", "adept"},
            {"recommend_code", "other_recommend_code"}};

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final JSONObject mState;
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final byte[] mApk;
    /** While set, requests are dropped unanswered (see refuse). */
    private volatile boolean mRefusing;

    private StubBackend(HttpServer server, ExecutorService executor, JSONObject state) {
        mServer = server;
        mExecutor = executor;
        mState = state;
        mApk = makeApk();
        byte[] png = Base64.getDecoder().decode(SEED_PNG);
        for (Object o : arr("uploads")) {
            JSONObject upload = (JSONObject) o;
            if (!upload.containsKey("content_type")) {
                upload.put("content_type", "image/png");
                upload.put("size", png.length);
            }
            mFiles.put(upload.getString("id"), png);
        }
    }

    /** Starts on 127.0.0.1; port 0 picks any free port. */
    public static StubBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            });
            StubBackend backend = new StubBackend(server, executor, loadSeed());
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            backend.log("started on " + backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
        log("stopped");
    }

    /** The last SMS code issued for this mobile and type ("5" login, "2" phone change), or null. */
    public String lastCode(String mobile, String type) {
        synchronized (mState) {
            JSONObject entry = mState.getJSONObject("sms_codes").getJSONObject(mobile + "|" + type);
            return entry == null ? null : entry.getString("code");
        }
    }

    /**
     * While on, every request's connection is closed without an answer, so the app sees a transport
     * error as with the server down; the tests may not stop the shared server.
     */
    public void refuse(boolean refuse) {
        mRefusing = refuse;
        log(refuse ? "refusing requests" : "answering requests");
    }

    /** Puts the state back to the seed (the tests start each case from it) and answers again. */
    public void reset() {
        mRefusing = false;
        try {
            JSONObject seed = loadSeed();
            synchronized (mState) {
                mState.clear();
                mState.putAll(seed);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live state; synchronize on it while reading it from another thread. */
    public JSONObject state() {
        return mState;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        // The HTTP dispatcher thread keeps the JVM running until the process is killed.
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IOException("seed " + SEED + " not on the classpath");
            }
            JSONObject state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            state.remove("_comment");
            for (String key : new String[]{"cooks", "uploads", "cards", "orders", "order_notices", "notices",
                    "balance_records", "referrals", "time_slots", "offered_times", "suggestions"}) {
                if (state.getJSONArray(key) == null) {
                    state.put(key, new JSONArray());
                }
            }
            if (state.getJSONObject("tokens") == null) {
                state.put("tokens", new JSONObject(true));
            }
            if (state.getJSONObject("sms_codes") == null) {
                state.put("sms_codes", new JSONObject(true));
            }
            return state;
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        String method;
        String path;
        Map<String, String> query;
        String contentType;
        byte[] body;

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v.trim();
        }

        JSONObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    return JSON.parseObject(text);
                } catch (RuntimeException e) {
                    return new JSONObject();
                }
            }
            return new JSONObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (mRefusing) {
            // Closing before any response header is sent drops the connection.
            exchange.close();
            return;
        }
        Reply reply;
        try {
            Request req = new Request();
            req.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            // A token postfix appended to a path without '?' ("…/id/5&token=x") still counts as query.
            int amp = path.indexOf('&');
            if (amp >= 0) {
                query = (query == null ? "" : query + "&") + path.substring(amp + 1);
                path = path.substring(0, amp);
            }
            req.path = decode(path);
            req.query = parseQuery(query);
            req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            req.body = readAll(exchange.getRequestBody());
            log(req.method + " " + req.path + (query == null ? "" : "?" + query));
            synchronized (mState) {
                reply = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail("500", "服务器错误"));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Request req) {
        String path = req.path;
        if (path.equals("/mobile/cook")) {
            return json(200, cook(req));
        } else if (path.equals("/mobile/version")) {
            return json(200, "version".equals(req.q("a")) ? version() : fail("接口不存在"));
        } else if (path.equals("/mobile/explorer")) {
            return json(200, upload(req));
        } else if (path.startsWith("/uploads/")) {
            String id = path.substring("/uploads/".length());
            byte[] bytes = mFiles.get(id);
            if (bytes == null) {
                return text(404, "not found");
            }
            JSONObject upload = find(arr("uploads"), "id", id);
            return new Reply(200, upload == null ? "application/octet-stream" : upload.getString("content_type"), bytes);
        } else if (path.equals("/download/cooks.apk")) {
            return new Reply(200, "application/vnd.android.package-archive", mApk);
        } else if (path.equals("/platform/platformConfig/cooksProtocol")) {
            return html(200, protocolPage());
        } else if (path.equals("/order/order/cooksOrderDetail")) {
            return orderDetailPage(req);
        } else if (path.startsWith("/push/pushNotification/notificationDetail/id/")) {
            return noticePage(req, path.substring("/push/pushNotification/notificationDetail/id/".length()));
        }
        return json(404, fail("404", "接口不存在"));
    }

    /** Routes /mobile/cook?a=... */
    private JSONObject cook(Request req) {
        String action = req.q("a");
        JSONObject body = req.json();
        // Calls that carry no token.
        switch (action) {
            case "sendmobile":
                return sendMobile(body);
            case "quicklogin":
                return quickLogin(body);
            case "addcookssuggest":
                return addSuggest(body, req.q("token"));
            default:
                break;
        }
        String token = req.q("token");
        JSONObject cook = cookByToken(token);
        if (cook == null) {
            return fail("1001", "请先登录");
        }
        String cid = cook.getString("cid");
        switch (action) {
            case "base":
                return ok(userJson(cook, token));
            case "changebase":
                return changeBase(cook, token, body);
            case "cookstimelist":
                return timeSlots(cid);
            case "timelist":
                return offeredTimes();
            case "addcookstime":
                return addTimeSlot(cid, body);
            case "changecookstime":
                return changeTimeSlot(cid, body);
            case "delcookstime":
                return deleteTimeSlot(cid, body);
            case "cooksorderremind":
                return orderRemind(cid);
            case "notificationlist":
                return noticeList(cid, req.q("type"), page(req));
            case "notificationbase":
                return noticeDetail(cid, req.q("id"));
            case "notificationcount":
                return noticeCount(cid);
            case "ordernotificationbase":
                return orderNotice(cid, req.q("order_id"));
            case "changeorderstate":
                return changeOrderState(cid, body);
            case "orderlist":
                return orderList(cid, req.q("type"), req.q("order_state"), page(req));
            case "changemobile":
                return changeMobile(cook, token, body);
            case "settraderpasswd":
                return setTraderPassword(cook, body);
            case "recommendlist":
                return paged(forCook("referrals", cid), page(req), this::referralJson);
            case "balancelist":
                return balanceList(cid, page(req));
            case "banklist":
                return bankList(cid);
            case "addbank":
                return addBank(cid, body);
            case "logout":
                mState.getJSONObject("tokens").remove(token);
                cook.put("device_id", "");
                return ok(null);
            case "applycash":
                return applyCash(cook, body);
            default:
                return fail("接口不存在");
        }
    }

    // ------------------------------------------------------------------ login, profile

    private JSONObject sendMobile(JSONObject body) {
        String mobile = str(body, "mobile");
        String type = str(body, "type");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (type.isEmpty()) {
            return fail("验证码类型错误");
        }
        if ("2".equals(type) && cookByMobile(mobile) != null) {
            return fail("该手机号已被注册");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        JSONObject entry = new JSONObject(true);
        entry.put("code", code);
        entry.put("used", false);
        mState.getJSONObject("sms_codes").put(mobile + "|" + type, entry);
        log("短信验证码 mobile=" + mobile + " type=" + type + " code=" + code);
        return ok(null);
    }

    /** True when the code matches the last one sent to mobile for type; a code works once. */
    private boolean useCode(String mobile, String type, String code) {
        JSONObject entry = mState.getJSONObject("sms_codes").getJSONObject(mobile + "|" + type);
        if (entry == null || entry.getBooleanValue("used") || !entry.getString("code").equals(code)) {
            return false;
        }
        entry.put("used", true);
        return true;
    }

    private JSONObject quickLogin(JSONObject body) {
        String mobile = str(body, "mobile");
        String code = str(body, "code");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (code.isEmpty()) {
            return fail("请输入验证码");
        }
        if (!useCode(mobile, "5", code)) {
            return fail("验证码错误");
        }
        JSONObject cook = cookByMobile(mobile);
        if (cook == null) {
            cook = newCook(mobile);
            arr("cooks").add(cook);
            log("new cook cid=" + cook.getString("cid") + " mobile=" + mobile);
        }
        cook.put("device_id", str(body, "device_id"));
        String token = String.format("%016x%016x", mRandom.nextLong(), mRandom.nextLong());
        mState.getJSONObject("tokens").put(token, cook.getString("cid"));
        return ok(userJson(cook, token));
    }

    private JSONObject newCook(String mobile) {
        int cid = nextId(arr("cooks"), "cid");
        JSONObject cook = new JSONObject(true);
        cook.put("cid", String.valueOf(cid));
        cook.put("mobile", mobile);
        cook.put("authentication_status", 0);
        cook.put("balance", "0.00");
        cook.put("recommend_code", "CK" + (8000 + cid));
        cook.put("is_trader_password", "0");
        cook.put("trader_passwd", "");
        return cook;
    }

    private JSONObject changeBase(JSONObject cook, String token, JSONObject body) {
        String truename = str(body, "truename");
        String idcard = str(body, "idcard");
        String mobile = str(body, "mobile");
        String referrerCode = str(body, "recommend_code");
        if (truename.isEmpty()) {
            return fail("请填写您的真实姓名");
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return fail("请填写正确的身份证号码");
        }
        if (!mobile.isEmpty() && !mobile.equals(cook.getString("mobile"))) {
            JSONObject other = cookByMobile(mobile);
            if (other != null) {
                return fail("该手机号已被注册");
            }
        }
        if (referrerCode.equals(cook.getString("recommend_code"))) {
            return fail("不能填写自己的推荐码");
        }
        for (String[] key : CHANGEBASE_KEYS) {
            cook.put(key[1], str(body, key[0]));
        }
        if (!mobile.isEmpty()) {
            cook.put("mobile", mobile);
        }
        cook.put("authentication_status", 2);
        JSONObject referrer = referrerCode.isEmpty() ? null : find(arr("cooks"), "recommend_code", referrerCode);
        if (referrer != null) {
            JSONArray referrals = arr("referrals");
            boolean known = false;
            for (Object o : referrals) {
                JSONObject r = (JSONObject) o;
                known |= r.getString("cid").equals(referrer.getString("cid"))
                        && r.getString("mobile").equals(cook.getString("mobile"));
            }
            if (!known) {
                JSONObject r = new JSONObject(true);
                r.put("cid", referrer.getString("cid"));
                r.put("mobile", cook.getString("mobile"));
                r.put("truename", truename);
                r.put("ctime", now());
                referrals.add(0, r);
            }
        }
        log("changebase cid=" + cook.getString("cid") + " -> under review");
        return ok(userJson(cook, token));
    }

    private JSONObject changeMobile(JSONObject cook, String token, JSONObject body) {
        String mobile = str(body, "mobile");
        String code = str(body, "code");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (mobile.equals(cook.getString("mobile"))) {
            return fail("新手机号不能与原手机号相同");
        }
        if (cookByMobile(mobile) != null) {
            return fail("该手机号已被注册");
        }
        if (!useCode(mobile, "2", code)) {
            return fail("验证码错误");
        }
        cook.put("mobile", mobile);
        return ok(userJson(cook, token));
    }

    private JSONObject setTraderPassword(JSONObject cook, JSONObject body) {
        String password = str(body, "trader_passwd");
        if (!password.matches("\\d{6}")) {
            return fail("交易密码须为6位数字");
        }
        cook.put("trader_passwd", password);
        cook.put("is_trader_password", "1");
        JSONObject data = new JSONObject(true);
        data.put("is_trader_password", "1");
        return ok(data);
    }

    /** The cook as UserBean.DataEntity: *_id fields as stored, the matching url fields derived. */
    private JSONObject userJson(JSONObject cook, String token) {
        JSONObject u = new JSONObject(true);
        u.put("cid", cook.getString("cid"));
        u.put("token", token);
        u.put("authentication_status", cook.getIntValue("authentication_status"));
        for (String key : USER_TEXT_KEYS) {
            u.put(key, text(cook, key));
        }
        u.put("avatar", firstUrl(text(cook, "avatar_id")));
        u.put("identity_card_positive", firstUrl(text(cook, "identity_card_positive_id")));
        u.put("identity_card_opposite", firstUrl(text(cook, "identity_card_opposite_id")));
        u.put("health_card_photo", firstUrl(text(cook, "health_card_photo_id")));
        u.put("cooks_card_photo", firstUrl(text(cook, "cooks_card_photo_id")));
        u.put("banner", urls(text(cook, "banner_ids")));
        u.put("person_style", urls(text(cook, "person_style_ids")));
        JSONArray cards = forCook("cards", cook.getString("cid"));
        if (!cards.isEmpty()) {
            JSONObject card = cards.getJSONObject(0);
            JSONObject bank = new JSONObject(true);
            bank.put("bank_name", card.getString("bank_name"));
            bank.put("bank_no", card.getString("bank_no"));
            bank.put("bank_user", card.getString("bank_user"));
            u.put("bank_data", bank);
        }
        return u;
    }

    /** Ids as the app sends them ("[3,4]", "3", "[\"3\"]") -> ["3","4"]. */
    private static List<String> ids(String value) {
        List<String> ids = new ArrayList<>();
        for (String part : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                ids.add(part);
            }
        }
        return ids;
    }

    private JSONArray urls(String idList) {
        JSONArray urls = new JSONArray();
        for (String id : ids(idList)) {
            urls.add(baseUrl() + "/uploads/" + id);
        }
        return urls;
    }

    private String firstUrl(String idList) {
        List<String> ids = ids(idList);
        return ids.isEmpty() ? "" : baseUrl() + "/uploads/" + ids.get(0);
    }

    // ------------------------------------------------------------------ time slots

    private JSONObject timeSlots(String cid) {
        JSONArray data = new JSONArray();
        for (Object o : forCook("time_slots", cid)) {
            data.add(slotJson((JSONObject) o));
        }
        return ok(data);
    }

    private JSONObject slotJson(JSONObject slot) {
        JSONObject s = new JSONObject(true);
        s.put("id", slot.getString("id"));
        s.put("time", slot.getString("time"));
        s.put("status", slot.getString("status"));
        return s;
    }

    private JSONObject offeredTimes() {
        JSONArray data = new JSONArray();
        for (Object o : arr("offered_times")) {
            JSONObject t = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("id", t.getString("id"));
            item.put("time", t.getString("time"));
            data.add(item);
        }
        return ok(data);
    }

    private JSONObject addTimeSlot(String cid, JSONObject body) {
        String time = str(body, "time");
        if (time.isEmpty()) {
            return fail("请选择时间段");
        }
        for (Object o : forCook("time_slots", cid)) {
            if (time.equals(((JSONObject) o).getString("time"))) {
                return fail("该时间段已添加");
            }
        }
        JSONObject slot = new JSONObject(true);
        slot.put("id", String.valueOf(nextId(arr("time_slots"), "id")));
        slot.put("cid", cid);
        slot.put("time", time);
        slot.put("status", "1");
        arr("time_slots").add(slot);
        return ok(slotJson(slot));
    }

    private JSONObject changeTimeSlot(String cid, JSONObject body) {
        JSONObject slot = find(forCook("time_slots", cid), "id", str(body, "id"));
        String status = str(body, "status");
        if (slot == null) {
            return fail("时间段不存在");
        }
        if (!status.equals("0") && !status.equals("1")) {
            return fail("状态不正确");
        }
        slot.put("status", status);
        return ok(slotJson(slot));
    }

    private JSONObject deleteTimeSlot(String cid, JSONObject body) {
        JSONObject slot = find(forCook("time_slots", cid), "id", str(body, "id"));
        if (slot == null) {
            return fail("时间段不存在");
        }
        arr("time_slots").remove(slot);
        return ok(null);
    }

    // ------------------------------------------------------------------ orders
    // order_state/single_state: 2/0 pending acceptance, 2/1 accepted (is_service 1 = may start now),
    // 4/1 in service, 3/1 completed. changeorderstate type 1 accepts, 2 starts, 3 completes.

    private static String stateName(JSONObject order) {
        int state = order.getIntValue("order_state");
        if (state == 2) {
            return order.getIntValue("single_state") == 0 ? "待接单" : "待服务";
        } else if (state == 4) {
            return "服务中";
        } else if (state == 3) {
            return "已完成";
        }
        return "已取消";
    }

    private JSONArray ordersOf(String cid) {
        JSONArray orders = forCook("orders", cid);
        orders.sort(Comparator.comparingInt((Object o) -> ((JSONObject) o).getIntValue("order_id")).reversed());
        return orders;
    }

    private JSONObject findOrder(String cid, String orderId) {
        for (Object o : forCook("orders", cid)) {
            JSONObject order = (JSONObject) o;
            if (order.getString("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private JSONObject orderListItem(JSONObject order) {
        JSONObject item = new JSONObject(true);
        item.put("order_id", order.getIntValue("order_id"));
        item.put("order_state", order.getIntValue("order_state"));
        item.put("single_state", order.getIntValue("single_state"));
        item.put("is_service", order.getIntValue("is_service"));
        item.put("order_state_name", stateName(order));
        item.put("reciver_date", order.getString("reciver_date"));
        item.put("reciver_time", order.getString("reciver_time"));
        item.put("reciver_address", order.getString("reciver_address"));
        item.put("reciver_phone", order.getString("reciver_phone"));
        return item;
    }

    /** MessageOrderContentBean.DataEntity fields. */
    private JSONObject orderMessage(JSONObject order, String title, String ctime) {
        JSONObject m = new JSONObject(true);
        m.put("order_id", order.getString("order_id"));
        m.put("title", title);
        m.put("ctime", ctime);
        m.put("reciver_time", order.getString("reciver_date") + " " + order.getString("reciver_time"));
        m.put("reciver_address", order.getString("reciver_address"));
        m.put("service_type", order.getString("service_type"));
        m.put("reciver_name", order.getString("reciver_name"));
        m.put("reciver_phone", order.getString("reciver_phone"));
        return m;
    }

    private JSONObject orderRemind(String cid) {
        JSONObject single = null;
        JSONObject start = null;
        for (Object o : ordersOf(cid)) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("order_state") != 2) {
                continue;
            }
            if (order.getIntValue("single_state") == 0) {
                if (single == null) {
                    single = order;
                }
            } else if (start == null || (start.getIntValue("is_service") == 0 && order.getIntValue("is_service") == 1)) {
                start = order;
            }
        }
        if (single == null && start == null) {
            return ok(null);
        }
        JSONObject data = new JSONObject(true);
        if (single != null) {
            data.put("single_data", orderMessage(single, "新订单待接单", single.getString("ctime")));
        }
        if (start != null) {
            data.put("start_data", orderMessage(start, "订单即将开始服务", start.getString("ctime")));
        }
        return ok(data);
    }

    private JSONObject orderNotice(String cid, String orderId) {
        JSONObject order = findOrder(cid, orderId);
        if (order == null) {
            return fail("订单不存在");
        }
        for (Object o : forCook("order_notices", cid)) {
            JSONObject n = (JSONObject) o;
            if (n.getString("order_id").equals(orderId)) {
                n.put("read", true);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("order_id", order.getString("order_id"));
        d.put("reciver_time", order.getString("reciver_date") + " " + order.getString("reciver_time"));
        d.put("gname", order.getString("gname"));
        d.put("gprice", order.getString("gprice"));
        d.put("service_type", order.getString("service_type"));
        d.put("reciver_address", order.getString("reciver_address"));
        d.put("reciver_name", order.getString("reciver_name"));
        d.put("reciver_phone", order.getString("reciver_phone"));
        d.put("order_state", order.getString("order_state"));
        d.put("single_state", order.getString("single_state"));
        d.put("is_service", order.getIntValue("is_service"));
        d.put("order_state_name", stateName(order));
        return ok(d);
    }

    private JSONObject changeOrderState(String cid, JSONObject body) {
        JSONObject order = findOrder(cid, str(body, "order_id"));
        String type = str(body, "type");
        if (order == null) {
            return fail("订单不存在");
        }
        int state = order.getIntValue("order_state");
        int single = order.getIntValue("single_state");
        JSONObject data = new JSONObject(true);
        data.put("order_id", order.getIntValue("order_id"));
        switch (type) {
            case "1":
                if (state != 2 || single != 0) {
                    return fail("订单状态已变更，请刷新");
                }
                order.put("single_state", 1);
                addOrderNotice(cid, order, "接单成功，请按时上门服务");
                data.put("is_service", order.getIntValue("is_service"));
                break;
            case "2":
                if (state != 2 || single != 1) {
                    return fail("订单状态已变更，请刷新");
                }
                if (order.getIntValue("is_service") != 1) {
                    return fail("未到服务时间，暂不能开始服务");
                }
                order.put("order_state", 4);
                break;
            case "3":
                if (state != 4) {
                    return fail("订单状态已变更，请刷新");
                }
                order.put("order_state", 3);
                break;
            default:
                return fail("操作类型错误");
        }
        data.put("order_state", order.getIntValue("order_state"));
        data.put("single_state", order.getIntValue("single_state"));
        data.put("order_state_name", stateName(order));
        log("order " + order.getString("order_id") + " type " + type + " -> " + stateName(order));
        return ok(data);
    }

    /** type 1 all, 2 in service (order_state 4), 3 completed (order_state 3); or order_state=N. */
    private JSONObject orderList(String cid, String type, String orderState, int page) {
        int wanted;
        if (!orderState.isEmpty()) {
            wanted = parseInt(orderState, -1);
        } else if (type.equals("1") || type.isEmpty()) {
            wanted = 0;
        } else if (type.equals("2")) {
            wanted = 4;
        } else if (type.equals("3")) {
            wanted = 3;
        } else {
            return fail("订单类型错误");
        }
        JSONArray orders = new JSONArray();
        for (Object o : ordersOf(cid)) {
            JSONObject order = (JSONObject) o;
            if (wanted == 0 || order.getIntValue("order_state") == wanted) {
                orders.add(order);
            }
        }
        return paged(orders, page, this::orderListItem);
    }

    /**
     * A customer books the cook (mobile): a new order waiting to be accepted and its order notice,
     * as the service then pushes. Returns the push's extra: the order message's JSON.
     */
    public String newOrder(String mobile) {
        synchronized (mState) {
            String cid = cookByMobile(mobile).getString("cid");
            JSONObject order = new JSONObject(true);
            order.put("order_id", nextId(arr("orders"), "order_id"));
            order.put("cid", cid);
            order.put("order_state", 2);
            order.put("single_state", 0);
            order.put("is_service", 1);
            order.put("reciver_date", "2024-06-23");
            order.put("reciver_time", "17:00-19:00");
            order.put("reciver_address", "北京市朝阳区望京街10号");
            order.put("reciver_name", "王女士");
            order.put("reciver_phone", "13600001111");
            order.put("service_type", "家宴(4-6人)");
            order.put("gname", "五菜一汤");
            order.put("gprice", "358.00");
            order.put("ctime", now());
            arr("orders").add(order);
            JSONObject notice = addOrderNotice(cid, order, "新订单提醒");
            return orderMessage(order, notice.getString("title"), notice.getString("ctime")).toJSONString();
        }
    }

    private JSONObject addOrderNotice(String cid, JSONObject order, String title) {
        JSONObject notice = new JSONObject(true);
        notice.put("id", nextId(arr("order_notices"), "id"));
        notice.put("cid", cid);
        notice.put("order_id", order.getIntValue("order_id"));
        notice.put("title", title);
        notice.put("ctime", now());
        notice.put("read", false);
        arr("order_notices").add(notice);
        return notice;
    }

    // ------------------------------------------------------------------ notices

    private JSONObject noticeList(String cid, String type, int page) {
        if (type.equals("3")) {
            JSONArray notices = forCook("order_notices", cid);
            notices.sort(Comparator.comparingInt((Object o) -> ((JSONObject) o).getIntValue("id")).reversed());
            return paged(notices, page, n -> {
                JSONObject order = findOrder(cid, n.getString("order_id"));
                JSONObject m = order == null ? new JSONObject(true)
                        : orderMessage(order, n.getString("title"), n.getString("ctime"));
                m.put("id", n.getIntValue("id"));
                m.put("is_read", n.getBooleanValue("read") ? "1" : "0");
                return m;
            });
        }
        if (!type.equals("1") && !type.equals("2")) {
            return fail("消息类型错误");
        }
        JSONArray notices = new JSONArray();
        for (Object o : forCook("notices", cid)) {
            if (type.equals(((JSONObject) o).getString("type"))) {
                notices.add(o);
            }
        }
        notices.sort(Comparator.comparingInt((Object o) -> ((JSONObject) o).getIntValue("id")).reversed());
        return paged(notices, page, n -> {
            JSONObject item = new JSONObject(true);
            item.put("id", n.getIntValue("id"));
            item.put("msg_type", n.getString("msg_type"));
            item.put("ctime", n.getString("ctime"));
            item.put("title", n.getString("title"));
            item.put("is_read", n.getBooleanValue("read") ? "1" : "0");
            return item;
        });
    }

    private JSONObject noticeDetail(String cid, String id) {
        JSONObject notice = find(forCook("notices", cid), "id", id);
        if (notice == null) {
            return fail("消息不存在");
        }
        notice.put("read", true);
        JSONObject d = new JSONObject(true);
        d.put("id", notice.getIntValue("id"));
        d.put("title", notice.getString("title"));
        d.put("ctime", notice.getString("ctime"));
        d.put("content", notice.getString("content"));
        d.put("msg_type", notice.getString("msg_type"));
        return ok(d);
    }

    private JSONObject noticeCount(String cid) {
        int count = 0;
        for (Object o : forCook("notices", cid)) {
            JSONObject n = (JSONObject) o;
            int type = n.getIntValue("type");
            if ((type == 1 || type == 2) && !n.getBooleanValue("read")) {
                count++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("count", String.valueOf(count));
        return ok(d);
    }

    // ------------------------------------------------------------------ wallet, cards, referrals

    private JSONObject balanceList(String cid, int page) {
        JSONArray records = forCook("balance_records", cid);
        records.sort(Comparator.comparingInt((Object o) -> ((JSONObject) o).getIntValue("id")).reversed());
        return paged(records, page, r -> {
            JSONObject item = new JSONObject(true);
            item.put("desc", r.getString("desc"));
            item.put("ctime", r.getString("ctime"));
            item.put("change_amount", r.getString("change_amount"));
            item.put("balance_now", r.getString("balance_now"));
            return item;
        });
    }

    private JSONObject applyCash(JSONObject cook, JSONObject body) {
        if (!"1".equals(cook.getString("is_trader_password"))) {
            return fail("请先设置交易密码");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(body, "amount")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return fail("请输入正确的提现金额");
        }
        if (str(body, "bank_no").isEmpty()) {
            return fail("请选择银行卡");
        }
        if (!str(body, "trader_passwd").equals(cook.getString("trader_passwd"))) {
            return fail("交易密码错误");
        }
        BigDecimal balance = new BigDecimal(text(cook, "balance").isEmpty() ? "0" : cook.getString("balance"));
        if (amount.compareTo(balance) > 0) {
            return fail("余额不足");
        }
        String left = balance.subtract(amount).setScale(2, RoundingMode.DOWN).toPlainString();
        cook.put("balance", left);
        JSONObject record = new JSONObject(true);
        record.put("id", nextId(arr("balance_records"), "id"));
        record.put("cid", cook.getString("cid"));
        record.put("desc", "提现");
        record.put("ctime", now());
        record.put("change_amount", "-" + amount.toPlainString());
        record.put("balance_now", left);
        record.put("bank_name", str(body, "bank_name"));
        record.put("bank_user", str(body, "bank_user"));
        record.put("bank_no", str(body, "bank_no"));
        arr("balance_records").add(record);
        log("applycash cid=" + cook.getString("cid") + " amount=" + amount + " balance=" + left);
        JSONObject data = new JSONObject(true);
        data.put("balance", left);
        return ok(data);
    }

    private JSONObject bankList(String cid) {
        JSONArray data = new JSONArray();
        for (Object o : forCook("cards", cid)) {
            JSONObject card = (JSONObject) o;
            String no = card.getString("bank_no");
            JSONObject item = new JSONObject(true);
            item.put("id", card.getString("id"));
            item.put("bank_name", card.getString("bank_name"));
            item.put("bank_no_hide", "**** **** **** " + no.substring(Math.max(0, no.length() - 4)));
            item.put("bank_user", card.getString("bank_user"));
            item.put("bank_no", no);
            data.add(item);
        }
        return ok(data);
    }

    private JSONObject addBank(String cid, JSONObject body) {
        String name = str(body, "name");
        String idcard = str(body, "idcard");
        String mobile = str(body, "mobile");
        String bankNo = str(body, "bank_no").replace(" ", "");
        if (name.isEmpty()) {
            return fail("请输入持卡人姓名");
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return fail("请输入正确的身份证号码");
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (!bankNo.matches("\\d{12,19}")) {
            return fail("请输入正确的银行卡号");
        }
        if (find(forCook("cards", cid), "bank_no", bankNo) != null) {
            return fail("该银行卡已绑定");
        }
        JSONObject card = new JSONObject(true);
        card.put("id", String.valueOf(nextId(arr("cards"), "id")));
        card.put("cid", cid);
        card.put("bank_name", bankName(bankNo));
        card.put("bank_user", name);
        card.put("bank_no", bankNo);
        card.put("idcard", idcard);
        card.put("mobile", mobile);
        arr("cards").add(card);
        JSONObject data = new JSONObject(true);
        data.put("id", card.getString("id"));
        data.put("bank_name", card.getString("bank_name"));
        return ok(data);
    }

    private static String bankName(String bankNo) {
        String[][] prefixes = {{"622202", "中国工商银行"}, {"621226", "中国工商银行"}, {"621700", "中国建设银行"},
                {"622700", "中国建设银行"}, {"622848", "中国农业银行"}, {"621661", "中国银行"}, {"622588", "招商银行"},
                {"622262", "交通银行"}};
        for (String[] p : prefixes) {
            if (bankNo.startsWith(p[0])) {
                return p[1];
            }
        }
        return "储蓄卡";
    }

    private JSONObject referralJson(JSONObject r) {
        JSONObject item = new JSONObject(true);
        item.put("mobile", r.getString("mobile"));
        item.put("truename", r.getString("truename"));
        item.put("ctime", r.getString("ctime"));
        return item;
    }

    // ------------------------------------------------------------------ misc calls

    private JSONObject addSuggest(JSONObject body, String token) {
        String suggest = str(body, "suggest");
        if (suggest.isEmpty()) {
            return fail("请填写您的宝贵意见");
        }
        JSONObject cook = cookByToken(token);
        JSONObject s = new JSONObject(true);
        s.put("cid", cook == null ? "" : cook.getString("cid"));
        s.put("suggest", suggest);
        s.put("images", new JSONArray(new ArrayList<Object>(ids(str(body, "images")))));
        s.put("ctime", now());
        arr("suggestions").add(s);
        return ok(null);
    }

    private JSONObject version() {
        JSONObject v = mState.getJSONObject("version");
        JSONObject d = new JSONObject(true);
        d.put("number", v.getString("number"));
        d.put("note", v.getString("note"));
        d.put("url", baseUrl() + "/download/cooks.apk");
        return ok(d);
    }

    private JSONObject upload(Request req) {
        String type = req.contentType == null ? "" : req.contentType;
        String boundary = null;
        for (String param : type.split(";")) {
            param = param.trim();
            if (param.startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (!type.toLowerCase().startsWith("multipart/") || boundary == null) {
            return fail("请使用multipart上传");
        }
        Map<String, Part> parts = parseMultipart(req.body, boundary);
        Part file = parts.get("mf");
        if (file == null || file.content.length == 0) {
            return fail("请选择上传文件");
        }
        String id = String.valueOf(nextId(arr("uploads"), "id"));
        JSONObject upload = new JSONObject(true);
        upload.put("id", id);
        upload.put("name", file.filename);
        upload.put("content_type", file.contentType.isEmpty() ? "application/octet-stream" : file.contentType);
        upload.put("size", file.content.length);
        arr("uploads").add(upload);
        mFiles.put(id, file.content);
        log("upload id=" + id + " name=" + file.filename + " bytes=" + file.content.length);
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("url", baseUrl() + "/uploads/" + id);
        return ok(d);
    }

    private static final class Part {
        String name = "";
        String filename = "";
        String contentType = "";
        byte[] content;
    }

    static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return parts;
        }
        int start = pos + first.length;
        while (start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            if (body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd >= 0 && headersEnd <= next) {
                Part part = new Part();
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = headerParam(line, "name");
                        part.filename = headerParam(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                part.content = Arrays.copyOfRange(body, headersEnd + headerEnd.length, next);
                parts.put(part.name, part);
            }
            start = next + delimiter.length;
        }
        return parts;
    }

    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A small unsigned zip named like an APK: the app must refuse it (no signature). */
    private static byte[] makeApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.obmelia.cooks\" versionCode=\"2\"/>\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(new byte[2048]);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ HTML pages

    private static String page(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h3>" + esc(title) + "</h3>"
                + content + "</body></html>";
    }

    private static String protocolPage() {
        return page("名厨佳宴厨师服务协议",
                "<p>欢迎您加入名厨佳宴厨师端。在注册并使用本平台服务前，请您仔细阅读本协议。</p>"
                        + "<p>一、厨师应如实填写个人信息，并上传真实有效的身份证、健康证及厨师证。</p>"
                        + "<p>二、厨师接单后应按约定时间上门服务，遵守食品安全与卫生规范。</p>"
                        + "<p>三、服务完成后，订单收入计入厨师余额，厨师可凭交易密码申请提现。</p>"
                        + "<p>四、平台有权对违反服务规范的厨师暂停接单资格。</p>"
                        + "<p>点击“同意”即表示您已阅读并同意本协议。</p>");
    }

    private Reply orderDetailPage(Request req) {
        JSONObject cook = cookByToken(req.q("token"));
        if (cook == null) {
            return html(401, page("订单详情", "<p>请先登录</p>"));
        }
        JSONObject order = findOrder(cook.getString("cid"), req.q("order_id"));
        if (order == null) {
            return html(404, page("订单详情", "<p>订单不存在</p>"));
        }
        String phone = order.getString("reciver_phone");
        String content = "<p>订单编号：" + esc(order.getString("order_id")) + "</p>"
                + "<p>订单状态：" + esc(stateName(order)) + "</p>"
                + "<p>菜品：" + esc(order.getString("gname")) + " ¥" + esc(order.getString("gprice")) + "</p>"
                + "<p>服务类型：" + esc(order.getString("service_type")) + "</p>"
                + "<p>服务时间：" + esc(order.getString("reciver_date")) + " " + esc(order.getString("reciver_time")) + "</p>"
                + "<p>服务地址：" + esc(order.getString("reciver_address")) + "</p>"
                + "<p>联系人：" + esc(order.getString("reciver_name")) + " " + esc(phone) + "</p>"
                + "<p><a id=\"call\" href=\"javascript:void(0)\" onclick=\"window.android.chatWithExpert('"
                + esc(phone) + "')\">联系客户</a></p>";
        return html(200, page("订单详情", content));
    }

    private Reply noticePage(Request req, String id) {
        JSONObject cook = cookByToken(req.q("token"));
        if (cook == null) {
            return html(401, page("消息详情", "<p>请先登录</p>"));
        }
        JSONObject notice = find(forCook("notices", cook.getString("cid")), "id", id);
        if (notice == null) {
            return html(404, page("消息详情", "<p>消息不存在</p>"));
        }
        notice.put("read", true);
        return html(200, page(notice.getString("title"), "<p>" + esc(notice.getString("ctime")) + "</p><p>"
                + esc(notice.getString("content")) + "</p>"));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    // ------------------------------------------------------------------ helpers

    private interface ItemJson {
        JSONObject apply(JSONObject item);
    }

    /** 0-based pages of PAGE_SIZE; page_count = number of pages, page_items = total. */
    private static JSONObject paged(JSONArray all, int page, ItemJson toJson) {
        JSONArray data = new JSONArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            data.add(toJson.apply(all.getJSONObject(i)));
        }
        JSONObject r = ok(data);
        r.put("page_count", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        r.put("page_items", all.size());
        r.put("page_current", page);
        r.put("page_size", PAGE_SIZE);
        return r;
    }

    private static int page(Request req) {
        return Math.max(0, parseInt(req.q("page"), 0));
    }

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("status", "0");
        r.put("error", "");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static JSONObject fail(String error) {
        return fail("1", error);
    }

    private static JSONObject fail(String status, String error) {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("error", error);
        return r;
    }

    private static Reply json(int code, JSONObject body) {
        return new Reply(code, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String body) {
        return new Reply(code, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private JSONArray arr(String key) {
        return mState.getJSONArray(key);
    }

    /** The entries of a list that belong to the cook (a new array holding the same objects). */
    private JSONArray forCook(String key, String cid) {
        JSONArray result = new JSONArray();
        for (Object o : arr(key)) {
            if (cid.equals(((JSONObject) o).getString("cid"))) {
                result.add(o);
            }
        }
        return result;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            JSONObject o = (JSONObject) it.next();
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static int nextId(JSONArray list, String key) {
        int max = 0;
        for (Object o : list) {
            max = Math.max(max, parseInt(((JSONObject) o).getString(key), 0));
        }
        return max + 1;
    }

    private JSONObject cookByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String cid = mState.getJSONObject("tokens").getString(token);
        return cid == null ? null : find(arr("cooks"), "cid", cid);
    }

    private JSONObject cookByMobile(String mobile) {
        return find(arr("cooks"), "mobile", mobile);
    }

    private static String str(JSONObject body, String key) {
        String v = body.getString(key);
        return v == null ? "" : v.trim();
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty()) {
                query.put(key, value);
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void log(String message) {
        System.out.println("[StubBackend] " + message);
    }
}

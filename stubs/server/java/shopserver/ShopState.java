/*
 * Stand-in for the shop backend's data layer: the in-memory state of the local shop server
 * (catalogue, stores, members, carts, orders, coupons, refunds, evaluations, points), loaded from
 * stubs/server/shop-data.json, plus the JSON helpers and the views (GoodBean, OrderListBean, ...)
 * that the handlers share. Field names are the app's JSON names.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * The server's whole state. Every handler runs under the server's lock, so nothing here is
 * synchronized on its own.
 */
final class ShopState {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+7");
    /** Unpaid orders close after this long. */
    static final long PAY_WINDOW_MS = 15 * 60 * 1000L;
    /** Automatic (GOPAY / CREDIT_CARD) refunds settle on their own after this long. */
    static final long AUTO_REFUND_MS = 60 * 1000L;
    static final String[] STATUS_ID = {"Menunggu pembayaran", "Menunggu dikirim", "Dikirim", "Menunggu ulasan",
            "Transaksi ditutup", "Selesai", "Pengembalian dana", "Pengembalian barang", "Dana dikembalikan",
            "Pengembalian dana gagal", "Pengembalian barang gagal", "Pengiriman gagal"};
    static final String[] STATUS_CN = {"待付款", "待发货", "已发货", "待评价", "交易关闭", "已完成", "退款中", "退货中",
            "退款成功", "退款失败", "退货失败", "配送失败"};
    /** Item return states (GoodReturnEnum) -1..6. */
    static final String[] RETURN_ID = {"Ajukan retur", "Retur diproses", "Retur berhasil", "Retur gagal",
            "Pengembalian dana", "Dana dikembalikan", "Pengembalian dana gagal", "Retur kedaluwarsa"};
    static final String[] RETURN_CN = {"申请退货", "退货中", "退货成功", "退货失败", "退款中", "退款成功", "退款失败", "退货超时"};

    final String base;
    final JsonObject data;
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    final List<JsonObject> categories = new ArrayList<>();
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    final Map<String, JsonObject> batches = new LinkedHashMap<>();
    final Map<String, JsonObject> couponPages = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> registers = new LinkedHashMap<>();
    final Map<String, JsonObject> carts = new HashMap<>();
    final Map<String, JsonObject> activities = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    final Random random = new Random();
    long nextId = 1000;

    ShopState(String text, String base) {
        this.base = base;
        this.data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : arr(data, "stores")) {
            stores.put(str(e.getAsJsonObject(), "sapCode"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(data, "categories")) {
            categories.add(e.getAsJsonObject());
        }
        int index = 0;
        for (JsonElement e : arr(data, "goods")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("id", ++index);
            goods.put(str(g, "skuCode"), g);
        }
        for (JsonElement e : arr(data, "couponBatches")) {
            batches.put(str(e.getAsJsonObject(), "couponBatchCode"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(data, "couponPages")) {
            couponPages.put(str(e.getAsJsonObject(), "couponPageId"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(data, "activities")) {
            activities.put(str(e.getAsJsonObject(), "configId"), e.getAsJsonObject());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(data, "comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("time", now - num(c, "daysAgo", 1) * 86400000L);
            comments.add(c);
        }
        for (JsonElement e : arr(data, "members")) {
            loadMember(e.getAsJsonObject(), now);
        }
        for (JsonObject ord : orders.values()) {
            prepareOrder(ord, now);
        }
    }

    /** Turns a member of the data file into the live record (hashes, coupon dates, orders). */
    private void loadMember(JsonObject m, long now) {
        String id = str(m, "id");
        members.put(id, m);
        m.addProperty("passwordHash", hash(id, str(m, "password", "")));
        m.remove("password");
        if (m.has("integralPassword")) {
            m.addProperty("integralPasswordHash", hash(id, str(m, "integralPassword")));
            m.remove("integralPassword");
        }
        for (String k : new String[]{"addresses", "coupons", "integralRecords", "footprints", "receivedPages"}) {
            if (!m.has(k)) {
                m.add(k, new JsonArray());
            }
        }
        for (JsonElement e : arr(m, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject b = batches.get(str(c, "couponBatchCode"));
            long start = now - 86400000L;
            long end = now + num(b, "validDays", 30) * 86400000L;
            if ("expired".equals(str(c, "state"))) {
                end = now - 2 * 86400000L;
                start = end - num(b, "validDays", 30) * 86400000L;
                c.addProperty("state", "unused");
            }
            c.addProperty("startMs", start);
            c.addProperty("endMs", end);
        }
        for (JsonElement e : arr(m, "integralRecords")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("time", now - num(r, "daysAgo", 1) * 86400000L);
        }
        for (JsonElement e : arr(m, "orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("memberId", id);
            orders.put(str(o, "orderSn"), o);
        }
        m.remove("orders");
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String k) {
        return str(o, k, null);
    }

    static String str(JsonObject o, String k, String def) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(k);
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : p.getAsString();
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static long num(JsonObject o, String k, long def) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String k, double def) {
        String s = str(o, k);
        try {
            return s == null || s.trim().isEmpty() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonArray()) {
            return new JsonArray();
        }
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonObject()) {
            return null;
        }
        return o.getAsJsonObject(k);
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(o, k)) {
            if (!e.isJsonNull()) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        return out;
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** Builds an object from key/value pairs; null values are left out, as Gson would. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                out.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return out;
    }

    static JsonArray list(Collection<?> items) {
        JsonArray out = new JsonArray();
        for (Object item : items) {
            out.add(tree(item));
        }
        return out;
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** One page of a list as CusListBean: records, total, size, current (1-based), pages. */
    static JsonObject page(List<? extends JsonElement> all, long pageNo, long size) {
        if (size <= 0) {
            size = 20;
        }
        if (pageNo < 1) {
            pageNo = 1;
        }
        int total = all.size();
        long pages = (total + size - 1) / size;
        JsonArray records = new JsonArray();
        for (long i = (pageNo - 1) * size; i < Math.min(total, pageNo * size); i++) {
            records.add(all.get((int) i));
        }
        boolean last = pageNo >= pages;
        return o("records", records, "total", total, "size", size, "current", pageNo, "pages", pages,
                "lastPage", last, "isLastPage", last, "searchCount", true);
    }

    // ---------------------------------------------------------------- time, text, ids

    static String fmt(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(ZONE);
        return f.format(new Date(ms));
    }

    static String day(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(ZONE);
        return f.format(new Date(ms));
    }

    /** Midnight (GMT+7) of the day holding ms, plus the given number of days. */
    static long startOfDay(long ms, int plusDays) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    static boolean cn(String lang) {
        return lang != null && lang.toUpperCase(Locale.ROOT).startsWith("CN");
    }

    static String text(String lang, String id, String zh) {
        return cn(lang) ? zh : id;
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    static String rupiah(long amount) {
        return "Rp " + String.format(Locale.US, "%,d", amount).replace(',', '.');
    }

    // ---------------------------------------------------------------- stores and goods

    JsonObject store(String sapCode) {
        JsonObject s = stores.get(sapCode);
        return s != null ? s : stores.values().iterator().next();
    }

    /** Store view (StoreBean) with distances in metres from the given points (NaN = unknown); the app shows them in km. */
    JsonObject storeView(JsonObject s, double lat, double lng, double memberLat, double memberLng) {
        JsonObject v = o("sapCode", str(s, "sapCode"), "storeName", str(s, "storeName"),
                "storeAddress", str(s, "storeAddress"), "storePhone", str(s, "storePhone"),
                "openTime", str(s, "openTime"), "closeTime", str(s, "closeTime"),
                "latitude", dbl(s, "latitude", 0), "longitude", dbl(s, "longitude", 0),
                "hdStoreCode", str(s, "hdStoreCode"));
        v.addProperty("distance", Double.isNaN(lat) ? 0 : Math.round(km(s, lat, lng) * 1000));
        v.addProperty("memberDistance", Double.isNaN(memberLat) ? 0 : Math.round(km(s, memberLat, memberLng) * 1000));
        return v;
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static double km(JsonObject s, double lat, double lng) {
        double lat1 = Math.toRadians(dbl(s, "latitude", 0));
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - dbl(s, "longitude", 0));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonObject good(String skuCode) {
        return skuCode == null ? null : goods.get(skuCode);
    }

    int stock(JsonObject g, String sapCode) {
        return (int) num(obj(g, "stock"), sapCode, 0);
    }

    void addStock(JsonObject g, String sapCode, long delta) {
        JsonObject st = obj(g, "stock");
        if (st != null && st.has(sapCode)) {
            st.addProperty(sapCode, Math.max(0, num(st, sapCode, 0) + delta));
        }
    }

    /** Sold in that store at all (listed there and on shelf). */
    boolean onSell(JsonObject g, String sapCode) {
        JsonObject st = obj(g, "stock");
        return st != null && st.has(sapCode) && num(g, "skuStatus", 1) == 1;
    }

    /** The flash sale entry for a sku, or null. */
    JsonObject flashItem(String skuCode) {
        for (JsonElement e : arr(obj(data, "flashSale"), "items")) {
            if (skuCode.equals(str(e.getAsJsonObject(), "skuCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Milliseconds until the running flash sale ends (it runs until midnight, GMT+7). */
    static long flashCountDown() {
        long now = System.currentTimeMillis();
        return startOfDay(now, 1) - now;
    }

    /** The price the shopper pays for one unit. */
    long effPrice(JsonObject g) {
        JsonObject f = flashItem(str(g, "skuCode"));
        if (f != null) {
            return num(f, "flashPrice", 0);
        }
        long price = num(g, "price", 0);
        long unit = num(g, "unitPrice", 0);
        return unit > 0 && unit < price ? unit : price;
    }

    /** The gift promotion a sku takes part in, or null. */
    JsonObject giftPromotion(String skuCode) {
        for (JsonElement e : arr(data, "giftPromotions")) {
            if (strings(e.getAsJsonObject(), "skus").contains(skuCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many units of a flash-sale sku the member has already bought (open or done orders). */
    long flashBought(String memberId, String skuCode) {
        long n = 0;
        if (memberId == null) {
            return 0;
        }
        for (JsonObject ord : orders.values()) {
            if (memberId.equals(str(ord, "memberId")) && num(ord, "status", 0) != 4) {
                for (JsonElement e : arr(ord, "items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (skuCode.equals(str(it, "skuCode")) && num(it, "skuType", 1) == 3) {
                        n += num(it, "quantity", 0);
                    }
                }
            }
        }
        return n;
    }

    /** GoodBean view of a catalogue sku in a store. */
    JsonObject goodView(JsonObject g, String sapCode, String memberId) {
        String sku = str(g, "skuCode");
        int stock = stock(g, sapCode);
        JsonObject v = o("id", num(g, "id", 0), "sapCode", sapCode, "skuCode", sku,
                "skuName", str(g, "skuName"), "pic", str(g, "pic"),
                "price", num(g, "price", 0), "unitPrice", num(g, "unitPrice", 0),
                "combineName", str(g, "combineName", ""), "promotionId", str(g, "promotionId", ""),
                "promotionName", str(g, "promotionName", ""), "hasFulStock", stock > 0,
                "isOnSell", onSell(g, sapCode), "buyLimited", false, "source", 0, "skuType", 1,
                "remainStock", stock, "limitStock", 0, "banner", arr(g, "banner"));
        JsonObject gift = giftPromotion(sku);
        if (gift != null) {
            v.addProperty("promotionId", str(gift, "promotionId"));
            v.addProperty("promotionName", str(gift, "promotionName"));
            v.addProperty("combineName", str(gift, "promotionName"));
        }
        JsonObject f = flashItem(sku);
        if (f != null) {
            long limit = num(f, "limitQty", 0);
            long used = flashBought(memberId, sku);
            String promo = "FS" + str(obj(data, "flashSale"), "activityId");
            v.addProperty("skuType", 3);
            v.addProperty("unitPrice", num(f, "flashPrice", 0));
            v.addProperty("promotionId", promo);
            v.addProperty("promotionName", str(obj(data, "flashSale"), "title"));
            v.addProperty("countDown", flashCountDown());
            v.addProperty("limitStock", limit);
            if (limit > 0) {
                v.addProperty("buyLimited", true);
                v.add("limitInfo", o("limitQty", limit, "limitUsedQty", used,
                        "limitRemainQty", Math.max(0, limit - used), "limitMode", 3, "promotionId", promo));
            }
        }
        return v;
    }

    List<JsonObject> goodViews(List<JsonObject> gs, String sapCode, String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : gs) {
            out.add(goodView(g, sapCode, memberId));
        }
        return out;
    }

    /** Catalogue goods listed in a store, in file order. */
    List<JsonObject> storeGoods(String sapCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (onSell(g, sapCode)) {
                out.add(g);
            }
        }
        return out;
    }

    List<JsonObject> goodsByCodes(List<String> codes, String sapCode) {
        List<JsonObject> out = new ArrayList<>();
        for (String c : codes) {
            JsonObject g = goods.get(c);
            if (g != null && onSell(g, sapCode)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Sort codes of the app: 3 = price low to high, 2 = price high to low, else newest first. */
    void sort(List<JsonObject> gs, long sortCode) {
        if (sortCode == 3) {
            gs.sort((a, b) -> Long.compare(effPrice(a), effPrice(b)));
        } else if (sortCode == 2) {
            gs.sort((a, b) -> Long.compare(effPrice(b), effPrice(a)));
        } else {
            gs.sort((a, b) -> str(b, "createTime", "").compareTo(str(a, "createTime", "")));
        }
    }

    // ---------------------------------------------------------------- members, points, coupons

    JsonObject memberView(JsonObject m) {
        return o("id", str(m, "id"), "hdMumberId", str(m, "hdMumberId"), "name", str(m, "name"),
                "phone", str(m, "phone"), "emailAccount", str(m, "emailAccount"),
                "imagePath", str(m, "imagePath"), "integral", num(m, "integral", 0),
                "registerType", str(m, "registerType", "0"), "sex", str(m, "sex"),
                "birthday", str(m, "birthday"), "address", str(m, "address"),
                "isHdMember", num(m, "isHdMember", 0), "language", str(m, "language"));
    }

    /** Adds (or with a negative amount spends) points and writes the ledger line. */
    void addPoints(JsonObject m, long points, String category, String transNo) {
        if (points == 0) {
            return;
        }
        m.addProperty("integral", num(m, "integral", 0) + points);
        JsonObject r = o("transNo", transNo, "category", category, "occurredPoints", Math.abs(points),
                "transAddOrSub", points > 0 ? 1 : 0, "time", System.currentTimeMillis());
        arr(m, "integralRecords").add(r);
    }

    static final String[][] LEDGER_NAMES = {{"OBTAIN", "Poin diperoleh", "积分累计"},
            {"ADJUST_SUB", "Penyesuaian poin", "调整减少积分"}, {"USING", "Poin digunakan", "积分抵扣"},
            {"RETURN", "Poin dikembalikan", "返还积分"}};

    static String ledgerName(String category, String lang) {
        for (String[] n : LEDGER_NAMES) {
            if (n[0].equals(category)) {
                return cn(lang) ? n[2] : n[1];
            }
        }
        return category;
    }

    JsonObject findCoupon(JsonObject m, String couponCode) {
        for (JsonElement e : arr(m, "coupons")) {
            if (e.getAsJsonObject().has("couponCode") && str(e.getAsJsonObject(), "couponCode").equals(couponCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** unused / used / expired, with expiry worked out from the end date. */
    static String couponState(JsonObject c) {
        String s = str(c, "state", "unused");
        if ("unused".equals(s) && num(c, "endMs", Long.MAX_VALUE) < System.currentTimeMillis()) {
            return "expired";
        }
        return s;
    }

    /** CouponBean view of a member coupon (or of a batch when mc is null). */
    JsonObject couponView(JsonObject b, JsonObject mc, int status, String reason) {
        long now = System.currentTimeMillis();
        JsonArray skus = new JsonArray();
        for (String sku : strings(b, "skus")) {
            JsonObject g = goods.get(sku);
            if (g != null) {
                skus.add(o("skuCode", sku, "pic", str(g, "pic")));
            }
        }
        long start = mc != null ? num(mc, "startMs", now) : now;
        long end = mc != null ? num(mc, "endMs", now) : now + num(b, "validDays", 30) * 86400000L;
        return o("couponCode", mc != null ? str(mc, "couponCode") : null,
                "couponBatchCode", str(b, "couponBatchCode"), "couponName", str(b, "couponName"),
                "indonesiaCouponName", str(b, "indonesiaCouponName", str(b, "couponName")),
                "deductionType", num(b, "deductionType", 2), "deductionAmount", str(b, "deductionAmount", "0"),
                "thresholdAmount", num(b, "thresholdAmount", 0), "couponExplain", str(b, "couponExplain", ""),
                "couponStartTime", fmt(start), "couponEndTime", fmt(end), "status", status,
                "unavailableReason", reason, "couponsUsed", mc != null && "used".equals(str(mc, "state")) ? 1 : 0,
                "couponSpecifiedSkuDtos", skus);
    }

    /** Gives the member one coupon of a batch; returns it, or null when the batch is gone. */
    JsonObject grantCoupon(JsonObject m, JsonObject b, String pageId) {
        long stock = num(b, "stock", -1);
        if (stock == 0) {
            return null;
        }
        if (stock > 0) {
            b.addProperty("stock", stock - 1);
        }
        long now = System.currentTimeMillis();
        JsonObject c = o("couponCode", newId("C"), "couponBatchCode", str(b, "couponBatchCode"),
                "state", "unused", "startMs", now, "endMs", now + num(b, "validDays", 30) * 86400000L,
                "couponPageId", pageId);
        arr(m, "coupons").add(c);
        return c;
    }

    /** How many coupons of a batch the member holds (any state). */
    int held(JsonObject m, String batchCode) {
        int n = 0;
        if (m != null) {
            for (JsonElement e : arr(m, "coupons")) {
                if (batchCode.equals(str(e.getAsJsonObject(), "couponBatchCode"))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Coupon centre status: 0 claimable, 1 claimed (use it), 3 gone. */
    int claimStatus(JsonObject m, JsonObject b) {
        if (m != null && held(m, str(b, "couponBatchCode")) >= num(b, "perMember", 1)) {
            return 1;
        }
        return num(b, "stock", -1) == 0 ? 3 : 0;
    }

    // ---------------------------------------------------------------- orders

    List<JsonObject> memberOrders(String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ord : orders.values()) {
            if (memberId != null && memberId.equals(str(ord, "memberId"))) {
                refreshOrder(ord);
                out.add(ord);
            }
        }
        out.sort((a, b) -> Long.compare(num(b, "createdAt", 0), num(a, "createdAt", 0)));
        return out;
    }

    String statusName(JsonObject ord, String lang) {
        int s = (int) num(ord, "status", 0);
        return s >= 0 && s < STATUS_ID.length ? (cn(lang) ? STATUS_CN[s] : STATUS_ID[s]) : "";
    }

    static String returnName(int refundStatus, String lang) {
        int i = refundStatus + 1;
        return i >= 0 && i < RETURN_ID.length ? (cn(lang) ? RETURN_CN[i] : RETURN_ID[i]) : "";
    }

    static String deliveryName(String type, String lang) {
        switch (type == null ? "" : type) {
            case "0":
                return "Instant";
            case "1":
                return "Sameday";
            case "2":
                return text(lang, "Ambil di toko", "到店自提");
            case "3":
                return "J&T Express";
            default:
                return text(lang, "Pengiriman gagal", "配送失败");
        }
    }

    /**
     * Applies the changes that time makes: an unpaid order closes when its payment window ends, and
     * automatic refunds settle a while after they were asked for.
     */
    void refreshOrder(JsonObject ord) {
        long now = System.currentTimeMillis();
        if (num(ord, "status", 0) == 0 && num(ord, "deadline", Long.MAX_VALUE) <= now) {
            closeUnpaid(ord, "timeout");
        }
        for (JsonObject reg : registers.values()) {
            if (str(ord, "orderSn").equals(str(reg, "orderSn")) && bool(reg, "auto")
                    && "pending".equals(str(reg, "state")) && num(reg, "createdAt", now) + AUTO_REFUND_MS <= now) {
                settleRegister(reg, true);
            }
        }
    }

    /** Unpaid order to 4 (closed): stock, coupons and points go back. */
    void closeUnpaid(JsonObject ord, String reason) {
        ord.addProperty("status", 4);
        ord.addProperty("cancelReason", reason);
        ord.addProperty("closedAt", System.currentTimeMillis());
        String sap = str(ord, "sapCode");
        for (JsonElement e : arr(ord, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = goods.get(str(it, "skuCode"));
            if (g != null) {
                addStock(g, sap, num(it, "quantity", 0));
            }
        }
        JsonObject m = members.get(str(ord, "memberId"));
        if (m != null) {
            for (String code : strings(ord, "couponCodes")) {
                JsonObject c = findCoupon(m, code);
                if (c != null) {
                    c.addProperty("state", "unused");
                    c.remove("usedOrderSn");
                }
            }
            addPoints(m, num(ord, "deductibleIntegral", 0), "RETURN", str(ord, "orderSn"));
        }
    }

    /** Ends a refund or return request, well or badly, and moves the order or item on. */
    void settleRegister(JsonObject reg, boolean ok) {
        JsonObject ord = orders.get(str(reg, "orderSn"));
        reg.addProperty("state", ok ? "done" : "failed");
        reg.addProperty("closingAt", System.currentTimeMillis());
        if (ok && !bool(reg, "auto")) {
            // A transfer to the shopper's bank account comes with the store's transfer voucher.
            reg.addProperty("voucherPicture", base + "img/voucher-" + str(reg, "registerId") + ".png");
        }
        if (ord == null) {
            return;
        }
        if (!reg.has("orderItemId")) {
            ord.addProperty("status", ok ? 8 : 9);
            if (ok) {
                JsonObject m = members.get(str(ord, "memberId"));
                if (m != null) {
                    addPoints(m, num(ord, "deductibleIntegral", 0), "RETURN", str(ord, "orderSn"));
                }
            }
        } else {
            JsonObject it = orderItem(ord, str(reg, "orderItemId"));
            if (it != null) {
                int now = (int) num(it, "refundStatus", -1);
                it.addProperty("refundStatus", ok ? 4 : (now == 0 && bool(reg, "auto") ? 2 : 5));
            }
        }
    }

    JsonObject orderItem(JsonObject ord, String orderItemId) {
        for (JsonElement e : arr(ord, "items")) {
            if (str(e.getAsJsonObject(), "id").equals(orderItemId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The register (refund request) of a whole order or an item that is still open or failed last. */
    JsonObject lastRegister(String orderSn, String orderItemId) {
        JsonObject found = null;
        for (JsonObject reg : registers.values()) {
            if (orderSn.equals(str(reg, "orderSn")) && (orderItemId == null ? !reg.has("orderItemId")
                    : orderItemId.equals(str(reg, "orderItemId")))) {
                found = reg;
            }
        }
        return found;
    }

    /** Order item view (GoodBean with the refund fields). */
    JsonObject itemView(JsonObject ord, JsonObject it, String lang) {
        int status = (int) num(ord, "status", 0);
        int rs = (int) num(it, "refundStatus", -1);
        boolean returnable = (status == 3 || status == 5) && num(it, "skuType", 1) != 2;
        boolean refunding = returnable || rs >= 0;
        JsonObject reg = lastRegister(str(ord, "orderSn"), str(it, "id"));
        return o("id", num(it, "id", 0), "sapCode", str(ord, "sapCode"), "skuCode", str(it, "skuCode"),
                "skuName", str(it, "skuName"), "pic", str(it, "pic"), "price", num(it, "price", 0),
                "unitPrice", num(it, "unitPrice", 0), "quantity", num(it, "quantity", 1),
                "skuType", num(it, "skuType", 1), "promotionId", str(it, "promotionId", ""),
                "promotionName", str(it, "promotionName", ""), "combineName", str(it, "combineName", ""),
                "hasFulStock", true, "isOnSell", true, "refunding", refunding, "refundStatus", rs,
                "refundStatusName", refunding ? returnName(rs, lang) : "",
                "registerId", reg != null ? str(reg, "registerId") : "");
    }

    JsonObject addressOf(JsonObject m, String addressId) {
        for (JsonElement e : arr(m, "addresses")) {
            if (str(e.getAsJsonObject(), "id").equals(addressId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Completes an order of the data file: item snapshots from the catalogue, amounts, and the
     * times its status implies (relative to now, from "ageHours").
     */
    void prepareOrder(JsonObject ord, long now) {
        String sap = str(ord, "sapCode");
        JsonObject store = store(sap);
        long total = 0;
        long promo = 0;
        for (JsonElement e : arr(ord, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = goods.get(str(it, "skuCode"));
            long q = num(it, "quantity", 1);
            long price = num(g, "price", 0);
            long unit = num(it, "skuType", 1) == 2 ? 0 : effPrice(g);
            it.addProperty("id", ++nextId);
            it.addProperty("skuName", str(g, "skuName"));
            it.addProperty("pic", str(g, "pic"));
            it.addProperty("price", price);
            it.addProperty("unitPrice", unit);
            if (!it.has("skuType")) {
                it.addProperty("skuType", 1);
            }
            if (!it.has("refundStatus")) {
                it.addProperty("refundStatus", -1);
            }
            total += price * q;
            promo += (price - unit) * q;
        }
        String type = str(ord, "expressType", "0");
        long freight = 0;
        for (JsonElement e : arr(store, "deliveryVoList")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                freight = num(e.getAsJsonObject(), "amount", 0);
            }
        }
        int status = (int) num(ord, "status", 0);
        long created = now - (long) (dbl(ord, "ageHours", 1) * 3600000L);
        ord.addProperty("createdAt", created);
        ord.addProperty("totalAmount", total);
        ord.addProperty("promotionAmount", promo);
        ord.addProperty("freightAmount", freight);
        ord.addProperty("oldFreightAmount", freight);
        ord.addProperty("payAmount", total - promo + freight);
        for (String k : new String[]{"discountCouponAmount", "postCouponAmount", "integralAmount", "deductibleIntegral"}) {
            ord.addProperty(k, num(ord, k, 0));
        }
        if (!ord.has("couponCodes")) {
            ord.add("couponCodes", new JsonArray());
        }
        if (status == 0) {
            ord.addProperty("deadline", created + PAY_WINDOW_MS);
        } else if (status != 4) {
            ord.addProperty("paidAt", created + 5 * 60000L);
            if (!ord.has("payType")) {
                ord.addProperty("payType", "GOPAY");
            }
        }
        boolean pickup = "2".equals(type);
        if (pickup && !ord.has("pickUpDate")) {
            ord.addProperty("pickUpDate", String.valueOf(startOfDay(created, 1) + 12 * 3600000L));
        }
        if (pickup && status != 0 && status != 4) {
            ord.addProperty("pickupCode", String.valueOf(100000 + random.nextInt(900000)));
        } else if (!pickup && (status == 2 || status == 3 || status == 5 || status == 11 || ord.has("shipped"))) {
            ord.addProperty("shippedAt", created + 65 * 60000L);
            ord.addProperty("deliveryOrderId", newId("D"));
        }
        if (status == 3 || status == 5) {
            ord.addProperty("receivedAt", created + 125 * 60000L);
        }
        if (status == 5 && !ord.has("commentAt")) {
            ord.addProperty("commentAt", created + 200 * 60000L);
        }
        JsonObject reg = obj(ord, "register");
        if (reg != null) {
            addRegister(ord, null, reg, created + 130 * 60000L);
            ord.remove("register");
        }
        for (JsonElement e : arr(ord, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject ir = obj(it, "register");
            if (ir != null) {
                addRegister(ord, it, ir, created + 130 * 60000L);
                it.remove("register");
            }
        }
    }

    /** Records a refund (whole order, item null) or a return (one item). */
    JsonObject addRegister(JsonObject ord, JsonObject item, JsonObject fields, long at) {
        JsonObject reg = fields.deepCopy();
        String id = newId("R");
        reg.addProperty("registerId", id);
        reg.addProperty("orderSn", str(ord, "orderSn"));
        reg.addProperty("createdAt", at);
        if (!reg.has("state")) {
            reg.addProperty("state", "pending");
        }
        if (item != null) {
            reg.addProperty("orderItemId", str(item, "id"));
            // The app offers an item's return at its unit price (the order detail's return form).
            reg.addProperty("amount", num(item, "unitPrice", 0));
        } else {
            reg.addProperty("amount", num(ord, "payAmount", 0));
        }
        registers.put(id, reg);
        return reg;
    }
}

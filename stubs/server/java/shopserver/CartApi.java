/*
 * Stand-in for the shop backend's cart, coupon and order-confirm side of the local shop server:
 * one cart per member and store, coupon pages, claiming, gift packs, coupon lists, and the priced
 * order confirmation (delivery options, coupons, points).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import shopserver.ShopServer.Req;

import static shopserver.ShopState.arr;
import static shopserver.ShopState.bool;
import static shopserver.ShopState.dbl;
import static shopserver.ShopState.num;
import static shopserver.ShopState.o;
import static shopserver.ShopState.obj;
import static shopserver.ShopState.str;
import static shopserver.ShopState.strings;

/** Cart, coupon and confirm calls, plus the pricing the order calls share. */
final class CartApi {

    private static final String A = "minisoAppService/";
    private static final String C = "minisoCouponService/";
    private final ShopServer server;
    private final ShopState st;

    /** One priced line of a cart, confirmation or order. */
    static final class Line {
        JsonObject g;
        String sku;
        long qty;
        long price;
        long unit;
        int skuType = 1;
    }

    CartApi(ShopServer server) {
        this.server = server;
        this.st = server.state;
    }

    void register() {
        server.route(A + "v3/omsCartItem/list", r -> cartView(r, r.sap()));
        server.route(A + "v4/omsCartItem/add", this::add);
        server.route(A + "v2/omsCartItem/list/change", this::changeSelection);
        server.route(A + "v3/omsCartItem/delete", r -> {
            removeFromCart(cart(r, r.sap()), Collections.singletonList(r.s("skuCode")));
            return cartView(r, r.sap());
        });
        server.route(A + "v3/omsCartItem/deleteSelect", r -> {
            removeFromCart(cart(r, r.sap()), strings(r.body, "skuCodeList"));
            return cartView(r, r.sap());
        });
        server.route(A + "v2/omsCartItem/gift/select", this::selectGifts);
        server.route(A + "omsCartItem/skuList", this::couponCartSkus);
        server.route(A + "v2/order/oneMore", this::oneMore);
        server.route(C + "coupon/car/count", this::cartCoupons);
        server.route(C + "couponPage", r -> couponPage(r, st.couponPages.get(r.s("couponPageId"))));
        server.route(C + "coupon/get", this::claim);
        server.route(C + "couponPage/storeList", r -> {
            JsonObject page = scenePage("centre");
            JsonObject v = couponPage(r, page);
            if (page != null) {
                v.addProperty("couponPageId", num(page, "couponPageId", 0));
                v.addProperty("title", str(page, "title"));
            }
            return v;
        });
        server.route(C + "coupon/list/available", r -> myCoupons(r, "unused"));
        server.route(C + "coupon/list/used", r -> myCoupons(r, "used"));
        server.route(C + "coupon/list/overdue", r -> myCoupons(r, "expired"));
        server.route(C + "coupon/count", r -> {
            int count = 0;
            boolean bubble = false;
            if (r.member() != null) {
                for (JsonElement e : arr(r.member(), "coupons")) {
                    if ("unused".equals(ShopState.couponState(e.getAsJsonObject()))) {
                        count++;
                        bubble |= num(e.getAsJsonObject(), "startMs", 0) > System.currentTimeMillis() - 86400000L;
                    }
                }
            }
            return o("count", count, "bubble", bubble);
        });
        server.route(C + "couponGift", this::giftPack);
        server.route(C + "couponGift/once", this::receiveGiftPack);
        server.route(C + "indexCoupon/coupon1", r -> {
            JsonObject page = scenePage("popup");
            if (page == null || r.member() == null || !hasClaimable(r.member(), page)) {
                return null;
            }
            return pageTemplate(page);
        });
        server.route(C + "v2/indexCoupon/coupon2", r -> {
            JsonObject page = scenePage("centre");
            return page == null ? null : pageTemplate(page);
        });
        server.route(A + "v3/order/generateConfirmOrder", r -> confirm(r, false));
        server.route(A + "order/directPurchase", r -> confirm(r, true));
    }

    // ---------------------------------------------------------------- cart store

    JsonObject cart(Req r, String sap) {
        String owner = r.memberId() != null ? r.memberId() : r.session != null ? "t:" + r.session.token : null;
        if (owner == null) {
            return o("items", new JsonArray(), "gifts", new JsonObject());
        }
        return st.carts.computeIfAbsent(owner + "|" + sap, k -> o("items", new JsonArray(), "gifts", new JsonObject()));
    }

    static JsonObject cartItem(JsonObject cart, String sku) {
        for (JsonElement e : arr(cart, "items")) {
            if (sku != null && sku.equals(str(e.getAsJsonObject(), "skuCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void removeFromCart(JsonObject cart, List<String> skus) {
        JsonArray keep = new JsonArray();
        for (JsonElement e : arr(cart, "items")) {
            if (!skus.contains(str(e.getAsJsonObject(), "skuCode"))) {
                keep.add(e);
            }
        }
        cart.add("items", keep);
    }

    private Object add(Req r) {
        r.needMember();
        String sap = r.sap();
        JsonObject cart = cart(r, sap);
        JsonObject g = st.good(r.s("skuCode"));
        if (g == null || !st.onSell(g, sap)) {
            return withStatus(cartView(r, sap), -2);
        }
        JsonObject item = cartItem(cart, r.s("skuCode"));
        long have = item == null ? 0 : num(item, "quantity", 0);
        long delta = Math.max(1, r.n("quantity", 1));
        long want = r.n("updateType", 1) == 1 ? have + delta : have - delta;
        if (want > have) {
            // Status -1 is the app's "out of stock"; a purchase limit is refused with its message.
            if (want > st.stock(g, sap)) {
                return withStatus(cartView(r, sap), -1);
            }
            JsonObject limit = obj(st.goodView(g, sap, r.memberId()), "limitInfo");
            if (limit != null && want > num(limit, "limitRemainQty", want)) {
                long qty = num(limit, "limitQty", 0);
                throw r.fail("Maksimal " + qty + " per anggota", "每人限购" + qty + "件");
            }
        }
        if (want <= 0) {
            removeFromCart(cart, Collections.singletonList(r.s("skuCode")));
        } else if (item == null) {
            arr(cart, "items").add(o("skuCode", r.s("skuCode"), "quantity", want, "selected", true,
                    "source", r.n("source", 0), "addedAt", System.currentTimeMillis()));
        } else {
            item.addProperty("quantity", want);
            if (r.n("source", 0) == 1) {
                item.addProperty("source", 1);
            }
        }
        return cartView(r, sap);
    }

    private static JsonObject withStatus(JsonObject cart, int status) {
        cart.addProperty("status", status);
        return cart;
    }

    private Object changeSelection(Req r) {
        JsonObject cart = cart(r, r.sap());
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : arr(r.body, "cartItemInfoList")) {
            chosen.add(str(e.getAsJsonObject(), "skuCode"));
        }
        for (JsonElement e : arr(cart, "items")) {
            JsonObject it = e.getAsJsonObject();
            it.addProperty("selected", chosen.contains(str(it, "skuCode")));
        }
        return cartView(r, r.sap());
    }

    private Object selectGifts(Req r) {
        JsonObject cart = cart(r, r.sap());
        JsonObject gifts = obj(cart, "gifts");
        for (JsonElement e : arr(r.body, "selectedBranches")) {
            JsonObject branch = e.getAsJsonObject();
            JsonObject promo = giftPromotionById(str(branch, "promotionId"));
            if (promo == null) {
                continue;
            }
            JsonArray chosen = new JsonArray();
            long left = num(promo, "maxGiftQuantity", 1);
            for (JsonElement ge : arr(branch, "selectedGifts")) {
                String sku = str(ge.getAsJsonObject(), "skuCode");
                long q = Math.min(left, Math.max(1, num(ge.getAsJsonObject(), "quantity", 1)));
                if (q > 0 && strings(promo, "gifts").contains(sku)) {
                    chosen.add(o("skuCode", sku, "quantity", q));
                    left -= q;
                }
            }
            gifts.add(str(promo, "promotionId"), chosen);
        }
        return cartView(r, r.sap());
    }

    private Object couponCartSkus(Req r) {
        JsonObject b = st.batches.get(r.s("couponBatchCode"));
        List<String> skus = strings(b, "skus");
        JsonObject cart = cart(r, r.sap());
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(cart, "items")) {
            JsonObject it = e.getAsJsonObject();
            if (skus.isEmpty() || skus.contains(str(it, "skuCode"))) {
                out.add(itemView(r, r.sap(), it));
            }
        }
        return out;
    }

    private Object oneMore(Req r) {
        r.needMember();
        JsonObject ord = st.orders.get(r.s("orderSn"));
        if (ord == null || !str(ord, "memberId").equals(r.memberId())) {
            throw r.fail("Pesanan tidak ditemukan", "订单不存在");
        }
        String sap = r.sap();
        JsonObject cart = cart(r, sap);
        JsonArray added = new JsonArray();
        for (JsonElement e : arr(ord, "items")) {
            JsonObject oi = e.getAsJsonObject();
            JsonObject g = st.good(str(oi, "skuCode"));
            if (num(oi, "skuType", 1) == 2 || g == null || !st.onSell(g, sap) || st.stock(g, sap) <= 0) {
                continue;
            }
            JsonObject it = cartItem(cart, str(oi, "skuCode"));
            long want = (it == null ? 0 : num(it, "quantity", 0)) + num(oi, "quantity", 1);
            want = Math.min(want, st.stock(g, sap));
            if (it == null) {
                arr(cart, "items").add(o("skuCode", str(oi, "skuCode"), "quantity", want, "selected", true,
                        "source", 0, "addedAt", System.currentTimeMillis()));
            } else {
                it.addProperty("quantity", want);
                it.addProperty("selected", true);
            }
            added.add(str(oi, "skuCode"));
        }
        if (added.size() == 0) {
            throw r.fail("Produk sudah habis", "商品已售罄");
        }
        JsonObject v = cartView(r, sap);
        v.add("skuCodes", added);
        return v;
    }

    // ---------------------------------------------------------------- cart view

    JsonObject giftPromotionById(String id) {
        for (JsonElement e : arr(st.data, "giftPromotions")) {
            if (str(e.getAsJsonObject(), "promotionId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** CartItemInfoListBean for a cart line. */
    JsonObject itemView(Req r, String sap, JsonObject it) {
        JsonObject g = st.good(str(it, "skuCode"));
        JsonObject v = st.goodView(g, sap, r.memberId());
        int stock = st.stock(g, sap);
        long q = num(it, "quantity", 1);
        boolean onSell = st.onSell(g, sap);
        v.addProperty("quantity", q);
        v.addProperty("stock", stock);
        v.addProperty("hasStock", stock > 0);
        v.addProperty("hasFulStock", stock >= q);
        v.addProperty("status", !onSell ? 1 : stock > 0 ? 0 : 2);
        v.addProperty("selected", bool(it, "selected"));
        v.addProperty("source", num(it, "source", 0));
        v.addProperty("labelName", str(v, "promotionName", ""));
        v.addProperty("displayLable", !str(v, "promotionName", "").isEmpty());
        if (!v.has("countDown")) {
            v.addProperty("countDown", 0);
        }
        return v;
    }

    /** Lines of the given skus (null = the selected ones) that can be bought now. */
    List<Line> cartLines(JsonObject cart, String sap, List<String> skus) {
        List<Line> out = new ArrayList<>();
        for (JsonElement e : arr(cart, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = st.good(str(it, "skuCode"));
            boolean wanted = skus == null ? bool(it, "selected") : skus.contains(str(it, "skuCode"));
            if (wanted && g != null && st.onSell(g, sap) && st.stock(g, sap) > 0) {
                out.add(line(g, Math.min(num(it, "quantity", 1), st.stock(g, sap))));
            }
        }
        return out;
    }

    Line line(JsonObject g, long qty) {
        Line l = new Line();
        l.g = g;
        l.sku = str(g, "skuCode");
        l.qty = qty;
        l.price = num(g, "price", 0);
        l.unit = st.effPrice(g);
        l.skuType = st.flashItem(l.sku) != null ? 3 : 1;
        return l;
    }

    /** Amount of the lines taking part in a gift promotion. */
    static long promoAmount(List<Line> lines, JsonObject promo) {
        long sum = 0;
        List<String> skus = strings(promo, "skus");
        for (Line l : lines) {
            if (skus.contains(l.sku) && l.skuType != 2) {
                sum += l.unit * l.qty;
            }
        }
        return sum;
    }

    /** Gift lines (price 0) the chosen gifts give for these lines, when the threshold is reached. */
    List<Line> giftLines(JsonObject cart, List<Line> lines, String sap) {
        List<Line> out = new ArrayList<>();
        JsonObject gifts = obj(cart, "gifts");
        for (JsonElement e : arr(st.data, "giftPromotions")) {
            JsonObject promo = e.getAsJsonObject();
            if (promoAmount(lines, promo) < num(promo, "threshold", 0) || promoAmount(lines, promo) == 0) {
                continue;
            }
            for (JsonElement ge : arr(gifts, str(promo, "promotionId"))) {
                JsonObject g = st.good(str(ge.getAsJsonObject(), "skuCode"));
                if (g != null && st.stock(g, sap) > 0) {
                    Line l = line(g, num(ge.getAsJsonObject(), "quantity", 1));
                    l.unit = 0;
                    l.skuType = 2;
                    out.add(l);
                }
            }
        }
        return out;
    }

    JsonObject cartView(Req r, String sap) {
        JsonObject cart = cart(r, sap);
        JsonObject store = st.store(sap);
        List<Line> selected = cartLines(cart, sap, null);
        long total = 0;
        long promo = 0;
        int selectedQty = 0;
        for (Line l : selected) {
            total += l.price * l.qty;
            promo += (l.price - l.unit) * l.qty;
            selectedQty += l.qty;
        }
        JsonArray groups = new JsonArray();
        JsonArray soldOut = new JsonArray();
        List<String> grouped = new ArrayList<>();
        int totalQty = 0;
        JsonObject m = r.member();
        if (m != null) {
            for (JsonElement e : arr(m, "coupons")) {
                JsonObject mc = e.getAsJsonObject();
                JsonObject b = st.batches.get(str(mc, "couponBatchCode"));
                if (b == null || num(b, "deductionType", 2) != 4 || !"unused".equals(ShopState.couponState(mc))) {
                    continue;
                }
                JsonArray items = new JsonArray();
                long base = 0;
                for (JsonElement ie : arr(cart, "items")) {
                    JsonObject it = ie.getAsJsonObject();
                    String sku = str(it, "skuCode");
                    JsonObject v = itemView(r, sap, it);
                    if (strings(b, "skus").contains(sku) && !grouped.contains(sku) && num(v, "status", 0) == 0) {
                        items.add(v);
                        grouped.add(sku);
                        base += bool(it, "selected") ? st.effPrice(st.good(sku)) * num(it, "quantity", 1) : 0;
                    }
                }
                if (items.size() > 0) {
                    groups.add(o("type", 0, "cartItemInfoList", items, "couponBatchCode", str(b, "couponBatchCode"),
                            "couponCode", str(mc, "couponCode"), "couponName", str(b, "couponName"),
                            "couponExplain", str(b, "couponExplain", ""), "couponStartTime", ShopState.fmt(num(mc, "startMs", 0)),
                            "couponEndTime", ShopState.fmt(num(mc, "endMs", 0)), "thresholdAmount", num(b, "thresholdAmount", 0),
                            "deductionType", 4, "deductionAmount", num(b, "deductionAmount", 0),
                            "status", base >= num(b, "thresholdAmount", 0) && base > 0 ? 1 : 0));
                }
            }
        }
        for (JsonElement e : arr(cart, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject v = itemView(r, sap, it);
            totalQty += num(it, "quantity", 0);
            if (num(v, "status", 0) != 0) {
                soldOut.add(v);
            } else if (!grouped.contains(str(it, "skuCode"))) {
                JsonArray one = new JsonArray();
                one.add(v);
                groups.add(o("type", 1, "cartItemInfoList", one));
            }
        }
        if (soldOut.size() > 0) {
            groups.add(o("type", 2, "cartItemInfoList", soldOut));
        }
        JsonArray branches = new JsonArray();
        String suggest = "";
        for (JsonElement e : arr(st.data, "giftPromotions")) {
            JsonObject p = e.getAsJsonObject();
            boolean inCart = false;
            for (JsonElement ie : arr(cart, "items")) {
                inCart |= strings(p, "skus").contains(str(ie.getAsJsonObject(), "skuCode"));
            }
            if (!inCart) {
                continue;
            }
            long amount = promoAmount(selected, p);
            boolean reached = amount > 0 && amount >= num(p, "threshold", 0);
            JsonArray giftList = new JsonArray();
            for (String sku : strings(p, "gifts")) {
                JsonObject g = st.good(sku);
                if (g != null) {
                    // Each gift of the list carries the quantity chosen of it (0 when not chosen).
                    long q = 0;
                    for (JsonElement ge : reached ? arr(obj(cart, "gifts"), str(p, "promotionId")) : new JsonArray()) {
                        q += sku.equals(str(ge.getAsJsonObject(), "skuCode")) ? num(ge.getAsJsonObject(), "quantity", 0) : 0;
                    }
                    JsonObject gv = itemView(r, sap, o("skuCode", sku, "quantity", q));
                    gv.addProperty("skuType", 2);
                    gv.addProperty("unitPrice", 0);
                    gv.addProperty("promotionId", str(p, "promotionId"));
                    giftList.add(gv);
                }
            }
            JsonArray chosen = new JsonArray();
            if (reached) {
                for (JsonElement ge : arr(obj(cart, "gifts"), str(p, "promotionId"))) {
                    JsonObject gv = itemView(r, sap, ge.getAsJsonObject());
                    gv.addProperty("skuType", 2);
                    gv.addProperty("unitPrice", 0);
                    chosen.add(gv);
                }
            } else if (suggest.isEmpty() && amount > 0) {
                String more = ShopState.rupiah(num(p, "threshold", 0) - amount);
                suggest = r.t("Belanja " + more + " lagi untuk mendapat hadiah", "再购" + more + "可获赠品");
            }
            branches.add(o("promotionId", str(p, "promotionId"), "promotionName", str(p, "promotionName"),
                    "maxGiftQuantity", reached ? num(p, "maxGiftQuantity", 1) : 0, "giftList", giftList,
                    "selectedGifts", chosen));
        }
        long pay = total - promo;
        return o("sapCode", sap, "storeName", str(store, "storeName"), "hdStoreCode", str(store, "hdStoreCode"),
                "status", 0, "totalQuantity", totalQty, "quantity", selectedQty, "totalAmount", total,
                "payAmount", pay, "promotionAmount", promo, "combinePromotionAmount", 0,
                "allPromotionAmount", String.valueOf(promo), "withoutFreightPayAmount", pay,
                "currentSuggestMsg", suggest, "skuCodes", new JsonArray(), "giftBranches", branches,
                "cartItemInfoWithCoupons", groups);
    }

    // ---------------------------------------------------------------- coupons

    JsonObject scenePage(String scene) {
        for (JsonObject p : st.couponPages.values()) {
            if (scene.equals(str(p, "scene"))) {
                return p;
            }
        }
        return null;
    }

    boolean hasClaimable(JsonObject m, JsonObject page) {
        for (String code : strings(page, "batches")) {
            JsonObject b = st.batches.get(code);
            if (b != null && st.claimStatus(m, b) == 0) {
                return true;
            }
        }
        return false;
    }

    JsonObject pageTemplate(JsonObject page) {
        return o("couponPageId", num(page, "couponPageId", 0), "imagePath", str(page, "imagePath"),
                "title", str(page, "title"), "type", num(page, "type", 0), "configId", num(page, "couponPageId", 0));
    }

    /** CouponPageVo: the page's batches with the member's claim status. */
    JsonObject couponPage(Req r, JsonObject page) {
        if (page == null) {
            throw r.fail("Halaman kupon tidak ditemukan", "优惠券页面不存在");
        }
        long now = System.currentTimeMillis();
        JsonArray coupons = new JsonArray();
        for (String code : strings(page, "batches")) {
            JsonObject b = st.batches.get(code);
            if (b != null) {
                JsonObject v = st.couponView(b, null, st.claimStatus(r.member(), b), null);
                v.addProperty("deductionAmount", num(b, "deductionAmount", 0));
                coupons.add(v);
            }
        }
        long days = num(page, "days", 7);
        return o("coupons", coupons, "imagePath", str(page, "imagePath"),
                "beginTime", String.valueOf(ShopState.startOfDay(now, -1)),
                "endTime", String.valueOf(ShopState.startOfDay(now, (int) days)),
                "activityStatus", 1, "days", days);
    }

    private Object claim(Req r) {
        JsonObject m = r.needMember();
        JsonObject page = st.couponPages.get(r.s("couponPageId"));
        JsonObject b = st.batches.get(r.s("couponBatchCode"));
        if (b == null || (page != null && !strings(page, "batches").contains(r.s("couponBatchCode")))) {
            throw r.fail("Kupon tidak ditemukan", "优惠券不存在");
        }
        int status = st.claimStatus(m, b);
        if (status == 1) {
            throw r.fail("Kupon sudah diambil", "已领取");
        }
        if (status == 3 || st.grantCoupon(m, b, r.s("couponPageId")) == null) {
            throw r.fail("Kupon sudah habis", "优惠券已领完");
        }
        return null;
    }

    /** CouponsBean paged by a cursor: score = index to start at; the same score back = no more. */
    private Object myCoupons(Req r, String state) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject m = r.member();
        if (m != null) {
            for (JsonElement e : arr(m, "coupons")) {
                JsonObject mc = e.getAsJsonObject();
                JsonObject b = st.batches.get(str(mc, "couponBatchCode"));
                if (b != null && state.equals(ShopState.couponState(mc))) {
                    all.add(st.couponView(b, mc, "unused".equals(state) ? 1 : 0, null));
                }
            }
        }
        long score = Math.max(0, r.n("score", 0));
        long size = r.n("size", 20) <= 0 ? 20 : r.n("size", 20);
        JsonArray page = new JsonArray();
        for (long i = score; i < Math.min(all.size(), score + size); i++) {
            page.add(all.get((int) i));
        }
        JsonObject centre = scenePage("centre");
        return o("coupons", page, "score", score + page.size(),
                "couponPageId", centre == null ? null : str(centre, "couponPageId"),
                "imagePath", centre == null ? null : str(centre, "imagePath"));
    }

    private Object giftPack(Req r) {
        JsonObject m = r.member();
        long scenario = r.n("launchScenario", 1);
        for (JsonObject page : st.couponPages.values()) {
            if (m != null && num(page, "launchScenario", -1) == scenario
                    && !strings(m, "receivedPages").contains(str(page, "couponPageId"))) {
                JsonArray coupons = new JsonArray();
                for (String code : strings(page, "batches")) {
                    JsonObject b = st.batches.get(code);
                    if (b != null && num(b, "stock", -1) != 0) {
                        coupons.add(st.couponView(b, null, 0, null));
                    }
                }
                if (coupons.size() > 0) {
                    return o("couponPageId", str(page, "couponPageId"), "coupons", coupons,
                            "imagePath", str(page, "imagePath"), "score", 0);
                }
            }
        }
        // No gift to hand out: no data, which the app reads as "no gift popup".
        return null;
    }

    private Object receiveGiftPack(Req r) {
        JsonObject m = r.needMember();
        JsonObject page = st.couponPages.get(r.s("couponPageId"));
        int count = 0;
        if (page != null && !strings(m, "receivedPages").contains(str(page, "couponPageId"))) {
            arr(m, "receivedPages").add(str(page, "couponPageId"));
            for (String code : strings(page, "batches")) {
                JsonObject b = st.batches.get(code);
                if (b != null && st.grantCoupon(m, b, str(page, "couponPageId")) != null) {
                    count++;
                }
            }
        }
        return o("count", count);
    }

    private Object cartCoupons(Req r) {
        JsonArray coupons = new JsonArray();
        JsonObject m = r.member();
        JsonObject centre = scenePage("centre");
        if (m != null) {
            List<Line> lines = cartLines(cart(r, r.sap()), r.sap(), null);
            for (JsonElement e : arr(m, "coupons")) {
                JsonObject mc = e.getAsJsonObject();
                JsonObject b = st.batches.get(str(mc, "couponBatchCode"));
                if (b != null && "unused".equals(ShopState.couponState(mc)) && num(b, "deductionType", 2) >= 2) {
                    String reason = couponProblem(r, b, lines);
                    coupons.add(st.couponView(b, mc, reason == null ? 1 : 0, reason));
                }
            }
        }
        return o("coupons", coupons, "couponPageId", centre == null ? 0 : num(centre, "couponPageId", 0),
                "indexConfigBuy", centre != null && m != null && hasClaimable(m, centre));
    }

    // ---------------------------------------------------------------- pricing

    static long goodsPayable(List<Line> lines) {
        long sum = 0;
        for (Line l : lines) {
            sum += l.unit * l.qty;
        }
        return sum;
    }

    /** Why a discount coupon does not apply to these lines, or null when it does. */
    String couponProblem(Req r, JsonObject b, List<Line> lines) {
        long base = discountBase(b, lines);
        if (num(b, "deductionType", 2) == 4 && base == 0) {
            return r.t("Tidak ada produk yang berlaku", "无适用商品");
        }
        if (base < num(b, "thresholdAmount", 0)) {
            return r.t("Minimal belanja " + ShopState.rupiah(num(b, "thresholdAmount", 0)),
                    "满" + ShopState.rupiah(num(b, "thresholdAmount", 0)) + "可用");
        }
        return null;
    }

    static long discountBase(JsonObject b, List<Line> lines) {
        if (num(b, "deductionType", 2) != 4) {
            return goodsPayable(lines);
        }
        long sum = 0;
        for (Line l : lines) {
            if (strings(b, "skus").contains(l.sku)) {
                sum += l.unit * l.qty;
            }
        }
        return sum;
    }

    /** Amount a discount coupon (types 2, 3, 4) takes off these lines. */
    static long discount(JsonObject b, List<Line> lines) {
        long base = discountBase(b, lines);
        long amount = num(b, "deductionAmount", 0);
        long off = num(b, "deductionType", 2) == 3 ? base * amount / 100 : amount;
        return Math.max(0, Math.min(base, off));
    }

    /** Amount a shipping coupon (types 0 whole fee, 1 fixed) takes off the fee. */
    static long shippingDiscount(JsonObject b, long freight) {
        return num(b, "deductionType", 0) == 0 ? freight : Math.min(freight, num(b, "deductionAmount", 0));
    }

    /** Member coupon by code that is still unused, with its batch, or an error. */
    JsonObject usableCoupon(Req r, String code) {
        JsonObject mc = st.findCoupon(r.needMember(), code);
        if (mc == null || !"unused".equals(ShopState.couponState(mc)) || st.batches.get(str(mc, "couponBatchCode")) == null) {
            throw r.fail("Kupon tidak dapat digunakan", "优惠券不可用");
        }
        return mc;
    }

    /** Delivery options of a store for an address (or a device fix). */
    JsonArray deliveryOptions(JsonObject store, JsonObject address, double lat, double lng) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(store, "deliveryVoList")) {
            JsonObject d = e.getAsJsonObject();
            String type = str(d, "type");
            int arrive = 1;
            if ("0".equals(type) || "1".equals(type)) {
                double aLat = address != null ? dbl(address, "latitude", 0) : lat;
                double aLng = address != null ? dbl(address, "longitude", 0) : lng;
                if ((aLat != 0 || aLng != 0) && ShopState.km(store, aLat, aLng) > dbl(store, "deliveryRadius", 10)) {
                    arrive = 0;
                }
            }
            long time = now + num(d, "minutes", 60) * 60000L;
            out.add(o("type", type, "amount", num(d, "amount", 0), "time", String.valueOf(time), "arrive", arrive));
        }
        return out;
    }

    static long freightFor(JsonObject store, String type) {
        for (JsonElement e : arr(store, "deliveryVoList")) {
            if (str(e.getAsJsonObject(), "type").equals(type)) {
                return num(e.getAsJsonObject(), "amount", 0);
            }
        }
        return -1;
    }

    /** Points that may pay for part of an amount: 1 point = Rp 1, up to a share of the amount. */
    long deductible(JsonObject m, long amount) {
        JsonObject rule = obj(st.data, "pointsRule");
        long max = amount * num(rule, "maxPercent", 50) / 100;
        long balance = num(m, "integral", 0);
        return balance < num(rule, "minIntegral", 100) ? 0 : Math.min(balance, max);
    }

    private Object confirm(Req r, boolean direct) {
        JsonObject m = r.needMember();
        String sap = r.sap();
        JsonObject store = st.store(sap);
        List<Line> lines;
        if (direct) {
            List<String> codes = strings(r.body, "skuCodeList");
            JsonObject g = st.good(r.s("skuCode") != null ? r.s("skuCode") : codes.isEmpty() ? null : codes.get(0));
            if (g == null) {
                throw r.fail("Produk tidak ditemukan", "商品不存在");
            }
            if (st.effPrice(g) < 10000) {
                throw r.fail("Beli langsung hanya untuk produk mulai Rp 10.000", "单价满Rp 10.000才可立即购买");
            }
            lines = new ArrayList<>();
            lines.add(line(g, 1));
        } else {
            lines = cartLines(cart(r, sap), sap, strings(r.body, "skuCodeList"));
            lines.addAll(giftLines(cart(r, sap), lines, sap));
        }
        JsonArray items = new JsonArray();
        long total = 0;
        long promo = 0;
        for (Line l : lines) {
            JsonObject v = st.goodView(l.g, sap, r.memberId());
            v.addProperty("quantity", l.qty);
            v.addProperty("skuType", l.skuType);
            v.addProperty("hasFulStock", st.stock(l.g, sap) >= l.qty);
            if (l.skuType == 2) {
                v.addProperty("unitPrice", 0);
            } else {
                total += l.price * l.qty;
                promo += (l.price - l.unit) * l.qty;
            }
            items.add(v);
        }
        JsonObject address = r.s("addressId") != null ? st.addressOf(m, r.s("addressId")) : null;
        if (address == null && r.s("addressId") == null) {
            for (JsonElement e : arr(m, "addresses")) {
                if (num(e.getAsJsonObject(), "defaultStatus", 0) == 1) {
                    address = e.getAsJsonObject();
                }
            }
        }
        JsonArray delivery = deliveryOptions(store, address, dbl(r.body, "latitude", 0), dbl(r.body, "longitude", 0));
        long payable = total - promo;
        JsonArray shipping = new JsonArray();
        JsonArray discounts = new JsonArray();
        long discountAmount = 0;
        for (JsonElement e : arr(m, "coupons")) {
            JsonObject mc = e.getAsJsonObject();
            JsonObject b = st.batches.get(str(mc, "couponBatchCode"));
            if (b == null || !"unused".equals(ShopState.couponState(mc))) {
                continue;
            }
            if (num(b, "deductionType", 2) <= 1) {
                boolean ok = payable >= num(b, "thresholdAmount", 0);
                shipping.add(st.couponView(b, mc, ok ? 1 : 0, ok ? null : r.t("Minimal belanja "
                        + ShopState.rupiah(num(b, "thresholdAmount", 0)), "未达到使用门槛")));
            } else {
                String problem = couponProblem(r, b, lines);
                discounts.add(st.couponView(b, mc, problem == null ? 1 : 0, problem));
                if (problem == null && str(mc, "couponCode").equals(r.s("discountCouponCode"))) {
                    discountAmount = discount(b, lines);
                }
            }
        }
        long freight = 0;
        for (JsonElement e : delivery) {
            JsonObject d = e.getAsJsonObject();
            if (!"2".equals(str(d, "type")) && num(d, "arrive", 0) == 1) {
                freight = num(d, "amount", 0);
                break;
            }
        }
        long withoutFreight = payable - discountAmount;
        long deductible = deductible(m, withoutFreight);
        JsonArray dates = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            dates.add(String.valueOf(ShopState.startOfDay(now, i + 1) + 12 * 3600000L));
        }
        double distance = address != null ? ShopState.km(store, dbl(address, "latitude", 0), dbl(address, "longitude", 0)) : 0;
        return o("hasStore", true, "sapCode", sap, "storeName", str(store, "storeName"),
                "storeAddress", str(store, "storeAddress"), "contactPhone", str(m, "phone", ""),
                "distance", String.format(Locale.US, "%.1f", distance), "itemInfoList", items,
                "deliveryVoList", delivery, "pickUpDates", dates, "coupons", shipping, "discountCoupons", discounts,
                "discountCouponAmount", discountAmount > 0 ? String.valueOf(discountAmount) : "", "totalAmount", total,
                "allPromotionAmount", promo + discountAmount, "promotionAmount", promo, "combinePromotionAmount", 0,
                "freightAmount", freight, "withoutFreightPayAmount", withoutFreight, "payAmount", withoutFreight + freight,
                "integral", num(m, "integral", 0), "usedIntegral", deductible > 0, "deductibleIntegral", deductible,
                "integralAmount", deductible, "minIntegral", num(obj(st.data, "pointsRule"), "minIntegral", 100),
                "note", "");
    }
}

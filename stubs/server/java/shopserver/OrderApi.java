/*
 * Stand-in for the shop backend's order side of the local shop server: order creation and payment
 * sessions, order lists and details, receipt, logistics, refunds and returns, and evaluations.
 * Payment confirmation comes from outside (the payment provider), so only ShopServer.markPaid moves
 * an order from unpaid to paid.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import shopserver.CartApi.Line;
import shopserver.ShopServer.Req;

import static shopserver.ShopState.arr;
import static shopserver.ShopState.bool;
import static shopserver.ShopState.fmt;
import static shopserver.ShopState.num;
import static shopserver.ShopState.o;
import static shopserver.ShopState.obj;
import static shopserver.ShopState.str;
import static shopserver.ShopState.strings;

/** Payment, order, refund and evaluation calls. */
final class OrderApi {

    private static final String A = "minisoAppService/";
    static final String[] PAY_TYPES = {"GOPAY", "CREDIT_CARD", "SHOPEEPAY", "BANK_TRANSFER"};
    private final ShopServer server;
    private final ShopState st;
    private final CartApi carts;

    OrderApi(ShopServer server, CartApi carts) {
        this.server = server;
        this.st = server.state;
        this.carts = carts;
    }

    void register() {
        server.route(A + "v4/payment", r -> create(r, false));
        server.route(A + "payment/directPurchase", r -> create(r, true));
        server.route(A + "payment/again", r -> {
            JsonObject ord = unpaid(r);
            return paymentInfo(ord);
        });
        server.route(A + "payment/token", this::paymentToken);
        server.route(A + "v2/payment/cancel", r -> {
            st.closeUnpaid(unpaid(r), r.s("reason"));
            return null;
        });
        server.route(A + "order/findOrderList", this::listOrders);
        server.paramRoute(A + "order/getOrderInfo", r -> detail(r, own(r, r.pathParam)));
        server.route(A + "order/getCountByStatus", this::counts);
        server.route(A + "v2/order/latelyExpress", this::latelyExpress);
        server.route(A + "order/receive", r -> {
            JsonObject ord = own(r, r.s("orderSn"));
            if (num(ord, "status", 0) != 2 || "2".equals(str(ord, "expressType"))) {
                throw r.fail("Pesanan belum dikirim", "订单未发货");
            }
            receiveNow(ord);
            return null;
        });
        server.route(A + "order/findOrderGrabList", this::logistics);
        server.route(A + "order/cancelOrder", r -> refundWhole(r, false));
        server.route(A + "order/cancelOrder2", r -> refundWhole(r, true));
        server.route(A + "order/returnOrder", r -> returnItem(r, false));
        server.route(A + "order/returnOrder2", r -> returnItem(r, true));
        server.route(A + "order/refundAgain", this::refundAgain);
        server.route(A + "order/selectReturnRegister", this::registerInfo);
        server.route(A + "itemComment/clickComment", this::evaluation);
        server.route(A + "itemComment/saveItemComment", this::saveEvaluation);
        server.route(A + "omsOrderComment/saveOrderComment", r -> {
            JsonObject ord = own(r, r.s("orderSn"));
            ord.add("orderComment", r.body.deepCopy());
            return null;
        });
        server.route(A + "order/orderStayCommentList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject ord : st.memberOrders(r.memberId())) {
                if (num(ord, "status", 0) == 3) {
                    JsonObject first = arr(ord, "items").get(0).getAsJsonObject();
                    out.add(o("orderSn", str(ord, "orderSn"), "pic", str(first, "pic"), "itemNum", itemCount(ord),
                            "skuName", str(first, "skuName"), "sapCode", str(ord, "sapCode"),
                            "sapName", str(st.store(str(ord, "sapCode")), "storeName")));
                }
            }
            return out;
        });
        server.route(A + "order/sharePopup", r -> {
            JsonObject ord = own(r, r.s("orderSn"));
            JsonArray pics = new JsonArray();
            for (JsonElement e : arr(ord, "items")) {
                pics.add(str(e.getAsJsonObject(), "pic"));
            }
            return o("storeName", str(st.store(str(ord, "sapCode")), "storeName"), "itemNum", itemCount(ord), "pics", pics);
        });
    }

    // ---------------------------------------------------------------- lookups

    /** The member's own order (refreshed), or an error. */
    JsonObject own(Req r, String orderSn) {
        JsonObject m = r.needMember();
        JsonObject ord = orderSn == null ? null : st.orders.get(orderSn);
        if (ord == null || !str(m, "id").equals(str(ord, "memberId"))) {
            throw r.fail("Pesanan tidak ditemukan", "订单不存在");
        }
        st.refreshOrder(ord);
        return ord;
    }

    JsonObject unpaid(Req r) {
        JsonObject ord = own(r, r.s("orderSn"));
        if (num(ord, "status", 0) != 0) {
            throw r.fail("Pesanan tidak menunggu pembayaran", "订单不是待付款状态");
        }
        return ord;
    }

    static long itemCount(JsonObject ord) {
        long n = 0;
        for (JsonElement e : arr(ord, "items")) {
            n += num(e.getAsJsonObject(), "quantity", 1);
        }
        return n;
    }

    // ---------------------------------------------------------------- create and pay

    private Object create(Req r, boolean direct) {
        JsonObject m = r.needMember();
        String sap = r.sap();
        JsonObject store = st.store(sap);
        JsonObject cart = carts.cart(r, sap);
        List<String> skus = new ArrayList<>();
        for (JsonElement e : arr(r.body, "paymentSkuDetailDtos")) {
            if (num(e.getAsJsonObject(), "skuType", 1) != 2) {
                skus.add(str(e.getAsJsonObject(), "skuCode"));
            }
        }
        List<Line> lines;
        if (direct) {
            lines = new ArrayList<>();
            JsonObject g = skus.isEmpty() ? null : st.good(skus.get(0));
            if (g != null && st.onSell(g, sap) && st.stock(g, sap) > 0) {
                lines.add(carts.line(g, 1));
            }
            for (JsonElement e : arr(r.body, "selectedBranches")) {
                JsonObject promo = carts.giftPromotionById(str(e.getAsJsonObject(), "promotionId"));
                if (promo != null && CartApi.promoAmount(lines, promo) >= num(promo, "threshold", 0)) {
                    for (JsonElement ge : arr(e.getAsJsonObject(), "selectedGifts")) {
                        JsonObject gift = st.good(str(ge.getAsJsonObject(), "skuCode"));
                        if (gift != null && strings(promo, "gifts").contains(str(gift, "skuCode")) && st.stock(gift, sap) > 0) {
                            Line l = carts.line(gift, 1);
                            l.unit = 0;
                            l.skuType = 2;
                            lines.add(l);
                        }
                    }
                }
            }
        } else {
            lines = carts.cartLines(cart, sap, skus);
            lines.addAll(carts.giftLines(cart, lines, sap));
        }
        if (lines.isEmpty() || lines.get(0).skuType == 2) {
            throw r.fail("Tidak ada produk yang dapat dibeli", "没有可购买的商品");
        }
        for (Line l : lines) {
            JsonObject limit = obj(st.goodView(l.g, sap, r.memberId()), "limitInfo");
            if (l.qty > st.stock(l.g, sap) || (limit != null && l.qty > num(limit, "limitRemainQty", l.qty))) {
                throw r.fail("Stok " + str(l.g, "skuName") + " tidak cukup", str(l.g, "skuName") + "库存不足");
            }
        }
        String type = r.s("deliveryType") == null ? "0" : r.s("deliveryType");
        long freight = CartApi.freightFor(store, type);
        if (freight < 0) {
            throw r.fail("Metode pengiriman tidak tersedia", "配送方式不可用");
        }
        JsonObject address = null;
        if ("2".equals(type)) {
            if (r.s("contactPhone") == null || r.s("contactPhone").isEmpty()) {
                throw r.fail("Isi nomor telepon", "请填写联系电话");
            }
        } else {
            address = st.addressOf(m, r.s("memberReceiveAddressId"));
            if (address == null) {
                throw r.fail("Pilih alamat pengiriman", "请选择收货地址");
            }
            if (!AccountApi.arrives(address, store, type)) {
                throw r.fail("Alamat di luar jangkauan pengiriman", "地址超出配送范围");
            }
        }
        long total = 0;
        long promo = 0;
        for (Line l : lines) {
            if (l.skuType != 2) {
                total += l.price * l.qty;
                promo += (l.price - l.unit) * l.qty;
            }
        }
        long payable = total - promo;
        JsonArray couponCodes = new JsonArray();
        long discount = 0;
        if (r.s("discountCouponCode") != null && !r.s("discountCouponCode").isEmpty()) {
            JsonObject mc = carts.usableCoupon(r, r.s("discountCouponCode"));
            JsonObject b = st.batches.get(str(mc, "couponBatchCode"));
            String problem = num(b, "deductionType", 2) <= 1 ? r.t("Bukan kupon diskon", "不是折扣券")
                    : carts.couponProblem(r, b, lines);
            if (problem != null) {
                throw r.fail(problem, problem);
            }
            discount = CartApi.discount(b, lines);
            couponCodes.add(str(mc, "couponCode"));
        }
        long postDiscount = 0;
        if (!"2".equals(type) && r.s("postCouponCode") != null && !r.s("postCouponCode").isEmpty()) {
            JsonObject mc = carts.usableCoupon(r, r.s("postCouponCode"));
            JsonObject b = st.batches.get(str(mc, "couponBatchCode"));
            if (num(b, "deductionType", 2) > 1 || payable < num(b, "thresholdAmount", 0)) {
                throw r.fail("Kupon ongkir tidak dapat digunakan", "运费券不可用");
            }
            postDiscount = CartApi.shippingDiscount(b, freight);
            couponCodes.add(str(mc, "couponCode"));
        }
        long points = bool(r.body, "useIntegral") ? carts.deductible(m, payable - discount) : 0;
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        f.setTimeZone(ShopState.ZONE);
        String orderSn = f.format(new Date(now)) + (++st.nextId);
        JsonArray items = new JsonArray();
        for (Line l : lines) {
            JsonObject g = st.goodView(l.g, sap, r.memberId());
            items.add(o("id", ++st.nextId, "skuCode", l.sku, "skuName", str(l.g, "skuName"), "pic", str(l.g, "pic"),
                    "price", l.price, "unitPrice", l.unit, "quantity", l.qty, "skuType", l.skuType,
                    "promotionId", str(g, "promotionId", ""), "promotionName", str(g, "promotionName", ""),
                    "combineName", str(g, "combineName", ""), "refundStatus", -1));
            st.addStock(l.g, sap, -l.qty);
        }
        JsonObject ord = o("orderSn", orderSn, "memberId", str(m, "id"), "sapCode", sap, "status", 0,
                "expressType", type, "payType", "", "createdAt", now, "deadline", now + ShopState.PAY_WINDOW_MS,
                "note", r.s("note") == null ? "" : r.s("note"), "items", items, "totalAmount", total,
                "promotionAmount", promo, "discountCouponAmount", discount, "postCouponAmount", postDiscount,
                "freightAmount", freight - postDiscount, "oldFreightAmount", freight, "deductibleIntegral", points,
                "integralAmount", points, "payAmount", payable - discount + freight - postDiscount - points,
                "couponCodes", couponCodes, "address", address == null ? null : address.deepCopy(),
                "contactPhone", "2".equals(type) ? r.s("contactPhone") : str(address, "phoneNumber"),
                "pickUpDate", r.s("pickUpDate"));
        st.orders.put(orderSn, ord);
        for (JsonElement e : couponCodes) {
            JsonObject mc = st.findCoupon(m, e.getAsString());
            mc.addProperty("state", "used");
            mc.addProperty("usedOrderSn", orderSn);
        }
        st.addPoints(m, -points, "USING", orderSn);
        if (!direct) {
            CartApi.removeFromCart(cart, skus);
            if (lines.get(lines.size() - 1).skuType == 2) {
                cart.add("gifts", new JsonObject());
            }
        }
        return paymentInfo(ord);
    }

    JsonObject paymentInfo(JsonObject ord) {
        String payType = str(ord, "payType", "");
        return o("orderSn", str(ord, "orderSn"), "amount", String.valueOf(num(ord, "payAmount", 0)),
                "countDown", Math.max(0, num(ord, "deadline", 0) - System.currentTimeMillis()),
                "createTime", fmt(num(ord, "createdAt", 0)), "paymentMethod", payType,
                "bank", str(ord, "bank"), "pickupCode", str(ord, "pickupCode"));
    }

    private Object paymentToken(Req r) {
        JsonObject ord = unpaid(r);
        long type = r.n("paymentType", 0);
        if (type < 0 || type >= PAY_TYPES.length) {
            throw r.fail("Metode pembayaran tidak dikenal", "未知的支付方式");
        }
        ord.addProperty("payType", PAY_TYPES[(int) type]);
        ord.addProperty("paymentToken", UUID.randomUUID().toString());
        JsonObject info = paymentInfo(ord);
        info.addProperty("token", str(ord, "paymentToken"));
        info.addProperty("clientKey", server.encryptPrivate(str(obj(st.data, "payment"), "clientKey", "client-key")));
        return info;
    }

    /** Paid: 0 to 1 (pickup orders straight to 2, ready with a pickup code); points are earned. */
    static boolean markPaid(ShopServer server, String orderSn) {
        ShopState st = server.state;
        JsonObject ord = st.orders.get(orderSn);
        if (ord == null) {
            return false;
        }
        st.refreshOrder(ord);
        if (num(ord, "status", 0) != 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        ord.addProperty("paidAt", now);
        if (str(ord, "payType", "").isEmpty()) {
            ord.addProperty("payType", "GOPAY");
        }
        if ("2".equals(str(ord, "expressType"))) {
            ord.addProperty("status", 2);
            ord.addProperty("pickupCode", String.valueOf(100000 + st.random.nextInt(900000)));
        } else {
            ord.addProperty("status", 1);
        }
        JsonObject m = st.members.get(str(ord, "memberId"));
        if (m != null) {
            JsonObject rule = obj(st.data, "pointsRule");
            st.addPoints(m, num(ord, "payAmount", 0) / Math.max(1, num(rule, "earnPer", 1000)), "OBTAIN", orderSn);
            JsonObject sign = obj(m, "sign");
            JsonObject cfg = obj(st.data, "sign");
            if (sign != null && num(sign, "lastSignAt", 0) + num(cfg, "signToPaySeconds", 7200) * 1000L > now
                    && !orderSn.equals(str(sign, "signToPayOrder"))) {
                sign.addProperty("signToPayOrder", orderSn);
                st.addPoints(m, num(cfg, "orderIntegral", 50), "OBTAIN", orderSn);
            }
        }
        return true;
    }

    static boolean ship(ShopServer server, String orderSn) {
        JsonObject ord = server.state.orders.get(orderSn);
        if (ord == null || num(ord, "status", 0) != 1 || "2".equals(str(ord, "expressType"))) {
            return false;
        }
        ord.addProperty("status", 2);
        ord.addProperty("shippedAt", System.currentTimeMillis());
        ord.addProperty("deliveryOrderId", server.state.newId("D"));
        return true;
    }

    static boolean receive(ShopServer server, String orderSn) {
        JsonObject ord = server.state.orders.get(orderSn);
        if (ord == null || num(ord, "status", 0) != 2) {
            return false;
        }
        receiveNow(ord);
        return true;
    }

    static void receiveNow(JsonObject ord) {
        ord.addProperty("status", 3);
        ord.addProperty("receivedAt", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- order views

    long estimated(JsonObject ord) {
        long start = num(ord, "paidAt", num(ord, "createdAt", 0));
        for (JsonElement e : arr(st.store(str(ord, "sapCode")), "deliveryVoList")) {
            if (str(e.getAsJsonObject(), "type").equals(str(ord, "expressType"))) {
                return start + num(e.getAsJsonObject(), "minutes", 60) * 60000L;
            }
        }
        return start;
    }

    JsonObject listView(JsonObject ord, String lang) {
        JsonArray pics = new JsonArray();
        for (JsonElement e : arr(ord, "items")) {
            pics.add(str(e.getAsJsonObject(), "pic"));
        }
        long status = num(ord, "status", 0);
        return o("orderSn", str(ord, "orderSn"), "status", status, "statusName", st.statusName(ord, lang),
                "createTime", fmt(num(ord, "createdAt", 0)),
                "countDown", status == 0 ? Math.max(0, num(ord, "deadline", 0) - System.currentTimeMillis()) : 0,
                "payAmount", String.valueOf(num(ord, "payAmount", 0)), "totalAmount", String.valueOf(num(ord, "totalAmount", 0)),
                "couponAmount", String.valueOf(num(ord, "discountCouponAmount", 0) + num(ord, "postCouponAmount", 0)),
                "discountAmount", String.valueOf(num(ord, "discountCouponAmount", 0)),
                "promotionAmount", num(ord, "promotionAmount", 0), "sapCode", str(ord, "sapCode"),
                "sapName", str(st.store(str(ord, "sapCode")), "storeName"), "skuPics", pics,
                "skuQuantity", String.valueOf(itemCount(ord)), "deliveryType", str(ord, "expressType"),
                "estimatedTime", String.valueOf(estimated(ord)), "pickupCode", str(ord, "pickupCode"),
                "deliveryOrderId", str(ord, "deliveryOrderId"), "deliverySn", str(ord, "deliveryOrderId"),
                "commentTime", ord.has("commentAt") ? fmt(num(ord, "commentAt", 0)) : null);
    }

    private Object listOrders(Req r) {
        String status = r.s("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ord : st.memberOrders(r.memberId())) {
            if (status == null || status.isEmpty() || status.equals(str(ord, "status"))) {
                out.add(listView(ord, r.lang));
            }
        }
        return ShopState.page(out, r.n("pageNo", 1), r.n("pageSize", 20));
    }

    private Object detail(Req r, JsonObject ord) {
        long status = num(ord, "status", 0);
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(ord, "items")) {
            items.add(st.itemView(ord, e.getAsJsonObject(), r.lang));
        }
        JsonObject reg = st.lastRegister(str(ord, "orderSn"), null);
        JsonObject store = st.store(str(ord, "sapCode"));
        return o("orderSn", str(ord, "orderSn"), "status", status, "statusName", st.statusName(ord, r.lang),
                "expressType", str(ord, "expressType"), "deliveryType", ShopState.deliveryName(str(ord, "expressType"), r.lang),
                "payType", str(ord, "payType", ""),
                "countDown", status == 0 ? Math.max(0, num(ord, "deadline", 0) - System.currentTimeMillis()) : 0,
                "createTime", fmt(num(ord, "createdAt", 0)),
                "paymentTime", ord.has("paidAt") ? fmt(num(ord, "paidAt", 0)) : null,
                "deliveryTime", ord.has("shippedAt") ? fmt(num(ord, "shippedAt", 0)) : null,
                "receiveTime", ord.has("receivedAt") ? fmt(num(ord, "receivedAt", 0)) : null,
                "estimatedTime", String.valueOf(estimated(ord)), "totalAmount", num(ord, "totalAmount", 0),
                "payAmount", num(ord, "payAmount", 0), "freightAmount", num(ord, "freightAmount", 0),
                "oldFreightAmount", num(ord, "oldFreightAmount", 0),
                "allPromotionAmount", num(ord, "promotionAmount", 0) + num(ord, "discountCouponAmount", 0),
                "discountCouponAmount", num(ord, "discountCouponAmount", 0),
                "postCouponAmount", num(ord, "postCouponAmount", 0), "integralAmount", num(ord, "integralAmount", 0),
                "deductibleIntegral", num(ord, "deductibleIntegral", 0), "note", str(ord, "note", ""),
                "contactPhone", str(ord, "contactPhone"), "pickupCode", str(ord, "pickupCode"),
                "deliveryOrderId", str(ord, "deliveryOrderId"), "registerId", reg == null ? "" : str(reg, "registerId"),
                "memberReceiveAddressVo", obj(ord, "address"),
                "orderSkuStoreInfoVo", st.storeView(store, Double.NaN, 0, Double.NaN, 0), "omsOrderItemVos", items);
    }

    private Object counts(Req r) {
        long[] n = new long[4];
        for (JsonObject ord : st.memberOrders(r.memberId())) {
            long s = num(ord, "status", 0);
            if (s >= 0 && s < 4) {
                n[(int) s]++;
            }
        }
        JsonArray out = new JsonArray();
        out.add(o("key0", n[0], "key1", n[1], "key2", n[2], "key3", n[3]));
        return out;
    }

    private Object latelyExpress(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject ord : st.memberOrders(r.memberId())) {
            long s = num(ord, "status", 0);
            if ((s == 1 || s == 2) && !"2".equals(str(ord, "expressType")) && out.size() < 3) {
                JsonArray track = track(ord, r.lang);
                out.add(o("orderSn", str(ord, "orderSn"), "skuPic", str(arr(ord, "items").get(0).getAsJsonObject(), "pic"),
                        "statusName", st.statusName(ord, r.lang),
                        "explain", track.size() > 0 ? str(track.get(0).getAsJsonObject(), "explain") : ""));
            }
        }
        return out;
    }

    /** The delivery track worked out from the order's times, newest first. */
    JsonArray track(JsonObject ord, String lang) {
        boolean jnt = "3".equals(str(ord, "expressType"));
        String id = str(ord, "deliveryOrderId", "");
        List<JsonObject> events = new ArrayList<>();
        if (ord.has("paidAt")) {
            events.add(event(jnt ? "101" : "CREATE", ShopState.text(lang, "Pesanan dibuat", "创建订单"),
                    ShopState.text(lang, "Toko sedang menyiapkan pesanan", "门店正在备货"), num(ord, "paidAt", 0), id));
        }
        if (ord.has("shippedAt")) {
            if (!jnt) {
                events.add(event("PICKING_UP", ShopState.text(lang, "Kurir menerima pesanan", "骑手接单"),
                        ShopState.text(lang, "Kurir menuju toko", "骑手正在前往门店"), num(ord, "shippedAt", 0) - 600000L, id));
            }
            events.add(event(jnt ? "100" : "IN_DELIVERY", ShopState.text(lang, "Dalam pengiriman", "派送中"),
                    ShopState.text(lang, "Paket sedang diantar", "包裹派送中"), num(ord, "shippedAt", 0), id));
        }
        if (num(ord, "status", 0) == 11) {
            events.add(event(jnt ? "150" : "FAILED", ShopState.text(lang, "Pengiriman gagal", "配送失败"),
                    ShopState.text(lang, "Paket tidak dapat diantar", "包裹无法派送"),
                    num(ord, "shippedAt", num(ord, "createdAt", 0)) + 3600000L, id));
        }
        if (ord.has("receivedAt")) {
            events.add(event(jnt ? "200" : "COMPLETED", ShopState.text(lang, "Terkirim", "完成送达"),
                    ShopState.text(lang, "Paket sudah diterima", "包裹已签收"), num(ord, "receivedAt", 0), id));
        }
        // timesStr is the label the app puts before each event's time (the time itself is timesTamp).
        String timeLabel = ShopState.text(lang, "Waktu", "时间");
        JsonArray out = new JsonArray();
        for (int i = events.size() - 1; i >= 0; i--) {
            events.get(i).addProperty("timesStr", timeLabel);
            out.add(events.get(i));
        }
        return out;
    }

    private JsonObject event(String status, String name, String explain, long at, String id) {
        return o("status", status, "statusName", name, "explain", explain, "timesTamp", String.valueOf(at),
                "deliveryId", id, "trackUrl", st.base + "track/" + id);
    }

    private Object logistics(Req r) {
        JsonObject ord = own(r, r.s("orderSn"));
        String type = str(ord, "expressType");
        boolean courier = "0".equals(type) || "1".equals(type);
        JsonObject driver = obj(st.data, "driver");
        JsonObject v = o("deliveryType", type, "pickupCode", str(ord, "pickupCode"), "grabListVoList", track(ord, r.lang));
        if (courier && ord.has("shippedAt")) {
            v.addProperty("driverName", str(driver, "name"));
            v.addProperty("driverPhone", str(driver, "phone"));
            v.addProperty("driverUrl", str(driver, "photo"));
        }
        return v;
    }

    // ---------------------------------------------------------------- refunds and returns

    static boolean manualPay(JsonObject ord) {
        String p = str(ord, "payType", "");
        return "SHOPEEPAY".equals(p) || "BANK_TRANSFER".equals(p);
    }

    private static JsonObject bank(Req r) {
        for (String k : new String[]{"accountNumber", "bankInfo", "realName"}) {
            if (r.s(k) == null || r.s(k).trim().isEmpty()) {
                throw r.fail("Lengkapi data rekening", "请填写完整的银行账户信息");
            }
        }
        return o("accountNumber", r.s("accountNumber"), "bankInfo", r.s("bankInfo"), "realName", r.s("realName"));
    }

    /** Whole-order refund of a paid order not yet received: to 6, automatic or to a bank account. */
    private Object refundWhole(Req r, boolean toBank) {
        JsonObject ord = own(r, r.s("orderSn"));
        long s = num(ord, "status", 0);
        boolean pickupReady = s == 2 && "2".equals(str(ord, "expressType"));
        if (s != 1 && s != 11 && !pickupReady) {
            throw r.fail("Pesanan ini tidak dapat dikembalikan dananya", "该订单不可退款");
        }
        JsonObject fields = toBank ? bank(r) : new JsonObject();
        fields.addProperty("auto", !toBank);
        fields.addProperty("reason", r.t("Pembatalan oleh pembeli", "买家申请退款"));
        st.addRegister(ord, null, fields, System.currentTimeMillis());
        ord.addProperty("status", 6);
        return null;
    }

    /** Return of one received item: the item goes to 0 (returning) until the store settles it. */
    private Object returnItem(Req r, boolean toBank) {
        JsonObject ord = own(r, r.s("orderSn"));
        JsonObject it = st.orderItem(ord, r.s("orderItemId"));
        long s = num(ord, "status", 0);
        if (it == null || (s != 3 && s != 5) || num(it, "refundStatus", -1) != -1 || num(it, "skuType", 1) == 2) {
            throw r.fail("Produk ini tidak dapat dikembalikan", "该商品不可退货");
        }
        JsonObject fields = toBank ? bank(r) : new JsonObject();
        fields.addProperty("auto", false);
        fields.addProperty("reason", r.t("Retur oleh pembeli", "买家申请退货"));
        st.addRegister(ord, it, fields, System.currentTimeMillis());
        it.addProperty("refundStatus", 0);
        return null;
    }

    private Object refundAgain(Req r) {
        JsonObject ord = own(r, r.s("orderSn"));
        JsonObject reg = st.registers.get(r.s("cancelId"));
        if (reg == null || !str(ord, "orderSn").equals(str(reg, "orderSn")) || !"failed".equals(str(reg, "state"))) {
            throw r.fail("Pengajuan tidak dapat diulang", "该申请不可重新提交");
        }
        JsonObject b = bank(r);
        for (String k : b.keySet()) {
            reg.add(k, b.get(k));
        }
        reg.addProperty("state", "pending");
        reg.addProperty("createdAt", System.currentTimeMillis());
        if (reg.has("orderItemId")) {
            st.orderItem(ord, str(reg, "orderItemId")).addProperty("refundStatus", 3);
        } else {
            ord.addProperty("status", 6);
        }
        return null;
    }

    private Object registerInfo(Req r) {
        JsonObject ord = own(r, r.s("orderSn"));
        JsonObject reg = st.registers.get(r.s("registerId"));
        if (reg == null || !str(ord, "orderSn").equals(str(reg, "orderSn"))) {
            reg = st.lastRegister(str(ord, "orderSn"), null);
        }
        if (reg == null) {
            throw r.fail("Pengajuan tidak ditemukan", "申请不存在");
        }
        JsonObject it = reg.has("orderItemId") ? st.orderItem(ord, str(reg, "orderItemId")) : null;
        long closing = "pending".equals(str(reg, "state")) ? num(reg, "createdAt", 0) + 7 * 86400000L
                : num(reg, "closingAt", num(reg, "createdAt", 0));
        return o("orderSn", str(ord, "orderSn"), "cancelId", str(reg, "registerId"), "status", num(ord, "status", 0),
                "returnStatus", it == null ? -2 : num(it, "refundStatus", -1),
                "returnAmount", String.valueOf(num(reg, "amount", 0)), "reason", str(reg, "reason", ""),
                "realName", str(reg, "realName", ""), "bankInfo", str(reg, "bankInfo", ""),
                "accountNumber", str(reg, "accountNumber", ""), "voucherPicture", str(reg, "voucherPicture", ""),
                "storeAddress", str(st.store(str(ord, "sapCode")), "storeAddress"), "closingDate", fmt(closing));
    }

    // ---------------------------------------------------------------- evaluations

    private Object evaluation(Req r) {
        JsonObject ord = own(r, r.s("orderSn"));
        JsonObject saved = obj(ord, "evaluation");
        if (saved != null) {
            return saved;
        }
        JsonArray infos = new JsonArray();
        for (JsonElement e : arr(ord, "items")) {
            JsonObject it = e.getAsJsonObject();
            if (num(it, "skuType", 1) != 2) {
                infos.add(o("orderSn", str(ord, "orderSn"), "skuCode", str(it, "skuCode"), "skuName", str(it, "skuName"),
                        "skuPics", str(it, "pic"), "skuQuality", 5, "comment", "", "labels", ""));
            }
        }
        return o("orderSn", str(ord, "orderSn"), "anonymous", 0, "logisticsComment", 5, "waiterAttitude", 5, "type", 1,
                "storeName", str(st.store(str(ord, "sapCode")), "storeName"), "orderItemCommentInfos", infos);
    }

    /** type 1 keeps a draft; type 2 publishes the reviews and completes the order (3 to 5). */
    private Object saveEvaluation(Req r) {
        JsonObject ord = own(r, r.s("orderSn"));
        JsonObject m = r.needMember();
        if (num(ord, "status", 0) != 3) {
            throw r.fail("Pesanan ini tidak dapat diulas", "该订单不可评价");
        }
        JsonObject ev = r.body.deepCopy();
        if (r.n("type", 1) != 2) {
            ord.add("evaluation", ev);
            return null;
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(ev, "orderItemCommentInfos")) {
            JsonObject c = e.getAsJsonObject();
            String name = str(m, "name", "");
            st.comments.add(o("skuCode", str(c, "skuCode"), "memberId", str(m, "id"),
                    "memberName", name.isEmpty() ? "Member " + str(m, "id") : name, "icon", str(m, "imagePath"),
                    "anonymous", num(ev, "anonymous", 0), "comment", str(c, "comment", ""), "labels", str(c, "labels", ""),
                    "skuQuality", num(c, "skuQuality", 5), "time", now, "orderSn", str(ord, "orderSn")));
        }
        ord.add("evaluation", ev);
        ord.addProperty("status", 5);
        ord.addProperty("commentAt", now);
        return null;
    }
}

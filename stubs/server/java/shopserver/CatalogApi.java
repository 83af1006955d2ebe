/*
 * Stand-in for the shop backend's catalogue side: stores, categories, goods, search, home page
 * templates, banners, flash sale, recommendations and goods reviews of the local shop server.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopServer.Req;

import static shopserver.ShopState.arr;
import static shopserver.ShopState.dbl;
import static shopserver.ShopState.num;
import static shopserver.ShopState.o;
import static shopserver.ShopState.obj;
import static shopserver.ShopState.str;
import static shopserver.ShopState.strings;

/** Store, goods, search, home and review calls. */
final class CatalogApi {

    private static final String A = "minisoAppService/";
    private static final String S = "minisoSearchService/";
    private final ShopServer server;
    private final ShopState st;

    CatalogApi(ShopServer server) {
        this.server = server;
        this.st = server.state;
    }

    void register() {
        server.route(A + "store/home/nearbyStore/list", this::nearbyStores);
        server.route(A + "store/home/getStoreCategoryInfo", this::storeCategories);
        server.route(A + "store/home/getSecondCategory", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.categories) {
                if (str(c, "firstCategoryId").equals(r.s("firstCategoryId"))) {
                    for (JsonElement e : arr(c, "secondCategoryList")) {
                        JsonObject sc = e.getAsJsonObject();
                        if (!filter(r.sap(), null, str(sc, "secondCategoryId"), null).isEmpty()) {
                            out.add(sc);
                        }
                    }
                }
            }
            return out;
        });
        server.route(A + "v2/store/home/search/product/list", r -> goodsPage(r,
                filter(r.sap(), r.s("firstCategoryId"), r.s("categorySecondId"), null), r.n("orderType", 0)));
        server.route(A + "store/home/product/detail", this::productDetail);
        server.route(A + "store/home/skuEncryption", r -> Base64.getUrlEncoder().withoutPadding()
                .encodeToString((r.sap() + ":" + r.s("skuCode")).getBytes(StandardCharsets.UTF_8)));
        server.route(A + "store/home/sapAndGoodExist", r -> st.stores.containsKey(r.s("sapCode"))
                && st.good(r.s("skuCode")) != null && st.onSell(st.good(r.s("skuCode")), r.s("sapCode")));
        server.route(A + "scanCode", this::scanCode);
        server.route(A + "v2/indexRecommend/categoryThinSku", r -> {
            JsonObject g = st.good(r.s("skuCode"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject other : st.storeGoods(r.sap())) {
                if (g != null && other != g && str(g, "thinCategory", "").equals(str(other, "thinCategory"))) {
                    out.add(other);
                }
            }
            return st.goodViews(out, r.sap(), r.memberId());
        });
        server.route(S + "search/product", r -> {
            long sort = r.body.has("sortType") ? r.n("sortType", 0) : r.n("orderType", 0);
            return goodsPage(r, filter(r.sap(), null, null, r.s("content")), sort);
        });
        server.route(A + "store/home/search/product/list", this::searchByWord);
        server.route(S + "search/productAssociation", this::associations);
        server.route(S + "search/hotSearch", r -> arr(obj(st.data, "searchWords"), "hot"));
        server.route(A + "v2/store/home/searchDefaultWords", r -> arr(obj(st.data, "searchWords"), "default"));
        server.route(A + "store/home/browseFootprint", r -> {
            // Everything the member viewed, in any store; isCurrentStore marks what this store sells.
            List<JsonObject> out = new ArrayList<>();
            for (String sku : r.member() == null ? new ArrayList<String>() : strings(r.member(), "footprints")) {
                if (st.goods.containsKey(sku)) {
                    JsonObject v = st.goodView(st.goods.get(sku), r.sap(), r.memberId());
                    v.addProperty("isCurrentStore", st.onSell(st.goods.get(sku), r.sap()));
                    out.add(v);
                }
            }
            return out;
        });
        server.route(A + "indexRecommend/memberRecommendList", r -> recommendList(r, related(r.sap(), r.s("skuCode"))));
        server.route(A + "coupon/sku", this::couponSkus);
        server.route(A + "operationaConfig/list", this::banners);
        server.route(A + "v2/index/otherActivities", r -> {
            JsonObject t = obj(obj(st.data, "templates"), "other");
            if (t == null) {
                return null;
            }
            JsonObject v = t.deepCopy();
            v.remove("skus");
            v.add("data", ShopState.list(st.goodViews(st.goodsByCodes(strings(t, "skus"), r.sap()), r.sap(), r.memberId())));
            return v;
        });
        server.route(A + "v2/index/seasonTemplate", r -> arr(obj(st.data, "templates"), "season"));
        server.route(A + "v2/index/promotionTemplate", r -> arr(obj(st.data, "templates"), "promotion"));
        server.route(A + "v2/index/ipTemplate", r -> obj(obj(st.data, "templates"), "ip"));
        server.route(A + "secondsKill/template", r -> {
            JsonObject f = obj(st.data, "flashSale");
            List<JsonObject> gs = st.goodsByCodes(flashSkus(), r.sap());
            return o("activityId", num(f, "activityId", 1), "title", str(f, "title"),
                    "backgroundPicture", str(f, "backgroundPicture"), "styleType", num(f, "styleType", 1),
                    "countDown", ShopState.flashCountDown(), "records", st.goodViews(gs, r.sap(), r.memberId()));
        });
        server.route(A + "secondsKill/list", r -> goodsPage(r, st.goodsByCodes(flashSkus(), r.sap()), -1));
        server.route(A + "indexRecommend/recommendTab", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(st.data, "recommendTabs")) {
                out.add(o("recommendId", num(e.getAsJsonObject(), "recommendId", 0),
                        "recommendName", str(e.getAsJsonObject(), "recommendName")));
            }
            return out;
        });
        server.route(A + "v2/indexRecommend/recommendList", r -> recommendList(r, tabGoods(r.sap(), r.n("recommendId", -1))));
        server.route(A + "index/recommendGoods", r -> {
            List<JsonObject> gs = st.storeGoods(r.sap());
            if (!gs.isEmpty()) {
                Collections.rotate(gs, (int) (r.n("num", 0) * 5 % gs.size()));
            }
            return goodsPage(r, gs, -1);
        });
        server.route(A + "v2/index/secondTemplateList", this::secondTemplate);
        server.route(A + "v2/index/secondTemplateSkuPage", this::secondTemplatePage);
        server.route(A + "itemComment/labelList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(st.data, "evaluateLabels")) {
                out.add(o("labelId", str(e.getAsJsonObject(), "labelId"), "labelName", labelName(e.getAsJsonObject(), r.lang)));
            }
            return out;
        });
        server.route(A + "itemComment/goodDetailLabel", this::detailLabels);
        server.route(A + "itemComment/findGoodDetailComment", this::detailComments);
    }

    // ---------------------------------------------------------------- helpers

    /** Goods of a store, narrowed by category and/or words in the name (null = no filter). */
    List<JsonObject> filter(String sap, String firstId, String secondId, String words) {
        List<JsonObject> out = new ArrayList<>();
        String[] tokens = words == null ? new String[0] : words.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonObject g : st.storeGoods(sap)) {
            if (firstId != null && !firstId.isEmpty() && !firstId.equals(str(g, "firstCategoryId"))) {
                continue;
            }
            if (secondId != null && !secondId.isEmpty() && !secondId.equals(str(g, "categorySecondId"))) {
                continue;
            }
            String hay = (str(g, "skuName", "") + " " + categoryName(str(g, "firstCategoryId")) + " "
                    + str(g, "thinCategory", "") + " " + str(g, "skuCode")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String t : tokens) {
                if (!t.isEmpty() && !hay.contains(t)) {
                    all = false;
                }
            }
            if (all) {
                out.add(g);
            }
        }
        return out;
    }

    String categoryName(String firstId) {
        for (JsonObject c : st.categories) {
            if (str(c, "firstCategoryId").equals(firstId)) {
                return str(c, "categoryName", "");
            }
        }
        return "";
    }

    /**
     * A page of goods sorted by the app's sort code (-1 keeps the order). As data of the usual
     * envelope it is also the whole ProductListRes.
     */
    JsonObject goodsPage(Req r, List<JsonObject> gs, long sort) {
        if (sort >= 0) {
            st.sort(gs, sort);
        }
        List<JsonObject> views = st.goodViews(gs, r.sap(), r.memberId());
        return ShopState.page(views, r.n("pageNo", 1), r.n("pageSize", 20));
    }

    List<String> flashSkus() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(obj(st.data, "flashSale"), "items")) {
            out.add(str(e.getAsJsonObject(), "skuCode"));
        }
        return out;
    }

    List<JsonObject> tabGoods(String sap, long recommendId) {
        for (JsonElement e : arr(st.data, "recommendTabs")) {
            if (num(e.getAsJsonObject(), "recommendId", 0) == recommendId && e.getAsJsonObject().has("skus")) {
                return st.goodsByCodes(strings(e.getAsJsonObject(), "skus"), sap);
            }
        }
        return st.storeGoods(sap);
    }

    /** Goods near a sku: its thin category, then its first category, then the rest. */
    List<JsonObject> related(String sap, String skuCode) {
        List<JsonObject> all = st.storeGoods(sap);
        JsonObject g = st.good(skuCode);
        if (g == null) {
            return all;
        }
        List<JsonObject> out = new ArrayList<>();
        for (int pass = 0; pass < 3; pass++) {
            for (JsonObject other : all) {
                boolean thin = str(g, "thinCategory", "").equals(str(other, "thinCategory"));
                boolean first = str(g, "firstCategoryId", "").equals(str(other, "firstCategoryId"));
                if (other != g && !out.contains(other) && (pass == 2 || (pass == 0 ? thin : first))) {
                    out.add(other);
                }
            }
        }
        return out;
    }

    /** RecommendListBean: a page, isLastNo, and on page 1 what the member looked at last. */
    JsonObject recommendList(Req r, List<JsonObject> gs) {
        JsonObject page = ShopState.page(st.goodViews(gs, r.sap(), r.memberId()), r.n("pageNo", 1), r.n("pageSize", 20));
        JsonArray like = new JsonArray();
        if (r.n("pageNo", 1) <= 1 && r.member() != null && !strings(r.member(), "footprints").isEmpty()) {
            List<JsonObject> near = related(r.sap(), strings(r.member(), "footprints").get(0));
            for (JsonObject g : near.subList(0, Math.min(4, near.size()))) {
                like.add(st.goodView(g, r.sap(), r.memberId()));
            }
        }
        return o("homeSkuInfoVoIPage", page, "isLastNo", page.get("lastPage"), "likeList", like);
    }

    // ---------------------------------------------------------------- stores and goods

    private Object nearbyStores(Req r) {
        double lat = dbl(r.body, "latitude", 0);
        double lng = dbl(r.body, "longitude", 0);
        double mLat = dbl(r.body, "memberLatitude", 0);
        double mLng = dbl(r.body, "memberLongitude", 0);
        boolean fix = lat != 0 || lng != 0;
        boolean memberFix = mLat != 0 || mLng != 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.stores.values()) {
            out.add(st.storeView(s, fix ? lat : Double.NaN, lng, memberFix ? mLat : Double.NaN, mLng));
        }
        if (fix) {
            out.sort((a, b) -> Double.compare(dbl(a, "distance", 0), dbl(b, "distance", 0)));
        }
        return out;
    }

    private Object storeCategories(Req r) {
        JsonArray first = new JsonArray();
        for (JsonObject c : st.categories) {
            if (filter(r.sap(), str(c, "firstCategoryId"), null, null).isEmpty()) {
                continue;
            }
            JsonObject v = c.deepCopy();
            v.remove("secondCategoryList");
            first.add(v);
        }
        JsonArray rotations = new JsonArray();
        for (JsonElement e : arr(st.data, "storeRotations")) {
            rotations.add(e);
        }
        return o("firstCategoryList", first, "storeRotationVoList", rotations);
    }

    private Object productDetail(Req r) {
        String sap = r.sap();
        JsonObject g = st.good(r.s("sku") != null ? r.s("sku") : r.s("skuCode"));
        if (g == null) {
            throw r.fail("Produk tidak ditemukan", "商品不存在");
        }
        String sku = str(g, "skuCode");
        JsonObject m = r.member();
        if (m != null) {
            JsonArray fp = arr(m, "footprints");
            JsonArray next = new JsonArray();
            next.add(sku);
            for (JsonElement e : fp) {
                if (!sku.equals(e.getAsString()) && next.size() < 30) {
                    next.add(e);
                }
            }
            m.add("footprints", next);
        }
        JsonObject v = st.goodView(g, sap, r.memberId());
        long price = num(g, "price", 0);
        long eff = st.effPrice(g);
        double avg = 0;
        int n = 0;
        int good = 0;
        for (JsonObject c : st.comments) {
            if (sku.equals(str(c, "skuCode"))) {
                avg += num(c, "skuQuality", 5);
                n++;
                good += num(c, "skuQuality", 5) >= 4 ? 1 : 0;
            }
        }
        v.addProperty("storeId", str(st.store(sap), "hdStoreCode"));
        v.addProperty("stock", st.stock(g, sap));
        v.addProperty("skuStatus", st.onSell(g, sap) ? 1 : 0);
        v.addProperty("discountPercentage", eff < price ? Math.round(100.0 * (price - eff) / price) + "%" : "");
        v.add("intro", arr(g, "intro"));
        v.addProperty("material", str(g, "material", ""));
        v.addProperty("trademark", str(g, "trademark", ""));
        v.addProperty("useMethod", str(g, "useMethod", ""));
        v.addProperty("defaultImg", str(g, "pic"));
        v.addProperty("skuAvgQuality", n == 0 ? 0 : ShopState.round2(avg / n));
        v.addProperty("satisfaction", n == 0 ? 0 : ShopState.round2(100.0 * good / n));
        v.addProperty("hasTopic", 0);
        if (!v.has("countDown")) {
            v.addProperty("countDown", 0);
        }
        return v;
    }

    private Object scanCode(Req r) {
        String sap = r.sap();
        for (JsonObject g : st.goods.values()) {
            if (str(g, "barcode", "").equals(r.s("barcode"))) {
                JsonObject v = st.goodView(g, sap, r.memberId());
                int stock = st.stock(g, sap);
                v.addProperty("quantity", 1);
                v.addProperty("stock", stock);
                v.addProperty("hasStock", stock > 0);
                v.addProperty("source", 1);
                v.addProperty("status", !st.onSell(g, sap) ? 1 : stock > 0 ? 0 : 2);
                return v;
            }
        }
        return o("skuCode", "", "status", 1, "quantity", 0);
    }

    // ---------------------------------------------------------------- search

    private Object searchByWord(Req r) {
        long type = r.n("categoryType", 0);
        String id = r.s("categoryId");
        List<JsonObject> gs;
        if (type == 1) {
            gs = filter(r.sap(), id, null, null);
        } else if (type == 2) {
            gs = filter(r.sap(), null, id, null);
        } else {
            gs = filter(r.sap(), null, null, r.s("categoryName"));
        }
        return goodsPage(r, gs, r.n("orderType", 0));
    }

    private Object associations(Req r) {
        String content = r.s("content") == null ? "" : r.s("content").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (content.isEmpty()) {
            return out;
        }
        for (JsonObject c : st.categories) {
            if (str(c, "categoryName", "").toLowerCase(Locale.ROOT).contains(content)) {
                out.add(o("type", 1, "categoryId", str(c, "firstCategoryId"), "categoryName", str(c, "categoryName")));
            }
            for (JsonElement e : arr(c, "secondCategoryList")) {
                JsonObject sc = e.getAsJsonObject();
                if (str(sc, "categoryName", "").toLowerCase(Locale.ROOT).contains(content)) {
                    out.add(o("type", 2, "categoryId", str(sc, "secondCategoryId"), "categoryName", str(sc, "categoryName")));
                }
            }
        }
        for (JsonObject g : filter(r.sap(), null, null, content)) {
            if (out.size() >= 10) {
                break;
            }
            out.add(o("type", 0, "categoryId", "", "categoryName", str(g, "skuName")));
        }
        return out;
    }

    private Object couponSkus(Req r) {
        JsonObject b = st.batches.get(r.s("couponBatchCode"));
        List<String> skus = strings(b, "skus");
        List<JsonObject> gs = new ArrayList<>();
        for (JsonObject g : filter(r.sap(), null, null, r.s("skuName"))) {
            if (skus.isEmpty() || skus.contains(str(g, "skuCode"))) {
                gs.add(g);
            }
        }
        return goodsPage(r, gs, r.n("sortType", 0));
    }

    // ---------------------------------------------------------------- home

    private Object banners(Req r) {
        String scene = r.s("dropScene");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(st.data, "banners")) {
            JsonObject b = e.getAsJsonObject();
            if (scene == null || scene.equals(str(b, "dropScene"))) {
                out.add(b);
            }
        }
        out.sort((a, b) -> Long.compare(num(a, "sort", 0), num(b, "sort", 0)));
        long size = r.n("pageSize", 5);
        long pageNo = Math.max(1, r.n("pageNo", 0));
        JsonObject page = ShopState.page(out, pageNo, size);
        return page.get("records");
    }

    private JsonObject activity(Req r) {
        JsonObject a = st.activities.get(r.s("configId"));
        if (a == null) {
            throw r.fail("Aktivitas tidak ditemukan", "活动不存在");
        }
        return a;
    }

    private Object secondTemplate(Req r) {
        JsonObject a = activity(r);
        JsonObject v = a.deepCopy();
        v.remove("tabs");
        v.addProperty("indexConfigId", num(a, "configId", 0));
        JsonArray tabs = new JsonArray();
        for (JsonElement e : arr(a, "tabs")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("skus");
            tabs.add(t);
        }
        v.add("indexConfigTabIpActivities", tabs);
        return v;
    }

    private Object secondTemplatePage(Req r) {
        JsonObject a = activity(r);
        JsonObject tab = null;
        for (JsonElement e : arr(a, "tabs")) {
            if (str(e.getAsJsonObject(), "tabId").equals(r.s("tabId"))) {
                tab = e.getAsJsonObject();
            }
        }
        List<JsonObject> gs = tab == null ? new ArrayList<>() : st.goodsByCodes(strings(tab, "skus"), r.sap());
        JsonObject page = ShopState.page(st.goodViews(gs, r.sap(), r.memberId()), r.n("pageNo", 1), r.n("pageSize", 15));
        JsonObject data = o("status", num(a, "status", 2), "tabStatus", tab == null ? 0 : num(tab, "status", 2),
                "homeSkuInfoVoPage", page);
        return data;
    }

    // ---------------------------------------------------------------- reviews

    static String labelName(JsonObject label, String lang) {
        return ShopState.cn(lang) && label.has("labelNameCn") ? str(label, "labelNameCn") : str(label, "labelName");
    }

    private List<JsonObject> skuComments(String sku, long labelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.comments) {
            if (sku != null && sku.equals(str(c, "skuCode"))
                    && (labelId < 0 || ("," + str(c, "labels", "") + ",").contains("," + labelId + ","))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(num(b, "time", 0), num(a, "time", 0)));
        return out;
    }

    private Object detailLabels(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : skuComments(r.s("skuCode"), -1)) {
            for (String id : str(c, "labels", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    counts.merge(id.trim(), 1, Integer::sum);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st.data, "evaluateLabels")) {
            JsonObject l = e.getAsJsonObject();
            Integer n = counts.get(str(l, "labelId"));
            if (n != null) {
                out.add(o("labelId", num(l, "labelId", 0), "labelName", labelName(l, r.lang), "labelCommentCount", n));
            }
        }
        return out;
    }

    JsonObject evaluateView(JsonObject c, String lang) {
        StringBuilder labels = new StringBuilder();
        for (String id : str(c, "labels", "").split(",")) {
            for (JsonElement e : arr(st.data, "evaluateLabels")) {
                if (str(e.getAsJsonObject(), "labelId").equals(id.trim())) {
                    labels.append(labels.length() > 0 ? "," : "").append(labelName(e.getAsJsonObject(), lang));
                }
            }
        }
        String name = str(c, "memberName", "");
        boolean anonymous = num(c, "anonymous", 0) == 1;
        if (anonymous && name.length() > 1) {
            name = name.charAt(0) + "***" + name.charAt(name.length() - 1);
        }
        return o("memberName", name, "icon", str(c, "icon", st.base + "img/avatar.png"), "anonymous", anonymous ? 1 : 0,
                "comment", str(c, "comment", ""), "labelName", labels.toString(), "skuQuality", num(c, "skuQuality", 5),
                "dateStr", ShopState.day(num(c, "time", 0)), "top", num(c, "top", 0));
    }

    private Object detailComments(Req r) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject c : skuComments(r.s("skuCode"), r.n("labelId", -1))) {
            views.add(evaluateView(c, r.lang));
        }
        JsonObject page = ShopState.page(views, r.n("pageNo", 1), r.n("pageSize", 10));
        JsonArray mine = new JsonArray();
        if (r.memberId() != null) {
            for (JsonObject c : skuComments(r.s("skuCode"), -1)) {
                if (r.memberId().equals(str(c, "memberId"))) {
                    mine.add(evaluateView(c, r.lang));
                }
            }
        }
        return o("commentList", page, "userCommentList", mine);
    }
}

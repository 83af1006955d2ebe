/*
 * Stand-in for the shop backend's member rewards side of the local shop server: daily sign-in with
 * a 7-day cycle, shake for points, invitation and time-limited tasks, the sign-to-pay bonus window,
 * and the points balance and ledger.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Req;

import static shopserver.ShopState.arr;
import static shopserver.ShopState.fmt;
import static shopserver.ShopState.num;
import static shopserver.ShopState.o;
import static shopserver.ShopState.obj;
import static shopserver.ShopState.str;

/** Sign-in, shake, task and points calls. */
final class SignApi {

    private static final String A = "minisoAppService/";
    private final ShopServer server;
    private final ShopState st;
    /** Latest shake winners shown on the shake page, newest first. */
    private final List<JsonObject> winners = new ArrayList<>();

    SignApi(ShopServer server) {
        this.server = server;
        this.st = server.state;
        for (JsonElement e : arr(cfg(), "shakeWinners")) {
            winners.add(e.getAsJsonObject());
        }
    }

    JsonObject cfg() {
        return obj(st.data, "sign");
    }

    void register() {
        server.route(A + "sign/signInDetail", this::signDetail);
        server.route(A + "umsMember/getMemberIntegral", r -> r.member() == null ? 0L : num(r.member(), "integral", 0));
        server.route(A + "sign/doSign", this::doSign);
        server.route(A + "sign/shakeDetail", r -> o("minIntegral", num(cfg(), "shakeMin", 1),
                "maxIntegral", num(cfg(), "shakeMax", 20), "shakeHour", r.member() == null ? 0 : nextShake(r.member()),
                "shakeMemberInfos", ShopState.list(winners.subList(0, Math.min(10, winners.size())))));
        server.route(A + "sign/doShake", this::doShake);
        server.route(A + "index/invitationTask", r -> {
            JsonObject inv = obj(cfg(), "invitation");
            if (r.member() == null || inv == null) {
                return o("show", false, "invitationType", -1, "integral", 0, "clockId", 0);
            }
            // The sign tab's invite card reads the friend's reward from integral.
            return o("show", true, "clockId", num(inv, "clockId", 0), "invitationType", num(inv, "invitationType", 0),
                    "integral", num(inv, "inviteIntegral", 0), "invitationImagePath", str(inv, "invitationImagePath"));
        });
        server.route(A + "sign/getTimeLimitedTask", r -> {
            JsonObject task = obj(cfg(), "inviteesTask");
            if (r.member() == null || task == null) {
                return new JsonObject();
            }
            long now = System.currentTimeMillis();
            long left = (ShopState.startOfDay(now, (int) num(task, "expireDays", 3)) - now) / 1000;
            return o("inviteesTaskVo", o("invitationType", num(task, "invitationType", 0),
                    "taskStatus", num(task, "taskStatus", 1), "inviteesIntegral", num(task, "inviteesIntegral", 0),
                    "expireTime", (int) left));
        });
        server.route(A + "sign/signToPayTime", r -> {
            long left = 0;
            JsonObject sign = r.member() == null ? null : obj(r.member(), "sign");
            if (sign != null && str(sign, "signToPayOrder") == null) {
                long end = num(sign, "lastSignAt", 0) + num(cfg(), "signToPaySeconds", 7200) * 1000L;
                left = Math.max(0, (end - System.currentTimeMillis()) / 1000);
            }
            return o("expireTime", left, "orderIntegral", num(cfg(), "orderIntegral", 50));
        });
        server.route(A + "indexRecommend/shakeRecommendList", r -> {
            List<JsonObject> gs = st.storeGoods(r.sap());
            gs.sort((a, b) -> Long.compare(st.effPrice(a) * 100 / Math.max(1, num(a, "price", 1)),
                    st.effPrice(b) * 100 / Math.max(1, num(b, "price", 1))));
            JsonObject page = ShopState.page(st.goodViews(gs, r.sap(), r.memberId()), r.n("pageNo", 1), r.n("pageSize", 20));
            return o("homeSkuInfoVoIPage", page, "isLastNo", page.get("lastPage"));
        });
        server.route(A + "v2/umsMember/getMemberIntegral", r -> {
            JsonObject m = r.member();
            boolean bubble = false;
            if (m != null) {
                for (JsonElement e : arr(m, "integralRecords")) {
                    bubble |= num(e.getAsJsonObject(), "time", 0) > System.currentTimeMillis() - 86400000L;
                }
            }
            return o("integral", m == null ? 0 : num(m, "integral", 0), "bubble", bubble);
        });
        server.route(A + "umsMember/integralQuery", this::ledger);
    }

    /** The member's sign record, created on first use. */
    private static JsonObject sign(JsonObject m) {
        JsonObject s = obj(m, "sign");
        if (s == null) {
            s = new JsonObject();
            m.add("sign", s);
        }
        return s;
    }

    private Object signDetail(Req r) {
        JsonObject m = r.member();
        long now = System.currentTimeMillis();
        long cont = 0;
        long count = 0;
        boolean today = false;
        if (m != null) {
            JsonObject s = sign(m);
            String last = str(s, "lastSignDay", "");
            today = last.equals(ShopState.day(now));
            boolean yesterday = last.equals(ShopState.day(ShopState.startOfDay(now, -1)));
            if (today || yesterday) {
                cont = num(s, "continueSign", 0);
                count = num(s, "coutinueCount", 0);
                if (yesterday && cont >= 7) {
                    cont = 0;
                }
            }
        }
        return o("isHdMember", m == null ? 0 : num(m, "isHdMember", 0), "isSign", today ? 1 : 0, "continueSign", cont,
                "coutinueCount", count, "everyDayReward", num(cfg(), "everyDayReward", 10),
                "continuityDayReward", num(cfg(), "continuityDayReward", 50),
                "integralCount", m == null ? 0 : num(m, "integral", 0));
    }

    private Object doSign(Req r) {
        JsonObject m = r.needMember();
        if (num(m, "isHdMember", 0) != 1) {
            throw r.fail("Aktifkan akun dengan nomor telepon untuk check-in", "请先绑定手机号激活会员");
        }
        long now = System.currentTimeMillis();
        JsonObject s = sign(m);
        String last = str(s, "lastSignDay", "");
        if (last.equals(ShopState.day(now))) {
            throw r.fail("Sudah check-in hari ini", "今天已签到");
        }
        boolean yesterday = last.equals(ShopState.day(ShopState.startOfDay(now, -1)));
        long cont = yesterday ? num(s, "continueSign", 0) % 7 + 1 : 1;
        long count = yesterday ? num(s, "coutinueCount", 0) + 1 : 1;
        s.addProperty("lastSignDay", ShopState.day(now));
        s.addProperty("lastSignAt", now);
        s.addProperty("continueSign", cont);
        s.addProperty("coutinueCount", count);
        s.remove("signToPayOrder");
        long reward = num(cfg(), "everyDayReward", 10) + (cont == 7 ? num(cfg(), "continuityDayReward", 50) : 0);
        st.addPoints(m, reward, "OBTAIN", st.newId("SIGN"));
        return null;
    }

    /** Seconds until the member may shake again (the app counts shakeHour down in seconds). */
    private long nextShake(JsonObject m) {
        long next = num(sign(m), "lastShakeAt", 0) + num(cfg(), "shakeHours", 4) * 3600000L;
        return Math.max(0, (next - System.currentTimeMillis() + 999) / 1000);
    }

    private Object doShake(Req r) {
        JsonObject m = r.needMember();
        if (nextShake(m) > 0) {
            throw r.fail("Belum waktunya, coba lagi nanti", "还没到摇一摇时间，请稍后再试");
        }
        JsonObject s = sign(m);
        long shakes = num(s, "shakes", 0) + 1;
        s.addProperty("shakes", shakes);
        s.addProperty("lastShakeAt", System.currentTimeMillis());
        JsonObject result = o("invitationType", -1, "inviteIntegral", 0, "clockId", 0, "show", false,
                "shakeHour", nextShake(m), "integral", 0);
        List<JsonObject> gs = st.storeGoods(r.sap());
        if (shakes % 4 == 0 && !gs.isEmpty()) {
            result.add("homeSkuInfoVo", st.goodView(gs.get(st.random.nextInt(gs.size())), r.sap(), r.memberId()));
            return result;
        }
        // Every third shake that is not a goods one draws the invitation campaign while it runs.
        JsonObject inv = obj(cfg(), "invitation");
        if (shakes % 3 == 0 && inv != null) {
            result.addProperty("invitationType", num(inv, "invitationType", 0));
            result.addProperty("inviteIntegral", num(inv, "inviteIntegral", 0));
            result.addProperty("clockId", num(inv, "clockId", 0));
            return result;
        }
        long min = num(cfg(), "shakeMin", 1);
        long points = min + st.random.nextInt((int) Math.max(1, num(cfg(), "shakeMax", 20) - min + 1));
        st.addPoints(m, points, "OBTAIN", st.newId("SHAKE"));
        result.addProperty("integral", points);
        String name = str(m, "name", "");
        name = name.length() > 1 ? name.charAt(0) + "***" + name.charAt(name.length() - 1) : "M***" + str(m, "id");
        winners.add(0, o("memberName", name, "integral", points));
        return result;
    }

    private Object ledger(Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject m = r.member();
        if (m != null) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : arr(m, "integralRecords")) {
                records.add(e.getAsJsonObject());
            }
            records.sort((a, b) -> Long.compare(num(b, "time", 0), num(a, "time", 0)));
            for (JsonObject rec : records) {
                String when = fmt(num(rec, "time", 0));
                out.add(o("transNo", str(rec, "transNo"), "category", str(rec, "category"),
                        "categoryName", ShopState.ledgerName(str(rec, "category"), r.lang),
                        "occurredPoints", num(rec, "occurredPoints", 0), "transAddOrSub", num(rec, "transAddOrSub", 1),
                        "occurredTime", when, "occurredTimeDate", when));
            }
        }
        return ShopState.page(out, r.n("page", 0) + 1, r.n("pageSize", 20));
    }
}

/*
 * Stand-in for the shop backend's account side: encryption metadata, tokens, captchas and
 * verification codes, login/register/password, member profile, addresses, version, feedback and
 * statistics calls of the local shop server.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Req;
import shopserver.ShopServer.Session;

import static shopserver.ShopState.arr;
import static shopserver.ShopState.bool;
import static shopserver.ShopState.dbl;
import static shopserver.ShopState.num;
import static shopserver.ShopState.o;
import static shopserver.ShopState.obj;
import static shopserver.ShopState.str;

/** Account, profile, address and miscellaneous calls. */
final class AccountApi {

    private static final String A = "minisoAppService/";
    private final ShopServer server;
    private final ShopState st;

    AccountApi(ShopServer server) {
        this.server = server;
        this.st = server.state;
    }

    void register() {
        server.route(A + "api-data-encrypt/fetchEncryptMetaData", r -> o("authSecretKey", server.authSecretKey,
                "defaultSecretKey", server.defaultSecretKey, "uriMetadataList", new JsonArray()));
        server.route(A + "v2/login/getToken", r -> o("token", server.newSession().token));
        server.route(A + "v2/login/getPrivateKey", r -> o("publicKey", server.publicKey()));
        server.route(A + "v2/login/selectByPhone", r -> accountState(byPhone(r.s("phone")), "0"));
        server.route(A + "v2/login/selectByEmail", r -> accountState(byEmail(r.s("email")), "1"));
        server.route(A + "v2/captcha/picture", this::pictureCaptcha);
        server.route(A + "v3/captcha/getSmsCaptcha", this::smsCaptcha);
        server.route(A + "v3/captcha/login/getSmsCaptcha", this::smsCaptcha);
        server.route(A + "captcha/email/get", this::emailCaptcha);
        server.route(A + "captcha/login/email/get", this::emailCaptcha);
        server.route(A + "v2/login/phone", r -> login(r, byPhone(r.s("phone")), r.n("type", 0) == 1));
        server.route(A + "v2/login/email", r -> login(r, byEmail(r.s("email")), false));
        server.route(A + "v2/login/phone/register", r -> registerMember(r, "phone"));
        server.route(A + "v2/login/email/register", r -> registerMember(r, "email"));
        server.route(A + "v2/password/retrieve", r -> retrieve(r, byPhone(r.s("phone")), r.s("phone")));
        server.route(A + "v2/password/retrieve/email", r -> retrieve(r, byEmail(r.s("email")), r.s("email")));
        server.route(A + "v2/password/update", this::updatePassword);
        server.route(A + "v2/password/integral/update", this::updateIntegralPassword);
        server.route(A + "umsMember/activate/phone", r -> activate(r, "phone", r.s("phone")));
        server.route(A + "umsMember/activate/email", r -> activate(r, "emailAccount", r.s("email")));
        server.route(A + "v2/login/out", this::deleteAccount);
        server.route(A + "version/checkPolicy", r -> r.member() == null
                || str(obj(st.data, "version"), "policyVersion", "1").equals(str(r.member(), "policyVersion")));
        server.route(A + "v2/login/agreePolicy", r -> {
            r.needMember().addProperty("policyVersion", str(obj(st.data, "version"), "policyVersion", "1"));
            return new JsonObject();
        });
        server.route(A + "umsMember/getLoginInfo", r -> r.member() == null ? new JsonObject()
                : o("member", st.memberView(r.member())));
        server.route(A + "v2/umsMember/update", this::updateMember);
        server.route(A + "umsMember/updateLanguage", r -> {
            r.needMember().addProperty("language", r.s("language"));
            return null;
        });
        server.route(A + "v2/google/saveToken", r -> {
            r.needMember().addProperty("googleToken", r.s("token"));
            return null;
        });
        server.route(A + "memberAddress/list", r -> ShopState.page(addresses(r, r.s("sapCode"), r.s("deliveryType")),
                r.n("pageNo", 1), r.n("pageSize", 20)));
        server.route(A + "memberAddress/arriveList", r -> addresses(r, r.sap(), r.s("deliveryType")));
        server.route(A + "memberAddress/saveAddress", this::saveAddress);
        server.paramRoute(A + "memberAddress/delAddress", this::deleteAddress);
        server.route(A + "memberAddress/getRegionByDepth", r -> arr(st.data, "regions"));
        server.route(A + "version/query", r -> obj(st.data, "version"));
        server.route(A + "umsMember/enumList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(st.data, "feedbackTypes")) {
                JsonObject t = e.getAsJsonObject();
                out.add(o("problemType", num(t, "problemType", 0),
                        "problemTypeStr", ShopState.cn(r.lang) ? str(t, "problemTypeStrCn") : str(t, "problemTypeStr")));
            }
            return out;
        });
        server.route("minisoAppService/umsMember/memberFeedback", r -> {
            JsonObject f = r.body.deepCopy();
            f.addProperty("memberId", r.memberId());
            f.addProperty("time", ShopState.fmt(System.currentTimeMillis()));
            st.feedback.add(f);
            return null;
        });
        server.route("minisoStatisticsService/eventClick/report", r -> {
            for (JsonElement e : arr(r.body, "eventClickReqList")) {
                st.events.add(e.getAsJsonObject());
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- accounts

    JsonObject byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        String p = phone.replaceFirst("^\\+?62", "").replaceFirst("^0", "");
        for (JsonObject m : st.members.values()) {
            if (p.equals(str(m, "phone", "").replaceFirst("^0", ""))) {
                return m;
            }
        }
        return null;
    }

    JsonObject byEmail(String email) {
        if (email == null || email.isEmpty()) {
            return null;
        }
        for (JsonObject m : st.members.values()) {
            if (email.trim().equalsIgnoreCase(str(m, "emailAccount", ""))) {
                return m;
            }
        }
        return null;
    }

    /** -1 not registered; 1 registered with this kind of account; 2 registered the other way and bound. */
    static int accountState(JsonObject m, String registerType) {
        if (m == null) {
            return -1;
        }
        return registerType.equals(str(m, "registerType", "0")) ? 1 : 2;
    }

    private Object pictureCaptcha(Req r) {
        String account = r.s("phone") != null ? r.s("phone") : r.s("email");
        if (account == null || account.isEmpty()) {
            throw r.fail("Nomor kosong", "号码为空");
        }
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(st.random.nextInt(chars.length())));
        }
        server.pictureCaptchas.put(account, sb.toString());
        r.message = sb.toString();
        return null;
    }

    private Object smsCaptcha(Req r) {
        String phone = r.s("phone");
        String expected = server.pictureCaptchas.get(phone);
        String given = r.s("verificationCode");
        if (expected == null || given == null || !expected.equalsIgnoreCase(given.trim())) {
            throw r.fail("Kode verifikasi gambar salah", "图形验证码错误");
        }
        server.sendCode(phone, bool(r.body, "useWhatsapp") ? "WhatsApp" : "SMS");
        return null;
    }

    private Object emailCaptcha(Req r) {
        String email = r.s("email");
        if (email == null || !email.contains("@")) {
            throw r.fail("Email tidak valid", "邮箱格式错误");
        }
        server.sendCode(email.trim(), "email");
        return null;
    }

    /** Binds the member to the request's session (a new one when the request had none). */
    private JsonObject bind(Req r, JsonObject m) {
        Session s = r.session != null ? r.session : server.newSession();
        s.memberId = str(m, "id");
        return o("flag", bool(m, "mustReset") ? 2 : 0, "member", st.memberView(m), "publicKey", server.publicKey(),
                "token", s.token, "loginType", str(m, "registerType", "0"));
    }

    private Object login(Req r, JsonObject m, boolean byCode) {
        if (m == null || bool(m, "deleted")) {
            throw r.fail("Akun belum terdaftar", "账号未注册");
        }
        if (byCode) {
            if (!server.useCode(r.s("phone"), r.s("code"))) {
                throw r.fail("Kode verifikasi salah", "验证码错误");
            }
        } else {
            String password = server.decryptPassword(r.s("password"), r);
            if (!ShopState.hash(str(m, "id"), password).equals(str(m, "passwordHash"))) {
                throw r.fail("Akun atau kata sandi salah", "账号或密码错误");
            }
        }
        return bind(r, m);
    }

    private Object registerMember(Req r, String kind) {
        String account = "phone".equals(kind) ? r.s("phone") : r.s("email");
        if (account == null || account.trim().isEmpty()) {
            throw r.fail("Akun kosong", "账号为空");
        }
        account = account.trim();
        if (("phone".equals(kind) ? byPhone(account) : byEmail(account)) != null) {
            throw r.fail("Akun sudah terdaftar", "账号已注册");
        }
        if (!server.useCode(account, r.s("code"))) {
            throw r.fail("Kode verifikasi salah", "验证码错误");
        }
        String password = server.decryptPassword(r.s("password"), r);
        String id = String.valueOf(++st.nextId);
        JsonObject m = o("id", id, "registerType", "phone".equals(kind) ? "0" : "1", "name", "",
                "integral", 0, "isHdMember", 0, "language", r.lang);
        if ("phone".equals(kind)) {
            m.addProperty("phone", account);
            m.addProperty("isHdMember", 1);
            m.addProperty("hdMumberId", "HD" + id);
            if (r.s("email") != null && !r.s("email").isEmpty() && byEmail(r.s("email")) == null) {
                m.addProperty("emailAccount", r.s("email"));
            }
        } else {
            m.addProperty("emailAccount", account);
        }
        m.addProperty("passwordHash", ShopState.hash(id, password));
        if (r.s("integralPassword") != null) {
            m.addProperty("integralPasswordHash", ShopState.hash(id, server.decryptPassword(r.s("integralPassword"), r)));
        }
        for (String k : new String[]{"addresses", "coupons", "integralRecords", "footprints", "receivedPages"}) {
            m.add(k, new JsonArray());
        }
        st.members.put(id, m);
        return bind(r, m);
    }

    private Object retrieve(Req r, JsonObject m, String account) {
        if (m == null) {
            throw r.fail("Akun belum terdaftar", "账号未注册");
        }
        if (!server.useCode(account.trim(), r.s("code"))) {
            throw r.fail("Kode verifikasi salah", "验证码错误");
        }
        m.addProperty("passwordHash", ShopState.hash(str(m, "id"), server.decryptPassword(r.s("password"), r)));
        m.remove("mustReset");
        return bind(r, m);
    }

    private Object updatePassword(Req r) {
        JsonObject m = r.needMember();
        String old = server.decryptPassword(r.s("oldPassword"), r);
        if (!ShopState.hash(str(m, "id"), old).equals(str(m, "passwordHash"))) {
            throw r.fail("Kata sandi lama salah", "原密码错误");
        }
        m.addProperty("passwordHash", ShopState.hash(str(m, "id"), server.decryptPassword(r.s("password"), r)));
        return null;
    }

    private Object updateIntegralPassword(Req r) {
        JsonObject m = r.needMember();
        String phone = r.s("phone") != null ? r.s("phone") : str(m, "phone");
        if (!server.useCode(phone, r.s("code"))) {
            throw r.fail("Kode verifikasi salah", "验证码错误");
        }
        m.addProperty("integralPasswordHash", ShopState.hash(str(m, "id"), server.decryptPassword(r.s("password"), r)));
        return null;
    }

    private Object activate(Req r, String field, String account) {
        JsonObject m = r.needMember();
        if (account == null || account.trim().isEmpty()) {
            throw r.fail("Akun kosong", "账号为空");
        }
        account = account.trim();
        JsonObject other = "phone".equals(field) ? byPhone(account) : byEmail(account);
        if (other != null && other != m) {
            throw r.fail("Akun sudah dipakai", "账号已被绑定");
        }
        if (!server.useCode(account, r.s("code"))) {
            throw r.fail("Kode verifikasi salah", "验证码错误");
        }
        m.addProperty(field, account);
        if ("phone".equals(field)) {
            m.addProperty("isHdMember", 1);
            if (!m.has("hdMumberId")) {
                m.addProperty("hdMumberId", "HD" + str(m, "id"));
            }
        }
        return null;
    }

    /** Account deletion: kept while orders are unfinished, otherwise removed with its sessions. */
    private Object deleteAccount(Req r) {
        JsonObject m = r.needMember();
        int open = 0;
        for (JsonObject ord : st.memberOrders(str(m, "id"))) {
            long s = num(ord, "status", 0);
            if (s == 0 || s == 1 || s == 2 || s == 6 || s == 7) {
                open++;
            }
        }
        if (open == 0) {
            st.members.remove(str(m, "id"));
            server.dropMemberSessions(str(m, "id"));
        }
        return o("orderCount", open);
    }

    private Object updateMember(Req r) {
        JsonObject m = r.needMember();
        for (String k : new String[]{"name", "sex", "address", "imagePath"}) {
            if (r.s(k) != null) {
                m.addProperty(k, r.s(k));
            }
        }
        String birthday = r.s("birthday");
        if (birthday != null && !birthday.isEmpty()) {
            String had = str(m, "birthday");
            if (had != null && !had.isEmpty() && !had.equals(birthday)) {
                throw r.fail("Tanggal lahir tidak dapat diubah", "生日设置后不可修改");
            }
            m.addProperty("birthday", birthday);
        }
        return st.memberView(m);
    }

    // ---------------------------------------------------------------- addresses

    /** Whether an address lies in a store's reach for a delivery type (pickup and J&T always). */
    static boolean arrives(JsonObject address, JsonObject store, String deliveryType) {
        if ("2".equals(deliveryType) || "3".equals(deliveryType)) {
            return true;
        }
        double lat = dbl(address, "latitude", 0);
        double lng = dbl(address, "longitude", 0);
        return (lat != 0 || lng != 0) && ShopState.km(store, lat, lng) <= dbl(store, "deliveryRadius", 10);
    }

    private List<JsonObject> addresses(Req r, String sapCode, String deliveryType) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject m = r.member();
        if (m == null) {
            return out;
        }
        JsonObject store = st.store(sapCode);
        for (JsonElement e : arr(m, "addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("arrive", arrives(a, store, deliveryType));
            if (num(a, "defaultStatus", 0) == 1) {
                out.add(0, a);
            } else {
                out.add(a);
            }
        }
        return out;
    }

    private Object saveAddress(Req r) {
        JsonObject m = r.needMember();
        JsonObject a = r.body.deepCopy();
        a.remove("arrive");
        String id = str(a, "id");
        JsonArray list = arr(m, "addresses");
        if (num(a, "defaultStatus", 0) == 1 || list.size() == 0) {
            a.addProperty("defaultStatus", 1);
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("defaultStatus", 0);
            }
        }
        JsonObject existing = id == null || id.isEmpty() ? null : st.addressOf(m, id);
        if (existing != null) {
            for (String k : a.keySet()) {
                existing.add(k, a.get(k));
            }
        } else {
            a.addProperty("id", st.newId("A"));
            list.add(a);
        }
        r.message = r.t("Alamat disimpan", "地址已保存");
        return new JsonObject();
    }

    private Object deleteAddress(Req r) {
        JsonObject m = r.needMember();
        JsonObject a = st.addressOf(m, r.pathParam);
        if (a == null) {
            throw r.fail("Alamat tidak ditemukan", "地址不存在");
        }
        JsonArray list = arr(m, "addresses");
        list.remove(a);
        if (num(a, "defaultStatus", 0) == 1 && list.size() > 0) {
            list.get(0).getAsJsonObject().addProperty("defaultStatus", 1);
        }
        r.message = r.t("Alamat dihapus", "地址已删除");
        return new JsonObject();
    }
}

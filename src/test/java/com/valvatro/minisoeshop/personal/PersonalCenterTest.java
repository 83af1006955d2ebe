/*
 * Tests the Me tab and the screens it opens, and holds helpers that AddressTest and PasswordTest
 * import. Navigation helpers open the tab, log in from its header and bring the main screen back.
 * View helpers find rows, popups and pickers by exact text or class, searching the view tree depth
 * first. Server helpers post member calls with the token the app saved, so they reflect what the
 * logged-in app sees. Some tests use the demo member, which already has orders, points and
 * coupons; the others register fresh members so their state starts empty.
 */
package com.valvatro.minisoeshop.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.activity.AppSettingActivity;
import com.valvatro.minisoeshop.personal.activity.CompleteInformationActivity;
import com.valvatro.minisoeshop.personal.activity.DeleteAccountActivity;
import com.valvatro.minisoeshop.personal.activity.FeedbackActivity;
import com.valvatro.minisoeshop.personal.activity.MyIntegralInfoActivity;
import com.valvatro.minisoeshop.personal.activity.PoliciesTermsActivity;
import com.valvatro.minisoeshop.personal.fragment.PersonalCenterFragment;
import com.valvatro.minisoeshop.personal.view.AccountActivationPopwin;
import com.valvatro.minisoeshop.personal.view.FeedbackTypePopupView;
import com.valvatro.minisoeshop.view.BottomTabView;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpStorage;
import unnamed.UrlConfig;
import unnamed.UserCache;

/**
 * The Me tab and what it opens: member header and orders, profile, points, language, settings,
 * policies and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends ShopAppTest {

    /** The screen on top was closed: the main screen is in front again (a tab switch reloads). */
    public static void backToMain() {
        // Goes through mainController, so launchMain must have run; the pause lets the reload that
        // the tab switch starts finish.
        click(mainController.get(), R.id.iv_sign);
        idle(300);
    }

    /** The gallery the screen opened (ACTION_PICK) gives back a new photo. */
    public static void pickPhotoFromGallery(android.app.Activity screen) throws java.io.IOException {
        // The next activity started in the app must be the ACTION_PICK the screen fired; anything
        // else fails the assert.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 60x40 JPEG is written into the app's pictures folder so the screen receives a readable
        // file URI.
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The Me tab of the started app, opened by its bottom tab. */
    public static View openMe(MainActivity main) {
        // Returns the view of whichever fragment in the manager is a PersonalCenterFragment after
        // the tab tap, or fails when none is.
        click(main, R.id.btv_person_center);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("Me tab not shown");
    }

    /** Logs a member in (phone, or email when it has an "@") from the Me header, back on the Me tab. */
    public static View loginFromMe(MainActivity main, String account, String password) {
        openMe(main).findViewById(R.id.view_click_login).performClick();
        LoginActivity login = nextActivity(LoginActivity.class);
        // Accounts with an "@" switch to the email tab first; the same loginByPhone call then
        // types the account and password.
        if (account.contains("@")) {
            click(login, R.id.tvw_tab_email);
        }
        loginByPhone(login, account, password);
        backToMain();
        // Reopening the tab returns its view as it stands after the login.
        return openMe(main);
    }

    public static View loginFromMe(MainActivity main, String phone) {
        // Uses DEMO_PASSWORD, the password the demo member is logged in with.
        return loginFromMe(main, phone, DEMO_PASSWORD);
    }

    /** A new member registered straight on the server by email (no phone), password "Pass1234". */
    static String newEmailMember() {
        // nanoTime keeps the address unique, so repeated runs never register the same email twice.
        String email = "m" + System.nanoTime() + "@shop.test";
        api("minisoAppService/captcha/email/get", "{\"email\":\"" + email + "\"}", null);
        // The order is required: the email code must exist before register reads it from lastCode,
        // and the token from this call is needed for the key, register and policy calls.
        String token = api("minisoAppService/v2/login/getToken", "", null).getAsJsonObject("data").get("token").getAsString();
        String key = api("minisoAppService/v2/login/getPrivateKey", "", token).getAsJsonObject("data").get("publicKey").getAsString();
        // The password is encrypted with the key the server handed out, with line breaks removed
        // from the encrypted text.
        api("minisoAppService/v2/login/email/register", "{\"email\":\"" + email + "\",\"code\":\"" + server.lastCode(email)
                + "\",\"password\":\"" + unnamed.EncryptUtils.encrypt("Pass1234", key).replace("\n", "") + "\"}", token);
        api("minisoAppService/v2/login/agreePolicy", "{\"status\":0}", token);
        return email;
    }

    /**
     * Casts the found view to TextView, so the id must belong to a TextView inside root.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The data of a member call made with the app's current token. */
    public static JsonObject data(String path) {
        // Posts an empty JSON body with the token the app saved, so results only make sense after
        // a login in the app.
        return api(path, "{}", SpStorage.getString("SP_MINISO", "token")).getAsJsonObject("data");
    }

    /** Taps the row of a list whose text is the given one. */
    public static void tapRow(RecyclerView list, String label) {
        // Searches attached rows only and clicks the first whose subtree has a TextView matching
        // the label exactly, then pauses 200 ms; otherwise an AssertionError names the label.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), label)) {
                list.getChildAt(i).performClick();
                idle(200);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    public static boolean hasText(View v, String label) {
        // Whole-text match, not substring: "Tebet" does not match a view showing "Tebet,Jakarta
        // Selatan,DKI Jakarta".
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The popup of this class shown over the screen (popups sit on the window's decor view). */
    public static <P extends View> P popup(android.app.Activity a, Class<P> cls) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Walks the decor view's children from last to first, so the popup added most recently
        // wins.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            P found = find(decor.getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** The wheel of the picker shown last over the screen. */
    static NumberPicker wheel(android.app.Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The picker is taken to be the last child of the content view, the one shown last.
        return find(content.getChildAt(content.getChildCount() - 1), NumberPicker.class);
    }

    @Test
    public void meTabShowsTheMemberAndTheirOrders() {
        MainActivity main = launchMain();
        View me = openMe(main);
        // Logged out: the login label and placeholders.
        assertEquals(main.getString(R.string.label_person_login_register), text(me, R.id.tv_name));
        // Logged out, points and coupons show placeholders instead of numbers.
        assertEquals("- -", text(me, R.id.tv_integral));
        assertEquals("- -", text(me, R.id.tvw_my_coupon_num));

        View home = loginFromMe(main, DEMO_PHONE);
        // The expected coupon count is read from the server, not fixed, and the screen is polled
        // until it matches.
        String coupons = String.valueOf(data("minisoCouponService/coupon/count").get("count").getAsInt());
        waitFor(() -> coupons.equals(text(home, R.id.tvw_my_coupon_num)));
        assertEquals("Rani Santika", text(home, R.id.tv_name));
        assertEquals("2.500", text(home, R.id.tv_integral));
        // The order counts come from the first element of the data array; key0 feeds the unpaid
        // badge and key1 the shipments badge.
        JsonObject counts = api("minisoAppService/order/getCountByStatus", "", SpStorage.getString("SP_MINISO", "token"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(counts.get("key0").getAsString(), ((BottomTabView) home.findViewById(R.id.btv_unpaid)).countView.getText().toString());
        assertEquals(counts.get("key1").getAsString(), ((BottomTabView) home.findViewById(R.id.btv_shipments)).countView.getText().toString());
        // The latest deliveries run in the marquee; a member with a phone needs no activation.
        waitFor(() -> home.findViewById(R.id.marqueeView).getVisibility() == View.VISIBLE);
        idle(300);
        // The delivery card and the tools grid span the page, so their words stand whole.
        View delivery = ((android.view.ViewGroup) home.findViewById(R.id.marqueeView)).getChildAt(0);
        // Width checks: the delivery status spans more than half the page and a tool cell more
        // than a fifth.
        assertTrue(delivery.findViewById(R.id.tvw_delivery_status).getWidth() > home.getWidth() / 2);
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.rcv_tools)).getChildAt(0).getWidth() > home.getWidth() / 5);
        assertFalse(home.findViewById(R.id.tvw_activation).getVisibility() == View.VISIBLE);
    }

    @Test
    public void profileIsCompletedWithBirthdayAndEmail() {
        String phone = newMember();
        MainActivity main = launchMain();
        loginFromMe(main, phone, "Pass1234").findViewById(R.id.view_click_login).performClick();
        CompleteInformationActivity info = nextActivity(CompleteInformationActivity.class);
        View root = info.getWindow().getDecorView();
        type(info, R.id.et_name, "Rina Wati");
        click(info, R.id.tv_sex);
        // Picking option index 1 and returning it fills in the female label; the server later
        // stores sex as "0".
        info.optionsPicker.setSelectOptions(1);
        info.optionsPicker.returnData();
        assertEquals(info.getString(R.string.label_female), text(root, R.id.tv_sex));

        // Birthdays under 18 years are refused; an adult one is taken.
        click(info, R.id.tv_birthday);
        Calendar date = Calendar.getInstance();
        // A date ten years back is refused with the minimum-age toast and leaves the field empty.
        date.add(Calendar.YEAR, -10);
        info.timePicker.setDate(date);
        info.timePicker.returnData();
        assertEquals(info.getString(R.string.label_age_min), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(root, R.id.tv_birthday));
        // The same Calendar is reset to an adult date and shown as year-month-day.
        date.set(1990, Calendar.MAY, 17);
        info.timePicker.setDate(date);
        info.timePicker.returnData();
        assertEquals("1990-05-17", text(root, R.id.tv_birthday));
        // Without an email the profile cannot be saved yet.
        assertFalse(info.findViewById(R.id.btn_confirm).isEnabled());

        // The email is bound with the code the server sends to it.
        String email = "rina" + System.nanoTime() + "@shop.test";
        click(info, R.id.tvw_activation_email);
        AccountActivationPopwin popup = popup(info, AccountActivationPopwin.class);
        // The email is typed into the popup, which requests the code; the code the server logged
        // for that address is then typed back.
        popup.binding.edtUserName.setText(email);
        popup.binding.btnVerifyCode.performClick();
        waitFor(() -> server.lastCode(email) != null);
        popup.binding.edtCaptcha.setText(server.lastCode(email));
        popup.binding.btnConfirm.performClick();
        waitFor(() -> email.equals(text(root, R.id.et_email)));

        click(info, R.id.btn_confirm);
        waitFor(info::isFinishing);
        JsonObject member = data("minisoAppService/umsMember/getLoginInfo").getAsJsonObject("member");
        assertEquals("Rina Wati", member.get("name").getAsString());
        assertEquals("0", member.get("sex").getAsString());
        assertEquals("1990-05-17", member.get("birthday").getAsString());
        assertEquals(email, member.get("emailAccount").getAsString());
        // The local user cache is updated along with the server record.
        assertEquals("Rina Wati", UserCache.getInstance().getUserInfo().getName());
    }

    @Test
    public void emailMemberActivatesWithPhone() {
        String email = newEmailMember();
        MainActivity main = launchMain();
        View me = loginFromMe(main, email, "Pass1234");
        waitFor(() -> me.findViewById(R.id.tvw_activation).getVisibility() == View.VISIBLE);
        // No phone, no points password.
        me.findViewById(R.id.ivw_setting).performClick();
        // A member without a phone does not see the points-password row in settings.
        assertFalse(nextActivity(AppSettingActivity.class).findViewById(R.id.clt_in_pwd).isShown());
        me.findViewById(R.id.tvw_activation).performClick();
        idle(200);

        AccountActivationPopwin popup = popup(main, AccountActivationPopwin.class);
        // For a non-negative nanoTime the suffix lies between 10000000 and 19999999, so the number
        // has twelve digits and differs between runs.
        String phone = "8135" + (System.nanoTime() % 10000000L + 10000000L);
        popup.binding.edtUserName.setText(phone);
        popup.binding.btnVerifyCode.performClick();
        // The picture code is shown and typed back; then the SMS code is sent.
        waitFor(() -> popupView(main, R.id.tvw_veri_code) != null);
        ((EditText) popupView(main, R.id.edt_code)).setText(text(popupView(main, R.id.tvw_veri_code), R.id.tvw_veri_code));
        popupView(main, R.id.btn_confirm).performClick();
        waitFor(() -> server.lastCode(phone) != null);

        // A wrong code binds nothing.
        popup.binding.edtCaptcha.setText("000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        popup.binding.btnConfirm.performClick();
        settle();
        // After settling, the server record still has no phone field.
        assertFalse(data("minisoAppService/umsMember/getLoginInfo").getAsJsonObject("member").has("phone"));

        popup.binding.edtCaptcha.setText(server.lastCode(phone));
        popup.binding.btnConfirm.performClick();
        // Success hides the activation label and shows the points.
        waitFor(() -> me.findViewById(R.id.tvw_activation).getVisibility() != View.VISIBLE);
        assertEquals(phone, data("minisoAppService/umsMember/getLoginInfo").getAsJsonObject("member").get("phone").getAsString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_integral).getVisibility());
    }

    @Test
    public void pointsHistoryListsTheRecords() {
        MainActivity main = launchMain();
        loginFromMe(main, DEMO_PHONE).findViewById(R.id.clt_integral).performClick();
        MyIntegralInfoActivity points = nextActivity(MyIntegralInfoActivity.class);
        // The list fills asynchronously, so the comparison waits for the first entries.
        waitFor(() -> points.detailList.getDataList().size() > 0);
        assertEquals("2.500", text(points.getWindow().getDecorView(), R.id.tvw_integral));
        JsonObject page = api("minisoAppService/umsMember/integralQuery", "{\"page\":0,\"pageSize\":20}",
                SpStorage.getString("SP_MINISO", "token")).getAsJsonObject("data");
        // The screen's entries must equal the records of page 0 with page size 20 queried
        // directly.
        assertEquals(page.getAsJsonArray("records").size(), points.detailList.getDataList().size());

        // The tips link opens the points rules, whose button closes them.
        points.findViewById(R.id.tvw_integral_tips).performClick();
        // The rules popup is created on the tap, so it is null until then.
        waitFor(() -> points.rolePopup != null && points.rolePopup.isShow());
        View rules = findText(points.rolePopup, points.getString(R.string.label_integral_role_detail));
        waitFor(() -> rules.isShown() && rules.getWidth() > 0);
        points.rolePopup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !points.rolePopup.isShow());
    }

    @Test
    public void languageSwitchesToChinese() {
        MainActivity main = launchMain();
        View me = loginFromMe(main, DEMO_PHONE);
        tapRow(me.findViewById(R.id.rcv_tools), main.getString(R.string.label_setting_language));
        ViewGroup content = main.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        // Wheel value 0 is the entry the assertions below expect to be ZH_CN.
        find(picker, NumberPicker.class).setValue(0);
        picker.findViewById(R.id.tv_finish).performClick();
        idle(300);

        assertEquals(SysLanEnum.ZH_CN, UserCache.getInstance().getLanguage());
        MainActivity restarted = nextActivity(MainActivity.class);
        // The language change restarts the main screen with FLAG_ACTIVITY_CLEAR_TASK, on tab
        // position 3.
        assertEquals(3, restarted.getSelectedTabPosition());
        assertTrue((restarted.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The server stores the new language asynchronously, so its value is polled.
        waitFor(() -> "CN".equals(data("minisoAppService/umsMember/getLoginInfo").getAsJsonObject("member").get("language").getAsString()));
    }

    @Test
    public void settingsShowPoliciesAndLogOut() {
        MainActivity main = launchMain();
        loginFromMe(main, DEMO_PHONE).findViewById(R.id.ivw_setting).performClick();
        AppSettingActivity settings = nextActivity(AppSettingActivity.class);
        assertEquals(settings.getString(R.string.label_version) + " v1.9.7", text(settings.getWindow().getDecorView(), R.id.tvw_version));

        // The points-password row of a member with a phone has its word and a height.
        assertTrue(settings.findViewById(R.id.clt_in_pwd).getHeight() > 0);
        findText(settings.getWindow().getDecorView(), settings.getString(R.string.label_policies_terms)).performClick();
        idle(100);
        PoliciesTermsActivity policies = nextActivity(PoliciesTermsActivity.class);
        RecyclerView list = policies.findViewById(R.id.rcv_list);
        assertEquals(8, list.getAdapter().getItemCount());
        tapRow(list, policies.getString(R.string.label_agreement_after_sales_miniso));
        // The after-sale row opens the web screen on agreementUrl followed by "afterSale".
        assertEquals(UrlConfig.agreementUrl + "afterSale", nextActivity(WebViewCommonActivity.class).getIntent().getStringExtra("key_url"));

        click(settings, R.id.btn_login_out);
        popupView(settings, R.id.btn_confirm).performClick();
        // After the confirm, the pause lets logout finish before checking the cache and that
        // settings closed.
        idle(800);
        assertFalse(UserCache.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        backToMain();
        assertEquals(main.getString(R.string.label_person_login_register), text(openMe(main), R.id.tv_name));
    }

    @Test
    public void feedbackIsSentWithTypeTextAndPhoto() throws Exception {
        MainActivity main = launchMain();
        tapRow(loginFromMe(main, DEMO_PHONE).findViewById(R.id.rcv_tools), main.getString(R.string.label_feedback));
        FeedbackActivity feedback = nextActivity(FeedbackActivity.class);
        View root = feedback.getWindow().getDecorView();
        assertEquals("Rani Santika", text(root, R.id.edit_feedback_user));
        // Without a type the form cannot be sent.
        type(feedback, R.id.edit_feedback_content, "Checkout is slow");
        // Text alone is not enough: submit stays disabled until a type is chosen.
        assertFalse(feedback.submitButton.isEnabled());
        // The types load through the presenter; opening the picker earlier could show an empty
        // list.
        waitFor(() -> !feedback.presenter.getFeedbackTypes().isEmpty());
        click(feedback, R.id.linearLayout);
        tapRow(popup(feedback, FeedbackTypePopupView.class).recyclerView, "Aplikasi");
        assertEquals("Aplikasi", text(root, R.id.tv_feedback_problem_type));
        assertTrue(feedback.submitButton.isEnabled());

        // A photo from the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedback.mRecyclerView.getChildAt(0).findViewById(R.id.item_grid_add).performClick();
        idle(200);
        popupView(feedback, R.id.tvw_choose_photo).performClick();
        idle(300);
        pickPhotoFromGallery(feedback);
        assertEquals(1, feedback.mAdapter.getImages().size());

        // The count taken before submitting makes the check independent of feedback from other
        // tests; the new entry sits at that index.
        int before = server.received("feedback").size();
        click(feedback, R.id.btn_feedback_submit);
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.label_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = server.received("feedback");
        assertEquals(before + 1, sent.size());
        JsonObject f = sent.get(before);
        // The "Aplikasi" type is sent as problemType 3.
        assertEquals(3, f.get("problemType").getAsInt());
        assertEquals("Checkout is slow", f.get("problemDescribe").getAsString());
        assertEquals("Rani Santika", f.get("name").getAsString());
        assertEquals(DEMO_PHONE, f.get("phone").getAsString());
        assertEquals(1, f.getAsJsonArray("problemVouchers").size());
        // The photo was uploaded first, and the URL the test server returned is what the feedback
        // carries.
        assertTrue(f.getAsJsonArray("problemVouchers").get(0).getAsString().startsWith(server.baseUrl()));
    }

    @Test
    public void accountIsDeletedOnlyWithoutOpenOrders() {
        // The demo member has open orders: the server refuses and the count is shown.
        MainActivity main = launchMain();
        loginFromMe(main, DEMO_PHONE).findViewById(R.id.ivw_setting).performClick();
        click(nextActivity(AppSettingActivity.class), R.id.tv_delete_account);
        DeleteAccountActivity delete = nextActivity(DeleteAccountActivity.class);
        assertFalse(delete.applyButton.isEnabled());
        click(delete, R.id.layer_agree);
        click(delete, R.id.tv_apply_delete_account);
        popupView(delete, R.id.btn_confirm).performClick();
        // The failure text is built with "#" as its argument and cut at the "#", so the check
        // keeps only the fixed prefix and ignores the order count; e.g. "X # Y" gives "X ".
        String refused = delete.getString(R.string.label_delete_account_failed_tip, "#").split("#")[0];
        waitFor(() -> popupView(delete, R.id.tvw_tips_content) != null
                && text(popupView(delete, R.id.tvw_tips_content), R.id.tvw_tips_content).startsWith(refused));
        // The refused deletion leaves the member logged in.
        assertTrue(UserCache.getInstance().isLogin());

        // A new member without orders is deleted and logged out.
        String phone = newMember();
        // The demo member is logged out locally before the fresh member logs in from the header.
        UserCache.getInstance().logout();
        backToMain();
        loginFromMe(main, phone, "Pass1234").findViewById(R.id.ivw_setting).performClick();
        click(nextActivity(AppSettingActivity.class), R.id.tv_delete_account);
        DeleteAccountActivity second = nextActivity(DeleteAccountActivity.class);
        click(second, R.id.layer_agree);
        click(second, R.id.tv_apply_delete_account);
        popupView(second, R.id.btn_confirm).performClick();
        waitFor(() -> !UserCache.getInstance().isLogin());
        // A deleted account can no longer log in on the server.
        assertEquals(-1, serverLogin(phone, "Pass1234"));
        // The main screen, already open, comes back to the front logged out.
        assertTrue(second.isFinishing());
        backToMain();
        assertEquals(main.getString(R.string.label_person_login_register), text(openMe(main), R.id.tv_name));
    }
}

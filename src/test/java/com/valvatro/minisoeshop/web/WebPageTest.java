package com.valvatro.minisoeshop.web;

import static com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.tapRow;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.PersonalCenterTest;
import com.valvatro.minisoeshop.personal.activity.AppSettingActivity;
import com.valvatro.minisoeshop.personal.activity.PoliciesTermsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsBridge;
import unnamed.UrlConfig;

/**
 * The web pages: a policy page, the privacy and service agreements downloaded from the address the
 * agreement info gives, the points rules and the invite page with its bridge. Under Robolectric the
 * WebView records what it is asked to load and run; the test reads that and plays the page's part.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends ShopAppTest {


    static WebView webView(Activity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    static String loaded(Activity a) {
        return shadowOf(webView(a)).getLastLoadedUrl();
    }

    @Test
    public void policyAndAgreementPagesLoadFromTheServer() throws Exception {
        MainActivity main = launchMain();
        loginFromMe(main, DEMO_PHONE).findViewById(R.id.ivw_setting).performClick();
        click(nextActivity(AppSettingActivity.class), R.id.tv_policies_terms);
        PoliciesTermsActivity policies = nextActivity(PoliciesTermsActivity.class);
        RecyclerView list = policies.findViewById(R.id.rcv_list);

        // A plain policy page: the server's page in the WebView, under the row's title.
        tapRow(list, policies.getString(R.string.label_pickup_code_notice_title));
        WebViewCommonActivity page = nextActivity(WebViewCommonActivity.class);
        assertTrue(loaded(page).startsWith(server.baseUrl() + "agreement/#/"));
        assertEquals(policies.getString(R.string.label_pickup_code_notice_title),
                text(page.getWindow().getDecorView(), R.id.tvw_title));

        // The agreements: their address comes from the agreement info; the page is downloaded and shown from the file.
        tapRow(list, policies.getString(R.string.label_privacy_policy));
        WebNewActivity privacy = nextActivity(WebNewActivity.class);
        waitFor(() -> loaded(privacy) != null);
        assertTrue(loaded(privacy).startsWith("file://"));
        String html = new String(Files.readAllBytes(new File(loaded(privacy).substring(7)).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<title>h5/privacy.html</title>"));
        assertEquals(policies.getString(R.string.label_privacy_policy), text(privacy.getWindow().getDecorView(), R.id.tvw_title));

        tapRow(list, policies.getString(R.string.label_user_agreement));
        WebNewActivity service = nextActivity(WebNewActivity.class);
        waitFor(() -> loaded(service) != null);
        html = new String(Files.readAllBytes(new File(loaded(service).substring(7)).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<title>h5/service.html</title>"));

        // Opened again within half an hour, the downloaded copy is shown.
        tapRow(list, policies.getString(R.string.label_privacy_policy));
        WebNewActivity again = nextActivity(WebNewActivity.class);
        waitFor(() -> loaded(again) != null);
        assertEquals(loaded(privacy), loaded(again));
    }

    @Test
    public void rulesPageOpensFromTheSignTab() {
        MainActivity main = launchMain();
        loginFromMe(main, DEMO_PHONE);
        click(main, R.id.iv_sign);
        waitFor(() -> main.findViewById(R.id.textView41) != null && main.findViewById(R.id.textView41).isShown());
        click(main, R.id.textView41);
        WebViewRuleActivity rules = nextActivity(WebViewRuleActivity.class);
        assertEquals(UrlConfig.agreementUrl + "appRule?lang=in", loaded(rules));
        assertTrue(loaded(rules).startsWith(server.baseUrl()));
        assertEquals(main.getString(R.string.label_rules_points_activity_zone), text(rules.getWindow().getDecorView(), R.id.tvw_title));
    }

    @Test
    public void invitePageGetsTheTokenAndClosesItself() {
        MainActivity main = launchMain();
        View me = loginFromMe(main, DEMO_PHONE);
        waitFor(() -> PersonalCenterTest.hasText(me.findViewById(R.id.rcv_tools), main.getString(R.string.label_invite_dialog_title)));
        tapRow(me.findViewById(R.id.rcv_tools), main.getString(R.string.label_invite_dialog_title));
        WebInviteUserActivity invite = nextActivity(WebInviteUserActivity.class);
        String url = loaded(invite);
        assertTrue(url.startsWith(UrlConfig.shareNewUrl + "?memberId="));
        assertTrue(url.startsWith(server.baseUrl()));
        assertTrue(url.endsWith("&userName=Rani%20Santika"));

        // Another site's page gets no token; the invite page does, through getAppToken.
        WebView web = webView(invite);
        invite.webViewClient.onPageFinished(web, "https://other.example/share/pullNew");
        assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());
        invite.webViewClient.onPageFinished(web, url);
        assertEquals("window.getAppToken(\"" + CustomApplication.token + "\")()", shadowOf(web).getLastEvaluatedJavascript());

        // The page closes itself through the bridge named "android".
        ((JsBridge) shadowOf(web).getJavascriptInterface("android")).closePage();
        idle(100);
        assertTrue(invite.isFinishing());
    }
}

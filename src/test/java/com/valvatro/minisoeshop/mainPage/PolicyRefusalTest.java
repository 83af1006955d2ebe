/*
 * Logs a new member in from the home page without consent, refuses the policy popup, then checks
 * that the member is logged out and that the login screen is started next. The login step is
 * shared with PolicyConsentTest.
 */
package com.valvatro.minisoeshop.mainPage;

import static org.junit.Assert.assertFalse;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserCache;

/**
 * Refusing the policy consent asked on the home page after a login (see PolicyConsentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyRefusalTest extends ShopAppTest {

    @Before
    public void locate() {
        locateNearFirstStore();
    }


    @Test
    public void refusingThePolicyLogsOut() {
        MainActivity main = PolicyConsentTest.loginUnconsentedMember();
        // The popup appears only after the login completes, so the wait has to come first;
        // clicking earlier would act on a null view.
        waitFor(() -> popupView(main, R.id.tv_disagree) != null);
        popupView(main, R.id.tv_disagree).performClick();
        // Lets the work started by the refusal finish before the login state is read.
        settle();
        assertFalse(UserCache.getInstance().isLogin());
        nextActivity(LoginActivity.class);
    }
}

package com.valvatro.minisoeshop.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.sign.activity.ShakeActivity;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.sign.fragment.SignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The Sign tab's activity cards: shake for a prize (members only), the new-user and limited-time
 * tasks, the invite card with its invite page and shares, and the rules page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeInviteTest extends ShopAppTest {

    private static long points(String token) {
        return api("minisoAppService/sign/signInDetail", "{}", token).getAsJsonObject("data").get("integralCount").getAsLong();
    }

    /** Logs the member in from the Sign tab and waits for its activity cards. */
    private static SignFragment openSignTab(MainActivity main, String phone, String password) {
        click(main, R.id.iv_sign);
        loginByPhone(nextActivity(LoginActivity.class), phone, password);
        SignFragment sign = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignFragment) {
                sign = (SignFragment) f;
            }
        }
        SignFragment tab = sign;
        waitFor(() -> tab.signDetail != null && tab.signActAdapter.getItemCount() >= 3);
        idle(300);
        return tab;
    }

    /** Taps the given view of the activity card at position. */
    private static void tapCard(SignFragment sign, int position, int viewId) {
        RecyclerView.ViewHolder holder = sign.actRecyclerView.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(viewId).performClick();
        idle(300);
    }

    /** The accelerometer moves hard: one strong reading. */
    private static void shake(SensorManager sensors) {
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{25f, 5f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void shakeForPointsThenUseThemOnHome() {
        String phone = newMember();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        locateNearFirstStore();
        MainActivity main = launchMain();
        SignFragment sign = openSignTab(main, phone, "Pass1234");
        String token = session(phone, "Pass1234");
        long before = points(token);

        // The shake card is the first one.
        assertTrue(sign.signActAdapter.getItem(0) instanceof ShakeBean);
        tapCard(sign, 0, R.id.view_top);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), request.getComponent().getClassName());
        ShakeActivity shakeScreen = Robolectric.buildActivity(ShakeActivity.class, request).setup().get();
        assertTrue(shadowOf(sensors).hasListener(shakeScreen.shakeDetector));

        // Shaking, then stillness: the draw is made once the shake stops.
        shake(sensors);
        shake(sensors);
        idle(700);
        waitFor(() -> popupView(shakeScreen, R.id.ll_use_integral) != null);
        long won = points(token) - before;
        assertTrue(won >= 1 && won <= 20);
        // The next shake waits: its countdown shows.
        assertEquals(View.VISIBLE, shakeScreen.findViewById(R.id.count_down_view_shake).getVisibility());
        assertTrue(shakeScreen.countDownTime > 0);

        // "Use the points" closes the screen and the Sign tab sends the member to the home tab.
        popupView(shakeScreen, R.id.ll_use_integral).performClick();
        assertTrue(shakeScreen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(shakeScreen).getResultCode(), shadowOf(shakeScreen).getResultIntent());
        idle(300);
        assertEquals(0, main.getSelectedTabPosition());
        assertTrue(sign.countDownTime > 0);
    }
}

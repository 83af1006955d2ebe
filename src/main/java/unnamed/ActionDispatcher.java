package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;

/**
 * Push messages: shows a received push as a notification that opens the app, and carries out the
 * jump a tapped message asks for (an order number opens that order).
 */
public class ActionDispatcher {
    public static final String CHANNEL_ID = "push";
    public static final String KEY_JUMP_TYPE = "jumpType";
    public static final String KEY_JUMP_VALUE = "jumpValue";
    public Context context;

    public ActionDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Shows the push; tapping it opens MainActivity with the type and order number as extras.
     */
    public void dispatch(String body, String title, String pushType, String orderSn) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_JUMP_TYPE, pushType);
        intent.putExtra(KEY_JUMP_VALUE, orderSn);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * The main screen opened by a tapped notification: its jump is posted as a MsgClickEvent for the
     * main screen to carry out once it is in front. Other intents post nothing.
     */
    public static void postClick(Intent intent) {
        if (intent != null && intent.hasExtra(KEY_JUMP_TYPE)) {
            MsgClickEvent event = new MsgClickEvent();
            event.jumpType = intent.getStringExtra(KEY_JUMP_TYPE);
            event.jumpValue = intent.getStringExtra(KEY_JUMP_VALUE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * A tapped message: a message carrying an order number opens that order's detail page.
     */
    public void dispatch(String jumpType, String jumpValue) {
        if (!StringUtils.isEmpty(jumpValue)) {
            OrderDetailActivity.startOrderDetail(context, jumpValue);
        }
    }
}

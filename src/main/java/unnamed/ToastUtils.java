package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.valvatro.minisoeshop.CustomApplication;

/**
 * Short toasts on the application context. Empty messages are not shown.
 */
public class ToastUtils {

    public static void show(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(CustomApplication.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast placed in the middle of the screen.
     */
    public static void showCenter(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(CustomApplication.context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

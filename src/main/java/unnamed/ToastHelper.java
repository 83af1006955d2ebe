package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Configurable toast: message, length (0 short, 1 long) and gravity, set before show().
 */
public class ToastHelper {

    public Context context;
    public Toast toast;
    /**
     * Kind of message; 0, the only kind in use, is a plain text toast.
     */
    public int type;
    public String message;
    public int duration = Toast.LENGTH_SHORT;
    public int gravity = Gravity.BOTTOM;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        toast = Toast.makeText(context, message, duration);
        if (gravity != Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * Lets go of the toast; one already on screen stays for its length.
     */
    public void dismiss() {
        toast = null;
    }
}

package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * 软键盘工具, plus the clipboard copy and the media scan used after saving a picture.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard of the window the view is in (a screen's view or a popup).
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called from dispatchTouchEvent: a finger down outside the focused input hides the keyboard.
     * The view only gives the window; the event is left to the caller to pass on.
     */
    public static void hideKeyboardOnTouchOutside(Activity activity, MotionEvent ev, View view) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText) {
            int[] location = new int[2];
            focus.getLocationOnScreen(location);
            float x = ev.getRawX();
            float y = ev.getRawY();
            boolean inside = x >= location[0] && x <= location[0] + focus.getWidth()
                    && y >= location[1] && y <= location[1] + focus.getHeight();
            if (!inside) {
                hideSoftInput(view);
            }
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Asks the media scanner to index a saved file so it shows in the gallery.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}

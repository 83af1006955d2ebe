package unnamed;

import com.valvatro.minisoeshop.share.ShareWindow;

/**
 * One target of the share window: its label and icon, and the app it shares to (null for the
 * system share sheet).
 */
public class ShareItem {

    public int label;
    public int iconRes;
    public String packageName;

    public ShareItem(int label, int iconRes, String packageName) {
        this.label = label;
        this.iconRes = iconRes;
        this.packageName = packageName;
    }

    /**
     * Shares the window's content, then closes the window.
     */
    public void share(ShareWindow window, ShareManager manager) {
        manager.share(window.getContext(), packageName);
        window.dismiss();
    }
}

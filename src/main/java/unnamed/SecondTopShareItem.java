/*
 * Preset ShareItem target; ShareManager uses the system share sheet when this package cannot
 * resolve.
 */
package unnamed;

import com.valvatro.minisoeshop.R;

/**
 * Shares to Facebook.
 */
public class SecondTopShareItem extends ShareItem {

    public SecondTopShareItem() {
        super(R.string.label_share_facebook, R.drawable.ic_share_facebook, "com.facebook.katana");
    }
}

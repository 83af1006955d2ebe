/*
 * Preset ShareItem target; ShareManager uses the system sheet when this package cannot resolve.
 */
package unnamed;

import com.valvatro.minisoeshop.R;

/**
 * Shares to LINE.
 */
public class ThirdTopShareItem extends ShareItem {

    public ThirdTopShareItem() {
        super(R.string.label_share_line, R.drawable.ic_share_line, LineShareHelper.PACKAGE_NAME);
    }
}

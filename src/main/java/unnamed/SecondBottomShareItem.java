package unnamed;

import com.valvatro.minisoeshop.R;

/**
 * Shares through the system share sheet.
 */
public class SecondBottomShareItem extends ShareItem {

    public SecondBottomShareItem() {
        super(R.string.label_share_more, R.drawable.ic_share_more, null);
    }
}

package unnamed;

import com.valvatro.minisoeshop.R;

/**
 * Shares to Twitter.
 */
public class FifthTopShareItem extends ShareItem {

    public FifthTopShareItem() {
        super(R.string.label_share_twitter, R.drawable.ic_share_twitter, "com.twitter.android");
    }
}

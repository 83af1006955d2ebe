package unnamed;

import com.valvatro.minisoeshop.R;

/**
 * Shares to WeChat.
 */
public class FourthTopShareItem extends ShareItem {

    public FourthTopShareItem() {
        super(R.string.label_share_wechat, R.drawable.ic_share_wechat, WeChatShareHelper.PACKAGE_NAME);
    }
}

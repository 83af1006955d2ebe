package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.share.ShareWindow;

/**
 * Copies the share text to the clipboard.
 */
public class FirstBottomShareItem extends ShareItem {

    public FirstBottomShareItem() {
        super(R.string.label_share_copy_link, R.drawable.ic_share_copy_link, null);
    }

    @Override
    public void share(ShareWindow window, ShareManager manager) {
        Context context = window.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, manager.getShareText()));
        ToastUtils.show(ResourceUtils.getString(context, R.string.label_crop_success));
        window.dismiss();
    }
}

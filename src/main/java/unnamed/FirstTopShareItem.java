package unnamed;

import com.valvatro.minisoeshop.R;

/**
 * Shares to WhatsApp.
 */
public class FirstTopShareItem extends ShareItem {

    public FirstTopShareItem() {
        super(R.string.label_share_whatsapp, R.drawable.ic_share_whatsapp, "com.whatsapp");
    }
}

/*
 * Builds an order's share preview and share link. The constructor keeps the context and the order.
 * bind fills the given container with the store name and a horizontally scrolling row of square
 * goods pictures. buildShareContent formats the order link from UrlConfig.shareUrl.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvatro.minisoeshop.order.bean.GoodEvaluate;
import com.valvatro.minisoeshop.share.ShareWindow;
import com.valvatro.minisoeshop.share.bean.ShareOrderBean;

/**
 * Share of an order: the preview shows the store name above a row of the goods pictures, and the
 * shared text is the order's share link.
 */
public class ShareContentBuilder implements CustomShareView {

    public Context context;
    public ShareOrderBean order;

    public ShareContentBuilder(Context context, ShareOrderBean order) {
        this.context = context;
        this.order = order;
    }

    /**
     * The share link of the order, e.g. shareUrl + "shareOrder?orderSn=123".
     */
    public String buildShareContent(String orderSn) {
        // A null orderSn puts the text "null" into the link.
        return String.format(UrlConfig.shareUrl + "shareOrder?orderSn=%s", orderSn);
    }

    @Override
    public void bind(ShareWindow window, FrameLayout container) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 12dp to pixels; at density 3 this is 36px.
        int padding = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView storeName = new TextView(context);
        storeName.setText(order.storeName);
        layout.addView(storeName);

        LinearLayout pictures = new LinearLayout(context);
        pictures.setOrientation(LinearLayout.HORIZONTAL);
        // The pictures are square: 60dp is 180px at density 3.
        int size = (int) (60 * density);
        // With a null or empty goods list the row stays empty, but the scroll view is still added
        // below the name.
        if (!ListUtils.isEmpty(order.goodList)) {
            for (GoodEvaluate good : order.goodList) {
                // Goods without a picture are skipped, so the row shows no blank squares.
                if (StringUtils.isEmpty(good.skuPics)) {
                    continue;
                }
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Half the padding above and to the right of each picture, for example 18px at
                // density 3.
                params.setMargins(0, padding / 2, padding / 2, 0);
                pictures.addView(image, params);
                Glide.with(context).load(good.skuPics).into(image);
            }
        }
        // The scroll view lets a long row of pictures scroll sideways instead of being cut off.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(pictures);
        layout.addView(scrollView);

        // The container is not cleared first, so each call to bind adds another copy of the
        // preview.
        container.addView(layout);
    }
}

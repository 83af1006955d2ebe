/*
 * Binds one promotion bean into a card view. attachView must be called before bind, because bind
 * looks up each child on the attached itemView and would throw if itemView were still null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;

/**
 * Fills a home-page promotion card: title (tv_title), introduction (tv_des), the discount steps
 * (tv_discount, e.g. "10% / 20%") and the goods picture (iv_goods). Missing views are skipped.
 */
public class PromotionBinder {
    public Context context;
    public View itemView;

    public PromotionBinder(Context context) {
        this.context = context;
    }

    public void attachView(View view) {
        this.itemView = view;
    }

    /**
     * The views are looked up again on each call, so binding a reused card overwrites every field
     * that the card layout contains.
     */
    public void bind(IndexPromotionBean bean) {
        TextView titleView = itemView.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(bean.getTitle());
        }
        TextView desView = itemView.findViewById(R.id.tv_des);
        if (desView != null) {
            desView.setText(bean.getActivityIntroduce());
        }
        TextView discountView = itemView.findViewById(R.id.tv_discount);
        if (discountView != null) {
            // The second step is added only when it is positive: a first discount of 10 and a
            // second of 20 give "10% / 20%", while a second of 0 gives "10%".
            String discount = bean.getFirstDiscount() + "%";
            if (bean.getSecondDiscount() > 0) {
                discount += " / " + bean.getSecondDiscount() + "%";
            }
            discountView.setText(discount);
        }
        ImageView goodsView = itemView.findViewById(R.id.iv_goods);
        if (goodsView != null) {
            ImageLoader.with(itemView).load(bean.getSkuImagePath()).into(goodsView);
        }
    }
}

/*
 * Binds review entries into list rows, with one of two layouts chosen at construction by
 * showStatus. Each non-null review shows the user name or an anonymous label, date, label text,
 * comment, avatar and star rating. A null entry hides its whole row. At bind time, showStatus also
 * decides whether the label view is hidden.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;
import com.xl.ratingbar.MyRatingBar;

import unnamed.ImageLoader;
import unnamed.ResourceUtils;

public class GoodsDetailEvaluateAdapter extends BaseQuickAdapter<GoodsDetailEvaluateBean.EvaluateBean, BaseViewHolder> {

    public boolean showStatus = false;
    public GoodsDetailEvaluateAdapter(boolean showStatus) {
        // true inflates item_goods_detail_evaluate2 and false inflates item_goods_detail_evaluate;
        // the choice is fixed for the adapter's life.
        super(showStatus ? R.layout.item_goods_detail_evaluate2:R.layout.item_goods_detail_evaluate);
        this.showStatus = showStatus;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailEvaluateBean.EvaluateBean item) {
        if (item != null) {
            // The row is made visible again because a recycled row may have been hidden for a null
            // entry.
            helper.itemView.setVisibility(View.VISIBLE);
            ImageView ivw_user = helper.getView(R.id.ivw_user);
            MyRatingBar ratingBar = helper.getView(R.id.ratingBar_level);
            ratingBar.setmClickable(false);
            ratingBar.setmTouchable(false);
            helper.setText(R.id.tvw_username, item.getAnonymous() != null && item.getAnonymous() == 1 ?
                            ResourceUtils.getString(helper.itemView.getContext(), R.string.label_evaluate_anonymous_user)
                            : emptyIfNull(item.getMemberName()))
                    .setText(R.id.tvw_time, item.getDateStr() == null ? "" : item.getDateStr())
                    .setText(R.id.tvw_evaluate_status, item.getLabelName() == null ? "" : item.getLabelName())
                    .setText(R.id.tvw_evaluate_content, item.getComment() != null ? item.getComment() : "");


            // A flag value of 1 always gets the default avatar. Other reviews load their icon with
            // the default as placeholder, or show the default when no icon is set.
            if (item.getAnonymous() != null && item.getAnonymous() == 1) {
                ivw_user.setImageResource(R.drawable.ic_default_avatar);
            } else {
                if (item.getIcon() != null && !item.getIcon().isEmpty()) {
                    ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
                    request.load(item.getIcon());
                    request.placeholder(R.drawable.ic_default_avatar);
                    request.into(ivw_user);
                } else {
                    ivw_user.setImageResource(R.drawable.ic_default_avatar);
                }
            }
            // A review without a rating shows five stars.
            ratingBar.setStar(item.getSkuQuality() == null ? 5 : item.getSkuQuality());
            // showStatus is passed as the gone flag, so the label view is hidden when showStatus
            // is true and shown when it is false.
            helper.setGone(R.id.tvw_evaluate_status,showStatus);
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Null becomes an empty string; any other value comes back as the same text.
     */
    public final String emptyIfNull(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text;
    }

}

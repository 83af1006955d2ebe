/*
 * Read-only list of purchased items that can still be reviewed, shown after a review is submitted.
 * Each row shows the item image, the store name and the item name followed by a formatted count.
 * Tapping a row's evaluate control builds order arguments from that row's data. It then opens
 * GoodEvaluateActivity with them and asks ActivityStack to finish GoodEvaluateResultActivity.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.activity.GoodEvaluateActivity;
import com.valvatro.minisoeshop.order.activity.GoodEvaluateResultActivity;
import com.valvatro.minisoeshop.order.bean.GEvaluateResultBean;
import com.valvatro.minisoeshop.order.bean.OrderArgsBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.ActivityStack;
import unnamed.ImageLoader;
import unnamed.ResourceUtils;

public class GoodEvaluateResultRecycleView extends CustomRecycleView<GEvaluateResultBean> {
    public GoodEvaluateResultRecycleView(Context context) {
        super(context);
    }

    public GoodEvaluateResultRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodEvaluateResultRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int index) {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        // Scrolling is left to an enclosing container, and the list's size is treated as
        // independent of its contents.
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setFocusable(false);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_good_evaluate_result);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(itemView);
    }

    public class MViewHolder extends CustomViewHolder {

        public int position;
        public ImageView goodImage;
        public TextView storeNameText;
        public TextView descText;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            goodImage = (ImageView) view.findViewById(R.id.ivw_good);
            storeNameText = (TextView) view.findViewById(R.id.tvw_store_name);
            descText = (TextView) view.findViewById(R.id.tvw_des);

            // The click listener is set once per holder, when its views are created. It reads the
            // position saved by the latest bindData, so recycled rows open the item they currently
            // show.
            view.findViewById(R.id.tvw_evaluate).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvaluateClick();
                }
            });
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            // Stored so onEvaluateClick can look up the same item later.
            this.position = position;
            GEvaluateResultBean bean = dataList.get(position);

            ImageLoader.ImageRequest imageRequest = ImageLoader.with(itemView);
            imageRequest.load(bean.pic);
            imageRequest.into(goodImage);

            storeNameText.setText(bean.sapName);

            String skuName = bean.skuName;
            // The localized count template from label_left_good_count is filled with itemNum, and
            // the result is appended directly after the item name with no separator.
            String countText = String.format(ResourceUtils.getString(getContext(), R.string.label_left_good_count), bean.itemNum);

            descText.setText(skuName + countText);
        }

        /**
         * Only the store name and order number are passed on, so the next screen identifies the
         * order by orderSn alone.
         */
        public void onEvaluateClick() {
            OrderArgsBean argsBean = new OrderArgsBean();
            GEvaluateResultBean bean = dataList.get(position);
            argsBean.storeName = bean.sapName;
            argsBean.orderSn = bean.orderSn;
            GoodEvaluateActivity.start(getContext(), argsBean);
            // This call runs after GoodEvaluateActivity.start.
            ActivityStack.getInstance().finishActivity(GoodEvaluateResultActivity.class);
        }
    }
}

/*
 * Shows a list of images, one per source string, each loaded into an ImageView through
 * ImageLoader. Taps on the image reach the base adapter's child-click listener. The lifecycle
 * overrides only log after delegating to the base class.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.LogUtils;

/**
 * 商品介绍图片
 */
public class GoodsIntroAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsIntroAdapter() {
        super(R.layout.item_goods_intro);
        // Registering iv_intro routes taps on the image to whatever child-click listener the owner
        // sets.
        addChildClickViewIds(R.id.iv_intro);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.iv_intro);
        // adjustViewBounds lets the view adopt the image's aspect ratio, and FIT_XY then stretches
        // the image to fill those bounds exactly.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each bind starts a new request for the current string, so a recycled view gets the new
        // item's image.
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load( item);
        request.into(image);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The super call does the actual binding, which runs convert; the log only follows it.
        super.onBindViewHolder(holder, position, payloads);
        LogUtils.log("onBindViewHolder");
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        LogUtils.log("onViewRecycled");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtils.log("onViewDetachedFromWindow");
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LogUtils.log("onDetachedFromRecyclerView");
    }
}

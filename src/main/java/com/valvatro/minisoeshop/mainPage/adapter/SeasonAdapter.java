/*
 * Binds each SeasonBean into an item_season row. Its main image and button image load through
 * ImageLoader, and the XBanner is handed to BannerBinder with the item's banner list. No click
 * handling is set up here.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.SeasonBean;
import com.stx.xhb.xbanner.XBanner;

import unnamed.BannerBinder;
import unnamed.ImageLoader;

/**
 * 应季首页Adapter
 */
public class SeasonAdapter extends BaseQuickAdapter<SeasonBean, BaseViewHolder> {

    public SeasonAdapter() {
        super(R.layout.item_season);
    }


    @Override
    public void convert(BaseViewHolder helper, SeasonBean item) {
        final ImageView iv_img = helper.getView(R.id.iv_img);
        final XBanner x_banner = helper.getView(R.id.x_banner);

        final ImageView iv_btn = helper.getView(R.id.iv_btn);
        // Both image requests use the adapter's context rather than the row view.
        ImageLoader.ImageRequest imageRequest = ImageLoader.with(getContext());
        imageRequest.load(item.getImagePath());
        imageRequest.into(iv_img);

        ImageLoader.ImageRequest buttonRequest = ImageLoader.with(getContext());
        buttonRequest.load(item.getButtonImage());
        buttonRequest.into(iv_btn);

        // Runs on every bind, so a recycled row's banner is refilled with this item's list rather
        // than keeping the previous one.
        BannerBinder.bind(getContext(), x_banner, item.getXBanners());

    }
}

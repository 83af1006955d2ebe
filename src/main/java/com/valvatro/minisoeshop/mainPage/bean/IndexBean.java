/*
 * Wraps one section of the home page list for a multi-type adapter. The constructor fixes the item
 * type, getItemType reports it so the adapter can choose a layout, and the caller fills whichever
 * data field suits that type through the setters. Nothing ties the type to a field, so a field the
 * caller never set reads back null.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @ClassName:IndexBean
 * @Description:首页基础实体类
 */

public class IndexBean implements MultiItemEntity {
    /**
     * Holds one of the ITEM_ codes below; it is public, so assigning it after construction also
     * changes what getItemType returns.
     */
    public int mType;

    /**
     * These codes must stay distinct, since getItemType is the only value here that tells one
     * section from another.
     */
    public static final int ITEM_BANNER = 0;
    public static final int ITEM_CATEGORY = 1;
    public static final int ITEM_SEASON = 2;
    public static final int ITEM_FLASH_SALE = 3;
    public static final int ITEM_PROMOTION = 4;
    public static final int ITEM_OTHER = 5;
    public static final int ITEM_AD = 6;
    public static final int ITEM_RECOMMEND = 7;

    public List<BannerBean> mBannerBeans;
    public List<StoreGategoryRotationRes> mCategoryBeans;
    public List<SeasonBean> mSeasonBeans;
    public SeckillTemplateBean mFlashSaleBean;
    public List<IndexPromotionBean> mPromotionBeans;
    public List<RecommendTabBean> mRecommendTabBeans;
    /**
     * Advertisements reuse BannerBean, the same shape as the banner list, but are kept in this
     * separate field.
     */
    public List<BannerBean> mAdBeans;
    public TemplateBean mOtherBean;

    public IndexBean(int type) {
        mType = type;
    }

    @Override
    public int getItemType() {
        // There is no range check, so a value outside the ITEM_ codes passes through unchanged.
        return mType;
    }

    public List<BannerBean> getBannerBeans() {
        return mBannerBeans;
    }

    public List<SeasonBean> getSeasonBeans() {
        return mSeasonBeans;
    }

    public List<IndexPromotionBean> getPromotionBeans() {
        return mPromotionBeans;
    }

    public List<RecommendTabBean> getRecommendTabBeans() {
        return mRecommendTabBeans;
    }

    public void setBannerBeans(List<BannerBean> bannerBeans) {
        mBannerBeans = bannerBeans;
    }


    public void setSeasonBeans(List<SeasonBean> seasonBeans) {
        mSeasonBeans = seasonBeans;
    }


    public void setPromotionBeans(List<IndexPromotionBean> promotionBeans) {
        mPromotionBeans = promotionBeans;
    }


    public void setRecommendTabBeans(List<RecommendTabBean> recommendTabBeans) {
        mRecommendTabBeans = recommendTabBeans;
    }

    public List<BannerBean> getAdBeans() {
        return mAdBeans;
    }

    public void setAdBeans(List<BannerBean> adBeans) {
        mAdBeans = adBeans;
    }

    public TemplateBean getOtherBean() {
        return mOtherBean;
    }

    public void setOtherBean(TemplateBean otherBean) {
        mOtherBean = otherBean;
    }

    public SeckillTemplateBean getFlashSaleBean() {
        return mFlashSaleBean;
    }

    public void setFlashSaleBean(SeckillTemplateBean flashSaleBean) {
        mFlashSaleBean = flashSaleBean;
    }

    public List<StoreGategoryRotationRes> getCategoryBeans() {
        return mCategoryBeans;
    }

    public void setCategoryBeans(List<StoreGategoryRotationRes> categoryBeans) {
        mCategoryBeans = categoryBeans;
    }
}

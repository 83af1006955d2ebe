/*
 * Wraps either a single good or a guess block as one item for a multi-type list adapter.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import unnamed.ListUtils;

public class RecommendBean implements MultiItemEntity {
    public int mType;
    public static final int ITEM_VIEW = 1;
    public static final int ITEM_VIEW_GUESS = 2;

    public GoodBean mGoodBean;
    public GuessBean mGuessBean;

    public RecommendBean(int type, GoodBean bean) {
        mType = type;
        mGoodBean = bean;
    }

    /**
     * Wraps each good as an ITEM_VIEW item in input order. When ListUtils.isEmpty reports the
     * input empty, a new empty list is returned instead.
     */
    public static List<RecommendBean> convertRecommendBeans(List<GoodBean> list){
        List<RecommendBean> recommendBeans=new ArrayList<>();
        if (ListUtils.isEmpty(list)){
            return recommendBeans;
        }
        for (GoodBean goodBean:list){
            recommendBeans.add(new RecommendBean(ITEM_VIEW,goodBean));
        }
        return recommendBeans;
    }

    /**
     * Pairs the guess bean with ITEM_VIEW_GUESS. The constructors accept any type, so keeping the
     * type matched to the filled field is up to the caller.
     */
    public static RecommendBean convertRecommendBeans(GuessBean bean){
        return new RecommendBean(ITEM_VIEW_GUESS,bean);
    }

    public GuessBean getGuessBean() {
        return mGuessBean;
    }

    public RecommendBean(int type, GuessBean bean) {
        mType = type;
        mGuessBean = bean;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public GoodBean getGoodBean() {
        return mGoodBean;
    }
}

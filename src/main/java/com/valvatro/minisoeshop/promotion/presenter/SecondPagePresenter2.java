/*
 * Pages through the goods of one promotion tab for the current store, twenty per request. The
 * goods gathered so far, the page number and the last-page flag are kept in the TabGoodsDataBean
 * given to the constructor. loadSkus asks for the page at that bean's pageNum and never moves
 * pageNum itself. Callers move it with setPageNum and read getPageNum and isLastPage to decide
 * whether to load more.
 */
package com.valvatro.minisoeshop.promotion.presenter;

import android.app.Activity;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateSkuPageBean;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.SkuListView;
import unnamed.StoreManager;

/**
 * @desc tab栏目商品列表
 */
public class SecondPagePresenter2 extends SPBasePresenter {
    public SkuListView view;
    public // 标签和页数包装对象
            TabGoodsDataBean tabGoods;
    public // 活动configId
            Integer configId;
    public // 活动类型
            Integer type;

    /**
     * The int arguments are boxed into the Integer fields, so configId and type are never null
     * after construction.
     */
    public SecondPagePresenter2(Activity context, SkuListView viewInterface, TabGoodsDataBean tabGoods, int type, int configId) {
        view = viewInterface;
        this.tabGoods = tabGoods;
        this.type = type;
        this.configId = configId;
    }

    public void loadSkus() {
        cancelAll();
        StoreBean store = StoreManager.getInstance().getCurrentStore();
        // With no store or no tab nothing is requested and the view is not told.
        if (store != null && tabGoods != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("configId", configId);
            map.put("tabId", tabGoods.getId());
            map.put("sapCode", store.getSapCode());
            map.put("type", type);
            map.put("pageNo", tabGoods.getPageNum());
            map.put("pageSize", 20);
            request(model.getSecondTemplateSkuPage(toRequestBody(map)), new ApiCallback<SecondTemplateSkuPageBean>() {
                @Override
                public void onSuccess(SecondTemplateSkuPageBean payload, Response response) {
                    // The template is checked before the tab: an offline template only hides the
                    // loading state, while an offline tab calls onTabSelected.
                    if (payload.getData() != null && payload.getData().getStatus() == 2) {
                        // 模版在线
                        if (payload.getData().getTabStatus() == 2) {
                            // tab在线
                            List<GoodBean> datas = new ArrayList<>();
                            // A tab with no list yet gets an empty one so that records can be
                            // added to it.
                            if (null == tabGoods.getList()) {
                                tabGoods.setList(new ArrayList<GoodBean>());
                            }
                            if (payload.getData() != null) {
                                datas = payload.getData().getHomeSkuInfoVoPage().getRecords();
                                tabGoods.setLastPage(payload.getData().getHomeSkuInfoVoPage().isLastPage());
                                // Page 1 counts as a reload, so the stored goods are dropped
                                // first; with pages 1 and 2 stored, asking for page 1 again leaves
                                // only its records. The view always gets just this page's records.
                                if (tabGoods.getPageNum() == 1) {
                                    tabGoods.getList().clear();
                                }
                                tabGoods.getList().addAll(datas);
                            }
                            view.showGoods(datas);
                        } else {
                            // tab非在线
                            view.onTabSelected();
                        }
                    } else {
                        // 模版状态非在线
                        view.hideSkuLoading();
                    }
                }

                // On failure the view hides its loading state.
                @Override
                public void onFailure(Throwable e) {
                    view.onSkusFailed();
                }
            });
        }
    }

    /**
     * tabGoods为空时返回0
     */
    public int getPageNum() {
        if (tabGoods == null) {
            return 0;
        } else {
            return tabGoods.getPageNum();
        }
    }

    public TabGoodsDataBean getTabGoods() {
        return tabGoods;
    }

    /**
     * Unlike getPageNum this has no null check, so tabGoods must be set.
     */
    public boolean isLastPage() {
        return tabGoods.isLastPage();
    }

    /**
     * Ignored when there is no tab. This is the only place this class changes pageNum, and setting
     * it to 1 makes the next loadSkus replace the stored list.
     */
    public void setPageNum(int pageNum) {
        if (tabGoods == null) {
            return;
        }
        tabGoods.setPageNum(pageNum);
    }
}

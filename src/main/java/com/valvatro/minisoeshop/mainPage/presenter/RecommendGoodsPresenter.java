/*
 * Loads goods for a recommendation screen hosted by a Fragment and reports the results to a
 * RecommendView. The recommendation id and the single-list flag are read from the fragment
 * arguments once, at construction. Every request is scoped to the sap code of the store currently
 * held by StoreManager, and is skipped silently when there is none. loadRecommendGoods pages
 * through results twenty at a time with pageNo as the shared cursor, while queryGoodsBySku runs a
 * separate one-off lookup by sku code.
 */
package com.valvatro.minisoeshop.mainPage.presenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.RecommendView;
import unnamed.StoreManager;

/**
 * Recommend goods presenter.
 */
public class RecommendGoodsPresenter extends SPBasePresenter {

    /**
     * Page cursor for loadRecommendGoods. It starts at 1, is moved before each request and is
     * rolled back when a load-more request fails.
     */
    public int pageNo = 1;
    public int recommendId;
    public boolean onlyOne;
    public RecommendView view;

    /**
     * Instantiates a new Recommend goods presenter.
     *
     * @param context the context
     * @param view    the view
     */
    public RecommendGoodsPresenter(Fragment context, RecommendView view) {
        this.view = view;
        // Without arguments, recommendId stays 0 and onlyOne stays false.
        if (context.getArguments() != null) {
            recommendId = context.getArguments().getInt("KEY_TYPE");
            onlyOne = context.getArguments().getBoolean("KEY_ONLY_ONE");
        }
    }

    /**
     * Queries the goods of a sku code in the current store.
     *
     * @param skuCode the sku code
     */
    public void queryGoodsBySku(String skuCode){
        // With no current store or an empty sap code, no request is sent and the view gets no
        // callback at all.
        if (TextUtils.isEmpty(getSapCode())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("skuCode", skuCode);
        params.put("sapCode", getSapCode());

        request(model.listCategoryThinSkus(toRequestBody(params)), new ApiCallback<BaseResponse<List<GoodBean>>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // Both outcomes pass true to the view; a failed request is told apart only by the
                // null list.
                view.onGoodsLoaded(true, null);
            }

            @Override
            public void onSuccess(BaseResponse<List<GoodBean>> baseResponse, Response rawResponse) {
                List<GoodBean> goodBeans = baseResponse.getData();
                view.onGoodsLoaded(true, goodBeans);
            }
        });
    }
    /**
     * Current page no int.
     *
     * @return the int
     */
    public int currentPageNo() {
        return pageNo;
    }

    /**
     * Gets sap code.
     *
     * @return the sap code
     */
    public String getSapCode() {
        StoreBean storeBean = getCurrentStore();
        if (storeBean == null) {
            return null;
        }
        return storeBean.getSapCode();
    }

    /**
     * Gets current store.
     *
     * @return the current store
     */
    public StoreBean getCurrentStore() {
        return StoreManager.getInstance().getCurrentStore();
    }

    /**
     * Is only one.
     *
     * @return the boolean
     */
    public boolean isOnlyOne() {
        return onlyOne;
    }

    /**
     * Is all type boolean.
     *
     * @return the boolean
     */
    public boolean isAllType() {
        // -1 is the recommendId that marks the all-types list.
        return recommendId == -1;
    }

    /**
     * Load recommend goods.
     *
     * @param startNew the start new
     */
    public void loadRecommendGoods(boolean startNew) {
        if (TextUtils.isEmpty(getSapCode())) {
            return;
        }
        // The page number is changed before the request is built, so the callbacks see the page
        // that was asked for; for example, load-more from page 2 requests page 3.
        if (startNew) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("recommendId", recommendId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("sapCode", getSapCode());
        request(model.listRecommendations(toRequestBody(params)), new ApiCallback<BaseResponse<RecommendListBean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // Undoes the load-more increment so a retry asks for the same page again: a failed
                // request for page 3 sets pageNo back to 2. A failed first page stays at 1.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                view.onRecommendLoaded(false, null, false);
            }

            @Override
            public void onSuccess(BaseResponse<RecommendListBean> baseResponse, Response rawResponse) {
                RecommendListBean body = baseResponse.getData();
                // A response without the nested page object is reported as a failure. Otherwise
                // the whole body goes to the view together with the page's last-page flag, which
                // tells it whether more pages exist.
                if (body != null && body.getHomeSkuInfoVoIPage() != null) {
                    CusListBean<GoodBean> responseData = body.getHomeSkuInfoVoIPage();
                    view.onRecommendLoaded(true, body, responseData.isLastPage());
                } else {
                    view.onRecommendLoaded(false, null, false);
                }
            }
        });
    }
}

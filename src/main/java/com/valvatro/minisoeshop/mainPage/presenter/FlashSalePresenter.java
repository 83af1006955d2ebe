/*
 * Loads pages of flash-sale goods for the current store and reports each result to a
 * FlashSaleView. loadGoods resets or advances pageNo, then requests a page of 20 for the store's
 * sap code. The response arrives as onFlashSaleResult with a success flag, the records and a
 * last-page flag. On a failure, or on a response with no data, the page counter is stepped back,
 * so the next load-more asks for the same page again.
 */
package com.valvatro.minisoeshop.mainPage.presenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.StoreManager;
import unnamed.ApiCallback;
import unnamed.ShopApiService;
import unnamed.FlashSaleView;

public class FlashSalePresenter extends SPBasePresenter {
    /**
     * Page number of the latest request, set back to 1 on refresh.
     */
    private int pageNo = 1;

    private FlashSaleView goodsView;

    public FlashSalePresenter(Fragment fragment, FlashSaleView goodsView) {
        this.goodsView = goodsView;

        if (fragment.getArguments() != null) {
            fragment.getArguments().getInt("KEY_TYPE");
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getCurrentSapCode() {
        StoreBean storeBean = getCurrentStore();

        if (storeBean == null) {
            return null;
        }

        return storeBean.getSapCode();
    }

    public StoreBean getCurrentStore() {
        return StoreManager.getInstance().getCurrentStore();
    }

    public void loadGoods(boolean isRefresh) {

        // With no current store, or a store without a code, no request is made and the view gets
        // no callback.
        if (TextUtils.isEmpty(getCurrentSapCode())) {
            return;
        }

        // The counter moves before the request is sent. For example, load-more from page 2 asks
        // for 3, and a failure steps it back to 2.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        Map<String, Object> params = new HashMap();

        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("sapCode", getCurrentSapCode());

        ShopApiService apiService = model;
        Call<BaseResponse<CusListBean<GoodBean>>> call = apiService.listSeckillGoods(toRequestBody(params));

        request(call, new ApiCallback<BaseResponse<CusListBean<GoodBean>>>() {
            @Override
            public void onFailure(Throwable throwable) {

                goodsView.onFlashSaleResult(false, null, false);
                // Never steps below 1, so a failed first page stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onSuccess(BaseResponse<CusListBean<GoodBean>> response, retrofit2.Response rawResponse) {
                CusListBean<GoodBean> bean = response.getData();

                // A response with null data is reported to the view the same way as a failure.
                if (bean != null) {
                    List<GoodBean> recommendGoods = bean.getRecords();
                    goodsView.onFlashSaleResult(true, recommendGoods, bean.isLastPage());
                } else {
                    goodsView.onFlashSaleResult(false, null, false);
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }


            }
        });
    }

}

/*
 * Loads evaluation data for one product. loadLabels fetches the label list once, and
 * loadEvaluations pages through the comments under a chosen label, keeping the page counter in
 * pageNo between calls. Both send a request body through the inherited model and hand successful
 * data to the GoodsEvaluateView, while failures are dropped without notifying the view.
 */
package com.valvatro.minisoeshop.store.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.store.bean.GoodDetailLabelBean;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.GoodsEvaluateView;
import unnamed.ShopApiService;

/**
 * 处理商品详情评价的逻辑
 */
public class GoodsDetailsEvaluatePresenter extends SPBasePresenter {

    private GoodsEvaluateView view;
    /**
     * Page counter for the evaluation loads. loadLabels always asks for page 1.
     */
    private int pageNo = 1;

    public GoodsDetailsEvaluatePresenter(GoodsEvaluateView v) {
        view = v;
    }

    /**
     * 加载所有的评价标签出来
     */
    public void loadLabels(String skuCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        // Labels are fetched in one request of up to 100, with labelId -1 and page number 1.
        params.put("pageSize", 100);
        params.put("labelId", -1);
        params.put("skuCode", skuCode);
        request(model.listGoodDetailLabels(toRequestBody(params)), new ApiCallback<BaseResponse<List<GoodDetailLabelBean>>>() {
            // Nothing is reported on failure, so the view keeps whatever labels it already shows.
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResponse<List<GoodDetailLabelBean>> result, Response response) {
                view.onLabelsLoaded(result.getData());
            }
        });
    }

    /**
     * 加载对应标签中的评价的情况
     */
    public void loadEvaluations(int labelId, String skuCode, boolean refresh) {
        // A refresh restarts at page 1; otherwise the counter advances before sending, so a
        // refresh followed by two more calls requests pages 1, 2 and 3, ten comments each.
        if (refresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        params.put("labelId", labelId);
        params.put("skuCode", skuCode);
        request(model.getGoodDetailComments(toRequestBody(params)), new ApiCallback<BaseResponse<GoodsDetailEvaluateBean>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResponse<GoodsDetailEvaluateBean> result, Response response) {
                // The refresh flag goes to the view together with the data so it receives which
                // kind of load produced this page.
                view.onEvaluateLoaded(result.getData(), refresh);
            }
        });
    }

}

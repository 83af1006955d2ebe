/*
 * Sends the user's chosen gift branches for a store to the cart gift selection request and reports
 * only success or failure to its ChooseGiftsView.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ChooseGiftsView;

public class ChooseGiftsPresenter extends SPBasePresenter {

    public ChooseGiftsView view;

    public ChooseGiftsPresenter(ChooseGiftsView view) {
        this.view = view;
    }


    /**
     * 提交选择的赠品列表
     */
    public void submitSelectedBranches(String sapCode, List<GiftBranchesBean> selectedBranches) {
        // Both values go into one request body through toRequestBody under the keys sapCode and
        // selectedBranches; the list is sent as given, even when empty.
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        params.put("selectedBranches", selectedBranches);

        request(model.selectCartGift(toRequestBody(params)), new ApiCallback<BaseResponse<CartBean>>() {
            @Override
            public void onFailure(Throwable th) {
                view.onSelectGiftsResult(false);
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                // The returned cart is ignored; any response that reaches onSuccess counts as
                // success.
                view.onSelectGiftsResult(true);
            }
        });
    }
}

/*
 * Fetches a single TemplateBean and caches it in template, which getTemplate returns later; the
 * view receives each outcome through onTemplateLoaded.
 */
package com.valvatro.minisoeshop.coupon.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.MyCouponView;

public class MyCouponPresenter extends SPBasePresenter {

    public MyCouponView view;
    public TemplateBean template;

    public MyCouponPresenter(MyCouponView view) {
        this.view = view;
    }

    public void loadTemplate() {
        Map<String, Object> params = new HashMap<>();
        // Sends an empty map as the request body.
        request(model.getIndexCoupon2(toRequestBody(params)), new ApiCallback<BaseResponse<TemplateBean>>() {
            @Override
            public void onSuccess(BaseResponse<TemplateBean> model, Response response) {
                TemplateBean d = model.getData();
                template = d;
                view.onTemplateLoaded(true, template);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure reports null but leaves any template cached by an earlier success in
                // place.
                view.onTemplateLoaded(false, null);
            }
        });
    }

    /**
     * Returns null until a load has succeeded.
     */
    public TemplateBean getTemplate() {
        return template;
    }
}

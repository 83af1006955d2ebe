/*
 * Submits a comment for an order by sending the given bean as the whole request body, then reports
 * success or failure to the view as a flag.
 */
package com.valvatro.minisoeshop.order.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.order.bean.OrderCommendBean;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.OrderCommentView;

public class OrderCommentPresenter extends SPBasePresenter {
    private OrderCommentView view;

    public OrderCommentPresenter(OrderCommentView view) {
        this.view = view;
    }

    public void submitComment(OrderCommendBean comment) {
        comment.setOrderSn(comment.getOrderSn());

        // The comment must be non-null, because the whole bean is serialized into the body.
        request(model.saveOrderComment(toRequestBody(comment)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                view.onSubmitCommentResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                view.onSubmitCommentResult(false);
            }
        });
    }

}

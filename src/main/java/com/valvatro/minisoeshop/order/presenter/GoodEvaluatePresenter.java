/*
 * Loads the existing evaluation of one order, keeps a second copy for change detection and submits
 * the evaluation back. The constructor takes the order arguments from the launching activity's
 * extras and starts an AppLocationManager when the shared label cache is empty. loadEvaluate
 * stores the server answer in originalEvaluate and a JSON copy in editedEvaluate. hasChanges
 * compares the two item by item, and submitEvaluate sends originalEvaluate. The view learns load
 * results through onVisibilityChanged and submit results through onActiveChanged.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.component.metadata.bean.EvaluateLabelBean;
import com.valvatro.minisoeshop.order.bean.GoodEvaluate;
import com.valvatro.minisoeshop.order.bean.OrderArgsBean;
import com.valvatro.minisoeshop.order.bean.OrderEvaluate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.AddressManager;
import unnamed.ApiCallback;
import unnamed.AppLocationManager;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.StringUtils;
import unnamed.VisibilityListener;

public class GoodEvaluatePresenter extends SPBasePresenter {
    private VisibilityListener view;
    private OrderArgsBean orderArgs;
    private OrderEvaluate originalEvaluate;
    private OrderEvaluate editedEvaluate;

    public GoodEvaluatePresenter(Activity context, VisibilityListener view) {
        this.view = view;
        // When there are no extras, orderArgs stays null; loadEvaluate reads orderArgs.orderSn, so
        // it must only be called when the extras were present.
        Bundle bundle = context.getIntent().getExtras();
        if (bundle != null) {
            orderArgs = (OrderArgsBean) bundle.getSerializable("KEY_ORDERARGS");
        }

        loadEvaluateLabels();
    }

    private void loadEvaluateLabels() {
        // getEvaluateLabels reads this same cache and can return an empty list until it is filled.
        if (ListUtils.isEmpty(AddressManager.getInstance().getEvaluateLabels())) {
            AppLocationManager vHelper = new AppLocationManager();
            vHelper.start();
        }
    }

    public List<EvaluateLabelBean> getEvaluateLabels() {
        return AddressManager.getInstance().getEvaluateLabels();
    }

    public void loadEvaluate() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderSn", orderArgs.orderSn);
        request(model.clickComment(toRequestBody(params)),
                new ApiCallback<BaseResponse<OrderEvaluate>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.onVisibilityChanged(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderEvaluate> data, Response response) {
                        // A successful response with no data is reported to the view the same way
                        // as a failure.
                        if (data.getData() != null) {
                            originalEvaluate = data.getData();
                            // deep copy through JSON, used later to detect changes
                            editedEvaluate = JsonUtils.fromJson(JsonUtils.toJson(originalEvaluate), OrderEvaluate.class);
                            view.onVisibilityChanged(true);

                        } else {
                            view.onVisibilityChanged(false);
                        }
                    }
                });
    }

    public OrderEvaluate getEvaluate() {
        return originalEvaluate;
    }

    public List<GoodEvaluate> getOrderItemComments() {
        if (originalEvaluate != null) {
            return originalEvaluate.orderItemCommentInfos;
        }
        return null;
    }

    public OrderArgsBean getOrderArgs() {
        return orderArgs;
    }

    /**
     * Each edited item is matched to the original item with the same non-empty skuCode, and the
     * method returns true as soon as its comment or labels differ. Null and empty count as equal,
     * so null against "" is no change, while "good" against "" is. Unmatched items are skipped,
     * and any exception yields false.
     */
    public boolean hasChanges() {
        try {
            if (editedEvaluate != null) {
                List<GoodEvaluate> items = editedEvaluate.orderItemCommentInfos;
                List<GoodEvaluate> originalItems = getOrderItemComments();
                if (!ListUtils.isEmpty(items)) {
                    for (GoodEvaluate data : items) {
                        if (!ListUtils.isEmpty(originalItems)) {
                            for (GoodEvaluate originalData : originalItems) {
                                if (!StringUtils.isEmpty(originalData.skuCode) && originalData.skuCode.equals(data.skuCode)) {
                                    if (!TextUtils.isEmpty(data.comment) && !data.comment.equals(originalData.comment)) {
                                        return true;
                                    } else if (TextUtils.isEmpty(data.comment) && !TextUtils.isEmpty(originalData.comment)) {
                                        return true;
                                    } else if (!TextUtils.isEmpty(data.labels) && !data.labels.equals(originalData.labels)) {
                                        return true;
                                    } else if (TextUtils.isEmpty(data.labels) && !TextUtils.isEmpty(originalData.labels)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends originalEvaluate as the request body and reports the outcome through onActiveChanged.
     */
    public void submitEvaluate() {
        request(model.saveItemComment(toRequestBody(originalEvaluate)), new
                ApiCallback<BaseResponse>() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.onActiveChanged(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse data, Response response) {
                        view.onActiveChanged(true);
                    }
                });
    }
}

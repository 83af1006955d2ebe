package com.valvatro.minisoeshop.component.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.component.metadata.bean.EvaluateLabelBean;

import java.util.List;

import retrofit2.Response;

import unnamed.AddressManager;
import unnamed.ApiCallback;
import unnamed.AppLocationManager;

/**
 * 通用信息 接口获取
 * */
public class MetadataPresenter extends SPBasePresenter {

    /**
     * The constructor ignores the AppLocationManager it receives.
     */
    public MetadataPresenter(AppLocationManager manager) {
    }

    /**
     * 获取评论弹窗，的标签列表
     * */
    public void loadEvaluateLabels(){
        // Loads the evaluation labels and, on success, saves them through AddressManager. Nothing
        // is returned to the caller.
        enqueue(model.listEvaluateLabels(), new ApiCallback<BaseResponse<List<EvaluateLabelBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EvaluateLabelBean>> datas, Response response) {
                // Only a response with non-null data replaces the stored labels.
                if (datas != null && datas.getData() != null) {
                    AddressManager.getInstance().saveEvaluateLabels(datas.getData());
                }
            }

            // A failure is ignored, so any labels saved earlier stay in place.
            @Override
            public void onFailure(Throwable t) {
            }
        }, false);

    }
}

/*
 * Loads the promotion list for the current store and tracks which promotion is selected across
 * reloads. loadPromotions posts the store's sapCode and replaces promotions with the response. It
 * then resolves selectedIndex from selectedConfigId, which callers set beforehand through
 * setSelectedConfigId. The view gets onOffline when the list is empty or the selected promotion
 * has gone, and it gets onPromotionLoaded with an index whenever the list is non-empty.
 */
package com.valvatro.minisoeshop.promotion.presenter;

import android.app.Activity;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ListUtils;
import unnamed.PromotionView;
import unnamed.StoreManager;

public class PromotionPresenter extends SPBasePresenter {

    public PromotionView view;
    public List<IndexPromotionBean> promotions = new ArrayList<>();
    public int selectedIndex = 0;
    /**
     * Starts at -999 until setSelectedConfigId is called. Only an equal configId in the response
     * counts as a match.
     */
    public int selectedConfigId = -999;

    /**
     * The context is not stored; only the view is kept.
     */
    public PromotionPresenter(Activity context, PromotionView view) {
        this.view = view;
    }

    public List<IndexPromotionBean> getPromotions() {
        return promotions;
    }
    public void loadPromotions(boolean firstLoaded) {
        StoreBean store = StoreManager.getInstance().getCurrentStore();
        // Without a current store, no request is made and the view is not called.
        if (store == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", store.getSapCode());
        request(model.getPromotionTemplate(toRequestBody(params)), new ApiCallback<BaseResponse<List<IndexPromotionBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<IndexPromotionBean>> response, Response rawResponse) {
                List<IndexPromotionBean> data = response.getData();
                promotions.clear();
                if (ListUtils.isEmpty(data)) {
                    // An empty result is reported as offline, and promotions is left empty.
                    view.onOffline();
                } else {
                    promotions = data;
                    // If several entries share the config id, the last one wins. If none match,
                    // selectedIndex keeps its old value.
                    for (int i = 0; i < promotions.size(); i++) {
                        if (selectedConfigId == promotions.get(i).getConfigId()) {
                            selectedIndex = i;
                        }
                    }
                    // A first load always shows index 0, whether or not a match was found.
                    if (firstLoaded){
                        selectedIndex = 0;
                        view.onPromotionLoaded(selectedIndex, promotions);
                    } else {
                        // Example: selectedConfigId 7 found at index 2 keeps index 2. If 7 is gone
                        // and the old index 5 exceeds a 3-item list, the bounds check fails, the
                        // view goes offline and index 0 is loaded.
                        if (selectedIndex < promotions.size()
                                && selectedConfigId == promotions.get(selectedIndex).getConfigId()){
                            view.onPromotionLoaded(selectedIndex, promotions);
                        } else {
                            view.onOffline();
                            selectedIndex = 0;
                            view.onPromotionLoaded(selectedIndex, promotions);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public void setSelectedConfigId(int selectedConfigId) {
        this.selectedConfigId = selectedConfigId;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

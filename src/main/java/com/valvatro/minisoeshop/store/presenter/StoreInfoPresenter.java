/*
 * Holds the StoreBean passed in the launching Activity's extras under the key store, for the store
 * info screen to read; the view argument is not kept.
 */
package com.valvatro.minisoeshop.store.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import unnamed.StoreInfoView;

public class StoreInfoPresenter extends SPBasePresenter {

    private StoreBean store;

    public StoreInfoPresenter(Activity activity, StoreInfoView listener) {
        Bundle b = activity.getIntent().getExtras();
        if (b != null) {
            store = (StoreBean) b.getSerializable("store");
        }
    }

    public StoreBean getStore() {
        return store;
    }

}

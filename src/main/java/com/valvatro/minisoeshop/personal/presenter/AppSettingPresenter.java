/*
 * Supplies the values shown on the app settings screen: the image cache size reported by
 * ImageLoader and the version name.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.content.Context;

import com.valvatro.minisoeshop.base.SPBasePresenter;

import unnamed.ImageLoader;

public class AppSettingPresenter extends SPBasePresenter {

    public Context context;

    public AppSettingPresenter(Context context) {
        this.context = context;
    }

    public String getCacheSize() {
        return ImageLoader.getInstance(context).getCacheSize();
    }

    public String getVersionName() {
        // The version is a literal in the code and is not read from the installed package.
        return "1.9.7";
    }

}

/*
 * Presenter for the message view. It holds no state, and its constructor ignores the view passed
 * in.
 */
package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;

import unnamed.MyMsgView;

public class MyMsgPresenter extends SPBasePresenter {
    public MyMsgPresenter(MyMsgView view) {
    }

}

/*
 * Lists the pages that tracking events are grouped under. Each constant carries a code in name,
 * which BuriedPoint sends as the event's groupCode, and a readable label in des.
 * getPageEnumByClass maps an Activity or Fragment simple class name to its constant, so a page is
 * tagged by the class that owns the tracking Builder.
 */
package com.valvatro.minisoeshop.component.buriedPoint.bean;

import com.valvatro.minisoeshop.barcode.activity.InputBarcodeActivity;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.cart.fragment.CartFragment;
import com.valvatro.minisoeshop.mainPage.fragment.MainPageFragment;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.personal.fragment.PersonalCenterFragment;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.shopping.activity.PayResultActivity;
import com.valvatro.minisoeshop.shopping.activity.PayTransferActivity;
import com.valvatro.minisoeshop.sign.activity.ShakeActivity;
import com.valvatro.minisoeshop.sign.fragment.SignFragment;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;
import com.valvatro.minisoeshop.web.WebViewRuleActivity;

import unnamed.GoodsDetailNavigator;

/**
 * 埋点的页面和操作事件
 */

public enum  PageEnum {



    /**
     * 默认
     */
    DEFAULT("default","默认"),
    /**
     * 商品详情
     */
    GOODDETAILS("goodDetails","商品详情"),
    /**
     * 搜索
     */
    SEARCH("search","搜索"),
    /**
     * 首页
     */
    HOME_PAGE("homePage","首页"),
    /**
     * 分类页
     */
    CATEGORY_PAGE("categoryPage","分类页"),
    /**
     * 购物车TAB
     */
    SHOPPING_CART_TAB("shoppingCartTAB","购物车TAB"),
    /**
     * 签到专区
     */
    SIGN("sign","签到专区"),
    /**
     * 摇一摇
     */
    SHAKE("shake","摇一摇"),
    /**
     * 规则
     */
    RULE("rule","规则"),
    /**
     * 我的页面
     */
    MY_PAGE("myPage","我的页面"),
    /**
     * 确认定单页
     */
    CONFIRM_ORDER("confirmOrder","确认定单页"),
    /**
     * 支付页面
     */
    PAYMENT_PAGE("paymentPage","支付页面"),
    /**
     * 支付成功页
     */
    PAYMENT_SUCCESS_PAGE("paymentSuccessPage","支付成功页"),
    /**
     * 订单详情
     */
    ORDER_DETAILS("orderDetails","订单详情"),
    /**
     * 手动输入页
     */
    MANUAL_INPUT_PAGE("manualInputPage","手动输入页"),
    /**
     * 扫码购
     */
    SCAN("scan","扫码购"),
    /**
     * 邀请有礼页面H5
     */
    INVITE_H5_PAGE("inviteH5Page","邀请有礼页面H5"),
    /**
     * Ends the constant list. New pages need both a constant here and a branch in
     * getPageEnumByClass.
     */
    ;

    /**
     * The code written to EventClick.groupCode.
     */
    public  String name;
    public  String des;


    private PageEnum(String name, String des)
    {
        this.name = name;
        this.des = des;
    }


    /**
     * Compares simple names only, so two classes with the same simple name in different packages
     * map to the same constant. A null or unknown name falls through to DEFAULT.
     */
    public static PageEnum getPageEnumByClass(String clazzName) {
        if (MainPageFragment.class.getSimpleName().equals(clazzName)) {
                return PageEnum.HOME_PAGE;
        } else if (StoreMainPageFragment2.class.getSimpleName().equals(clazzName)) {
                return PageEnum.CATEGORY_PAGE;
        } else if (CartFragment.class.getSimpleName().equals(clazzName)) {
                return PageEnum.SHOPPING_CART_TAB;
        } else if (SignFragment.class.getSimpleName().equals(clazzName)) {
                return PageEnum.SIGN;
        } else if (ShakeActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.SHAKE;
        } else if (WebViewRuleActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.RULE;
        } else if (PersonalCenterFragment.class.getSimpleName().equals(clazzName)) {
                return PageEnum.MY_PAGE;
        } else if (GoodsDetailNavigator.class.getSimpleName().equals(clazzName) || GoodDetailActivity2.class.getSimpleName().equals(clazzName)) {
                return PageEnum.GOODDETAILS;
        } else if (SearchActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.SEARCH;
        } else if (ConfirmOrderActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.CONFIRM_ORDER;
        } else if (PayTransferActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.PAYMENT_PAGE;
        } else if (PayResultActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.PAYMENT_SUCCESS_PAGE;
        } else if (OrderDetailActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.ORDER_DETAILS;
        } else if (InputBarcodeActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.MANUAL_INPUT_PAGE;
        } else if (ScanBarcodeActivity.class.getSimpleName().equals(clazzName)) {
                return PageEnum.SCAN;
        } else if (WebInviteUserActivity.class.getSimpleName().equals(clazzName)) {
            return PageEnum.INVITE_H5_PAGE;
        }
            // Any page without a branch above, including a Builder whose page never reported
            // ON_CREATE, is tagged "default".
            return PageEnum.DEFAULT;
    }

}

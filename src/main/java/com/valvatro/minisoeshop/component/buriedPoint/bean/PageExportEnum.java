/*
 * Lists the page and element identifiers for tracking events, each pairing a camelCase key with a
 * Chinese or plain-text description. The constructor stores both values in public fields. A static
 * lookup turns three delivery types into their matching constants.
 */
package com.valvatro.minisoeshop.component.buriedPoint.bean;

import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;

/**
 * 页面埋点元素导出枚举
 **/
public enum PageExportEnum {
    SEARCH_HISTORY("searchHistory", "搜索历史"),
    HOT_SEARCH("hotSearch","热门搜索"),
    WATCHING_RECENTLY("watchingRecently","最近在看"),
    OPERATIONAL_TEMPLATE("operationalTemplate","运营模板"),
    CANCEL("cancel","取消"),
    CONFIRM_SEARCH("confirmSearch","确认搜索"),
    DELETE_SEARCH_HISTORY("deleteSearchHistory","删除搜索历史"),
    INPUT_VALUE("inputValue","输入值"),
    SETTLEMENT("settlement","结算"),
    SEARCH("search","搜索"),
    GOODDETAILS("goodDetails","商品详情"),
    CONFIRM_ORDER("confirmOrder","确认定单页"),
    HOME_PAGE("homePage","首页"),
    SHOPPING_CART_TAB("shoppingCartTAB","购物车TAB"),
    MY_PAGE("myPage","我的"),
    SWITCH_STORE("switchStore","切换门店"),
    CUSTOM_CATEGORY("customCategory","切换为你推荐类目"),
    SLIDE_CATEGORY("slideCategory","滑动金刚区类目"),
    SYNTHESIZE_SORT("synthesizeSort","综合排序"),
    PRICE_SORT_RISE("priceSortRise","价格排序（升）"),
    PRICE_SORT_DROP("priceSortDrop","价格排序（降）"),
    PREPOSITION_CAR("prepositionCar","前置购物车"),
    SWITCH_CATEGORIES("switchCategories","切换大类"),
    NEW_PRODUCTS("newProducts","新品"),
    CATEGORY_PAGE("categoryPage","分类页"),
    COMPLETE_MATERIAL("completeMaterial","完善资料"),
    MY_ORDER("myOrder","我的订单"),
    SHIPPING_ADDRESS("shippingAddress","收货地址"),
    SWITCH_LANGUAGE("switchLanguage","切换语言"),
    SET_UP("setUp","设置"),
    EXPRESS("express","物流信息"),
    MY_SCORES("myScores","我的积分"),
    MY_COUPON("myCoupon","我的优惠券"),
    GO_BACK("goBack","返回"),
    SHARE("share","分享"),
    PRODUCT_SIZE("productSize","商品规格"),
    STORE_INFORMATION("storeInformation","门店信息"),
    ADD_ADDRESS("addAddress","添加地址"),
    UP_ADDRESS("upAddress","编辑地址"),
    PAYMENT_SUCCESSFUL("paymentSuccessful","支付成功"),
    PAYMENT_FAILED("paymentFailed","支付失败"),
    ORDER_DETAILS("orderDetails","订单详情"),
    AFTER_SALES_AGREEMENT("afterSalesAgreement","售后协议"),
    RETURN_RULE("returnRule","退换货规则"),
    MEMO("memo","备注"),
    PICK_UP_RULE("pickUpRule","到店取货规则"),
    PAY_NOW("payNow","马上支付"),
    TO_EVALUATE("toEvaluate","去评价"),
    CANCEL_ORDER("cancelOrder","取消订单"),
    REQUEST_REFUND("requestRefund","申请退款"),
    EXPRESS_DELIVERY("expressDelivery","快递送达"),
    STORE_PICK("storePick","门店自提"),
    /**
     * JNT, INSTANT and SAME_DAY are the only constants that getEnumByDeliveryTypeEnum can return.
     * Their key and description are the same text.
     */
    JNT("jnt","jnt"),
    INSTANT("instant","instant"),
    SAME_DAY("sameday","sameday"),
    CONTACT_STORE("contactStore","联系门店"),
    INTEGRAL_RULE("integralRule","积分规则"),
    PICK_PHONE("pickPhone","联系电话（自提）"),
    TAKE_GOODS_DATE("takeGoodsDate","提货日期"),
    COUPON("coupon","优惠券"),
    FREE_COUPON("freeCoupon","免邮券"),
    INTEGRAL_OPEN("integralOpen","积分抵扣（开）"),
    INTEGRAL_CLOSE("integralClose","积分抵扣（关）"),
    /**
     * The payment-method constants also use the same text for key and description, so the des
     * field adds nothing for them.
     */
    GO_PAY("gopay","gopay"),
    SHOPPEE_PAY("shoppeepay","shoppeepay"),
    CREDIT_CARD("creditCard","creditCard"),
    DEBIT_CAR("debitCar","debitCar"),
    COPY_ORDER_SN("copyOrderSn","复制订单号"),
    SIGN("sign","签到专区"),
    SHAKE("shake","摇一摇"),
    RULE("rule","规则"),
    SIGN_PHONE("signPhone","签到(手机用户)"),
    ACTIVATION_EMAIL("activationEmail","激活(邮箱用户)"),
    ACTIVATE_SUCCESS("activateSuccess","激活成功"),
    ADD_COMMODITY("addCommodity","加购商品"),
    REDUCE_CAR("reduceCar","减少加购商品"),
    DELETE_CAR("deleteCar","删除"),
    ENTRY_CLICK("entryClick","入口点击"),
    SCAN_SUCCESS_PAGE("scanSuccessPage","扫码成功页"),
    MANUAL_INPUT_PAGE("manualInputPage","手动输入页"),
    SHOPPING_CART_TAB_SCAN("shoppingCartTABScan","购物车TAB(扫码购)"),
    LIMIT_POPUP("limitPopup","(新)限时福利弹窗"),
    LIMIT_CARD("limitCard","限时福利卡片"),
    INVITE_H5_PAGE("inviteH5Page","邀请有礼页面H5"),
    WHATS_APP("whatsApp","whatsApp分享"),
    FACEBOOK("faceBook","FaceBook"),
    TWITTER("twitter","Twitter"),
    LINE("line","line"),
    INSTAGRAM("instagram","Instagram"),
    APP_EXCEPTION("appException","APP异常信息收集埋点"),
    XXXXXXX("XX","XX")
    ;



    /**
     * This tracking key is separate from Enum.name(). For example, SEARCH_HISTORY.name is
     * "searchHistory", while SEARCH_HISTORY.name() returns "SEARCH_HISTORY". The field is public
     * and not final, so any caller can reassign it.
     */
    public String name;
    /**
     * Human-readable label shown alongside the key. Like name, it is public and can be reassigned.
     */
    public String des;

    /**
     * Each constant passes its key first and its description second.
     */
    PageExportEnum(String name, String des) {
        this.name = name;
        this.des = des;
    }


    /**
     * Maps a delivery type to its tracking constant. INSTANT gives INSTANT, JANDT gives JNT and
     * SAMEDAY gives SAME_DAY. Any other value, including null, gives null, so callers must check
     * the result before using it.
     */
    public static PageExportEnum getEnumByDeliveryTypeEnum( DeliveryTypeEnum deliveryTypeEnum){
        // Enum constants are singletons, so comparing with == is enough. A null argument fails
        // every branch and ends in the final else.
        if(DeliveryTypeEnum.INSTANT == deliveryTypeEnum){
            return INSTANT;
        }else if(DeliveryTypeEnum.JANDT == deliveryTypeEnum){
            return JNT;
        }else if(DeliveryTypeEnum.SAMEDAY == deliveryTypeEnum){
            return SAME_DAY;
        }else {
            return null;
        }
    }



}

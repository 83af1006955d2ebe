/*
 * Carries one tracking event: page group, export component, type (1 for click, 0 for exposure),
 * start and end times, store and SKU codes, and a free-form expand field. BuriedPoint fills it and
 * BuriedPointPresenter uploads it in batches.
 */
package com.valvatro.minisoeshop.component.buriedPoint.bean;

/**
 * toString lists every field as name:value pairs for the log lines.
 */
public class EventClick {

    /**
     * 导出组件代码
     */
    public String exportType;
    /**
     * 大组员代码
     */
    public String groupCode;
    /**
     * 操作类型，点击1曝光0
     */
    public int type;
    /**
     * 点击时间
     */
    public String clickTime;
    /**
     * 点击结束时间
     */
    public String endTime;
    /**
     * 门店编码
     */
    public String sapCode;
    /**
     * 商品编码
     */
    public String skuCode;
    /**
     * 拓展字段
     */
    public String expand;

    @Override
    public String toString() {
        return "exportType:" + exportType + ",groupCode:" + groupCode + ",type:" + type + ",clickTime:" + clickTime + ",endTime:" + endTime +
                ",sapCode:" + sapCode + ",skuCode:" + skuCode + ",expand:" + expand;
    }
}

/*
 * Holds a store name and its list of GoodEvaluate items.
 */
package com.valvatro.minisoeshop.share.bean;

import com.valvatro.minisoeshop.order.bean.GoodEvaluate;

import java.util.List;

public class ShareOrderBean {

    public String storeName;

    public List<GoodEvaluate> goodList;

}

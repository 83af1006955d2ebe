/*
 * Request body that carries a batch of tracking events for upload.
 */
package com.valvatro.minisoeshop.component.buriedPoint.bean;

import java.util.List;

/**
 * 埋点上报表
 */

public class EventClickReq {


    public List<EventClick> eventClickReqList;

}

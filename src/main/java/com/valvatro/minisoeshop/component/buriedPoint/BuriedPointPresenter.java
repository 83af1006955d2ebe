/*
 * Wraps a batch of tracking events in an EventClickReq and returns the report-upload call as an
 * Observable. Both subscription and observation are placed on the RxJava io scheduler, so callers
 * get results off the main thread.
 */
package com.valvatro.minisoeshop.component.buriedPoint;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.component.buriedPoint.bean.EventClick;
import com.valvatro.minisoeshop.component.buriedPoint.bean.EventClickReq;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;


public class BuriedPointPresenter extends SPBasePresenter {


    public BuriedPointPresenter() {

    }


    public Observable reportEventClicks(List<EventClick> eventClicks) {
        EventClickReq request = new EventClickReq();
        request.eventClickReqList = eventClicks;
        return observeEnqueue(model.
                reportEventClick(toRequestBody(request)),false).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}

/*
 * Builds tracking events for one Activity or Fragment and queues them with BuriedPointManager.
 * Each Builder registers itself as a lifecycle observer of its page. ON_CREATE maps the page class
 * to a PageEnum, ON_RESUME stamps the start time, and ON_PAUSE flushes the queue. Report methods
 * fill an EventClick with the current store's code, the start time as clickTime and the current
 * time as endTime. Any exception while building or adding an event is caught and that event is
 * dropped.
 */
package com.valvatro.minisoeshop.component.buriedPoint;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.valvatro.minisoeshop.component.buriedPoint.bean.EventClick;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageEnum;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.store.bean.GoodDetailBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import unnamed.BuriedPointManager;
import unnamed.StoreManager;
import unnamed.DateUtil;
import unnamed.LogUtils;

public class BuriedPoint {

    /**
     * Lazily created by getInstance, which checks again inside a lock so concurrent first calls
     * create it once.
     */
    public static BuriedPoint instance;


    public BuriedPoint() {

    }

    public static BuriedPoint getInstance() {
        if (instance == null) {
            synchronized (BuriedPoint.class) {
                if (instance == null) {
                    instance = new BuriedPoint();
                }
            }
        }
        return instance;
    }

    public Builder createFragmentBuilder(Fragment reqFragment) {
        return new Builder(reqFragment);
    }

    public Builder createActivityBuilder(FragmentActivity reqActivity) {
        return new Builder(reqActivity);
    }

    /**
     * One Builder belongs to one page. Its pageEnum and pageName stay at their defaults until that
     * page's ON_CREATE is seen.
     */
    public static class Builder implements LifecycleObserver {

        public BuriedPointManager reporter;
        public PageEnum pageEnum = PageEnum.DEFAULT;
        public String pageName = "default";
        /**
         * Zero until the first ON_RESUME. It is reset on each resume, so clickTime marks when the
         * page was last shown.
         */
        public long startTime;


        public Builder(FragmentActivity reqActivity) {
            try {
                // A null page skips registration, so no lifecycle callbacks arrive and pageEnum
                // stays DEFAULT.
                if (reqActivity != null) {
                    reqActivity.getLifecycle().addObserver(this);
                }
                reporter = BuriedPointManager.getInstance();
            } catch (Exception e) {

            }
        }

        public Builder(Fragment reqFragment) {
            try {
                if (reqFragment != null) {
                    reqFragment.getLifecycle().addObserver(this);
                }
                reporter = BuriedPointManager.getInstance();
            } catch (Exception e) {

            }
        }

        public void reportGoodDetail(GoodDetailBean reqGoodDetail, PageExportEnum reqExportEnum) {
            try {
                StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
                EventClick event = new EventClick();
                // If there is no current store, this throws and the catch drops the event.
                event.sapCode = storeBean.getSapCode();
                event.skuCode = reqGoodDetail.getSkuCode();
                event.clickTime = DateUtil.format(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                event.endTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                event.groupCode = pageEnum.name;
                event.exportType = reqExportEnum.name;
                reporter.addEvent(event);

                LogUtils.log("BuriedPointTag", "goodDetailEvent," + event.toString());
            } catch (Exception e) {

            }
        }

        public void reportPageClick(PageExportEnum reqExportEnum) {
            // Clicks are reported as type 1 on this Builder's own page.
            reportPageExport(pageEnum, reqExportEnum, 1);
        }

        public void reportPageClickSku(PageExportEnum reqExportEnum, String reqSku) {
            // Same as reportPageClick, but also carries a SKU code.
            reportPageEvent(pageEnum, reqExportEnum, 1, reqSku);
        }

        public void reportPageExport(PageEnum reqPageEnum, PageExportEnum reqExportEnum, int type) {
            reportPageEvent(reqPageEnum, reqExportEnum, type, null);
        }

        public void reportPageEvent(PageEnum reqPageEnum, PageExportEnum reqExportEnum, int type, String reqSku) {
            try {
                StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
                EventClick event = new EventClick();
                event.sapCode = storeBean.getSapCode();
                // An empty or null SKU leaves skuCode unset.
                if (!TextUtils.isEmpty(reqSku)) {
                    event.skuCode = reqSku;
                }
                event.clickTime = DateUtil.format(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                event.endTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                event.groupCode = reqPageEnum.name;
                event.exportType = reqExportEnum.name;
                event.type = type;
                reporter.addEvent(event);

                LogUtils.log("BuriedPointTag", "pageExportEvent," + event.toString());
            } catch (Exception e) {

            }
        }

        public void reportPageExposure(PageExportEnum reqExportEnum) {
            // Exposures are reported as type 0.
            reportPageExport(pageEnum, reqExportEnum, 0);
        }

        public void recordStartTime() {
            startTime = System.currentTimeMillis();
        }

        /**
         * Records an exception event whose expand field holds the page class name and the message.
         * Unlike the other reports, it flushes right away.
         */
        public void reportException(String message) {
            try {
                StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
                EventClick event = new EventClick();
                event.sapCode = storeBean.getSapCode();
                event.clickTime = DateUtil.format(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                event.endTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                event.groupCode = pageEnum.name;
                event.exportType = PageExportEnum.APP_EXCEPTION.name;
                event.expand = "class name :" + pageName + ";\n" + "message:" + message;
                event.type = 1;
                reporter.addEvent(event);
                reporter.flush();
                LogUtils.log("BuriedPointTag", "goodDetailEvent," + event.toString());
            } catch (Exception e) {

            }
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate(LifecycleOwner owner) {
            // The simple class name of the owner decides the group code sent with every later
            // event from this Builder.
            pageEnum = PageEnum.getPageEnumByClass(owner.getClass().getSimpleName());
            pageName = owner.getClass().getSimpleName();
            LogUtils.log("BuriedPoint", pageName + " onCreate");
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            LogUtils.log("BuriedPoint", pageName + " onResume");
            // Each time the page is shown, the timing window used by later events starts again.
            recordStartTime();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause(LifecycleOwner owner) {
            LogUtils.log("BuriedPoint", pageName + " onPause");
            // The events queued while the page was shown are sent when it is left.
            reporter.flush();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            LogUtils.log("BuriedPoint", pageName + " onStop");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            LogUtils.log("BuriedPoint", pageName + " onDestroy");
        }


    }



}

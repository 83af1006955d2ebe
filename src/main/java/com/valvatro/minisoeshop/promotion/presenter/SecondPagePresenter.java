/*
 * Loads the tab list of a promotion template for the current store and, if asked, the first page
 * of goods for each tab. The tabs are kept in the shared tabGoods list, which the view reads by
 * position. configId and type must be set through the setters before loading. loadTabsWithSkus
 * chains the tab request into one goods-page request per tab through fetchSkuPage, and
 * loadMoreSkus adds later pages to one tab. Each goods page is asked for at the tab's pageNum,
 * which moves up by one only when that page comes back online; status 2 is the only status the
 * code accepts.
 */
package com.valvatro.minisoeshop.promotion.presenter;

import android.app.Activity;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.promotion.bean.SecondPageException;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateSkuPageBean;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateTabBean;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import unnamed.ListUtils;
import unnamed.LogUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.StoreManager;
import unnamed.TabGoodsView;

/**
 * @desc tab栏目商品列表
 */
public class SecondPagePresenter extends SPBasePresenter {
    public TabGoodsView view;
    /**
     * Cleared and refilled in place by both load methods rather than replaced, so the list the
     * view was given stays the same object; tab positions sent to the view are found with indexOf
     * on this list.
     */
    public List<TabGoodsDataBean> tabGoods = new ArrayList<>();
    public // 活动configId
            Integer configId;
    /**
     * Template from the latest tab response, or null when that response carried no data.
     */
    public SecondTemplateTabBean template;
    public // 活动类型
            Integer type;

    /**
     * configId and type stay null until their setters are called, and with a null configId neither
     * load method sends a request.
     */
    public SecondPagePresenter(Activity context, TabGoodsView viewInterface) {
        view = viewInterface;
    }

    public Integer getConfigId() {
        return configId;
    }

    public List<TabGoodsDataBean> getTabGoods() {
        return tabGoods;
    }

    public void loadTabs() {
        cancelAll();
        StoreBean store = StoreManager.getInstance().getCurrentStore();
        // Without a configId or a current store there is nothing to request, so only the loading
        // state is hidden.
        if (configId != null && store != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("sapCode", store.getSapCode());
            map.put("configId", configId);
            map.put("type", type);
            observeCall(model.listSecondTemplateTabs(toRequestBody(map)));
            request(model.listSecondTemplateTabs(toRequestBody(map)), new ApiCallback<BaseResponse<SecondTemplateTabBean>>() {
                @Override
                public void onSuccess(BaseResponse<SecondTemplateTabBean> payload, Response response) {
                    // The list is cleared before the status check, so an offline template or one
                    // with no tabs leaves no tabs behind.
                    tabGoods.clear();
                    template = payload.getData();
                    // The status check inside the loop repeats this one, so with status 2 every
                    // tab becomes one TabGoodsDataBean, kept in the order the server sent.
                    if (template != null && template.getStatus() == 2
                            && !ListUtils.isEmpty(template.getIndexConfigTabIpActivities())) {
                        // 请求成功
                        for (SecondTemplateTabBean.Tab tab : template.getIndexConfigTabIpActivities()) {
                            if (template.getStatus() == 2) {
                                TabGoodsDataBean tabGoodsDataBean = new TabGoodsDataBean();
                                tabGoodsDataBean.setTitle(tab.getTabName());
                                tabGoodsDataBean.setId(tab.getTabId());
                                tabGoodsDataBean.setIpBackgroundColorType(tab.getIpBackgroundColorType());
                                tabGoodsDataBean.setIpHeadImage(tab.getIpHeadImage());
                                tabGoodsDataBean.setIpBackgroundColor(tab.getIpBackgroundColor());
                                tabGoods.add(tabGoodsDataBean);
                            }
                        }
                        if (ListUtils.isEmpty(tabGoods)) {
                            view.hideLoading2();
                            return;
                        }
                        view.showSecondTemplateTabGoods(template, tabGoods);
                    } else {
                        view.hideLoading2();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // On failure the tabs from the previous load are kept, since the list is
                    // cleared only on success.
                    view.showErrorMessage(getErrorMessage(e));
                }
            });
        } else {
            view.hideLoading2();
        }
    }

    /**
     * Unlike loadTabs, this does nothing at all, not even hiding the loading state, when configId
     * or the store is missing.
     */
    public void loadTabsWithSkus() {
        cancelAll();
        final StoreBean store = StoreManager.getInstance().getCurrentStore();
        if (configId != null && store != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("sapCode", store.getSapCode());
            map.put("configId", configId);
            map.put("type", type);
            // One chain: the tab response becomes a stream of the rebuilt tabs, each tab starts
            // its own first goods-page request, and each filled tab is passed to the view. flatMap
            // does not keep order, so tabs arrive as their requests finish, and onNext finds each
            // position with indexOf rather than by arrival count.
            observeCall(model.listSecondTemplateTabs(toRequestBody(map)))
                    .flatMap(new Function<BaseResponse<SecondTemplateTabBean>, ObservableSource<TabGoodsDataBean>>() {
                        @Override
                        public ObservableSource<TabGoodsDataBean> apply(BaseResponse<SecondTemplateTabBean> bean) throws Exception {
                            tabGoods.clear();
                            template = bean.getData();
                            if (template != null
                                    && !ListUtils.isEmpty(template.getIndexConfigTabIpActivities())
                                    && template.getStatus() == 2) {
                                // 获取到标签列表
                                for (SecondTemplateTabBean.Tab tab : template.getIndexConfigTabIpActivities()) {
                                    if (template.getStatus() == 2) {
                                        TabGoodsDataBean tabGoodsDataBean = new TabGoodsDataBean();
                                        tabGoodsDataBean.setTitle(tab.getTabName());
                                        tabGoodsDataBean.setId(tab.getTabId());
                                        tabGoodsDataBean.setIpBackgroundColorType(tab.getIpBackgroundColorType());
                                        tabGoodsDataBean.setIpHeadImage(tab.getIpHeadImage());
                                        tabGoodsDataBean.setIpBackgroundColor(tab.getIpBackgroundColor());
                                        tabGoods.add(tabGoodsDataBean);
                                    }
                                }
                                // Tabs are shown before any goods arrive; the goods are filled in
                                // later through selectTab.
                                view.showSecondTemplateTabGoods(template, tabGoods);
                            } else {
                                view.hideLoading2();
                            }
                            // For an offline template or one with no tabs the list is empty here,
                            // so no goods requests are made and the stream ends without emitting
                            // anything.
                            return Observable.fromIterable(tabGoods);
                        }
                    })
                    .flatMap(new Function<TabGoodsDataBean, ObservableSource<TabGoodsDataBean>>() {
                        @Override
                        public ObservableSource<TabGoodsDataBean> apply(TabGoodsDataBean component) throws Exception {
                            final TabGoodsDataBean finalComponent = component;
                            // store is final so this inner function can read it; every tab uses
                            // the sapCode of the store read when the load began.
                            return fetchSkuPage(store.getSapCode(), component)
                                    .flatMap(new Function<SecondTemplateSkuPageBean, ObservableSource<TabGoodsDataBean>>() {
                                        @Override
                                        public ObservableSource<TabGoodsDataBean> apply(SecondTemplateSkuPageBean payload) throws Exception {
                                            // If the template or the tab is not online, the whole
                                            // stream ends with SecondPageException. onError knows
                                            // this type and shows no error message for it. Tabs
                                            // already passed to the view keep their goods.
                                            if (payload.getData().getStatus() != 2 || payload.getData().getTabStatus() != 2) {
                                                // 模版状态非在线
                                                view.hideLoading2();
                                                throw new SecondPageException();
                                            }
                                            // 模版在线
                                            finalComponent.setList(payload.getData().getHomeSkuInfoVoPage().getRecords());
                                            finalComponent.setPageNum(finalComponent.getPageNum() + 1);
                                            finalComponent.setLastPage(payload.getData().getHomeSkuInfoVoPage().isLastPage());
                                            return Observable.just(finalComponent);
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TabGoodsDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(TabGoodsDataBean component) {
                            view.selectTab(tabGoods.indexOf(component));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are printed only in debug builds. Request errors show a message
                            // on the view, which also hides its loading state.
                            if (LogUtils.isDebug()) {
                                e.printStackTrace();
                            }
                            if (!(e instanceof SecondPageException)) {
                                view.showErrorMessage(getErrorMessage(e));
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Builds the same request as loadMoreSkus: fifteen goods per page, at the tab's current
     * pageNum. For a null tab it sends no request and returns an empty SecondTemplateSkuPageBean.
     */
    public final Observable<SecondTemplateSkuPageBean> fetchSkuPage(String sapCode, TabGoodsDataBean component) {
        if (component != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("tabId", component.getId());
            map.put("sapCode", sapCode);
            map.put("configId", configId);
            map.put("type", type);
            map.put("pageNo", component.getPageNum());
            map.put("pageSize", 15);
            return observeCall(model.getSecondTemplateSkuPage(toRequestBody(map)));
        }
        return Observable.just(new SecondTemplateSkuPageBean());
    }

    public Integer getType() {
        return type;
    }

    /**
     * Loads the page at goods.getPageNum() for one tab. It returns without a word when there is no
     * store or no tab, and it does not check configId.
     */
    public void loadMoreSkus(final TabGoodsDataBean goods) {
        StoreBean store = StoreManager.getInstance().getCurrentStore();
        if (store == null || goods == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("tabId", goods.getId());
        map.put("sapCode", store.getSapCode());
        map.put("configId", configId);
        map.put("type", type);
        map.put("pageNo", goods.getPageNum());
        map.put("pageSize", 15);
        request(model.getSecondTemplateSkuPage(toRequestBody(map)), new ApiCallback<SecondTemplateSkuPageBean>() {
            @Override
            public void onSuccess(SecondTemplateSkuPageBean payload, Response response) {
                // Both the tab and the template must be online. If the tab has no goods yet, this
                // page becomes its list and the tab is selected, as in the first load. Otherwise
                // the records are added to the list, and only the new ones go to showGoodsList
                // with the tab's position.
                if (payload.getData().getTabStatus() == 2 && payload.getData().getStatus() == 2) {
                    CusListBean<GoodBean> cusListBean = payload.getData().getHomeSkuInfoVoPage();
                    // lastPage and pageNum are updated before the view is told, so the view's next
                    // call for more goods reads the new page number.
                    goods.setLastPage(cusListBean.isLastPage());
                    goods.setPageNum(goods.getPageNum() + 1);
                    if (ListUtils.isEmpty(goods.getList())) {
                        goods.setList(cusListBean.getRecords());
                        view.selectTab(tabGoods.indexOf(goods));
                    } else {
                        goods.getList().addAll(cusListBean.getRecords());
                        view.showGoodsList(tabGoods.indexOf(goods), cusListBean.getRecords());
                    }
                } else {
                    // An offline tab or template and a failed request both hand the tab id back
                    // through onTabSelected2. pageNum is left as it was, so the next call asks for
                    // the same page again.
                    view.onTabSelected2(goods.getId());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.onTabSelected2(goods.getId());
            }
        });
    }

    /**
     * Must be set before loadTabs or loadTabsWithSkus; while it is null, both skip the request.
     */
    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

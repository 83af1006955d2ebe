/*
 * Runs product search for a keyword or a category inside the store found from the device location,
 * and keeps a search history and related-word suggestions. The constructor starts an asynchronous
 * store lookup. buildSearchRequest and loadSuggestions need that store, so searchWithStore fetches
 * it on demand before searching. Each search request carries orderType and pageNo, and successful
 * pages are merged into goods, which is cleared on page 1. saveSearchHistory and matchCachedWord
 * work on lists held by UserCache and AddressManager and match entries by category name.
 */
package com.valvatro.minisoeshop.search.presenter;

import android.app.Activity;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.response.ProductListRes;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import io.reactivex.Observer;
import unnamed.LocationHelper2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UserCache;
import io.reactivex.disposables.Disposable;
import unnamed.ApiCallback;
import unnamed.AddressManager;
import unnamed.SearchView;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;

public class SearchPresenter extends SPBasePresenter {

    private Activity activity;

    private SearchView view;

    private LocationHelper2 locationHelper;

    private StoreBean store;

    private int orderType;
    private int pageNo;
    /**
     * Accumulated results of all loaded pages; lastPage reflects the latest successful response.
     */
    private List<GoodBean> goods;
    private boolean lastPage;

    public SearchPresenter(Activity activity, SearchView view) {
        this.orderType = 0;
        this.pageNo = 1;

        this.activity = activity;
        this.view = view;

        goods = new ArrayList<>();

        locationHelper = new LocationHelper2();
        // Until this callback sets the store, search emits an empty result and loadSuggestions
        // does nothing.
        locationHelper.requestStore(activity, new LocationHelper2.StoreCallback() {

            @Override
            public void onStoreResult(boolean isSuccess, StoreBean store) {
                if (isSuccess) {
                    setStore(store);
                }
            }
        });
    }

    public StoreBean getStore() {
        return store;
    }


    public boolean isLastPage() {
        return lastPage;
    }

    public void setOrderType(int type) {
        this.orderType = type;
    }

    public void setPageNo(int no) {
        this.pageNo = no;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    /**
     * Moves the entry to the front of the history, saves the history and returns the bean actually
     * stored.
     */
    public SearchWordsBean saveSearchHistory(SearchWordsBean searchWordsBean) {
        List<SearchWordsBean> searchHistory = UserCache.getInstance().getSearchHistory();
        if (ListUtils.isEmpty(searchHistory)) {
            searchHistory = new ArrayList<>();
        }
        SearchWordsBean hasItem = null;
        // Entries match on category name only, and the first match is taken.
        for (SearchWordsBean s : searchHistory) {
            if (s.getCategoryName().equals(searchWordsBean.getCategoryName())) {
                hasItem = s;
                break;
            }
        }
        if (null != hasItem) {
            searchHistory.remove(hasItem);

            // For a keyword search (type 0) the stored entry replaces the new bean, so its saved
            // fields are kept; a category bean replaces the stored one instead.
            if (0 == searchWordsBean.getType()) {
                searchWordsBean = hasItem;
            }
        }
        // Every saved entry is marked as having no result, whatever it held before.
        searchWordsBean.setHasResult(false);
        searchHistory.add(0, searchWordsBean);
        // When the history held at most 10 entries, dropping the last one keeps the cap: 10
        // entries plus a new word gives 11, and the oldest is removed to leave 10. A repeated word
        // is removed first, so the size stays the same.
        if (searchHistory.size() > 10) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        UserCache.getInstance().saveSearchHistory(searchHistory);
        return searchWordsBean;
    }

    /**
     * Returns the cached word with the same category name, so its type and category id are used;
     * otherwise the input comes back unchanged.
     */
    public SearchWordsBean matchCachedWord(SearchWordsBean searchWordsBean) {
        List<SearchWordsBean> list = AddressManager.getInstance().getSearchWords();
        if (ListUtils.isEmpty(list)) {
            return searchWordsBean;
        }
        for (SearchWordsBean word : list) {
            if (searchWordsBean.getCategoryName().equals(word.getCategoryName())) {
                searchWordsBean = word;
                break;
            }
        }
        return searchWordsBean;
    }

    private Observable<ProductListRes> buildSearchRequest(SearchWordsBean searchWordsBean) {
        if (null != store) {

            UserBean userBean = UserCache.getInstance().getUserInfo();

            // Type 0 means a keyword search; any other type selects the category endpoint and
            // category parameters.
            boolean isCategory = (searchWordsBean.getType() != 0);

            Map<String, Object> params = new HashMap<>();
            if (isCategory) {
                params.put("categoryId", searchWordsBean.getCategoryId());
                params.put("categoryName", searchWordsBean.getCategoryName());
                params.put("categoryType", searchWordsBean.getType());
            } else {
                params.put("content", searchWordsBean.getCategoryName());
                // memberId is added only when a user is cached, and only for keyword searches.
                if (null != userBean) {
                    params.put("memberId", userBean.getId());
                }
            }
            params.put("orderType", orderType);
            params.put("pageNo", pageNo);
            params.put("pageSize", 20);
            params.put("sapCode", store.getSapCode());

            return observeCall(isCategory ? model.searchProductList(toRequestBody(params))
                    : model.searchProducts(toRequestBody(params)));
        } else {
            // Without a store no call is made and an empty ProductListRes is emitted.
            return Observable.just(new ProductListRes());
        }
    }

    public void loadSuggestions(final String words) {
        // Returns without telling the view when no store is known yet.
        if (null == store) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", words);
        params.put("sapCode", store.getSapCode());

        request(model.getProductAssociations(toRequestBody(params)),
                new ApiCallback<BaseResponse<List<SearchWordsBean>>>() {
                    @Override
                    public void onFailure(Throwable error) {
                        // On failure, null is passed to the view in place of a suggestion list.
                        view.showThinkWords(null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<SearchWordsBean>> result, Response response) {
                        List<SearchWordsBean> list = result.getData();
                        view.showThinkWords(list);
                    }
                });
    }

    public void search(SearchWordsBean searchWordsBean) {
        // A null bean is reported as a failed load, and no request is made.
        if (null == searchWordsBean) {
            view.onGoodsLoaded(false, null);
            return;
        }
        buildSearchRequest(searchWordsBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductListRes>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ProductListRes productListRes) {
                        // Starts empty so the view gets an empty list, flagged true, when the
                        // response has no data.
                        List<GoodBean> goods = new ArrayList<GoodBean>();
                        if (null != productListRes.getData()) {
                            goods = productListRes.getData().getRecords();

                            lastPage = productListRes.getData().isLastPage();

                            // Page 1 replaces the accumulated goods; later pages append.
                            if (1 == pageNo) {
                                SearchPresenter.this.goods.clear();
                            }
                            SearchPresenter.this.goods.addAll(goods);
                        }
                        view.onGoodsLoaded(true, goods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps back after a failed later page so the next call repeats it; page 1
                        // stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        view.onGoodsLoaded(false, null);
                    }
                });
    }

    public int getPageNoValue() {
        return pageNo;
    }

    /**
     * Restarts at page 1 when the store is known. Otherwise it looks the store up and calls itself
     * again once setStore has run, or reports failure if the lookup fails.
     */
    public void searchWithStore(final SearchWordsBean searchWordsBean) {
        if (null != store) {
            pageNo = 1;
            search(searchWordsBean);
        } else {
            locationHelper.requestStore(activity, new LocationHelper2.StoreCallback() {

                @Override
                public void onStoreResult(boolean isSuccess, StoreBean store) {
                    if (isSuccess) {
                        setStore(store);
                        searchWithStore(searchWordsBean);
                    } else {
                        view.onGoodsLoaded(false, null);
                    }
                }
            });
        }
    }
}

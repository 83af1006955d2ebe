/*
 * Drives the store main page. loadTemplate fetches the coupon template and default search words
 * together, then loadCategories loads first-level categories and banners, fetches second-level
 * categories for the selected first category, and ends with the first product page. The selection
 * state (first and second category, order type, page number) lives in fields that
 * requestProductList reads each time it builds a query, so setters must run before loadGoods. The
 * public loading methods call cancelAll first, and product results are observed on the Android
 * main thread. setStore must be called before loading; with no store, loadTemplate reports no data
 * and requestProductList yields an empty response.
 */
package com.valvatro.minisoeshop.store.presenter;

import android.content.Context;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.request.ProductListReq;
import com.valvatro.minisoeshop.bean.response.ProductListRes;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.bean.StoreRotationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressManager;
import unnamed.ListUtils;
import unnamed.LogUtils;
import unnamed.ResourceUtils;
import unnamed.ShopApiService;
import unnamed.StoreMainPageView;
import unnamed.SchedulerUtils;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 店铺主页的业务
 */
public class StoreMainPagePresenter extends SPBasePresenter {

    /**
     * Accumulates products across pages in loadGoods; subscribeProducts replaces it with the
     * records of its response, so getGoods() may return a different list object after a category
     * load.
     */
    private List<GoodBean> goods;
    //排序方式
    private int orderType = 0;
    //表示当前现在分页
    private int pageNo = 1;
    //是否为最后一页表示符号
    private boolean lastPage;
    private StoreMainPageView view;
    private Context context;
    //一级分类
    private List<FirstCategoryBean> firstCategories;
    //二级分类
    private List<SecondCategoryBean> secondCategories;
    //存储当前选中的一级和二级分类
    private FirstCategoryBean firstCategory;
    private SecondCategoryBean secondCategory;
    //轮播图数据
    private List<StoreRotationBean> rotations;
    /**
     * Supplies the sapCode for every request here; it is set only through setStore.
     */
    private StoreBean store;
    /**
     * Filled when loadTemplate receives a template and left at its previous value when that
     * request fails.
     */
    private TemplateBean template;

    public StoreMainPagePresenter(Context ctx, StoreMainPageView listener) {
        view = listener;
        context = ctx;
        goods = new ArrayList<>();
    }

    public TemplateBean getTemplate() {
        return template;
    }

    /**
     * 请求模板的数据
     */
    public Observable<BaseResponse<TemplateBean>> requestTemplate() {
        Map<String, Object> data = new HashMap<>();
        // Errors become an empty stream, so a template failure still lets the merged stream in
        // loadTemplate complete and continue to loadCategories, with templateResult left null.
        return observeCall(model.getIndexCoupon2(toRequestBody(data))).onErrorResumeNext(Observable.empty());
    }

    public List<SecondCategoryBean> getSecondCategories() {
        return secondCategories;
    }

    public FirstCategoryBean getFirstCategory() {
        return firstCategory;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * 判断该一级分类所在的索引
     */
    public int indexOfFirstCategory(FirstCategoryBean bean) {
        // Matches by id rather than by reference and returns -1 for an empty list, a null bean or
        // a null id; after loadCategories, index 0 holds the prepended all-categories entry.
        if (!ListUtils.isEmpty(firstCategories)) {
            if (bean != null && bean.getFirstCategoryId() != null) {
                for (int i = 0; i < firstCategories.size(); i++) {
                    FirstCategoryBean b = firstCategories.get(i);
                    if (bean.getFirstCategoryId().equals(b.getFirstCategoryId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 轮播图的图片地址列表
     */
    public List<String> getRotationImagePaths() {
        // Returns a new list, empty when no banners are loaded, with one path per rotation in
        // banner order.
        List<String> rs = new ArrayList<>();
        if (!ListUtils.isEmpty(rotations)) {
            for (StoreRotationBean bean : rotations) {
                rs.add(bean.getImagePaths());
            }
        }
        return rs;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Values above 1 make loadGoods append to goods instead of replacing them.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setFirstCategory(FirstCategoryBean firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setSecondCategory(SecondCategoryBean secondCategory) {
        this.secondCategory = secondCategory;
    }

    public List<FirstCategoryBean> getFirstCategories() {
        return firstCategories;
    }

    public List<GoodBean> getGoods() {
        return goods;
    }

    private Observable<ProductListRes> requestProductList() {
        // Without a store no request is made and an empty ProductListRes is emitted, which
        // loadGoods reports as a successful page with no items.
        if (store != null) {
            ProductListReq req = new ProductListReq();
            req.setOrderType(orderType);
            req.setPageNo(pageNo);
            req.setPageSize(20);
            req.setSapCode(store.getSapCode());
            // Category filters are skipped when the selection is, by reference, the bean
            // getAllFirstCategoryBean returns; otherwise the second category id is sent too,
            // including for the prepended all entry, which carries only a name.
            if (firstCategory != null &&
                    firstCategory != FirstCategoryBean.getAllFirstCategoryBean(context)) {
                req.setFirstCategoryId(firstCategory.getFirstCategoryId());
                if (secondCategory != null) {
                    req.setCategorySecondId(secondCategory.getSecondCategoryId());
                }
            }
            return observeCall(model.searchProductListV2(toRequestBody(req)));
        } else {
            return Observable.just(new ProductListRes());
        }

    }

    /**
     * 根据需求，加载商品的数据
     */
    public void loadGoods() {
        cancelAll();
        requestProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductListRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ProductListRes res) {
                        // rs stays an empty list when data is null, so the view is told success
                        // with no items and goods is untouched.
                        List<GoodBean> rs = new ArrayList<>();
                        if (res.getData() != null) {
                            rs = res.getData().getRecords();
                            lastPage = res.getData().isLastPage();
                            // Page 1 replaces the accumulated list and later pages append; with 20
                            // per page, pageNo 3 adds its records after the 40 already held.
                            if (pageNo == 1) {
                                goods.clear();
                            }
                            goods.addAll(rs);
                        }
                        view.onGoodsLoaded(true, rs);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogUtils.isDebug()) {
                            e.printStackTrace();
                        }
                        // On failure the view gets false with null items, and goods and lastPage
                        // keep their previous values.
                        view.onGoodsLoaded(false, null);
                        showError(e);
                    }
                });
    }

    /**
     * 同时请求广告以及搜索列表
     */
    public void loadTemplate() {
        cancelAll();
        if (store != null) {
            // Paging restarts at 1 because the chain started here ends in a fresh product request.
            pageNo = 1;
            Observable<BaseResponse<TemplateBean>> templateObservable = requestTemplate();
            Map<String, Object> params = new HashMap<>();
            params.put("sapCode", store.getSapCode());
            Observable<BaseResponse<List<SearchWordsBean>>> searchObservable =
                    observeCall(model.getDefaultSearchWords(toRequestBody(params)));
            // The two responses may arrive in either order, so onNext separates them by data type,
            // treating a List as search words and a TemplateBean as the template.
            Observable.merge(templateObservable, searchObservable).compose(SchedulerUtils.ioMain())
                    .subscribe(new Observer<Object>() {
                        List<SearchWordsBean> searchWords = null;

                        TemplateBean templateResult = null;

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object e) {
                            Object data = ((BaseResponse) e).getData();
                            if (data instanceof List) {
                                searchWords = (List<SearchWordsBean>) data;
                                view.setSearchWords(searchWords);
                                //存储
                                AddressManager.getInstance().setSearchWords(searchWords);
                            } else if (data instanceof TemplateBean) {
                                templateResult = (TemplateBean) data;
                                template = templateResult;
                                view.setCouponVisible(true);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // A failed template sends no onNext, so visibility is settled here
                            // from templateResult.
                            if (templateResult == null) {
                                //加载模板失败
                                view.setCouponVisible(false);
                            } else {
                                view.setCouponVisible(true);
                            }
                            if (ListUtils.isEmpty(searchWords)) {
                                //获取为空
                                view.setSearchWords(null);
                            }
                            // Categories load after both requests finish; onError skips the view
                            // resets above but still continues to loadCategories.
                            loadCategories();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadCategories();
                        }
                    });
        } else {
            // With no store nothing is requested, and the view is told that banners and categories
            // are unavailable.
            view.onDataChanged(false);
            view.onCategoriesLoaded(false);
        }

    }

    /**
     * 加载分类的信息，以及Banner的信息
     */
    private void loadCategories() {
        Map<String, Object> params = new HashMap<>();
        // store is read without a null check; its caller loadTemplate reaches here after
        // confirming store is set.
        params.put("sapCode", store.getSapCode());
        params.put("categoryType", "1");
        subscribeProducts(observeCall(model.getStoreCategoryInfo(toRequestBody(params)))
                .flatMap(new Function<BaseResponse<StoreGategoryRotationRes>,
                        ObservableSource<BaseResponse<List<SecondCategoryBean>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<SecondCategoryBean>>> apply(
                            BaseResponse<StoreGategoryRotationRes> baseResponse
                    ) throws Exception {
                        StoreGategoryRotationRes data = baseResponse.getData();

                        if (data != null) {
                            firstCategories = data.getFirstCategoryList();
                            rotations = data.getStoreRotationVoList();
                        } else {
                            // On null data only the category list is cleared; rotations keeps its
                            // earlier value, which the banner check below reads.
                            firstCategories = null;
                        }
                        //取出banner来，用来判断是否为显示banner了
                        if (ListUtils.isEmpty(rotations)) {
                            view.onDataChanged(false);
                        } else {
                            view.onDataChanged(true);
                        }
                        //处理一级分类
                        if (ListUtils.isEmpty(firstCategories)) {
                            //强制重新定义一个空的集合来处理
                            firstCategories = new ArrayList<>();
                        }
                        //在最前面加入“全部”分类
                        firstCategories.add(0, FirstCategoryBean.getAllFirstCategoryBean(context));
                        // A selection made before a reload is kept; otherwise the all-categories
                        // entry at index 0 becomes the selection, so the second-category request
                        // uses its id.
                        if (firstCategory == null &&
                                ListUtils.isEmpty(firstCategories) == false) {
                            //默认选择第一个
                            firstCategory = firstCategories.get(0);
                        }
                        if (ListUtils.isEmpty(firstCategories)) {
                            view.onCategoriesLoaded(false);
                            return Observable.just(new BaseResponse<List<SecondCategoryBean>>());
                        } else {
                            view.onCategoriesLoaded(true);
                            // Second categories for the selected first category feed into
                            // subscribeProducts, which finishes with the product list.
                            return requestSecondCategories();
                        }
                    }
                }));
    }

    /**
     * 正式订阅商品的数据
     */
    private void subscribeProducts(Observable<BaseResponse<List<SecondCategoryBean>>> observable) {
        observable.flatMap(
                new Function<BaseResponse<List<SecondCategoryBean>>, ObservableSource<ProductListRes>>() {
                    @Override
                    public ObservableSource<ProductListRes> apply(
                            BaseResponse<List<SecondCategoryBean>> baseResponse
                    ) throws Exception {
                        // Null data, including the placeholder emitted when no first category is
                        // selected, becomes an empty list before the all entry is prepended.
                        secondCategories = baseResponse.getData();
                        if (secondCategories == null) {
                            secondCategories = new ArrayList<>();
                        }
                        SecondCategoryBean bean = new SecondCategoryBean();
                        bean.setCategoryName(ResourceUtils.getString(context, R.string.label_store_page_all_type));
                        //重新默认使用默认的数据
                        secondCategories.add(0, bean);
                        // An earlier second-category choice is kept; selectFirstCategory clears it
                        // beforehand, so a new first category lands on the all entry.
                        if (secondCategory == null &&
                                ListUtils.isEmpty(secondCategories) == false) {
                            //默认选择第一个
                            secondCategory = secondCategories.get(0);
                        }
                        view.updateSecondCategories(true);
                        // The product request is built only now, so it uses the selection made
                        // just above and the current pageNo.
                        return requestProductList();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductListRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ProductListRes res) {
                        // The list is cleared and then replaced by the response records, so this
                        // path shows a fresh page instead of appending to earlier ones.
                        goods.clear();
                        if (res != null && res.getData() != null) {
                            goods = res.getData().getRecords();
                            lastPage = res.getData().isLastPage();
                        }
                        // An empty first page triggers resetPage only when the all-categories bean
                        // is selected; an empty page under any other category still goes to
                        // onGoodsLoaded as a success.
                        if (ListUtils.isEmpty(goods) == true
                                && pageNo == 1 &&
                                firstCategory == FirstCategoryBean.getAllFirstCategoryBean(context)) {
                            //为空了之后，那么就不需要走这里展示下面的分类
                            view.resetPage();
                        } else {
                            view.onGoodsLoaded(true, goods);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogUtils.isDebug()) {
                            e.printStackTrace();
                        }
                        view.onGoodsLoaded(false, null);
                        showError(e);
                    }
                });
    }

    /**
     * 请求当前一级分类下的二级分类
     */
    private Observable<BaseResponse<List<SecondCategoryBean>>> requestSecondCategories() {
        // With no first category a placeholder response without data is emitted, which
        // subscribeProducts turns into a list holding just the all entry.
        if (firstCategory != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("firstCategoryId", firstCategory.getFirstCategoryId());
            params.put("sapCode", store.getSapCode());
            return observeCall(model.listSecondCategories(toRequestBody(params)));
        } else {
            return Observable.just(new BaseResponse<List<SecondCategoryBean>>());
        }

    }

    /**
     * Resets paging and the second category, then reloads second categories and products for the
     * new choice; banners and the first-category list are not fetched again.
     */
    public void selectFirstCategory(FirstCategoryBean bean) {
        pageNo = 1;
        firstCategory = bean;
        secondCategory = null;
        cancelAll();
        subscribeProducts(requestSecondCategories());
    }

    /**
     * Keeps the first category and reloads page 1 of products for the new second category through
     * loadGoods.
     */
    public void selectSecondCategory(SecondCategoryBean bean) {
        pageNo = 1;
        secondCategory = bean;
        loadGoods();
    }

    /**
     * The search matches by id and starts at 1 to skip the prepended all entry. The bean passed
     * in, not the list element, becomes the selection. It returns the index found, or -1 with
     * nothing changed, also when no categories are loaded.
     */
    public int findAndSelectFirstCategory(FirstCategoryBean bean) {
        int find = -1;
        if (!ListUtils.isEmpty(firstCategories)) {
            //从1开始，因为第一个是默认的参数
            for (int i = 1; i < firstCategories.size(); i++) {
                FirstCategoryBean fc = firstCategories.get(i);
                if (fc.getFirstCategoryId().equals(bean.getFirstCategoryId())) {
                    find = i;
                    break;
                }
            }
            if (find > -1) {
                //发现了一级分类存在
                selectFirstCategory(bean);
            }
        }
        return find;
    }

    public StoreBean getStore() {
        return store;
    }

    /**
     * Must be set before loadTemplate or loadGoods for any network request to be made.
     */
    public void setStore(StoreBean store) {
        this.store = store;
    }
}

/*
 * Loads and assembles the shop home page: each section clears its loaded flag, requests the
 * backend through the base presenter's model with the store's sapCode, and reports results to the
 * view. The fetch methods return observables that replace any error with an empty stream, so the
 * merged batches in loadHomePage, loadSeckillAndSeasons and loadHomeContent still reach
 * onComplete. Each batch's observer sorts items by checking the type of the response data. A
 * loaded flag turns true only when its section comes back empty or absent, and after most
 * responses the view gets hasPendingLoads, which is true while any of ten flags is false. Category
 * entries share one list, categoryList, with a type 1 anchor placeholder: resetCategories rebuilds
 * it, loadHomeContent inserts entries around the anchor, and paginateCategories splits it into
 * pages of five.
 */
package com.valvatro.minisoeshop.mainPage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.component.CheckPolicyComponent;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.IPTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendTabBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.bean.SeasonBean;
import com.valvatro.minisoeshop.mainPage.bean.SeckillTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.VersionBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.AddressManager;
import unnamed.ApiCallback;
import unnamed.EventBus;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.MainPageView;
import unnamed.PriceFormatter;
import unnamed.UserCache;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class MainPagePresenter extends SPBasePresenter {

    // 轮播图的 dropScene 取值
    public static String PRIMARY_DROP_SCENE = "7";
    public static String SECONDARY_DROP_SCENE = "8";

    public MainPageView view;

    /**
     * Store code sent as the sapCode parameter by most requests; set it through setSapCode before
     * loading, because loadSeckill returns early when it is empty while the other loaders send it
     * as it stands, even null.
     */
    public String sapCode;

    /**
     * Flat list of home category entries: the anchor plus server categories, with template, IP and
     * sign-in entries inserted around the anchor as results arrive.
     */
    public List<FirstCategoryBean> categoryList;
    /**
     * Placeholder of type 1 whose current index in categoryList decides where the template and IP
     * entries are inserted.
     */
    public FirstCategoryBean anchorCategory;

    /**
     * Each flag is cleared when its request starts and set true only when that section returns
     * empty or null data; a section that delivers data keeps its flag false.
     */
    public boolean primaryBannerLoaded;
    public boolean secondaryBannerLoaded;
    public boolean templateLoaded;
    public boolean promotionLoaded;
    public boolean recommendTabLoaded;
    public boolean categoryLoaded;
    public boolean homeTemplateLoaded;
    public boolean seasonLoaded;
    public boolean seckillLoaded;
    public boolean ipTemplateLoaded;
    public boolean shakeLoaded;

    /**
     * Only the view is stored; the context argument is not kept.
     */
    public MainPagePresenter(MainPageView view, Context context) {
        this.view = view;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public String getSapCode() {
        return sapCode;
    }

    /**
     * 版本信息、启动优惠券、模板信息
     */
    public void loadHomePage() {
        // Cleared before the batch starts and paired with finishCheck, which onComplete calls once
        // every merged request has ended.
        EventBus.getInstance().setPolicyChecked(false);

        // Starts from an empty stream so each branch merges in only the requests it needs; the
        // observer completes after every merged source completes.
        Observable<BaseResponse<?>> observable = Observable.empty();

        // Logged-in users also get launch coupons and the policy observable, whose Boolean item
        // sets flag in onNext.
        if (UserCache.getInstance().isLogin()) {
            observable = observable.mergeWith(fetchLaunchCoupons())
                    .mergeWith(CheckPolicyComponent.observePolicy(this));
            // With the dialog pending and requests not blocked only the main template is fetched;
            // when blocked, one bare BaseResponse is merged in instead of any version or template
            // request.
            if (EventBus.getInstance().isPolicyDialogPending() && !EventBus.getInstance().isRequestBlocked()) {
                observable = observable.mergeWith(fetchMainTemplate());
            } else if (EventBus.getInstance().isRequestBlocked()) {
                observable = observable.mergeWith(Observable.just(new BaseResponse<>()));
            } else {
                // 获取版本和模板
                observable = observable.mergeWith(fetchVersion())
                        .mergeWith(fetchMainTemplate());
            }
        } else {
            // 获取版本和模板
            observable = Observable.merge(
                    fetchVersion(),
                    fetchMainTemplate());
        }

        // Requests run on the io scheduler and the observer callbacks on the Android main thread,
        // so the view is touched only there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<?>>() {
                    // These hold the last item of each type seen in the merged stream; a source
                    // that failed or sent nothing leaves its field null when passed to the view.
                    TemplateBean template;
                    VersionBean version;
                    CouponsBean coupons;
                    boolean flag = false;
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<?> response) {
                        Object data = response.getData();
                        if (data instanceof VersionBean) {
                            version = (VersionBean) data;
                        } else if (data instanceof TemplateBean) {
                            template = (TemplateBean) data;
                        } else if (data instanceof CouponsBean) {
                            coupons = (CouponsBean) data;
                        } else if (data instanceof Boolean) {
                            // A Boolean from the policy observable is inverted, so a false item
                            // yields flag true.
                            flag = !(boolean) data;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Reached even when a request failed, because each fetch swallows its
                        // error; the view then receives whatever subset of version, coupons and
                        // template arrived.
                        EventBus.getInstance().finishCheck();
                        view.onStartupDataLoaded(true, version, coupons, template, flag);
                        if (version != null) {
                            // The shopeepay value is stored globally only when a version response
                            // arrived.
                            AddressManager.getInstance().setShopeepay(version.getShopeepay());
                        }
                    }
                });

    }

    /**
     * 请求模板
     */
    public final Observable<BaseResponse<TemplateBean>> fetchMainTemplate() {
        // Sends an empty JSON body; onErrorResumeNext turns a failure into a stream that completes
        // with no item, the same pattern every fetch method uses so merged batches still complete.
        Map<String, Object> params = new HashMap<>();
        return observeCall(model.getIndexCoupon1(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 请求加载的模板
     */
    public final Observable<BaseResponse<TemplateBean>> fetchHomeTemplate() {
        // The flag is cleared when the observable is built, before subscription; loadHomeContent's
        // onComplete sets it back only when no template arrived.
        homeTemplateLoaded = false;
        Map<String, Object> params = new HashMap<>();
        return observeCall(model.getIndexCoupon2(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 获取版本信息
     */
    public final Observable<BaseResponse<VersionBean>> fetchVersion() {
        return observeCall(model.queryVersion())
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 获取IP 模板
     */
    public final Observable<BaseResponse<IPTemplateBean>> fetchIpTemplate() {
        ipTemplateLoaded = false;
        Map params = new HashMap<>();
        // The sapCode value is read when the observable is built, so it must be set before
        // loadHomeContent runs.
        params.put("sapCode", sapCode);
        return observeCall(model.getIpTemplate(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 签到活动
     */
    public final Observable<BaseResponse<ShakeResultBean>> fetchShakeResult() {
        // Cleared here and set true in loadHomeContent's onComplete when no sign-in result is
        // shown; hasPendingLoads does not read this flag.
        shakeLoaded = false;
        Map<String, Object> params = new HashMap<>();
        return observeCall(model.getInvitationTask(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 启动场景的优惠券
     */
    public final Observable<BaseResponse<CouponsBean>> fetchLaunchCoupons() {
        Map<String, Object> params = new HashMap<>();
        // Requests coupon gifts with launchScenario 1; only loadHomePage uses this, and only for
        // logged-in users.
        params.put("launchScenario", 1);
        return observeCall(model.listCouponGifts(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 获取秒杀的模版
     */
    public final Observable<BaseResponse<SeckillTemplateBean>> fetchSeckillTemplate() {
        // Same endpoint as loadSeckill, but this path sends sapCode without checking it for
        // emptiness.
        seckillLoaded = false;
        Map params = new HashMap<>();
        params.put("sapCode", sapCode);
        return observeCall(model.getSeckillTemplate(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 获取季节模块
     */
    public final Observable<BaseResponse<List<SeasonBean>>> fetchSeasons() {
        seasonLoaded = false;
        Map params = new HashMap<>();
        params.put("sapCode", sapCode);
        return observeCall(model.getSeasonTemplate(toRequestBody(params)))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * 获取一级品类
     */
    public final Observable<BaseResponse<StoreGategoryRotationRes>> fetchStoreCategories() {
        categoryLoaded = false;
        Map paramsCategory = new HashMap<>();
        paramsCategory.put("sapCode", sapCode);
        // Both values travel as strings in the body, categoryType fixed at "2".
        paramsCategory.put("categoryType", "2");
        return observeCall(model.getStoreCategoryInfo(toRequestBody(paramsCategory)))
                .onErrorResumeNext(Observable.empty());
    }


    /**
     * 轮播图
     */
    public void loadBanners(final String dropScene) {
        // Any dropScene other than PRIMARY_DROP_SCENE counts as the secondary banner; a null
        // dropScene throws at this equals call.
        if (dropScene.equals(PRIMARY_DROP_SCENE)) {
            primaryBannerLoaded = false;
        } else {
            secondaryBannerLoaded = false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("dropScene", dropScene);
        // Requests the first page, pageNo 0, of at most five banners for the store.
        params.put("pageNo", 0);
        params.put("pageSize", 5);
        params.put("sapCode", sapCode);
        request(model.listBanners(toRequestBody(params)), new ApiCallback<BaseResponse<List<BannerBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                // On failure the flag stays false and onPendingLoadsChanged is not called.
                view.onBannersLoaded(false, null, e.getMessage(), dropScene);
            }

            @Override
            public void onSuccess(BaseResponse<List<BannerBean>> data, Response response) {
                List<BannerBean> banners = data.getData();
                view.onBannersLoaded(true, banners, "", dropScene);
                // Only an empty or null list sets the flag for this dropScene; a non-empty list
                // leaves it false.
                if (ListUtils.isEmpty(banners)) {
                    if (dropScene.equals(PRIMARY_DROP_SCENE)) {
                        primaryBannerLoaded = true;
                    } else {
                        secondaryBannerLoaded = true;
                    }
                }
                view.onPendingLoadsChanged(hasPendingLoads());
            }
        });
    }

    /**
     * 秒杀模板与季节模块
     */
    public void loadSeckillAndSeasons() {
        // Both fetches swallow their errors, so onComplete follows even when one or both requests
        // fail.
        Observable.merge(
                fetchSeckillTemplate(),
                fetchSeasons())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<?>>() {
                    List<SeasonBean> seasons;
                    SeckillTemplateBean seckill;
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<?> response) {
                        Object data = response.getData();
                        if (data instanceof SeckillTemplateBean) {
                            seckill = (SeckillTemplateBean) data;
                            view.onSeckillTemplateLoaded(true, seckill);
                        } else if (data instanceof List) {
                            seasons = (List) data;
                            view.onSeasonsLoaded(true, seasons);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A missing seckill or empty seasons result sets its flag and sends a
                        // false callback; a delivered result already got its true callback in
                        // onNext.
                        if (null == seckill) {
                            seckillLoaded = true;
                            view.onSeckillTemplateLoaded(false, null);
                        }
                        if (ListUtils.isEmpty(seasons)) {
                            seasonLoaded = true;
                            view.onSeasonsLoaded(false, null);
                        }
                        view.onPendingLoadsChanged(hasPendingLoads());
                        // The footer flag is true only when both seckill and seasons came back
                        // empty or absent.
                        view.updateOtherActivitiesFooter(isSeckillLoaded() && isSeasonLoaded());
                    }
                });
    }

    /**
     * 资源位
     */
    public void loadTemplate() {
        templateLoaded = false;
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        request(model.getOtherActivities(toRequestBody(params)), new ApiCallback<BaseResponse<TemplateBean>>() {
            @Override
            public void onFailure(Throwable e) {
                // Failure leaves templateLoaded false and sends no pending-load update.
                view.onTemplateLoaded(false, null);
            }

            @Override
            public void onSuccess(BaseResponse<TemplateBean> data, Response response) {
                TemplateBean template = data.getData();
                view.onTemplateLoaded(true, template);
                // Only a null template marks the section loaded.
                if (null == template) {
                    templateLoaded = true;
                }
                view.onPendingLoadsChanged(hasPendingLoads());
            }
        });
    }

    /**
     * 促销
     */
    public void loadPromotions() {
        promotionLoaded = false;
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        request(model.getPromotionTemplate(toRequestBody(params)), new ApiCallback<BaseResponse<List<IndexPromotionBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onPromotionsLoaded(false, null);
            }

            @Override
            public void onSuccess(BaseResponse<List<IndexPromotionBean>> data, Response response) {
                List<IndexPromotionBean> promotions = data.getData();
                view.onPromotionsLoaded(true, promotions);
                // Only an empty or null promotions list marks the section loaded.
                if (ListUtils.isEmpty(promotions)) {
                    promotionLoaded = true;
                }
                view.onPendingLoadsChanged(hasPendingLoads());
            }
        });
    }

    /**
     * 推荐频道
     */
    public void loadRecommendTabs() {
        recommendTabLoaded = false;
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        request(model.listRecommendTabs(toRequestBody(params)), new ApiCallback<BaseResponse<List<RecommendTabBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onRecommendTabsLoaded(false, null);
            }

            @Override
            public void onSuccess(BaseResponse<List<RecommendTabBean>> data, Response response) {
                List<RecommendTabBean> tabs = data.getData();
                // The flag is assigned outright, true for an empty or null list and false
                // otherwise, before the view is told.
                recommendTabLoaded = ListUtils.isEmpty(tabs);
                view.onRecommendTabsLoaded(true, tabs);
                view.onPendingLoadsChanged(hasPendingLoads());
            }
        });
    }

    /**
     * 品类模板、活动模板、运营模块组装加载
     */
    public void loadHomeContent() {
        // Rebuilds categoryList to hold only the anchor, so inserts below start from a known
        // position.
        resetCategories();

        // All four requests run in parallel and arrive in any order, so the final positions of
        // inserted entries depend on arrival order.
        Observable.merge(
                fetchStoreCategories(),
                fetchHomeTemplate(),
                fetchIpTemplate(),
                fetchShakeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<?>>() {
                    StoreGategoryRotationRes category;
                    TemplateBean template;
                    IPTemplateBean ipTemplate;
                    ShakeResultBean shake;
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<?> response) {
                        Object data = response.getData();
                        if (data instanceof StoreGategoryRotationRes) {
                            category = (StoreGategoryRotationRes) data;
                            // An empty category list nulls data so no page update is sent for it;
                            // otherwise the categories are appended at the end, after the anchor
                            // and anything already added.
                            if (ListUtils.isEmpty(category.getFirstCategoryList())) {
                                data = null;
                            } else {
                                getCategoryList().addAll(category.getFirstCategoryList());
                            }
                        } else if (data instanceof TemplateBean) {
                            template = (TemplateBean) data;
                            // The template becomes a type 2 entry inserted at the anchor's index,
                            // pushing the anchor right; for example [anchor, A, B] becomes [T,
                            // anchor, A, B].
                            FirstCategoryBean temp = new FirstCategoryBean();
                            temp.setType(2);
                            temp.setFirstCategoryId(template.getCouponPageId() + "");
                            temp.setCategoryName(template.getTitle());
                            temp.setHomePic(template.getImagePath());
                            int anchorIndex = getCategoryList().indexOf(getAnchorCategory());
                            getCategoryList().add(anchorIndex, temp);
                        } else if (data instanceof IPTemplateBean) {
                            ipTemplate = (IPTemplateBean) data;
                            // The IP entry, type 3, goes right after the anchor; for example [T,
                            // anchor, A] becomes [T, anchor, IP, A].
                            FirstCategoryBean temp = new FirstCategoryBean();
                            temp.setType(3);
                            temp.setConfigType(ipTemplate.getType());
                            temp.setFirstCategoryId(ipTemplate.getConfigId());
                            temp.setCategoryName(ipTemplate.getTitle());
                            temp.setHomePic(ipTemplate.getImagePath());
                            int anchorIndex = getCategoryList().indexOf(getAnchorCategory());
                            getCategoryList().add(anchorIndex + 1, temp);
                        } else if (data instanceof ShakeResultBean) {
                            shake = (ShakeResultBean) data;
                            // A shown sign-in result becomes a type 4 entry at the head of the
                            // list; a hidden one is nulled so onComplete treats the section as
                            // absent.
                            if (shake.isShow()) {
                                FirstCategoryBean bean = new FirstCategoryBean();
                                bean.setType(4);
                                bean.setClockId(shake.getClockId());
                                bean.setHomePic(shake.getInvitationImagePath());
                                getCategoryList().add(0, bean);
                            } else {
                                shake = null;
                            }
                        }

                        // Every item with non-null data republishes the whole pagination, so the
                        // view sees the pages grow as results arrive.
                        if (null != data) {
                            view.onCategoriesLoaded(true, paginateCategories(), "");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Each section that delivered nothing is marked loaded here; a section
                        // that delivered data keeps the false flag set when its fetch was built.
                        if (null == category || ListUtils.isEmpty(category.getFirstCategoryList())) {
                            categoryLoaded = true;
                        }
                        if (null == template) {
                            homeTemplateLoaded = true;
                        }
                        if (null == ipTemplate) {
                            ipTemplateLoaded = true;
                        }
                        if (null == shake) {
                            shakeLoaded = true;
                        }

                        // Because the four fetches cleared these flags, all four are true only
                        // when no section delivered data, and the view then gets the single page
                        // holding the anchor.
                        if (isCategoryLoaded() && isHomeTemplateLoaded()
                                && isIpTemplateLoaded()
                                && isShakeLoaded()) {
                            view.onCategoriesLoaded(true, paginateCategories(), "");
                        }
                        view.onPendingLoadsChanged(hasPendingLoads());
                    }
                });

    }

    /**
     * 搜索关键词
     */
    public void loadSearchWords() {
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        request(model.getDefaultSearchWords(toRequestBody(params)), new ApiCallback<BaseResponse<List<SearchWordsBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onSearchWordsLoaded(null);
                AddressManager.getInstance().setSearchWords(null);
            }

            @Override
            public void onSuccess(BaseResponse<List<SearchWordsBean>> data, Response response) {
                // A null response or empty list clears both the view's words and the global copy.
                if (data == null || ListUtils.isEmpty(data.getData())) {
                    view.onSearchWordsLoaded(null);
                    AddressManager.getInstance().setSearchWords(null);
                } else {
                    List<SearchWordsBean> list = data.getData();
                    view.onSearchWordsLoaded(list);
                    AddressManager.getInstance().setSearchWords(list);
                }
            }
        });
    }

    /**
     * 秒杀频道
     */
    public void loadSeckill() {
        // Without a store code this returns at once, leaving the flag and the view untouched.
        if (TextUtils.isEmpty(sapCode)) {
            return;
        }

        seckillLoaded = false;
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        request(model.getSeckillTemplate(toRequestBody(params)), new ApiCallback<BaseResponse<SeckillTemplateBean>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onSeckillTemplateLoaded(false, null);
            }

            @Override
            public void onSuccess(BaseResponse<SeckillTemplateBean> data, Response response) {
                SeckillTemplateBean seckill = data.getData();
                view.onSeckillTemplateLoaded(true, seckill);

                if (null == seckill) {
                    seckillLoaded = true;
                }
                view.onPendingLoadsChanged(hasPendingLoads());
            }
        });
    }

    /**
     * 季节模块
     */
    public void loadSeasons() {
        seasonLoaded = false;
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", sapCode);
        request(model.getSeasonTemplate(toRequestBody(params)), new ApiCallback<BaseResponse<List<SeasonBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onSeasonsLoaded(false, null);
            }

            @Override
            public void onSuccess(BaseResponse<List<SeasonBean>> data, Response response) {
                List<SeasonBean> seasons = data.getData();
                view.onSeasonsLoaded(true, seasons);

                if (ListUtils.isEmpty(seasons)) {
                    seasonLoaded = true;
                }
                view.onPendingLoadsChanged(hasPendingLoads());
            }
        });
    }

    /**
     * 优惠券数量
     */
    public void loadCouponCount(String couponPageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("couponPageId", couponPageId);
        // Uses the receiveOnceCouponGift endpoint and reports the returned count to the view.
        request(model.receiveOnceCouponGift(toRequestBody(params)), new ApiCallback<BaseResponse>() {
            @Override
            public void onFailure(Throwable e) {
                view.onCouponReceived(false, null);
            }

            @Override
            public void onSuccess(BaseResponse data, Response response) {
                // The payload is turned back into text and parsed as a Map; the cast requires
                // count to parse as a Double, and a missing count throws when unboxed.
                Map map = JsonUtils.fromJson(data.getData().toString(), Map.class);
                double couponCount = (Double) map.get("count");
                // The formatted count is passed to the view as a string.
                view.onCouponReceived(true, PriceFormatter.format(couponCount)+"");
            }
        });
    }

    /**
     * 重置需要操作的品类
     */
    public void resetCategories() {
        // Creates the list on first use, then clears it and adds a fresh type 1 anchor, so a
        // reload never keeps entries from the last one.
        if (null == categoryList) {
            categoryList = new ArrayList<>();
        }
        categoryList.clear();
        anchorCategory = new FirstCategoryBean();
        anchorCategory.setType(1);
        categoryList.add(anchorCategory);
    }

    /**
     * 首页每页显示5个品类，分页保存
     */
    public final List<StoreGategoryRotationRes> paginateCategories() {
        // Closes a page after every fifth entry and at the last one; 12 entries close pages at i
        // 4, 9 and 11, giving sizes 5, 5 and 2, and an empty list gives no pages.
        List<StoreGategoryRotationRes> paginatedList = new ArrayList<>();
        List<FirstCategoryBean> pager = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            pager.add(categoryList.get(i));
            if ((i + 1) % 5 == 0 || i == categoryList.size() - 1) {
                StoreGategoryRotationRes rotation = new StoreGategoryRotationRes();
                rotation.setFirstCategoryList(pager);
                paginatedList.add(rotation);
                // A new list per page keeps the pages from sharing entries.
                pager = new ArrayList<>();
            }
        }
        return paginatedList;
    }

    private List<FirstCategoryBean> getCategoryList() {
        return categoryList;
    }

    private FirstCategoryBean getAnchorCategory() {
        return anchorCategory;
    }

    private boolean isCategoryLoaded() {
        return categoryLoaded;
    }

    private boolean isHomeTemplateLoaded() {
        return homeTemplateLoaded;
    }

    private boolean isIpTemplateLoaded() {
        return ipTemplateLoaded;
    }

    private boolean isShakeLoaded() {
        return shakeLoaded;
    }

    private boolean isSeasonLoaded() {
        return seasonLoaded;
    }

    private boolean isSeckillLoaded() {
        return seckillLoaded;
    }

    /**
     * True while any of these ten flags is false; shakeLoaded is not among them.
     */
    public final boolean hasPendingLoads() {
        return !primaryBannerLoaded
                || !secondaryBannerLoaded
                || !templateLoaded
                || !promotionLoaded
                || !recommendTabLoaded
                || !categoryLoaded
                || !homeTemplateLoaded
                || !seasonLoaded
                || !seckillLoaded
                || !ipTemplateLoaded;
    }
}

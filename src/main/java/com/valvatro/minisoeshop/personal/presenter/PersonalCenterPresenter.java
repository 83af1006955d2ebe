/*
 * Drives the personal-center screen. Each load method makes one model call and forwards the result
 * to the view, or a null, false, zero or message fallback on failure. Some state is shared between
 * calls: store is set only by the store selector callback and both gates and parameterizes banner
 * loading, bannerList backs getBanners and getBannerImagePaths, and memberIntegral keeps the last
 * points detail. changeLanguage switches the app locale, tells the server when the user is logged
 * in, and restarts the main activity. The language labels and common-tool entries are fixed lists
 * built once in the constructor.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.order.bean.ExpressInfoBean;
import com.valvatro.minisoeshop.personal.bean.GetMemberIntegralBean;
import com.valvatro.minisoeshop.personal.bean.MyCouponCountBean;
import com.valvatro.minisoeshop.personal.bean.OrderCountBean;
import com.valvatro.minisoeshop.personal.bean.PersonalCommonToolsBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.PersonalCenterView;
import unnamed.LocationHelper2;
import unnamed.ResourceUtils;
import unnamed.ActivityStack;
import unnamed.UserCache;
import unnamed.LanguageChangeNotifier;
import unnamed.ApiCallback;
import unnamed.IntentNavigator;
import unnamed.AddressManager;
import unnamed.LanguageUtils;
import unnamed.ListUtils;
import unnamed.LogUtils;

public class PersonalCenterPresenter extends SPBasePresenter {

    public final PersonalCenterView view;
    /**
     * Used for string resources and locale updates. showStoreSelector casts it to Activity, so it
     * must be one for that call.
     */
    public Context context;
    public LocationHelper2 storeSelector;
    public List<BannerBean> bannerList;
    /**
     * Stays null until the user picks a store; while it is null, loadBanners does nothing.
     */
    public StoreBean store;
    /**
     * Order matters: index 0 is the Chinese label that getLanguageIndex returns 0 for and that
     * changeLanguage compares against.
     */
    public List<String> languages;
    public List<PersonalCommonToolsBean> commonTools;
    public GetMemberIntegralBean memberIntegral;

    public PersonalCenterPresenter(Context context, PersonalCenterView view) {
        this.view = view;
        this.context = context;
        storeSelector = new LocationHelper2();
        // An anonymous subclass with an initializer block fills the list once. getLanguages hands
        // out this same mutable instance.
        languages = new ArrayList<String>() {
            {
                add("简体中文");
                add("Indonesia");
            }
        };

        // The labels are resolved through the context at construction, in the locale current at
        // that moment.
        commonTools = new ArrayList<PersonalCommonToolsBean>() {
            {
                add(new PersonalCommonToolsBean(R.drawable.ic_person_address, ResourceUtils.getString(context, R.string.label_address), 2));
                add(new PersonalCommonToolsBean(R.drawable.ic_person_language, ResourceUtils.getString(context, R.string.label_setting_language), 3));
                add(new PersonalCommonToolsBean(R.drawable.ic_person_feedback, ResourceUtils.getString(context, R.string.label_feedback), 4));
            }
        };
    }


    /**
     * 查询物流信息
     */
    public void loadExpressInfo() {
        request(model.listLatelyExpress(), new ApiCallback<BaseResponse<List<ExpressInfoBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                // On failure the view gets null.
                view.showExpressInfo(null);
            }

            @Override
            public void onSuccess(BaseResponse<List<ExpressInfoBean>> response, Response retRequest) {
                // The data is passed on as is and may be null.
                view.showExpressInfo(response.getData());
            }
        });
    }

    /**
     * 获取当前语言
     */
    public int getLanguageIndex() {
        // Any language other than ZH_CN, including null, maps to 1. This matches the positions in
        // languages.
        if (UserCache.getInstance().getLanguage() == SysLanEnum.ZH_CN) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 获取语言
     */
    public List<String> getLanguages() {
        // Returns the held list itself, so changes made by a caller also change the presenter's
        // list.
        return languages;
    }

    /**
     * 获取个人中心工具
     */
    public List<PersonalCommonToolsBean> getCommonTools() {
        return commonTools;
    }


    /**
     * 刷新会员信息
     */
    public void loadUserInfo() {
        // Same flow as the points screen's member refresh: the member is cached when data exists,
        // and the view is notified on both paths.
        request(model.getLoginInfo(), new ApiCallback<BaseResponse<TokenKeyBean>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onUserInfoRefreshed();
            }

            @Override
            public void onSuccess(BaseResponse<TokenKeyBean> response, Response retRequest) {
                if (response.getData() != null) {
                    UserBean userBean = response.getData().getMember();
                    UserCache.getInstance().saveUserInfo(userBean);
                }
                view.onUserInfoRefreshed();
            }
        });
    }

    /**
     * 获取轮播广告
     */
    public final void loadBanners() {
        // With no store selected there is no request and no view callback. storeCallback calls
        // this again once a store is chosen.
        if (store != null) {
            Map<String, Object> params = new HashMap<>();
            // The parameters are fixed apart from the store's sapCode: dropScene 5, pageNo 0 and
            // at most 5 banners.
            params.put("dropScene", 5);
            params.put("pageNo", 0);
            params.put("pageSize", 5);
            params.put("sapCode", store.getSapCode());
            request(model.listBanners(toRequestBody(params)), new ApiCallback<BaseResponse<List<BannerBean>>>() {
                @Override
                public void onFailure(Throwable e) {
                    // Failure passes the exception message, which may be null.
                    view.showBanners(false, null, e.getMessage());
                }

                @Override
                public void onSuccess(BaseResponse<List<BannerBean>> response, Response retRequest) {
                    // bannerList is overwritten even with null or an empty list, so
                    // getBannerImagePaths then returns an empty list.
                    bannerList = response.getData();
                    // An empty success takes the same false path as a failure, but with an empty
                    // message.
                    if (ListUtils.isNotEmpty(bannerList)) {
                        view.showBanners(true, bannerList, "");
                    } else {
                        view.showBanners(false, null, "");
                    }
                }
            });
        }

    }

    /**
     * 切换语言
     */
    public void changeLanguage(String language) {
        // Defaults to ID. Only an exact match with the first label selects ZH_CN, so any other
        // string, including null, selects ID.
        SysLanEnum sysLanEnum = SysLanEnum.ID;
        if ("简体中文".equals(language)) {
            sysLanEnum = SysLanEnum.ZH_CN;
        }
        // The server update is asynchronous and its result is ignored. It is sent with the server
        // code before the local locale changes.
        syncLanguage(sysLanEnum.serverCode);
        Context updateContext = LanguageUtils.updateLocale(context, sysLanEnum);
        // Registered observers are notified right away; with none registered, a pending flag is
        // set instead.
        if (LanguageChangeNotifier.getInstance().getObservers().size() > 0) {
            LanguageChangeNotifier.getInstance().notifyObservers();
        } else {
            LanguageChangeNotifier.getInstance().setPendingNotify(true);
        }
        // AddressManager gets the locale-updated context so its strings follow the new language.
        AddressManager.getInstance().updateContext(updateContext);
        // Every activity is finished first. MainActivity is then started clear-top through the
        // updated context, with default_position 3 in its extras.
        ActivityStack.getInstance().finishAll();
        Bundle bundle = new Bundle();
        bundle.putInt("default_position", 3);
        new IntentNavigator(updateContext).startActivityClearTop(MainActivity.class, bundle);
        // The application-wide context is rewrapped and the locale is applied to the application
        // instance after navigation starts.
        CustomApplication.appContext = LanguageUtils.wrapLocale(CustomApplication.appContext);
        LanguageUtils.applyLocale(CustomApplication.instance);

    }

    /**
     * 同步服务器语言
     */
    public void syncLanguage(String selectValue) {
        // Only logged-in users are synced. Both callbacks are empty, so success and failure are
        // ignored alike.
        if (UserCache.getInstance().isLogin()) {
            request(model.updateLanguage(selectValue), new ApiCallback<BaseResponse>() {
                @Override
                public void onFailure(Throwable e) {
                }

                @Override
                public void onSuccess(BaseResponse response, Response retRequest) {
                }
            });
        }
    }

    /**
     * 获取图片地址
     */
    public List<String> getBannerImagePaths() {
        // Builds a new list on each call, with one imagePaths entry per banner in banner order. It
        // is empty when no banners are loaded.
        List<String> bannerPaths = new ArrayList<>();
        if (ListUtils.isNotEmpty(bannerList)) {
            for (BannerBean item : bannerList) {
                bannerPaths.add(item.imagePaths);
            }
        }
        return bannerPaths;
    }


    /**
     * 显示门店
     */
    public void showStoreSelector() {
        // Casts context to Activity; a non-Activity context throws ClassCastException here.
        storeSelector.requestStore((Activity) context, storeCallback);
    }

    public LocationHelper2.StoreCallback storeCallback = new LocationHelper2.StoreCallback() {
        @Override
        public void onStoreResult(boolean choose, StoreBean storeBean) {
            // A cancelled choice or a null store leaves the previous store and banners untouched.
            if (choose && storeBean != null) {
                store = storeBean;
                loadBanners();
            }
        }
    };

    /**
     * Null before the first banner load, or after a response without data.
     */
    public List<BannerBean> getBanners() {
        return bannerList;
    }

    /**
     * 获取订单数量
     */
    public void loadOrderCounts() {
        // The four statuses are requested in one comma-separated string.
        String selectValue = "0,1,2,3";
        request(model.getOrderCountByStatus(selectValue), new ApiCallback<BaseResponse<List<OrderCountBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                view.showOrderCountError(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<List<OrderCountBean>> response, Response retRequest) {
                List<OrderCountBean> result = response.getData();
                // Null data counts as an error and shows the server's message.
                if (result != null) {
                    view.showOrderCounts(result);
                } else {
                    view.showOrderCountError(response.getMsg());

                }
            }
        });
    }

    /**
     * 获取摇一摇结果
     */
    public void loadShakeResult() {
        HashMap<String, Object> params = new HashMap<>();
        enqueue(model.getInvitationTask(toRequestBody(params)), new ApiCallback<BaseResponse<ShakeResultBean>>() {
            @Override
            public void onFailure(Throwable e) {
                view.showShakeResult(null);
                if (LogUtils.isDebug()) {
                    // The stack trace is printed only when debug logging is on; the view gets null
                    // either way.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse<ShakeResultBean> response, Response retRequest) {
                // A null response and a response with null data both give the view null.
                if (response != null) {
                    view.showShakeResult(response.getData());
                } else {
                    view.showShakeResult(null);
                }
            }
        }, false);
    }

    /**
     * 获取会员积分
     */
    public void loadMemberIntegral() {
        HashMap<String, Object> params = new HashMap<>();
        enqueue(model.getMemberIntegralDetail(toRequestBody(params)), new ApiCallback<BaseResponse<GetMemberIntegralBean>>() {
            @Override
            public void onFailure(Throwable e) {
                view.showIntegralBubble(false);
            }

            @Override
            public void onSuccess(BaseResponse<GetMemberIntegralBean> response, Response retRequest) {
                // The field is overwritten even with null. The bubble shows only when data exists
                // and its bubble flag is true.
                memberIntegral = response.getData();
                if (memberIntegral != null && memberIntegral.isBubble()) {
                    view.showIntegralBubble(true);
                } else {
                    view.showIntegralBubble(false);
                }
            }
        }, false);
    }

    /**
     * 获取优惠券数量
     */
    public void loadCouponCount() {
        HashMap<String, Object> params = new HashMap<>();
        request(model.getMyCouponCount(toRequestBody(params)), new ApiCallback<BaseResponse<MyCouponCountBean>>() {
            @Override
            public void onFailure(Throwable e) {
                // Failure shows a count of zero and hides the bubble.
                view.showCouponCount(0.0);
                view.showCouponBubble(false);
            }

            @Override
            public void onSuccess(BaseResponse<MyCouponCountBean> response, Response retRequest) {
                if (response != null && response.getData() != null) {
                    int mCouponCount = response.getData().getCount();
                    boolean mShowBubble = false;
                    // getBubble returns a Boolean object, so it is null-checked before unboxing to
                    // avoid a NullPointerException.
                    if (response.getData().getBubble() != null && response.getData().getBubble()) {
                        mShowBubble = true;
                    }
                    view.showCouponCount(mCouponCount);
                    view.showCouponBubble(mShowBubble);

                } else {
                    // A missing response or missing data is handled the same as a failure.
                    view.showCouponCount(0.0);
                    view.showCouponBubble(false);
                }
            }
        });
    }
}

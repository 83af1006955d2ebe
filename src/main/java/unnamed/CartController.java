/*
 * Wraps the cart requests of a CartWholePresenter behind callbacks and keeps the cart cached in
 * CartManager in step with screens. Instance methods send one request each and report the outcome
 * through one of the nested callback interfaces. Loading and quantity changes also update the
 * cache and post a CartMessageEvent on EventBus, so other screens can redraw. Static helpers read
 * the cached cart, copy its quantities into lists of goods by sku code, and tell a list adapter
 * which rows changed. A shared scanMode flag marks the next add as coming from a scan and is
 * cleared by the next quantity change.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageEnum;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.component.presenter.CartWholePresenter;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.bean.RecommendBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 操作购物车的控制器
 */
public class CartController {
    /**
     * Used to build the notifier, show toasts and open the login screen.
     */
    public        Context          context;
    /**
     * May be null, in which case every report is skipped.
     */
    public        BuriedPoint.Builder      buriedPointBuilder;
    /**
     * Receives the added count and shown price after a successful add with status 0.
     */
    public        CartNotifier     notifier;
    /**
     * Passed to updateCartChannel on every list load.
     */
    public        boolean          forceRefresh;
    /**
     * Created per controller; destroy hands it onDestroy.
     */
    public final  CartWholePresenter presenter;
    /**
     * 扫码加购状态
     */
    public        boolean          scanMode = false;

    /**
     * Uses forceRefresh false.
     */
    public CartController(Context context, BuriedPoint.Builder builder) {
        this(context, builder, false);
    }

    public CartController(Context context, BuriedPoint.Builder builder, boolean refresh) {
        this.context = context;
        this.forceRefresh = refresh;
        this.presenter = new CartWholePresenter();
        this.notifier = new CartNotifier(context);
        buriedPointBuilder = builder;
    }

    /**
     * Returns true when the cart screen was opened and false when the user was sent to log in
     * instead.
     */
    public static boolean openCartOrLogin(Context context) {
        if (UserCache.getInstance().isLogin()) {
            CartActivity.start(context);

            return true;
        }
        LoginActivity.launch(context);

        return false;
    }

    /**
     * 刷新购物车总数量显示
     */
    public static void bindCartCount(TextView textView) {
        // Stays 0 when there is no cached cart, which hides the badge.
        int count = 0;
        CartBean bean = CartManager.getInstance()
                                   .getCart();
        if (bean != null) {
            count = bean.totalQuantity;
        }

        // Any count of zero or less hides the view; the text is still set so it is right when
        // shown again.
        textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        textView.setText(formatCount(count));
    }

    /**
     * Caps the badge text: 150 gives "99+", 99 gives "99", 0 gives "0".
     */
    public static String formatCount(int count) {
        if (count > 99) {
            return "99+";
        }

        return "" + count;
    }

    /**
     * 同步购物车信息到商品列表，刷新视图
     */
    public static void refreshIfChanged(BaseQuickAdapter<GoodBean, BaseViewHolder> adapter) {
        List<GoodBean> goods = adapter.getData();
        CartBean       bean  = CartManager.getInstance()
                                          .getCart();
        // Also writes cart quantities into the goods themselves, so the adapter data is already
        // updated when redrawn.
        List<Integer> indices =
                CartController.collectChangedIndices(
                        bean,
                        goods
                );
        // Any change at all redraws the whole list rather than single rows.
        if (indices.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 同步购物车信息到商品列表，刷新视图
     */
    public static void refreshRecommendItems(
            BaseQuickAdapter<RecommendBean, BaseViewHolder> adapter) {
        CartBean                 bean     = CartManager.getInstance()
                                                       .getCart();
        List<RecommendBean>      items    = adapter.getData();
        // Maps each good to its row in the adapter data, since the indices returned below count
        // only the goods collected here.
        Map<GoodBean, Integer>   indexMap = new HashMap<>();
        List<GoodBean>           goods    = new ArrayList<>();

        int count = items.size();
        for (int i = 0; i < count; i++) {
            RecommendBean item = items.get(i);
            // Only rows of item type 1 carry a good; other rows are left out of the sync.
            if (item.getItemType() == 1) {
                goods.add(item.getGoodBean());
                indexMap.put(item.getGoodBean(), i);
            }
        }

        List<Integer> indices =
                CartController.collectChangedIndices(
                        bean,
                        goods
                );
        if (indices.size() > 0) {
            for (Integer index : indices) {
                // Example: rows [banner, A, B] give goods [A, B] and map A to 1, B to 2; a change
                // to B returns index 1, which maps back to row 2 and, with one header, notifies
                // position 3.
                GoodBean   good     = goods.get(index);
                Integer    position = indexMap.get(good);
                if (position != null) {
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        }
    }

    /**
     * 同步购物车信息到商品列表，刷新视图
     */
    public static void notifyChangedItems(BaseQuickAdapter<GoodBean, BaseViewHolder> adapter) {
        List<GoodBean> goods = adapter.getData();
        CartBean       bean  = CartManager.getInstance()
                                          .getCart();
        List<Integer>  indices = collectChangedIndices(
                bean,
                goods
        );
        // Header views come before the data rows, so each data index is shifted by their count:
        // with one header, index 3 is position 4.
        int            offset  = adapter.getHeaderLayoutCount();
        if (indices.size() > 0) {
            for (Integer index : indices) {
                adapter.notifyItemChanged(index + offset);
            }
        }
    }

    /**
     * 同步购物车信息到商品列表
     */
    public static boolean syncQuantities(CartBean bean, List<GoodBean> goods) {
        // Applies the same rules as collectChangedIndices but returns only whether anything
        // changed; an empty goods list returns false.
        if (ListUtils.isEmpty(goods)) {
            return false;
        }

        boolean changed = false;
        // With a null cart or one with no items, the else branch zeroes every good instead.
        if (bean != null && !ListUtils.isEmpty(bean.cartItemInfoList)) {
            for (GoodBean good : goods) {
                // Goods of item type 1 are never touched.
                if (good.getItemType() == 1) {
                    continue;
                }

                boolean matched = false;
                // Matches by sku code and stops at the first cart item with that code, so a later
                // entry with the same code is ignored; goods need a non-null sku code here.
                for (CartItemInfoListBean item : bean.cartItemInfoList) {
                    if (good.getSkuCode()
                            .equals(item.skuCode)) {
                        matched = true;
                        if (good.getQuantity() != item.quantity) {
                            changed = true;
                            good.setQuantity(item.quantity);
                        }
                        break;
                    }
                }
                // A good not in the cart but still showing a quantity is reset to 0. Example: a
                // cart holding A with 2 turns goods A at 1 and B at 3 into A at 2 and B at 0, and
                // true is returned.
                if (!matched && good.getQuantity() > 0) {
                    good.setQuantity(0);
                    changed = true;
                }
            }
        } else {
            for (GoodBean good : goods) {
                if (good.getItemType() == 1) {
                    continue;
                }
                if (good.getQuantity() > 0) {
                    changed = true;
                    good.setQuantity(0);
                }
            }
        }

        // False only when every good already matched the cart.
        return changed;
    }

    /**
     * 同步购物车信息到商品列表
     */
    public static List<Integer> collectChangedIndices(
            CartBean bean,
            List<GoodBean> goods) {
        // Same matching as syncQuantities, but records the index of each good it changes; indices
        // are positions in goods, not adapter positions, goods must be non-null, and an empty list
        // gives an empty result.
        List<Integer> indices = new ArrayList<>();
        if (bean != null && !ListUtils.isEmpty(bean.cartItemInfoList)) {
            for (int i = 0; i < goods.size(); i++) {
                GoodBean good = goods.get(i);
                if (good.getItemType() == 1) {
                    continue;
                }

                boolean matched = false;
                for (CartItemInfoListBean item : bean.cartItemInfoList) {
                    if (good.getSkuCode()
                            .equals(item.skuCode)) {
                        matched = true;
                        if (good.getQuantity() != item.quantity) {
                            // Each good is recorded at most once, since it is either matched here
                            // or reset below, never both.
                            indices.add(i);
                            good.setQuantity(item.quantity);
                        }
                        break;
                    }
                }
                if (!matched && good.getQuantity() > 0) {
                    indices.add(i);
                    good.setQuantity(0);
                }
            }
        } else {
            for (int i = 0; i < goods.size(); i++) {
                GoodBean good = goods.get(i);
                if (good.getItemType() == 1) {
                    continue;
                }
                if (good.getQuantity() > 0) {
                    indices.add(i);
                    good.setQuantity(0);
                }
            }
        }

        return indices;
    }

    /**
     * 同步选中状态
     */
    public void syncCart(CartBean bean, CartUpdateCallback callback) {
        // Sends the selection without touching the local cache; success passes the returned cart,
        // which may be null, with an empty message.
        presenter.syncSelectedCartItems(bean, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onUpdated(false, null, t.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                if (null != callback) {
                    CartBean bean = response.getData();
                    callback.onUpdated(true, bean, "");
                }
            }
        });
    }

    /**
     * 同步选中状态
     */
    public void syncCartAndCache(CartBean bean, CartUpdateCallback callback) {
        // Unlike syncCart, the returned cart is merged into CartManager before the callback, and
        // the merge runs even when the callback is null.
        presenter.syncSelectedCartItems(bean, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onUpdated(false, null, t.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                CartBean bean = response.getData();
                CartManager.getInstance()
                           .mergeCart(bean);

                if (null != callback) {
                    callback.onUpdated(true, bean, "");
                }
            }
        });
    }

    /**
     * 删除商品
     */
    public void deleteCartItem(String orderSn, String skuCode, CartResultCallback callback) {
        // The delete click is reported before the request, so it is counted even if the request
        // fails.
        if (buriedPointBuilder != null) {
            buriedPointBuilder.reportPageClick(PageExportEnum.DELETE_CAR);
        }
        presenter.removeCartItem(orderSn, skuCode, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onResult(false, null, t.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                if (null != callback) {
                    CartBean bean = response.getData();
                    // A successful delete passes a null message, where the other success paths
                    // pass an empty string.
                    callback.onResult(true, bean, null);
                }
            }
        });
    }

    /**
     * 删除选中的商品
     */
    public void submitCart(CartBean bean, CartLoadCallback callback) {
        // Reports the same delete click as deleteCartItem, then removes the items marked in the
        // given cart.
        if (buriedPointBuilder != null) {
            buriedPointBuilder.reportPageClick(PageExportEnum.DELETE_CAR);
        }
        presenter.removeEditedCartItems(bean, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onLoaded(false, null, t.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                if (null != callback) {
                    CartBean bean = response.getData();
                    callback.onLoaded(true, bean, "");
                }
            }
        });
    }

    /**
     * 查询购物车商品列表
     */
    public void getCartList(CartLoadCallback callback) {
        // Delegates unchanged to getCartListByReq.
        getCartListByReq(callback);
    }

    /**
     * 查询购物车商品列表
     */
    public void getCartListByReq(CartLoadCallback callback) {
        presenter.updateCartChannel(forceRefresh, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onLoaded(false, null, t.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                CartBean bean = response.getData();
                // When the response has no cart, nothing is cached and the callback is never
                // called.
                if (bean != null) {
                    StoreBean storeBean = StoreManager.getInstance()
                                                         .getCurrentStore();
                    if (null != storeBean) {
                        // Stamps the current store's code onto the cart when a store is set.
                        bean.sapCode = storeBean.getSapCode();
                    }
                    bean.initCartItem();
                    CartManager manager = CartManager.getInstance();
                    //如果之前没有同步过选择数据且之前没有缓存，则执行初始化
                    if (null == manager.getCart() && !manager.isSelectionSynced()) {
                        bean.initSelected();
                    }
                    // The flag is cleared on every successful load, whether or not it was used
                    // above.
                    manager.setSelectionSynced(false);

                    //缓存最新结果
                    manager.saveCart(bean);

                    //通知购物车变化
                    EventBus.getDefault()
                               .post(new CartMessageEvent());

                    // The callback comes after the cache save and the event, so listeners and the
                    // caller both see the saved cart.
                    if (callback != null) {
                        callback.onLoaded(true, bean, "");
                    }
                }
            }
        });
    }

    /**
     * Call when the owner goes away so the presenter's onDestroy runs.
     */
    public void destroy() {
        presenter.onDestroy();
    }

    /**
     * 查询购物车内容
     */
    public void fetchCartBySku(String orderSn, CartCallback callback) {
        // Queries by the order number given; failure passes false with a null cart and no message.
        presenter.queryCartByOrderSn(orderSn, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onCart(false, null);
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                if (null != callback) {
                    CartBean bean = response.getData();
                    callback.onCart(true, bean);
                }
            }
        });
    }

    /**
     * 提交已选择的赠品
     */
    public void submitGiftBranches(List<GiftBranchesBean> branches, GiftUpdateCallback callback) {
        // Only success or failure reaches the callback; the returned cart is neither used nor
        // cached.
        presenter.selectGiftBranches(branches, new ApiCallback<BaseResponse<CartBean>>() {

            @Override
            public void onFailure(Throwable t) {
                if (null != callback) {
                    callback.onGiftsUpdated(false);
                }
            }

            @Override
            public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                if (null != callback) {
                    callback.onGiftsUpdated(true);
                }
            }

        });
    }

    /**
     * 设置扫码加购模式
     */
    public void setScanMode(boolean scan) {
        // Read and cleared by the next changeCartQuantity, so it applies to one add at most.
        scanMode = scan;
    }

    /**
     * 查询优惠券选购商品
     */
    public void queryCartItems(
            String promoCode,
            List<String> skuCodes,
            ListQueryCallback callback) {
        // On success the callback runs only when it is set and the cached cart has items;
        // otherwise nothing is reported.
        presenter.queryCouponSkuItems(
                promoCode,
                skuCodes,
                new ApiCallback<BaseResponse<List<CartItemInfoListBean>>>() {

                    @Override
                    public void onFailure(Throwable t) {
                        if (null != callback) {
                            callback.onQueried(false, null, false);
                        }
                    }

                    @Override
                    public void onSuccess(
                            BaseResponse<List<CartItemInfoListBean>> response,
                            Response response1) {
                        List<CartItemInfoListBean> items = response.getData();
                        CartManager manager = CartManager.getInstance();

                        CartBean bean = manager.getCart();
                        if (null != callback && bean != null && !ListUtils.isEmpty(
                                bean.cartItemInfoList)) {
                            // An empty result is passed on as it came, with no selection.
                            if (ListUtils.isEmpty(items)) {
                                callback.onQueried(true, items, false);
                                return;
                            }

                            List<CartItemInfoListBean> list = new ArrayList<>();
                            boolean hasSelected = false;
                            //替换本地图片
                            for (CartItemInfoListBean curItem : items) {
                                // Each returned sku is looked up in the cached cart; skus not in
                                // the cart are dropped, and the cart's own item objects are
                                // returned, so the picture copied into picSmall also changes the
                                // cached item.
                                for (CartItemInfoListBean item : bean.cartItemInfoList) {
                                    if (curItem.skuCode.equals(item.skuCode)) {
                                        if (item.isSelected) {
                                            // Example: returned [A, C] against a cart of A
                                            // (selected) and B gives [A] with hasSelected true.
                                            hasSelected = true;
                                        }
                                        item.picSmall = curItem.pic;
                                        list.add(item);
                                        break;
                                    }
                                }
                            }
                            callback.onQueried(true, list, hasSelected);
                        }
                    }

                });
    }

    /**
     * 增加或减少购物车商品数量
     */
    public void addToCart(GoodBean goodBean, int count, int action, CartResultCallback callback) {
        // Sends refresh false.
        changeCartQuantity(false, goodBean, count, action, callback);
    }

    /**
     * 变更购物车数量
     *
     * @param refresh  flag passed on to the presenter
     * @param goodBean good sku
     * @param count    count of add/sub
     * @param action   1 to add, otherwise reduce
     * @param callback callback
     */
    public void changeCartQuantity(
            boolean refresh,
            GoodBean goodBean,
            int count,
            int action,
            CartResultCallback callback) {
        // Goods of item type 1 return at once, and the callback is never called.
        if (goodBean.getItemType() == 1) {
            return;
        }

        // When logged out, the callback gets a failure with a null cart and message, then the
        // login screen opens; no request is sent.
        if (!UserCache.getInstance().isLogin()) {
            if (null != callback) {
                callback.onResult(false, null, null);
            }

            IntentNavigator nav = new IntentNavigator(context);
            nav.startActivityClass(LoginActivity.class);

            return;
        }
        if (buriedPointBuilder != null) {
            if (action == 1) {
                // A scan-mode add is reported as a scan page event with a count of 1, and the flag
                // is cleared.
                if (scanMode) {
                    scanMode = false;
                    buriedPointBuilder.reportPageEvent(PageEnum.SCAN,
                                                       PageExportEnum.ADD_COMMODITY,
                                                       1,
                                                       goodBean.getSkuCode());
                } else {
                    buriedPointBuilder.reportPageClickSku(PageExportEnum.ADD_COMMODITY,
                                                          goodBean
                                                                  .getSkuCode());
                }
            } else {
                buriedPointBuilder.reportPageClickSku(PageExportEnum.REDUCE_CAR,
                                                      goodBean.getSkuCode());
            }
        }
        // Cleared here too, so the flag is dropped even with no reporter or on a reduce.
        scanMode = false;
        presenter.addGoodToCart(
                refresh,
                goodBean,
                count,
                action,
                new ApiCallback<BaseResponse<CartBean>>() {

                    @Override
                    public void onFailure(Throwable t) {
                        if (null != callback) {
                            callback.onResult(false, null, t.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<CartBean> response, Response response1) {
                        CartBean bean = response.getData();
                        // A null cart in the response calls nothing.
                        if (bean != null) {
                            if (action == 1 && bean.status == 0) {
                                // Uses the unit price only when it is positive and below the
                                // price: unit 8 with price 10 gives 8; unit 0 or 12 with price 10
                                // gives 10.
                                double price = (goodBean.getUnitPrice() > 0 && goodBean
                                        .getUnitPrice() < goodBean
                                        .getPrice()) ?
                                               goodBean
                                               .getUnitPrice() :
                                               goodBean.getPrice();

                                // The add notice fires only when the returned status is 0.
                                notifier.onGoodAdded(count,
                                           price,
                                           goodBean);
                            }

                            // Status -1 and -2 each show a toast before the failure callback.
                            if (bean.status == -1) {
                                ToastUtils.show(ResourceUtils.getString(context,
                                                                   R.string.label_goods_no_stock));
                            } else if (bean.status == -2) {
                                ToastUtils.show(ResourceUtils.getString(context,
                                                                   R.string.tips_confirm_order_no_goods));
                            }

                            if (bean.status == 0) {
                                // The cache update and event run even without a callback. The
                                // event is posted after the cache and callback, so listeners see
                                // the updated cart.
                                CartManager.getInstance()
                                           .applyCartChange(bean, goodBean);

                                if (null != callback) {
                                    callback.onResult(true, bean, null);
                                }

                                //通知购物车变化
                                EventBus.getDefault()
                                           .post(new CartMessageEvent());
                            } else if (null != callback) {
                                // Any status other than 0, including -1 and -2, reports failure
                                // together with the returned cart.
                                callback.onResult(false, bean, null);
                            }
                        }
                    }
                });
    }

    /**
     * Gets the cached cart items that match a coupon query and whether any of them is selected.
     */
    public interface ListQueryCallback {

        /**
         * 购物车追加优惠券商品回调
         */
        public void onQueried(
                boolean success,
                List<CartItemInfoListBean> promoItems,
                boolean selected);
    }

    /**
     * Reports only whether the gift request succeeded.
     */
    public interface GiftUpdateCallback {

        /**
         * 赠品提交回调
         */
        public void onGiftsUpdated(boolean success);

    }

    /**
     * Used by fetchCartBySku; a failure carries no message.
     */
    public interface CartCallback {

        public void onCart(boolean success, CartBean cartBean);

    }

    /**
     * Used by both selection syncs; failures carry the throwable's message.
     */
    public interface CartUpdateCallback {

        /**
         * 同步购物车回调
         */
        public void onUpdated(boolean success, CartBean cartBean, String errorMsg);

    }

    /**
     * Used by deleteCartItem and quantity changes; a failure may still carry a returned cart when
     * its status is not 0.
     */
    public interface CartResultCallback {

        /**
         * 购物车相关操作回调
         */
        public void onResult(boolean success, CartBean bean, String errorMsg);

    }

    /**
     * Used by list loads and submitCart.
     */
    public interface CartLoadCallback {

        /**
         * 购物车刷新回调
         */
        public void onLoaded(boolean success, CartBean bean, String errorMsg);

    }

}

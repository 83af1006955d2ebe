/*
 * Shows a list of coupons in a bottom popup and passes the user's choices to a CouponListener set
 * by the host. The host feeds data in through setData and answers the listener's requests by
 * calling onCouponCountLoaded after a refresh and onCartLoaded after a coupon is applied. Views,
 * the adapter and dialogHelper exist only from onCreate on. Because of that, setData called
 * earlier only stores the data, and the refreshView at the end of onCreate displays it.
 * setBottomViewHeight takes effect only when it is called before onCreate.
 */
package com.valvatro.minisoeshop.coupon.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.CouponCountBean;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.adapter.CouponAdapter;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartController;
import unnamed.DensityUtils;
import unnamed.ListUtils;
import com.lxj.xpopup.XPopup;

public class CouponPopup extends BottomPopupView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public boolean indexConfigBuy;

    public BoldTextView tv_confirm;

    public CouponAdapter adapter;
    public List<CouponBean> coupons;
    public CartController dialogHelper;

    public CouponCountBean couponCount;
    public CouponBean selectedCoupon;

    public int bottomViewHeight;
    public int maxListHeight;

    public XPopup.Builder popupBuilder;

    /**
     * Turns dragging off on a new builder, keeps that builder in popupBuilder, and applies its
     * settings to this view through asCustom.
     */
    public CouponPopup(@NonNull Context context) {
        super(context);
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.enableDrag(false);
        popupBuilder = builder;
        builder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_coupon;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_coupon);
        tv_confirm = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirmClicked());
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked());
        dialogHelper = new CartController(getContext(),null);
        // Caps the list at 60% of the screen height; a 2000 px screen gives 1200, and the cast
        // drops any fraction.
        maxListHeight = (int) (DensityUtils.getScreenHeight(getContext()) * 0.6);
        // The margin is read once here, so a later setBottomViewHeight does not move the popup;
        // the cast expects the content view's parent to be a FrameLayout.
        if (bottomViewHeight > 0){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getPopupContentView().getLayoutParams();
            layoutParams.bottomMargin = bottomViewHeight;
        }

        // Pull-to-refresh is handed to the host, and the spinner keeps running until the host
        // calls onCouponCountLoaded, which calls finishRefresh.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (couponListener != null) {
                couponListener.onRefresh();
            }
        });
        refreshLayout.setEnableLoadMore(false);

        adapter = new CouponAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnCouponActionListener(new CouponAdapter.OnCouponActionListener() {
            @Override
            public void onCouponClick(View view, CouponBean couponBean) {
                // An opened coupon becomes the selection and its batch code goes to the listener;
                // a closed one clears the selection without telling the listener.
                if (couponBean.isOpen) {
                    selectedCoupon = couponBean;
                    if (couponListener != null) {
                        couponListener.onCouponSelected(selectedCoupon.couponBatchCode);
                    }
                } else {
                    selectedCoupon = null;
                }
            }

            @Override
            public void onCouponItemClick(List<CartItemInfoListBean> cartItemInfoList, int delayTime) {
                if (couponListener != null) {
                    couponListener.onCouponItemsChanged(cartItemInfoList, delayTime);
                }
            }
        });

        refreshView();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // dialogHelper is created in onCreate and released here, so each showing gets a fresh one.
        dialogHelper.destroy();
    }

    /**
     * Needs the views bound in onCreate. The confirm button is shown only while indexConfigBuy is
     * true.
     */
    public final void refreshView() {
        tv_confirm.setVisibility(indexConfigBuy ? View.VISIBLE : View.GONE);
        // An empty or null list clears the adapter.
        if (!ListUtils.isEmpty(coupons)) {
            adapter.setNewData(coupons);
        } else {
            adapter.setNewData(new ArrayList<>());
        }
        // Posting defers the resize until after layout, so adjustListHeight reads the height
        // measured with the new data.
        recyclerView.post(this::adjustListHeight);
    }

    public void notifySelectedCoupon() {
        // Re-sends the batch code of the current selection only if it is still open; before
        // onCreate the adapter is null and nothing happens.
        if (adapter != null && selectedCoupon != null && selectedCoupon.isOpen) {
            if (couponListener != null) {
                couponListener.onCouponSelected(selectedCoupon.couponBatchCode);
            }
        }
    }

    public void onCouponCountLoaded(boolean success, CouponCountBean couponCountBean) {
        // The refresh spinner stops whether or not loading worked; a failure keeps the current
        // list and selection.
        refreshLayout.finishRefresh();
        if (!success) {
            return;
        }

        // New data invalidates the old selection, so it is cleared before the list is replaced.
        selectedCoupon = null;
        setData(couponCountBean);
    }

    public void onCartLoaded(boolean success, CartBean cartBean) {
        // Runs only when the cart loaded and a coupon is selected. It closes every coupon in
        // coupons, reopens the selected one, and copies the cart items and the amount without
        // freight into it.
        if(success && selectedCoupon != null){
            for(CouponBean couponBean : coupons) {
                //关闭全部的优惠券
                couponBean.isOpen = false;
            }
            //设置选中的
            selectedCoupon.isOpen = true;
            selectedCoupon.cartItemInfoList = cartBean.cartItemInfoList;
            selectedCoupon.amount = cartBean.withoutFreightPayAmount;
            adapter.notifyDataSetChanged();
            recyclerView.post(this::adjustListHeight);
        }
    }
    public void onCloseClicked() {
        dismiss();
    }

    /**
     * couponCount must be set. The button that calls this is visible only when indexConfigBuy is
     * true, and setData sets that only from a non-null couponCount.
     */
    public void onConfirmClicked() {
        CouponCenterActivity.launch(getContext(),
                couponCount.getCouponPageId()
        );
    }

    // With more than two coupons the list keeps its height, capped at maxListHeight.
    public final void adjustListHeight() {
        // With maxListHeight at 1200 and five coupons, a list measured at 1500 is set to 1200 and
        // one measured at 800 is fixed at 800. Two or fewer coupons wrap their content.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // A null list counts as zero coupons, so it wraps its content.
        int size = coupons == null ? 0 : coupons.size();
        if (recyclerView.getHeight() >= maxListHeight) {
            if (size > 2) {
                layoutParams.height = maxListHeight;
            } else {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
        } else {
            if (size > 2) {
                layoutParams.height = recyclerView.getHeight();
            } else {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    public void setBottomViewHeight(int bottomViewHeight) {
        this.bottomViewHeight = bottomViewHeight;
    }

    public void setData(CouponCountBean couponCount) {
        // A null bean clears the list and hides the buy button; scrolling to the top and
        // refreshing happen only once the views exist.
        this.couponCount = couponCount;
        if (this.couponCount == null) {
            this.coupons = null;
            this.indexConfigBuy = false;
        } else {
            this.coupons = couponCount.getCoupons();
            this.indexConfigBuy = couponCount.isIndexConfigBuy();
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshView();
        }
    }

    /**
     * Requests the popup sends to its host: reload the coupons, apply a coupon's batch code, or
     * react to changed cart items after the given delay.
     */
    public interface CouponListener {
        void onRefresh();

        void onCouponSelected(String couponBatchCode);

        void onCouponItemsChanged(List<CartItemInfoListBean> cartItemList, int delayTime);
    }

    public CouponListener couponListener;

    public void setOnCouponListener(CouponListener listener) {
        this.couponListener = listener;
    }
}

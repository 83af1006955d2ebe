/*
 * Shows the cart as a bottom sheet placed inside a caller-supplied FrameLayout, with a separate
 * shadow layer added to the activity's decor view. The caller sets the cart, listener and
 * container before show(), which posts a task that adds the shadow at content height, attaches
 * this view to the container and calls init; onCreate then binds the list, registers on EventBus
 * and fills the adapter from the stored cart. Add, minus and delete actions on rows are converted
 * to a GoodBean or codes and forwarded to the CartItemListener. Tab-switch events toggle the
 * shadow while the popup shows, and onDismiss removes the shadow, empties the container and
 * unregisters.
 */
package com.valvatro.minisoeshop.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.adapter.CartPopupAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartHelper;
import unnamed.CartItemConverter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.TabSwitchEvent;
import com.lxj.xpopup.XPopup;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  购物车
 */
public class CartShadowPopupView extends BasePopupView {
    // 购物车
    public RecyclerView recyclerView;
    /**
     * Capped at 60% of screen height in onCreate; a click on it dismisses the popup.
     */
    public MaxHeightConstraintLayout maxHeightLayout;
    /**
     * Cart currently shown; delete reads sapCode from it, so it must be set before a delete click.
     */
    public CartBean cartBean;
    public CartPopupAdapter cartAdapter;
    public CartHelper cartHelper;
    public CartItemListener itemListener;
    /**
     * Builder bound to this view through asCustom in the constructor.
     */
    public XPopup.Builder popupBinder;
    /**
     * Host set through setAtView; show() adds this view to it and onDismiss() empties it, so it
     * must be non-null for both.
     */
    public FrameLayout containerLayout;
    /**
     * Inflated anew on each show; onBottomTabChange treats null as not shown yet.
     */
    public View shadowView;
    /**
     * Kept for the notch check in applySize().
     */
    public Activity activity;


    /**
     * The constructor takes an Activity because show() casts getContext() back to Activity.
     */
    public CartShadowPopupView(@NonNull Activity context) {
        super(context);
        (this.popupBinder = new XPopup.Builder(context)).asCustom(this);
        activity = context;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_cart);
        TextView tvPromotion = (TextView) this.findViewById(R.id.tv_promotion);
        this.maxHeightLayout = (MaxHeightConstraintLayout) this.findViewById(R.id.clt_layout);
        // Registered here and unregistered in onDismiss(), so each show and dismiss stays paired on the
        // bus.
        EventBus.getDefault().register(this);

        maxHeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cartAdapter = new CartPopupAdapter();
        // Only the delete button is reported to the item child listener below.
        cartAdapter.addChildClickViewIds(R.id.btn_delete);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setAdapter(this.cartAdapter);
        // Built over the same list; setList uses it for the footer and gift branches.
        this.cartHelper = new CartHelper(this.getContext(), this.recyclerView);

        this.cartAdapter
                .setActionListener(
                        new CartPopupAdapter.CartPopupActionListener() {
                            @Override
                            public void onAdd(
                                    AddMinusNumView numView, CartItemInfoListBean data, int position) {
                                if (itemListener == null) {
                                    return;
                                }

                                GoodBean supplement = CartItemConverter.toGoodBean(data);
                                itemListener.onIncrease(numView, supplement, position);
                            }

                            @Override
                            public void onMinus(
                                    AddMinusNumView numView, CartItemInfoListBean data, int position) {
                                if (itemListener == null) {
                                    return;
                                }

                                GoodBean supplement = CartItemConverter.toGoodBean(data);
                                // The listener gets -1 in its value slot here, not the row
                                // position.
                                itemListener.onDecrease(numView, supplement, -1);
                            }
                        });

        this.cartAdapter
                .setOnItemChildClickListener(
                        new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(
                                    BaseQuickAdapter adapter, View view, int position) {
                                if (itemListener == null) {
                                    return;
                                }
                                // The item is fetched before the id check and only used for the
                                // delete button.
                                CartItemInfoListBean cdb =
                                        (CartItemInfoListBean) adapter.getItem(position);
                                if (view.getId() == R.id.btn_delete) {
                                    itemListener.onDelete(cartBean.sapCode, cdb.skuCode, position);
                                }
                            }
                        });

        // Fills the list from the cart given through setCartBean before show; a null cart leaves
        // it empty.
        this.setList(this.cartBean);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) maxHeightLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;

        // e.g. a screen height of 2000 px gives a 1200 px cap.
        Float height = 0.6f * DensityUtils.getScreenHeight(getContext());
        int maxHeight = height.intValue();

        maxHeightLayout.setmMaxHeight(maxHeight);
        // Posted so the new cap is applied in a fresh layout pass after the current one.
        maxHeightLayout.post(new Runnable() {
            @Override
            public void run() {
                maxHeightLayout.requestLayout();
            }
        });
    }

    @Override
    public void onDismiss() {
        // Removes the shadow from the decor view and clears the whole container, including any
        // other children of it. This happens before super.onDismiss().
        super.popupInfo.decorView.removeView(shadowView);
        // Removes every child of the host container, not only this view.
        containerLayout.removeAllViews();

        EventBus.getDefault().unregister(this);
        super.onDismiss();
    }

    @Override
    public BasePopupView show() {


        // Already attached, so a second show does not add the shadow or view again.
        if (getParent() != null) {
            return this;
        }

        // The constructor takes an Activity, so this cast holds for the context it was built with.
        Activity atActivity = (Activity) getContext();
        popupInfo.decorView = (ViewGroup) atActivity.getWindow().getDecorView();
        // Runs on the next decor view frame; the parent check is repeated in case the view was
        // attached in between.
        popupInfo.decorView.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(CartShadowPopupView.this);
                }

                shadowView = LayoutInflater.from(getContext()).inflate(R.layout.view_shadow, null);
                // Full width and content height, added on top of the decor view's existing
                // children.
                popupInfo.decorView.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.getContentHeight(getContext())));


                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // containerLayout comes from setAtView and must be set before show() runs.
                containerLayout.addView(CartShadowPopupView.this, layoutParams);

                // Attachment is complete here, so BasePopupView's init runs with this view already
                // in the container.
                init();
            }
        });

        return this;
    }

    @Override
    public void applySize(boolean navigationBarExist) {
        // The cast holds because show() attaches this view to a FrameLayout with FrameLayout
        // params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        int rotation = ((WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        // A navigation bar counts the same as a notch for the right margin.
        boolean notch = navigationBarExist || ScreenUtils.hasNotch(activity.getWindow());
        // Portrait clears all margins; 90 and 270 both set only the right margin; ROTATION_180
        // leaves the margins as they were.
        if (rotation == Surface.ROTATION_0) {
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
        } else if (rotation == Surface.ROTATION_90) {
            lp.bottomMargin = 0;
            lp.rightMargin = notch ? ScreenUtils.getNotchHeight() : 0;
            lp.leftMargin = 0;
        } else if (rotation == Surface.ROTATION_270) {
            lp.bottomMargin = 0;
            lp.leftMargin = 0;
            lp.rightMargin = notch ? ScreenUtils.getNotchHeight() : 0;
        }

        setLayoutParams(lp);
    }


    /**
     * Only stores the cart, so it is the way to pass one before onCreate has built the adapter.
     */
    public CartShadowPopupView setCartBean(CartBean info) {
        this.cartBean = info;
        return this;
    }

    public CartShadowPopupView setItemListener(CartShadowPopupView.CartItemListener l) {
        itemListener = l;
        return this;
    }

    /**
     * Must be called before show(), whose posted task adds this view to it.
     */
    public void setAtView(FrameLayout atView) {
        containerLayout = atView;
    }

    /**
     * Only acts once the shadow exists and isShow() is true. Tab 0 shows the shadow; every other tab
     * hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent event) {
        if (shadowView == null) {
            return;
        }

        if (!isShow()) {
            return;
        }

        // 第一个 tab
        if (event.toTab == 0) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses cartAdapter and cartHelper created in onCreate(), so calls before onCreate() need setCartBean
     * instead. A null cart leaves everything unchanged.
     */
    public void setList(CartBean list) {
        if (list == null) {
            return;
        }

        this.cartBean = list;

        this.cartAdapter.setList(this.cartBean.cartItemInfoList);
        // The footer is removed before it is added again so repeated calls do not stack footers.
        this.cartAdapter.removeAllFooterView();
        this.cartAdapter.addFooterView(this.cartHelper.getSelectedItems());
        this.cartHelper.setGiftBranches(this.cartBean.giftBranches);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.popwin_cart;
    }

    public interface CartItemListener {
        void onIncrease(AddMinusNumView numView, GoodBean goodBean, int position);

        void onDelete(String sapCode, String skuCode, int position);

        /**
         * Called from onMinus with value -1.
         */
        void onDecrease(AddMinusNumView numView, GoodBean goodBean, int value);

    }

}

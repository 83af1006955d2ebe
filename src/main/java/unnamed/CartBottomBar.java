/*
 * Drives a bottom cart bar from a CartBean. bindViews looks up the child views and wires the
 * clicks. updateCart draws the thumbnail, sold-out mark, count badge, prices, promotion line and
 * either the settle button or a shortfall message, and refreshes the popup if it is showing. A
 * background click toggles a CartShadowPopupView anchored to anchorLayout, and settle opens
 * ConfirmOrderActivity with the cart taken from CartManager at click time. The listeners and
 * tracking builder are read only when events happen, so they can be set after construction but
 * before the user taps.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.view.CartShadowPopupView;
import com.valvatro.minisoeshop.view.PriceTextView;
import com.valvatro.minisoeshop.view.RedPointView;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.text.MessageFormat;

public class CartBottomBar {
    public Activity activity;
    public FrameLayout anchorLayout;
    public CartFlyAnimator cartAnimator;
    public ConstraintLayout cartBar;
    public RedPointView countBadge;
    public PriceTextView finalPrice;
    // Pay amount from which the settle button is shown instead of the shortfall text
    public int freeShippingThreshold = 10000;
    public TextView minPriceText;
    /**
     * Given to each popup when togglePopup creates it, so a new listener only reaches popups
     * opened afterwards.
     */
    public CartShadowPopupView.CartItemListener popupClickListener;
    /**
     * Either null or the popup made by the last opening toggle; it is cleared on a closing toggle
     * but kept by dismissPopup.
     */
    public CartShadowPopupView popupView;
    public ImageView productImage;
    public PriceTextView originalPrice;
    public TextView promotionText;
    public TextView settleButton;
    public SettleListener settleListener;
    public ImageView soldOutImage;
    public BuriedPoint.Builder trackingBuilder;

    public interface SettleListener {
        void onSettle();
    }

    public CartBottomBar(Activity activity, View view) {
        this.activity = activity;
        bindViews(view);
    }

    /**
     * The three clickable ids must exist, because listeners are set on their views without a null
     * check; other missing ids leave null fields that updateCart and hideBarView dereference.
     */
    public final void bindViews(View view) {
        CardView cardView = (CardView) view.findViewById(R.id.cardview_bg);
        this.anchorLayout = (FrameLayout) view.findViewById(R.id.flt_con);
        View backgroundView = view.findViewById(R.id.view_bg);
        this.productImage = (ImageView) view.findViewById(R.id.ivw_good_pic);
        this.soldOutImage = (ImageView) view.findViewById(R.id.iv_sold_out);
        this.cartBar = (ConstraintLayout) view.findViewById(R.id.include_view_cart);
        this.countBadge = (RedPointView) view.findViewById(R.id.rpv_count);
        this.finalPrice = (PriceTextView) view.findViewById(R.id.pvw_final_price);
        this.originalPrice = (PriceTextView) view.findViewById(R.id.pvw_original_price);
        this.promotionText = (TextView) view.findViewById(R.id.tv_promotion);
        this.settleButton = (TextView) view.findViewById(R.id.btn_settle);
        this.minPriceText = (TextView) view.findViewById(R.id.tv_min_price);
        view.findViewById(R.id.btn_settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                CartBottomBar.this.onSettleClick();
            }
        });
        // The card and the background view both toggle the popup, so either acts as the tap
        // target.
        view.findViewById(R.id.cardview_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                CartBottomBar.this.onAnchorClick();
            }
        });
        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                CartBottomBar.this.onAnchorClick();
            }
        });
    }

    /**
     * The cart is read at click time, and tracking is reported on every toggle, both opening and
     * closing, when a builder is set.
     */
    public void onAnchorClick() {
        togglePopup(CartManager.getInstance().getCart());
        BuriedPoint.Builder builder = this.trackingBuilder;
        if (builder != null) {
            builder.reportPageClick(PageExportEnum.PREPOSITION_CAR);
        }
    }

    /**
     * A null cart does nothing and the listener is not called; otherwise the order screen is
     * started before the listener is notified.
     */
    public void onSettleClick() {
        CartBean cartBean = CartManager.getInstance().getCart();
        if (cartBean == null) {
            return;
        }
        ConfirmOrderActivity.start(this.activity, cartBean.getAllSkuCodeList(), cartBean.hasBarcodeGoods());
        SettleListener settleListener = this.settleListener;
        if (settleListener != null) {
            settleListener.onSettle();
        }
    }

    public boolean isVisible() {
        ViewGroup viewGroup = this.cartBar;
        return viewGroup != null && viewGroup.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike hideBarView, this tolerates an unbound bar and also closes the popup.
     */
    public void hide() {
        ViewGroup viewGroup = this.cartBar;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        dismissPopup();
    }

    public void hideBarView() {
        this.cartBar.setVisibility(View.GONE);
    }

    /**
     * The reference is kept, so a later togglePopup sees isShow() and decides whether to reopen.
     */
    public void dismissPopup() {
        BasePopupView basePopupView = this.popupView;
        if (basePopupView != null) {
            basePopupView.dismiss();
        }
    }

    /**
     * The animator is created once and reused; the start is posted to the bar's queue so it runs
     * later on the UI thread.
     */
    public void animateAddToCart(final int[] startLocation, final int[] endLocation) {
        if (this.cartAnimator == null) {
            this.cartAnimator = new CartFlyAnimator(this.activity);
        }
        this.cartBar.post(new Runnable() {
            @Override
            public void run() {
                CartBottomBar.this.cartAnimator.startAnimation(startLocation, endLocation);
            }
        });
    }

    public void updateCart(CartBean cartBean) {
        // A null, missing or empty item list hides both the bar and the popup, and nothing else is
        // updated.
        if (cartBean == null || cartBean.cartItemInfoList == null || cartBean.cartItemInfoList.size() < 1) {
            this.cartBar.setVisibility(View.GONE);
            dismissPopup();
            return;
        }
        // Both the settle button and the shortfall text start hidden, and the threshold check
        // below shows exactly one of them.
        this.settleButton.setVisibility(View.GONE);
        this.cartBar.setVisibility(View.VISIBLE);
        this.minPriceText.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(cartBean.cartItemInfoList)) {
            // The first item's picture is the thumbnail; the sold-out mark appears only when the
            // cart holds exactly one item and it is off sale or out of stock.
            CartItemInfoListBean cartItemInfoListBean = cartBean.cartItemInfoList.get(0);
            ImageLoader.ImageRequest imageRequest = ImageLoader.with(this.activity);
            imageRequest.load(cartItemInfoListBean.pic);
            imageRequest.into(this.productImage);
            if (cartBean.cartItemInfoList.size() == 1 && (!cartItemInfoListBean.isOnSell || !cartItemInfoListBean.hasStock)) {
                this.soldOutImage.setVisibility(View.VISIBLE);
            } else {
                this.soldOutImage.setVisibility(View.GONE);
            }
        }
        int totalQuantity = cartBean.totalQuantity;
        if (totalQuantity == 0) {
            this.countBadge.setVisibility(View.GONE);
        } else {
            this.countBadge.setVisibility(View.VISIBLE);
            RedPointView countBadge = this.countBadge;
            Object[] args = new Object[1];
            // Counts above 99 are capped, so 150 shows "99+" while 7 shows "7".
            args[0] = totalQuantity > 99 ? "99+" : Integer.valueOf(totalQuantity);
            countBadge.setText(MessageFormat.format("{0}", args));
        }
        double payAmount = cartBean.withoutFreightPayAmount;
        int threshold = this.freeShippingThreshold;
        // With the threshold at 10000, a pay amount of 10000 shows settle, while 8500 passes
        // String.valueOf(1500.0), i.e. "1500.0", to buildShortfallText.
        if (payAmount >= threshold) {
            this.settleButton.setVisibility(View.VISIBLE);
        } else {
            String shortfallText = buildShortfallText(cartBean, String.valueOf(threshold - payAmount));
            this.minPriceText.setVisibility(View.VISIBLE);
            this.minPriceText.setText(shortfallText);
        }
        this.finalPrice.setPrice("" + PriceFormatter.formatAmount(cartBean.withoutFreightPayAmount));
        // Hidden when the amount is empty, exactly the string "0", or the cart has no quantity.
        if (TextUtils.isEmpty(cartBean.allPromotionAmount) || cartBean.allPromotionAmount.equals("0") || totalQuantity < 1) {
            this.promotionText.setVisibility(View.GONE);
        } else {
            this.promotionText.setVisibility(View.VISIBLE);
            TextView textView = this.promotionText;
            textView.setText(Html.fromHtml(String.format("%s: <font color =\"#FC9A4A\">Rp%s</font>", textView.getResources().getString(R.string.label_cart_promotion), PriceFormatter.format(cartBean.allPromotionAmount))));
        }
        // The original price is struck in only when the total exceeds the amount payable, i.e.
        // something was discounted.
        if (cartBean.totalAmount <= cartBean.withoutFreightPayAmount) {
            this.originalPrice.setVisibility(View.GONE);
        } else {
            this.originalPrice.setVisibility(View.VISIBLE);
            this.originalPrice.setPrice("" + PriceFormatter.formatAmount(cartBean.totalAmount));
        }
        // Only a popup that is showing gets the new cart; a closed one keeps its old data until
        // the next toggle builds a new one.
        BasePopupView basePopupView = this.popupView;
        if (basePopupView == null || !basePopupView.isShow()) {
            return;
        }
        this.popupView.setList(cartBean);
    }

    /**
     * str is the shortfall amount as text and is formatted by PriceFormatter. SysLanEnum.ID picks
     * one pair of messages and any other language picks the other pair; within a pair, the
     * single-item sold-out case (same rule as updateCart) picks the first variant.
     */
    public final String buildShortfallText(CartBean cartBean, String str) {
        SysLanEnum language = UserCache.getInstance().getLanguage();
        boolean soldOut = false;
        if (!ListUtils.isEmpty(cartBean.cartItemInfoList)) {
            CartItemInfoListBean cartItemInfoListBean = cartBean.cartItemInfoList.get(0);
            if (cartBean.cartItemInfoList.size() == 1 && (!cartItemInfoListBean.isOnSell || !cartItemInfoListBean.hasStock)) {
                soldOut = true;
            }
        }
        return language == SysLanEnum.ID ? soldOut ? String.format("min. Rp %s dikirim", PriceFormatter.format(str)) : String.format("kurang Rp %s", PriceFormatter.format(str)) : soldOut ? String.format("Rp %s起送", PriceFormatter.format(str)) : String.format("差Rp%s起送", PriceFormatter.format(str));
    }

    /**
     * Each opening builds a new popup with the current anchor, listener and cart; closing
     * dismisses it and drops the reference.
     */
    public final void togglePopup(CartBean cartBean) {
        BasePopupView basePopupView = this.popupView;
        if (basePopupView != null && basePopupView.isShow()) {
            this.popupView.dismiss();
            this.popupView = null;
        } else {
            this.popupView = new CartShadowPopupView(this.activity);
            this.popupView.setAtView(this.anchorLayout);
            this.popupView.setItemListener(this.popupClickListener);
            this.popupView.setCartBean(cartBean);
            this.popupView.show();
        }
    }

    public void setOnCartPopupClickListener(CartShadowPopupView.CartItemListener itemListener) {
        this.popupClickListener = itemListener;
    }

    /**
     * Returns this so setters can be chained after construction.
     */
    public CartBottomBar setSettleListener(SettleListener settleListener) {
        this.settleListener = settleListener;
        return this;
    }

    public CartBottomBar setTrackingBuilder(BuriedPoint.Builder builder) {
        this.trackingBuilder = builder;
        return this;
    }
}

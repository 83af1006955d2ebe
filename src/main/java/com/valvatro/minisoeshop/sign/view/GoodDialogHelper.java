/*
 * Shows one goods item in a centered dialog. It contains a banner of images, the name with an
 * optional flash-sale label, the price with an optional second price, limit and discount texts,
 * and an add-to-cart button. onCreate builds the CartController, looks up the views through
 * initViews, then fills them from the GoodBean passed to the constructor. Clicks on the card, the
 * banner or a banner page open the goods detail page and report an exposure event. Add-to-cart
 * shows a toast only on success, and dismissal notifies the optional GoodDialogListener.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodLimitInfo;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;
import com.valvatro.minisoeshop.view.PriceTextView;
import com.valvatro.minisolibrary.view.RotationChartView.RotationChartView;

import java.util.ArrayList;

import unnamed.CartController;
import unnamed.DensityUtils;
import unnamed.GoodsDetailNavigator;
import unnamed.PriceFormatter;
import unnamed.StringUtils;
import com.valvatro.minisoeshop.CustomApplication;
import unnamed.ToastHelper;
import com.lxj.xpopup.XPopup;

public class GoodDialogHelper extends CenterPopupView {
    public TextView promotionView;
    public PriceTextView orgPriceView, cusPriceView;
    public TextView discountView;
    public TextView memberLimitView;
    public LabelTextView nameLabel;
    public RotationChartView bannerView;

    public TextView titleView;
    public Drawable flashSaleIcon;

    /**
     * Read throughout onCreate, so it is given through the constructor before the dialog is shown.
     */
    public GoodBean good;

    public GoodDialogListener clickListener;
    public XPopup.Builder popupBuilder;

    public CartController cartManager;
    public BuriedPoint.Builder buriedPointBuilder;

    public GoodDialogHelper(@NonNull Context context, GoodBean good, BuriedPoint.Builder builder) {
        super(context);
        this.popupBuilder = new XPopup.Builder(context);
        this.buriedPointBuilder = builder;
        popupBuilder.asCustom(this);
        this.good = good;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_shake_good;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Gets the same BuriedPoint builder that onGoodClick reports with.
        cartManager = new CartController(getContext(), buriedPointBuilder);
        initViews();

        // Any literal backslash-n pair in the string is turned into a real line break.
        titleView.setText(getResources().getString(R.string.label_sign_shake_good).replace("\\n", "\n"));

        bannerView.setPointsVisible(true);

        bannerView.setPageListener(new RotationChartView.PageListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageClick(int position) {
                onGoodClick();
            }
        });

        // A missing good or a missing banner list gives the banner an empty list.
        bannerView.setPageUrls(good != null && good.getBanner() != null ? good.getBanner() : new ArrayList<String>());

        // Starts with the full price; the unit-price check below may replace it.
        cusPriceView.setPrice(PriceFormatter.format(good.getPrice()) + "");

        GoodLimitInfo goodLimitInfo = good.getLimitInfo();
        // A member limit shows the member-limit text with limitQty. Any other limit shows the
        // max-number text in the promotion view and removes that view's compound drawables.
        // Without limit info, both views are left untouched.
        if (goodLimitInfo != null) {
            if (goodLimitInfo.isMemberLimit()) {
                memberLimitView.setVisibility(View.VISIBLE);
                memberLimitView.setText(getContext().getResources().getString(R.string.label_good_member_limit_qty, goodLimitInfo.getLimitQty()));
            } else {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(getContext().getResources().getString(R.string.label_good_max_num, goodLimitInfo.getLimitQty()));
                promotionView.setCompoundDrawables(null, null, null, null);
            }
        }
        // The flash-sale label shows only for buy-limited goods without a member limit, so it
        // never appears together with the member-limit text. Example: buyLimited true with no
        // limit info gives a visible label.
        nameLabel.setLabelVisible(good.isBuyLimited() && !(goodLimitInfo != null && goodLimitInfo.isMemberLimit()));
        // The label drawable is sized 166 by 40 dp, converted to pixels.
        nameLabel.setLabelDrawable(flashSaleIcon, DensityUtils.dp2px(166.0F), DensityUtils.dp2px(40.0F));

        nameLabel.setLabelText(TextUtils.isEmpty(good.getSkuName()) ? "" : good.getSkuName());

        if (!StringUtils.isEmpty(good.getCombineName())) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(good.getCombineName());
        }

        // Example: price 100 and unitPrice 80 show 100 in the original-price view and 80 as the
        // customer price. A unitPrice of 0 or 120 leaves only 100 shown.
        if (good.getUnitPrice() > 0 && good.getUnitPrice() < good.getPrice()) {
            orgPriceView.setVisibility(View.VISIBLE);
            orgPriceView.setPrice(PriceFormatter.format(good.getPrice()) + "");
            cusPriceView.setPrice(PriceFormatter.format(good.getUnitPrice()) + "");
        }
    }

    @Override
    protected void onDismiss() {
        // Calls super before the listener, so onClose runs after the library's own dismiss
        // handling.
        super.onDismiss();
        if (null != clickListener) {
            clickListener.onClose();
        }
    }

    public final void initViews() {
        // Must run after the layout is inflated and before the fields are used, which the call
        // order in onCreate keeps.
        flashSaleIcon = getResources().getDrawable(R.drawable.ic_flash_sale);
        getContext().getString(R.string.label_sign_added_good);
        titleView = (TextView) findViewById(R.id.textView44);
        bannerView = (RotationChartView) findViewById(R.id.convenientBanner);
        nameLabel = (LabelTextView) findViewById(R.id.tv_dialog_shake_good_name);
        discountView = (TextView) findViewById(R.id.tvw_discount_des);
        cusPriceView = (PriceTextView) findViewById(R.id.priceTextView_cus);
        orgPriceView = (PriceTextView) findViewById(R.id.priceTextView_org);
        promotionView = (TextView) findViewById(R.id.tvw_promotion);
        memberLimitView = (TextView) findViewById(R.id.tv_member_limit_qty);

        Button addToCartView = (Button) findViewById(R.id.btn_add_good);

        findViewById(R.id.btn_add_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddToCartClick();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        findViewById(R.id.constraintLayout_good_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodClick();
            }
        });
        // A banner click goes to the same handler as the page click set in onCreate.
        findViewById(R.id.convenientBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodClick();
            }
        });
    }

    public void onAddToCartClick() {
        // Passes the good with the arguments 1 and 1 to CartController; a failed add shows nothing
        // here.
        cartManager.addToCart(good, 1, 1, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean isSuccess, CartBean cartBean, String errorMsg) {
                if (isSuccess) {
                    // The toast is built from the application context, placed at the center and
                    // shows the added hint.
                    ToastHelper toast = new ToastHelper(CustomApplication.appContext);
                    toast.setType(0);
                    toast.setMessage(getResources().getString(R.string.label_sign_added_hint));
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER);
                    toast.show();
                    toast.dismiss();
                }
            }
        });
    }

    public void onCloseClick() {
        dismiss();
    }

    /**
     * Opens the detail page for this good and reports a GOODDETAILS page exposure; the dialog is
     * not dismissed.
     */
    public void onGoodClick() {
        GoodsDetailNavigator.open(getContext(), good);
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    /**
     * Optional; a null listener skips the close notification.
     */
    public void setClickListener(GoodDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GoodDialogListener {
        void onClose();
    }
}

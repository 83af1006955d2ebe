/*
 * Runs the confirm-order screen: it loads the order through the presenter, shows the store, goods,
 * delivery choice, integral, coupons and amounts, and passes the final choices to
 * PayInitiateActivity when the user pays. The presenter holds the shared state: order info,
 * delivery info, selected address, coupons, remark and SKU details. The activity reads that state
 * again each time it recalculates amounts or the submit state. onCreate binds the views, wires the
 * listeners, then starts the load. Presenter callbacks, the delivery tab listener and EventBus
 * login and address events then trigger refreshes or reloads.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.personal.view.AccountActivationPopwin;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.shopping.bean.OrderConfirmInfoBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentSkuDetailBean;
import com.valvatro.minisoeshop.shopping.presenter.OrderConfirmPresenter;
import com.valvatro.minisoeshop.shopping.view.AfterSaleAgreementView;
import com.valvatro.minisoeshop.shopping.view.CouponSelectPopup;
import com.valvatro.minisoeshop.shopping.view.DeliveryGoodRecycleView;
import com.valvatro.minisoeshop.shopping.view.ExpressPickupTabView;
import com.valvatro.minisoeshop.shopping.view.IntegralRolePopwin;
import com.valvatro.minisoeshop.store.activity.StoreInfoActivity;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressEvent;
import unnamed.AddressManager;
import unnamed.ClickGuard;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import unnamed.LoginEvent;
import unnamed.OrderConfirmView;
import unnamed.PhoneUtils;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StoreManager;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

/**
 * 确认订单页面
 * <p>
 * 包含配送信息/商品清单/优惠券/积分/备注/金额信息等内容
 */
public class ConfirmOrderActivity extends SPToolbarBaseActivity<OrderConfirmPresenter> implements OrderConfirmView {

	/**
	 * 商品sku集合key
	 */
	private static final String KEY_SKU_CODE = "KEY_SKU_CODE";

	/**
	 * 商品为条码商品
	 */
	private static final String KEY_BARCODE_GOODS = "KEY_BARCODE_GOODS";

	/**
	 * 是否为立即购买
	 */
	private static final String KEY_IS_DIRECT_PURCHASE = "KEY_IS_DIRECT_PURCHASE";

	/**
	 * 备注
	 */
	public TextView remarkText;

	/**
	 * 联系门店
	 */
	public TextView callText;

	/**
	 * 送货上门/门店自提tab
	 */
	public ExpressPickupTabView expressPickupTab;

	/**
	 * 手机号激活：未激活手机号时显示
	 */
	public TextView activationPhoneText;

	/**
	 * 滚动视图
	 */
	public NestedScrollView scrollView;

	/**
	 * 门店名称
	 */
	public TextView storeNameText;

	/**
	 * 商品信息
	 */
	public DeliveryGoodRecycleView deliveryGoodsView;

	/**
	 * 商品总价
	 */
	public PriceTextView countPriceText;

	/**
	 * 参与的促销金额/折扣金额
	 */
	public PriceTextView discountPriceText;

	/**
	 * 配送费
	 */
	public PriceTextView deliveryFeeText;

	/**
	 * 免费优惠券
	 */
	public BoldTextView couponSelectText;

	/**
	 * 免费优惠券所在组
	 */
	public Group couponGroup;

	/**
	 * 应付总额
	 */
	public PriceTextView totalPriceText;

	/**
	 * 积分
	 */
	public LabelTextView integralTipsText;

	/**
	 * 积分勾选
	 */
	public CheckBox integralCheckBox;

	/**
	 * 立即支付
	 */
	public BoldTextView submitPayButton;

	/**
	 * 售后协议
	 */
	public AfterSaleAgreementView agreementView;

	/**
	 * 折扣券
	 */
	public BoldTextView couponDiscountText;

	/**
	 * 协议勾选图标
	 */
	public Drawable selectedDrawable;

	/**
	 * 注意图标
	 */
	public Drawable caveatDrawable;

	/**
	 * 优惠券张数后缀
	 */
	public String couponSheetLabel;

	/**
	 * 售后协议提示前缀
	 */
	public String agreementTipsText;

	/**
	 * 地址变更事件
	 */
	public AddressEvent messageEvent;

	/**
	 * 手机号激活弹框
	 */
	public AccountActivationPopwin accountActivationPopup;

	/**
	 * 积分规则弹框
	 */
	public IntegralRolePopwin integralPopup;

	/**
	 * 送货方式选择监听
	 */
	public ExpressPickupTabView.ExpressPickupTabListener pickupListener =
					new ExpressPickupTabView.ExpressPickupTabListener() {
						@Override
						public void onDeliverySelected(DeliveryInfoBean deliveryInfo) {
							// Drops any stored address event so onPriceUpdated will not replay it
							// against the newly chosen delivery. For any type other than pickup,
							// the loading dialog is shown and the address list is refreshed.
							// Amounts and the submit state are then recomputed from the new
							// delivery info.
							messageEvent = null;
							presenter.setDeliveryInfo(deliveryInfo);
							if (presenter.getDeliveryType() != DeliveryTypeEnum.PICKUPDATE) {
								showDialog();
								presenter.refreshAddressList();
							}
							refreshAmounts();
							updateSubmitState();
						}

						@Override
						public void onAddressSelected(AddressBean addressBean) {
							// Clears the delivery info, which belongs to the old address, before
							// storing the new address in both the presenter and the global
							// AddressManager. The order info is then reloaded. The loading dialog
							// is closed later by dismissDialogs in the view callbacks.
							showDialog();
							messageEvent = null;
							presenter.setDeliveryInfo(null);
							presenter.setSelectedAddress(addressBean);
							AddressManager.getInstance().setSelectedAddress(addressBean);
							presenter.reloadOrderInfo(false);
						}

						@Override
						public void onDeliveryItemChanged(DeliveryInfoBean deliveryInfo) {
							// A click is reported only when the delivery type maps to a page enum.
							// The lookup is done twice: once to test it and once to report it.
							if (PageExportEnum.getEnumByDeliveryTypeEnum(deliveryInfo.getDeliveryTypeEnum()) != null)
								buriedPointBuilder.reportPageClick(PageExportEnum.getEnumByDeliveryTypeEnum(deliveryInfo.getDeliveryTypeEnum()));
						}

						@Override
						public void onPickupDateClick() {
							buriedPointBuilder.reportPageClick(PageExportEnum.TAKE_GOODS_DATE);
						}

						@Override
						public void onAddAddress() {
							buriedPointBuilder.reportPageExposure(PageExportEnum.ADD_ADDRESS);
						}

						@Override
						public void onTabChanged(String tabType) {
							// Every tab type other than the literal "TYPE_PICKUP" is reported as
							// express delivery.
							if (tabType.equals("TYPE_PICKUP"))
								buriedPointBuilder.reportPageClick(PageExportEnum.STORE_PICK);
							else
								buriedPointBuilder.reportPageClick(PageExportEnum.EXPRESS_DELIVERY);
							// Takes the delivery that the newly shown tab targets, so amounts,
							// agreement text and submit state all match that tab. The agreement is
							// rebuilt because only pickup shows the pickup notice.
							presenter.setDeliveryInfo(expressPickupTab.getTargetDelivery());
							refreshAmounts();
							refreshAgreementState();
							updateSubmitState();
						}

						@Override
						public void onContactFocused() {
							buriedPointBuilder.reportPageClick(PageExportEnum.PICK_PHONE);
						}

						@Override
						public void onStoreAddressClick() {
							openStore();
						}

						@Override
						public void onAddressEditFinished() {
							buriedPointBuilder.reportPageExposure(PageExportEnum.UP_ADDRESS);
						}

						@Override
						public void onDeliveryPopupCancel() {
							buriedPointBuilder.reportPageExposure(PageExportEnum.PICK_UP_RULE);
						}
					};

	/**
	 * 售后协议监听
	 */
	public AfterSaleAgreementView.ViewListener afterSaleListener = new AfterSaleAgreementView.ViewListener() {
		@Override
		public void onSelectedChanged(boolean selected) {
			// The agreement checkbox takes part in updateSubmitState, so each change re-evaluates
			// the pay button.
			updateSubmitState();
		}

		@Override
		public void onPickupNoticeClick() {
			buriedPointBuilder.reportPageExposure(PageExportEnum.PICK_UP_RULE);
		}

		@Override
		public void onGiveawayRuleClick() {
			buriedPointBuilder.reportPageExposure(PageExportEnum.RETURN_RULE);
		}

		@Override
		public void onAfterSaleClick() {
			buriedPointBuilder.reportPageExposure(PageExportEnum.AFTER_SALES_AGREEMENT);
		}
	};

	/**
	 * 积分LabelTextView的监听
	 */
	public LabelTextView.ClickListener integralListener = new LabelTextView.ClickListener() {
		@Override
		public void onIntegralRuleClick() {
			// Any rule popup still open is dismissed first, so the field only ever points to the
			// latest popup.
			if (integralPopup != null) {
				integralPopup.dismiss();
			}
			buriedPointBuilder.reportPageClick(PageExportEnum.INTEGRAL_RULE);
			integralPopup = new IntegralRolePopwin(ConfirmOrderActivity.this);
			integralPopup.show();
		}
	};

	/**
	 * 积分勾选状态由代码设置时跳过一次埋点
	 */
	public boolean integralApplied = false;

	/**
	 * 积分复选框监听
	 */
	public CompoundButton.OnCheckedChangeListener integralCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The flag is consumed on the first callback after refreshIntegral sets it, so a
			// programmatic check change sends no click report. Only user toggles report
			// INTEGRAL_OPEN or INTEGRAL_CLOSE.
			if (integralApplied) {
				integralApplied = false;
			} else {
				buriedPointBuilder.reportPageClick(isChecked ? PageExportEnum.INTEGRAL_OPEN : PageExportEnum.INTEGRAL_CLOSE);
			}
			// The amounts are always recomputed, because refreshAmounts subtracts the integral
			// amount only while the box is checked.
			refreshAmounts();
		}
	};

	/**
	 * 进入确认订单的入口方法
	 *
	 * @param context       页面上下文
	 * @param skuCodes      商品sku集合
	 * @param isBarcodeGoods 是否为条码商品
	 */
	public static void start(Context context, ArrayList<String> skuCodes, boolean isBarcodeGoods) {
		// Only the SKU list and the barcode flag are put in the bundle; KEY_IS_DIRECT_PURCHASE is
		// not set here, unlike in startDirectPurchase.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(KEY_SKU_CODE, skuCodes);
		bundle.putBoolean(KEY_BARCODE_GOODS, isBarcodeGoods);
		IntentNavigator intentNavigator = new IntentNavigator(context);
		intentNavigator.startActivityWithBundle(ConfirmOrderActivity.class, bundle);
	}

	/**
	 * 进入确认订单的入口方法
	 *
	 * @param context  页面上下文
	 * @param skuCodes 商品sku集合
	 * @param isBarcodeGoods 是否为条码商品
	 * @param isDirectPurchase 是否为立即购买
	 */
	public static void startDirectPurchase(Context context, ArrayList<String> skuCodes, boolean isBarcodeGoods, boolean isDirectPurchase) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(KEY_SKU_CODE, skuCodes);
		bundle.putBoolean(KEY_BARCODE_GOODS, isBarcodeGoods);
		bundle.putBoolean(KEY_IS_DIRECT_PURCHASE, isDirectPurchase);
		IntentNavigator intentNavigator = new IntentNavigator(context);
		intentNavigator.startActivityWithBundle(ConfirmOrderActivity.class, bundle);
	}

	/**
	 * 订单详情请求完成
	 *
	 * @param isSuccess 是否成功
	 */
	@Override
	public void onOrderInfoLoaded(boolean isSuccess) {
		// When the presenter has no order info, only the pickup tab is rebuilt and the rest of the
		// screen keeps its old content. Otherwise it fills the store, distance, contact phone and
		// goods, then the integral, amounts and submit state. The pickup tab is rebuilt only when
		// the presenter is not in its refreshing state.
		dismissDialogs();
		OrderConfirmInfoBean bean = presenter.getOrderConfirmInfo();
		if (bean != null) {
			storeNameText.setText(bean.getStoreName());
		} else {
			refreshPickupTab();
			return;
		}
		expressPickupTab.showDistance(bean.getDistance());
		expressPickupTab.setContactPhone(bean.getContactPhone());
		deliveryGoodsView.setData(presenter.getGoodsList());
		if (!presenter.isRefreshing()) {
			refreshPickupTab();
		}
		refreshIntegral();
		refreshAmounts();
		updateSubmitState();
	}

	/**
	 * 监听触摸事件，进行联系人手机输入时的操作
	 *
	 * @param event 触摸事件
	 * @return boolean
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs on every touch before normal dispatch: it hides the keyboard for touches outside
		// the activation text and removes focus from the pickup contact field.
		KeyboardUtils.hideKeyboardOnTouchOutside(this, event, activationPhoneText);
		expressPickupTab.setContactUnFocus();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 确定页面元素的展示/样式
	 */
	public final void initViews() {
		// Only selectedDrawable and caveatDrawable are kept. They are used later as the agreement
		// check icon and as the integral label icon.
		selectedDrawable = getResources().getDrawable(R.drawable.selector_cart_select);
		getResources().getColor(R.color.cl_666666);
		getResources().getColor(R.color.cl_e72722);
		getResources().getDrawable(R.drawable.ic_grey_location);
		caveatDrawable = getResources().getDrawable(R.drawable.ic_red_caveat);

		storeNameText = (TextView) findViewById(R.id.tvw_store_name);
		deliveryGoodsView = (DeliveryGoodRecycleView) findViewById(R.id.rcv_delivery_good);
		countPriceText = (PriceTextView) findViewById(R.id.cus_count_price);
		discountPriceText = (PriceTextView) findViewById(R.id.cus_discount_price);
		deliveryFeeText = (PriceTextView) findViewById(R.id.cus_delivery_fee);
		totalPriceText = (PriceTextView) findViewById(R.id.cus_total_price);
		integralTipsText = findViewById(R.id.tvw_integral_tips);
		integralCheckBox = (CheckBox) findViewById(R.id.cbx_integral);
		submitPayButton = (BoldTextView) findViewById(R.id.btn_submit_pay);
		agreementView = (AfterSaleAgreementView) findViewById(R.id.view_agreement);
		couponSelectText = (BoldTextView) findViewById(R.id.tv_coupon_select);
		couponGroup = (Group) findViewById(R.id.group_coupon);
		couponDiscountText = (BoldTextView) findViewById(R.id.tv_coupon_discount_select);
		remarkText = (TextView) findViewById(R.id.tvw_remark);
		callText = (TextView) findViewById(R.id.tvw_call);
		expressPickupTab = (ExpressPickupTabView) findViewById(R.id.cus_express_pickup);
		activationPhoneText = (TextView) findViewById(R.id.tvw_activation_phone);
		scrollView = (NestedScrollView) findViewById(R.id.nestScroll);

		// The length of agreementTipsText is what submitOrder strips from the agreement text, so
		// this string must be the prefix that AfterSaleAgreementView shows.
		couponSheetLabel = getString(R.string.label_coupon_sheet);
		agreementTipsText = getString(R.string.label_agreement_tips);

		//确认支付
		findViewById(R.id.btn_submit_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});

		//买家留言
		findViewById(R.id.clt_remark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRemark();
			}
		});

		//免费券选择弹框
		findViewById(R.id.tv_coupon_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFreeCouponSelect();
			}
		});

		//店铺信息
		findViewById(R.id.ll_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStore();
			}
		});

		//店铺联系方式
		findViewById(R.id.tvw_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callStore();
			}
		});

		//激活手机号
		findViewById(R.id.tvw_activation_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneActivation();
			}
		});

		//折扣券选择弹框
		findViewById(R.id.tv_coupon_discount_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCouponSelect();
			}
		});
	}

	/**
	 * 提交订单
	 */
	public synchronized void submitOrder() {
		// Checks run in a fixed order: fast-click guard, then agreement, then the pickup contact
		// phone. The first check that fails shows its message and stops the submit. The method is
		// synchronized on the activity.
		if (ClickGuard.isFastClick()) {
			return;
		}

		if (!agreementView.isSelected()) {
			String agreementLabel = agreementView.getAgreementText();
			// Removes the tips prefix so the toast names only the agreement. For example, a
			// 10-character prefix means substring(10) keeps everything after it, and that rest is
			// appended to the "click agreement" message.
			agreementLabel = agreementLabel.substring(agreementTipsText.length());
			String tipsText = ResourceUtils.getString(this, R.string.tips_order_click_agreement) + agreementLabel;
			ToastUtils.show(tipsText);
			return;
		}
		//如果是自己取货，需要判断手机号
		if (DeliveryTypeEnum.PICKUPDATE.equals(presenter.getDeliveryType())) {
			String contactPhone = expressPickupTab.getContactPhone();
			// An empty phone scrolls the page to (0, 0) and focuses the contact field, so the user
			// lands on the input that must be filled in.
			if (StringUtils.isEmpty(contactPhone)) {
				ToastUtils.show(ResourceUtils.getString(this, R.string.label_empty_contact_phone));
				scrollView.smoothScrollTo(0, 0);
				expressPickupTab.setContactFocus();
				return;
			} else if (contactPhone.startsWith("0")) {
				ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
				return;

			} else if (!PhoneUtils.isValidPhoneLength(contactPhone)) {
				ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
				return;
			}
		}

		//进入支付
		OrderConfirmInfoBean confirmInfoBean = presenter.getOrderConfirmInfo();
		AddressBean addressBean = presenter.getSelectedAddress();
		DeliveryInfoBean deliveryInfoBean = presenter.getDeliveryInfo();
		CouponBean couponBean = presenter.getSelectedCoupon();
		// The free coupon code is sent only while the coupon group is visible. refreshAmounts
		// shows that group only for non-pickup delivery, so a coupon chosen earlier is not sent
		// for a pickup order.
		String freeCoupon = (couponBean != null && couponGroup.getVisibility() == View.VISIBLE) ? couponBean.couponCode : "";
		CouponBean discountCoupon = presenter.getDiscountCoupon();
		String discountCouponCode = discountCoupon != null ? discountCoupon.couponCode : "";
		// With no selected address, an empty id is passed. The integral flag is read straight from
		// the checkbox, matching the deduction that refreshAmounts showed.
		PayInitiateActivity.launch(
						this,
						addressBean == null ? "" : addressBean.id,
						deliveryInfoBean,
						confirmInfoBean.getSapCode(),
						integralCheckBox.isChecked(),
						presenter.getRemark(),
						freeCoupon,
						discountCouponCode,
						presenter.getPaymentSkuDetails(),
						PhoneUtils.addCountryCode(expressPickupTab.getContactPhone()),
						presenter.isDirectPurchase(),
						presenter.getAvailableDirectGoods()
		);
		buriedPointBuilder.reportPageExposure(PageExportEnum.PAY_NOW);
	}

	/**
	 * 控制支付按钮状态
	 *
	 * @return 按钮状态
	 */
	public final boolean updateSubmitState() {
		// Pickup is always "active"; other delivery types need a selected address whose arrive
		// flag is true. The button also needs delivery info with non-zero arrive, at least one SKU
		// detail and a non-empty SAP code. When the agreement is ticked,
		// presenter.checkOrderAvailable must also pass. An unticked agreement does not disable the
		// button; submitOrder then shows the agreement toast instead. For example: pickup, arrive
		// 1, one SKU, SAP code set, agreement unticked gives an enabled button.
		OrderConfirmInfoBean confirmInfoBean = presenter.getOrderConfirmInfo();
		DeliveryTypeEnum deliveryType = presenter.getDeliveryType();
		AddressBean selectedAddress = presenter.getSelectedAddress();
		DeliveryInfoBean deliveryInfo = presenter.getDeliveryInfo();
		ArrayList<PaymentSkuDetailBean> skuDetails = presenter.getPaymentSkuDetails();
		boolean isActive = deliveryType == DeliveryTypeEnum.PICKUPDATE || (selectedAddress != null && selectedAddress.arrive);
		boolean canSubmit = deliveryInfo != null
						&& deliveryInfo.arrive != 0
						&& !ListUtils.isEmpty(skuDetails)
						&& !StringUtils.isEmpty(confirmInfoBean.getSapCode())
						&& (!agreementView.isSelected() || presenter.checkOrderAvailable());
		canSubmit = isActive && canSubmit;
		submitPayButton.setEnabled(canSubmit);
		return canSubmit;
	}

	/**
	 * 打开买家留言界面
	 */
	public void openRemark() {
		// The current remark is passed to OrderRemarkActivity. Request code 1001 is the one that
		// onActivityResult matches when the edited remark comes back.
		String remark = remarkText.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_REMARK", remark);
		IntentNavigator intentNavigator = new IntentNavigator(this);
		intentNavigator.startActivityForResultWithBundle(OrderRemarkActivity.class, bundle, 1001);
		buriedPointBuilder.reportPageExposure(PageExportEnum.MEMO);
	}

	@Override
	public OrderConfirmPresenter createPresenter() {
		return new OrderConfirmPresenter(this, this);
	}

	/**
	 * 控制售后协议的内容
	 * 送货上门不显示pickup rule
	 */
	public final void refreshAgreementState() {
		// Clears the text, then rebuilds it in order. The after-sale span is always added, the
		// pickup notice only for the pickup tab, and the gifts rule in both cases.
		boolean isPickupDelivery = expressPickupTab.isPickupType();
		agreementView.setAgreementText("");
		agreementView.addAfterSaleSpan();
		if (isPickupDelivery) {
			agreementView.showPickupNotice();
			agreementView.showGiftsRule();
		} else {
			agreementView.showGiftsRule();
		}
	}

	/**
	 * 设置presenter并刷新配送视图
	 */
	public final void refreshPickupTab() {
		// The presenter is set again before the refresh so the tab redraws from the presenter's
		// current delivery and address state.
		expressPickupTab.setPresenter(presenter);
		expressPickupTab.refreshDeliveryView();
	}

	/**
	 * 金额信息请求完成
	 *
	 * @param isSuccess 是否成功
	 */
	@Override
	public void onPriceUpdated(boolean isSuccess) {
		// After a successful price update, an address event stored by onMessageEvent is replayed
		// to the tab, but only if the tab has an address popup. Choosing a delivery or an address
		// clears that stored event.
		dismissDialogs();
		if (isSuccess) {
			if (messageEvent != null && expressPickupTab.hasAddressPopup()) {
				expressPickupTab.onAddressEvent(messageEvent);
			}
		}
		updateSubmitState();
	}

	/**
	 * 显示积分信息
	 */
	public final void refreshIntegral() {
		// If integral can be used, the text shows the deductible points and the amount in red Rp,
		// and the box is checked and enabled. Otherwise the text shows 0 points, or the points
		// held plus the red minimum, and the box is unchecked and disabled. Html.fromHtml renders
		// the font tags.
		OrderConfirmInfoBean confirmInfoBean = presenter.getOrderConfirmInfo();
		String integralText;
		if (confirmInfoBean.isUsedIntegral()) {
			integralText = String.format(
							ResourceUtils.getString(
											this,
											R.string.label_integral_points_available),
							PriceFormatter.format(PriceFormatter.toInt(confirmInfoBean.getDeductibleIntegral()) + ""),
							"<font color='#E72722'>Rp" + PriceFormatter.format(PriceFormatter.toInt(confirmInfoBean.getIntegralAmount()) + "") + "</font>");
			integralCheckBox.setVisibility(View.VISIBLE);
			// Set before setChecked so the listener fired by this programmatic change skips the
			// click report. The listener only fires when the state actually changes.
			integralApplied = !integralCheckBox.isChecked();
			integralCheckBox.setChecked(true);
			integralCheckBox.setEnabled(true);
		} else {
			if (confirmInfoBean.getIntegral() == 0) {
				integralText = String.format(ResourceUtils.getString(this, R.string.label_integral_points), 0);
			} else {
				integralText = String.format(
								ResourceUtils.getString(this, R.string.label_integral_points_unAvailable),
								PriceFormatter.format(PriceFormatter.toInt(confirmInfoBean.getIntegral()) + ""),
								"<font color='#E72722'>" + PriceFormatter.format(PriceFormatter.toInt(confirmInfoBean.getMinIntegral()) + "") + "</font>");
			}

			// The flag is set only if the box is currently checked, because unchecking an already
			// unchecked box fires no listener and would leave the flag set for a later user click.
			integralApplied = integralCheckBox.isChecked();
			integralCheckBox.setChecked(false);
			integralCheckBox.setEnabled(false);
		}
		// The label is reset on every call with the caveat icon and integralListener, so a tap
		// always opens a new rule popup.
		integralTipsText.setLabelVisible(true);
		integralTipsText.setLabelClickable(true);
		integralTipsText.setLabelDrawable(caveatDrawable);
		integralTipsText.setOnLabelClickListener(integralListener);
		integralTipsText.setLabelText(Html.fromHtml(integralText));
	}

	/**
	 * 刷新金额信息
	 */
	public final void refreshAmounts() {
		try {
			OrderConfirmInfoBean confirmInfoBean = presenter.getOrderConfirmInfo();
			DeliveryInfoBean deliveryInfoBean = presenter.getDeliveryInfo();

			// Goods total and promotion amount come straight from the order info, cut to whole
			// numbers by PriceFormatter.toInt.
			countPriceText.setPrice(PriceFormatter.toInt(confirmInfoBean.getTotalAmount()) + "");

			discountPriceText.setPrice(PriceFormatter.toInt(confirmInfoBean.getAllPromotionAmount()) + "");

			// The payable total starts from the amount without freight. Next the delivery fee is
			// added, after any free coupon has been deducted from it. Then the integral amount is
			// subtracted if the box is checked, with the result never going below 0.
			double totalPrice = confirmInfoBean.getWithoutFreightPayAmount();

			//设置免费券信息
			couponSelectText.setText("");
			// Each refresh first resets the free-coupon row to a hint and hides its group. It is
			// shown again below only for non-pickup delivery.
			couponSelectText.setHint(getString(presenter.hasUsableCoupon() ? R.string.label_only_please_select : R.string.label_coupon_no_usable));
			couponGroup.setVisibility(View.GONE);

			//折扣券信息
			String discountAmount = presenter.getDiscountAmount();
			// With no discount amount chosen, the count of usable discount coupons is shown with
			// its suffix; for example, 3 gives "3" plus couponSheetLabel. A count of 0 shows an
			// empty text.
			if (TextUtils.isEmpty(discountAmount)) {
				int count = presenter.getUsableDiscountCoupons().size();
				String title = count > 0 ? (count + couponSheetLabel) : "";
				couponDiscountText.setText(title);
			} else {
				//已选择实际优惠券
				couponDiscountText.setText(String.format("- Rp %s", PriceFormatter.format(discountAmount)));
			}

			if (deliveryInfoBean == null) {
				deliveryFeeText.setPrice("0");
			} else {
				int amount = PriceFormatter.toInt(deliveryInfoBean.getAmount());
				//自取时不需要显示免费券信息，仅送货上门才有
				boolean isAddress = DeliveryTypeEnum.getEnumByType(deliveryInfoBean.getType()) != DeliveryTypeEnum.PICKUPDATE;

				if (isAddress) {
					couponGroup.setVisibility(View.VISIBLE);
					CouponBean couponBean = presenter.getSelectedCoupon();
					if (couponBean != null) {
						String discountString = couponBean.deductionAmount;
						if (couponBean.deductionType == 1) {
							// For deduction type 1 the coupon covers at most the fee. For example,
							// a fee of 10000 and a coupon of 15000 shows "10000.0" (the int is
							// widened to double by the conditional), and the fee left is max(10000
							// − 15000, 0) = 0. Any other type waives the whole fee. If parsing
							// throws, the catch ends the update and keeps the views already set.
							double couponAmount = Double.parseDouble(discountString);
							discountString = String.valueOf(couponAmount > amount ? amount : couponAmount);
							//抵扣后剩余的配送费
							double remainingAmount = amount - couponAmount;
							amount = PriceFormatter.toInt(remainingAmount < 0 ? 0 : remainingAmount);
						} else {
							discountString = String.valueOf(amount);
							amount = 0;
						}
						couponSelectText.setText(String.format("- Rp %s", PriceFormatter.format(discountString)));
					}
				}

				// Worked total: without-freight 50000 plus fee 0 after the coupon gives 50000.
				// With integral checked and an integral amount of 20000, the total becomes 30000.
				deliveryFeeText.setPrice(amount + "");
				totalPrice += amount;
			}

			//减去积分的面值（有的话）
			if (integralCheckBox.isChecked()) {
				totalPrice -= confirmInfoBean.getIntegralAmount();
				if (totalPrice < 0.0) totalPrice = 0.0;
			}

			totalPriceText.setPrice(PriceFormatter.toInt(totalPrice) + "");
		} catch (Exception e) {
		}
	}

	/**
	 * 装载页面元素
	 */
	public final void setupViews() {
		// The call button is shown only when the current store has a phone number. Barcode goods
		// preselect pickup. The presenter is given to the tab before the delivery type is chosen.
		UserBean userBean = UserCache.getInstance().getUserInfo();
		StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
		if (storeBean != null && !TextUtils.isEmpty(storeBean.getStorePhone())) {
			callText.setVisibility(View.VISIBLE);
		}

		expressPickupTab.setPresenter(presenter);
		//条码商品默认使用自取
		if (presenter.isBarcodeGoods()) {
			expressPickupTab.selectDeliveryType(DeliveryTypeEnum.PICKUPDATE);
		}
		deliveryGoodsView.setUseType(1);
		expressPickupTab.setStore(storeBean);
		expressPickupTab.setListener(pickupListener);
		agreementView.setCheckIcon(selectedDrawable);
		agreementView.setOnViewListener(afterSaleListener);
		refreshAgreementState();
		// Attached after the views are set up, so the first refreshIntegral change goes through
		// the skip-report flag.
		integralCheckBox.setOnCheckedChangeListener(integralCheckListener);

		//用户有数据且手机号为空，显示去激活
		if (userBean != null && StringUtils.isEmpty(userBean.getPhone())) {
			integralCheckBox.setVisibility(View.GONE);
			activationPhoneText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Only an OK result for request 1001 is handled. The remark is stored in the presenter,
		// which submitOrder sends on, and is shown in the row; a null or empty remark shows as
		// empty text.
		super.onActivityResult(requestCode, resultCode, data);
		//备注返回
		if (requestCode == 1001
						&& resultCode == Activity.RESULT_OK) {
			String remark = data.getStringExtra("KEY_REMARK");
			presenter.setRemark(remark);
			remarkText.setText(!StringUtils.isEmpty(remark) ? remark : "");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// initViews must run before setupViews, because setupViews uses the views it binds. The
		// loading dialog is shown before the first load, and the presenter callbacks dismiss it.
		super.onCreate(savedInstanceState);
		presenter.needBackHomeFinish = true;
		initViews();
		setupViews();
		showDialog();
		presenter.loadOrderConfirmData();
	}

	/**
	 * 请求订单详情失败的返回
	 *
	 * @param message 错误提示
	 */
	@Override
	public void onError(String message) {
		dismissDialogs();
		refreshPickupTab();
	}

	/**
	 * 登录事件返回
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent event) {
		// Only a "LOGIN_IN" event reloads the order, so data fetched before login is replaced with
		// the user's own.
		if (event != null && "LOGIN_IN".equals(event.type)) {
			showDialog();
			presenter.loadOrderConfirmData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AddressEvent event) {
		// The event is kept so onPriceUpdated can replay it to the tab. Type 1 resets delivery
		// when there are no cached addresses, and otherwise refreshes the list. Type 2 resets
		// delivery when the address popup was dismissed. Type 3 acts only when the tab has an
		// address popup: while it shows, the selected address is cleared, along with the global
		// selection if it has the same id, and delivery is reset; otherwise the list is refreshed.
		showDialog();
		messageEvent = event;
		if (event.type == 1) {
			if (ListUtils.isEmpty(presenter.getAddressListCache())) {
				resetDeliveryInfo();
			} else {
				presenter.refreshAddressList();
			}
		} else if (event.type == 2) {
			if (expressPickupTab.isAddressPopupDismissed()) {
				resetDeliveryInfo();
			} else {
				presenter.refreshAddressList();
			}
		} else if (event.type == 3) {
			if (expressPickupTab.hasAddressPopup()) {
				if (expressPickupTab.isAddressPopupShowing()) {
					AddressBean oldAddress = presenter.getSelectedAddress();
					AddressBean newAddress = AddressManager.getInstance().getSelectedAddress();
					//当前选中的地址与缓存地址一致时清除缓存
					if (oldAddress != null && newAddress != null && oldAddress.id.equals(newAddress.id)) {
						AddressManager.getInstance().setSelectedAddress(null);
					}
					presenter.setSelectedAddress(null);
					resetDeliveryInfo();
				} else {
					presenter.refreshAddressList();
				}
			}
		}
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.label_order_title);
	}

	/**
	 * 跳转至店铺详情页面
	 */
	public void openStore() {
		// The fast-click guard stops a double tap from opening the store page twice. Both an
		// exposure and a click are reported for one tap.
		if (ClickGuard.isFastClick()) {
			return;
		}
		StoreInfoActivity.start(this, StoreManager.getInstance().getCurrentStore());
		buriedPointBuilder.reportPageExposure(PageExportEnum.STORE_INFORMATION);
		buriedPointBuilder.reportPageClick(PageExportEnum.STORE_INFORMATION);
	}

	/**
	 * 重置配送信息
	 */
	public final void resetDeliveryInfo() {
		// Both the presenter's delivery info and the tab's express info are cleared before a full
		// reload, so the reloaded data does not show a delivery meant for another address.
		presenter.setDeliveryInfo(null);
		expressPickupTab.setExpressInfo(null);
		presenter.loadOrderConfirmData();
	}

	/**
	 * 请求失败后的重试机制
	 */
	@Override
	public void onRetry() {
		// The retry does a full reload with the loading dialog, just like the first load in
		// onCreate.
		super.onRetry();
		showDialog();
		presenter.loadOrderConfirmData();
	}

	/**
	 * 更新订单详情
	 *
	 * @param bean 订单详情 {@link OrderConfirmInfoBean}
	 */
	public void updateOrderInfo(OrderConfirmInfoBean bean) {
		// Unlike onOrderInfoLoaded, this always rebuilds the pickup tab and does not refresh the
		// integral.
		presenter.setOrderConfirmInfo(bean);
		if (bean != null) {
			storeNameText.setText(bean.getStoreName());
		}
		deliveryGoodsView.setData(presenter.getGoodsList());
		refreshPickupTab();
		refreshAmounts();
		updateSubmitState();
	}

	/**
	 * 显示折扣券选择弹框
	 */
	public synchronized void showCouponSelect() {
		// The click is reported even when the list is empty. Confirming a discount coupon reloads
		// order info from the presenter, while a free coupon in showFreeCouponSelect only
		// recalculates locally.
		buriedPointBuilder.reportPageClick(PageExportEnum.COUPON);
		List<CouponBean> couponList = presenter.getDiscountCouponList();
		if (ListUtils.isEmpty(couponList)) {
			return;
		}
		CouponSelectPopup couponSelectPopup = new CouponSelectPopup(this);
		couponSelectPopup.setOnConfirmListener(new CouponSelectPopup.ConfirmListener() {
			@Override
			public void onCouponConfirmed(CouponBean couponBean) {
				presenter.setDiscountCoupon(couponBean);
				showDialog();
				presenter.reloadOrderInfo(true);
			}
		});
		CouponBean discountCoupon = presenter.getDiscountCoupon();
		// The current code lets the popup mark the coupon already chosen; an empty string is
		// passed when none is chosen.
		String couponCode = discountCoupon == null ? "" : discountCoupon.couponCode;
		couponSelectPopup.setDataList(couponList, couponCode);
		couponSelectPopup.show();
	}

	/**
	 * 显示免费券选择弹框
	 */
	public synchronized void showFreeCouponSelect() {
		buriedPointBuilder.reportPageClick(PageExportEnum.FREE_COUPON);
		List<CouponBean> couponList = presenter.getCoupons();
		if (ListUtils.isEmpty(couponList)) {
			return;
		}
		CouponSelectPopup couponSelectPopup = new CouponSelectPopup(this);
		couponSelectPopup.setOnConfirmListener(new CouponSelectPopup.ConfirmListener() {
			@Override
			public void onCouponConfirmed(CouponBean couponBean) {
				// Only refreshAmounts runs, because the free coupon affects only the delivery fee
				// shown and the total, both computed locally.
				presenter.setSelectedCoupon(couponBean);
				refreshAmounts();
			}
		});
		CouponBean selectedCoupon = presenter.getSelectedCoupon();
		String couponCode = selectedCoupon == null ? "" : selectedCoupon.couponCode;
		couponSelectPopup.setCoupon(true);
		couponSelectPopup.setDataList(couponList, couponCode);
		couponSelectPopup.show();
	}

	@Override
	public void goBack() {
		// The exposure is reported before super.goBack, so it is sent before the screen closes.
		buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK);
		super.goBack();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_confirm_order;
	}

	@Override
	public boolean isTitleBarEnabled() {
		return true;
	}

	/**
	 * 显示激活账号弹窗
	 */
	public void showPhoneActivation() {
        // Any earlier popup is dismissed and released first. After activation, the prompt is
        // hidden and the order reloaded, passing the current refreshing state.
        if (accountActivationPopup != null) {
            accountActivationPopup.dismiss();
            accountActivationPopup = null;
        }
        AccountActivationPopwin accountActivationPopwin = new AccountActivationPopwin(this, "TYPE_PHONE");
        accountActivationPopwin.setActivationListener(new AccountActivationPopwin.ActivationListener() {
            @Override
            public void onActivated(String phone, String email) {
                activationPhoneText.setVisibility(View.GONE);
                presenter.reloadOrderInfo(presenter.isRefreshing());
            }
        });
        accountActivationPopup = accountActivationPopwin;
        accountActivationPopup.show();
    }


	/**
	 * 联系门店
	 */
	public void callStore() {
		// The click is reported before the phone check, so a tap counts even when the store has no
		// number to dial.
		buriedPointBuilder.reportPageClick(PageExportEnum.CONTACT_STORE);
		StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
		if (storeBean != null && !StringUtils.isEmpty(storeBean.getStorePhone())) {
			new IntentNavigator(this).callPhone(storeBean.getStorePhone());
		}
	}
}

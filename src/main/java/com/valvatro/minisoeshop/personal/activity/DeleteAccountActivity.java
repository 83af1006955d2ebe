/*
 * Shows what deleting an account involves and lets the user request deletion after ticking an
 * agreement box. onCreate binds the views, setupList builds the agreement text and disables the
 * apply button, and loadKnownItems fills the list. Tapping the agreement area toggles both the
 * check image and the button. Applying opens a confirmation popup, and confirming calls the
 * presenter. The server reply either leads to a popup about existing orders, or clears the local
 * session and returns to MainActivity with the task cleared above it.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.presenter.AccountDeletePresenter;
import com.valvatro.minisoeshop.personal.view.CommonCenterPopwin;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.IntentNavigator;
import unnamed.UrlConfig;
import unnamed.UserCache;

public class DeleteAccountActivity extends SPToolbarBaseActivity<AccountDeletePresenter> {

	public RecyclerView                  recyclerView;
	public TextView                      applyButton;
	public Layer                         agreeLayer;
	public ImageView                     agreementCheck;
	public TextView                      agreementText;
	/**
	 * Created with the activity; setupList attaches it and loadKnownItems supplies its rows.
	 */
	public KnownTextAdapter              adapter = new KnownTextAdapter();
	/**
	 * Recreated on every apply tap.
	 */
	public CommonCenterPopwin            confirmPopwin;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run first because setupList and setAgreementText use the views it looks
		// up.
		bindViews();
		setupList();
		loadKnownItems();
	}

	@Override
	public String getTitleText() {
		return getString(R.string.label_delete_account);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_delete_account;
	}

	@Override
	public AccountDeletePresenter createPresenter() {
		return new AccountDeletePresenter(this);
	}

	public final void bindViews() {
		recyclerView = findViewById(R.id.rv_content);
		applyButton = findViewById(R.id.tv_apply_delete_account);
		agreeLayer = findViewById(R.id.layer_agree);
		agreementText = findViewById(R.id.tv_agreement);
		agreementCheck = findViewById(R.id.iv_agreement);

		agreeLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The check image's selected state is the only record of agreement. The apply
				// button is enabled exactly when the image is selected.
				boolean isCheck = !agreementCheck.isSelected();
				agreementCheck.setSelected(isCheck);
				applyButton.setEnabled(isCheck);
			}
		});

		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showConfirmPopup();
			}
		});
	}

	/**
	 * 已经了解的注销内容
	 */
	public final void loadKnownItems() {
		// Ten fixed rows: a heading, eight points and a closing line. The adapter colors only the
		// first row differently.
		List<String> dataList = new ArrayList<>();
		dataList.add(getString(R.string.label_delete_account_known_top));
		dataList.add(getString(R.string.label_delete_account_known_1));
		dataList.add(getString(R.string.label_delete_account_known_2));
		dataList.add(getString(R.string.label_delete_account_known_3));
		dataList.add(getString(R.string.label_delete_account_known_4));
		dataList.add(getString(R.string.label_delete_account_known_5));
		dataList.add(getString(R.string.label_delete_account_known_6));
		dataList.add(getString(R.string.label_delete_account_known_7));
		dataList.add(getString(R.string.label_delete_account_known_8));
		dataList.add(getString(R.string.label_delete_account_known_bottom));
		adapter.setNewInstance(dataList);
	}

	/**
	 * 设置同意注销协议文案
	 */
	public final void setAgreementText() {
		String spannableString = getString(R.string.label_delete_account_agreement);
		// The agreement label is formatted into the sentence twice, and each copy becomes a link
		// to the notice page.
		String wholeString     = getString(R.string.label_agree_delete_account, spannableString, spannableString);

		SpannableString span = new SpannableString(wholeString);
		// Example: if the label is 6 characters long and first appears at index 10, end1 is 16 and
		// the second search starts at 16. The second copy is therefore found even though its text
		// is identical to the first.
		int             start1 = wholeString.indexOf(spannableString);
		int             end1   = start1 + spannableString.length();

		int start2 = wholeString.indexOf(spannableString, end1);
		int end2   = start2 + spannableString.length();

		// 字体颜色
		ForegroundColorSpan startColor = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));
		// The text before the first link, and below it the text between the two links, act as taps
		// on the agreement area, so they toggle the checkbox too.
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull final View widget) {
				agreeLayer.performClick();
			}

			@Override
			public void updateDrawState(@NonNull final TextPaint ds) {
				// Removes the default link underline while keeping the span clickable.
				ds.setUnderlineText(false);
			}
		}, 0, wholeString.indexOf(spannableString), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		span.setSpan(startColor, 0, wholeString.indexOf(spannableString), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 字体颜色
		ForegroundColorSpan middleColor = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull final View widget) {
				agreeLayer.performClick();
			}

			@Override
			public void updateDrawState(@NonNull final TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, end1, start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		span.setSpan(middleColor, end1, start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 字体颜色
		ForegroundColorSpan endColor = new ForegroundColorSpan(Color.parseColor("#398CF9"));
		ClickableSpan       span1    = new ClickableSpan() {
			@Override
			public void onClick(@NonNull final View widget) {
				// Both link copies open the same logout notice page, titled with the agreement
				// label.
				WebViewCommonActivity.openWithTitle(DeleteAccountActivity.this, UrlConfig.getLogoutNoticeUrl(), getString(R.string.label_delete_account_agreement));
			}

			@Override
			public void updateDrawState(@NonNull final TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		// 使可点击的Span响应点击
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		span.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		span.setSpan(endColor, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 字体颜色
		ForegroundColorSpan endColor2 = new ForegroundColorSpan(Color.parseColor("#398CF9"));
		ClickableSpan span2 = new ClickableSpan() {
			@Override
			public void onClick(@NonNull final View widget) {
				WebViewCommonActivity.openWithTitle(DeleteAccountActivity.this, UrlConfig.getLogoutNoticeUrl(), getString(R.string.label_delete_account_agreement));
			}

			@Override
			public void updateDrawState(@NonNull final TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};

		// Text after the second link gets no span and cannot be tapped.
		span.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		span.setSpan(endColor2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		agreementText.setText(span);
		// 取消点击后的高亮
		agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
	}

	public final void setupList() {
		setAgreementText();
		recyclerView.setAdapter(adapter);
		// Starts disabled to match the unticked agreement image.
		applyButton.setEnabled(false);
	}

	/**
	 * 注销二次确认弹框
	 */
	public final void showConfirmPopup() {
		confirmPopwin = new CommonCenterPopwin(DeleteAccountActivity.this);
		confirmPopwin.setCancelText(getString(R.string.label_cancel));
		confirmPopwin.setConfirmText(getString(R.string.label_confirm));
		confirmPopwin.setTitleText(getString(R.string.label_delete_account_confirm_title));
		confirmPopwin.setTipsText(getString(R.string.label_delete_account_confirm_tip));
		confirmPopwin.setButtonListener(new CommonCenterPopwin.ButtonListener() {
			@Override
			public void onCancel(final CommonCenterPopwin popwin) {
				popwin.dismiss();
			}

			@Override
			public void onConfirm(final CommonCenterPopwin popwin) {
				// The request starts before the popup is dismissed. The progress dialog it shows
				// is closed by either callback.
				requestDeleteAccount();
				popwin.dismiss();
			}
		});
		confirmPopwin.show();
	}

	@SuppressLint("CheckResult")
	public final void requestDeleteAccount() {
		showDialog();
		presenter.deleteAccount(new ApiCallback<BaseResponse<Map<String, Object>>>() {
			@Override
			public void onFailure(final Throwable t) {
				dismissDialogs();
			}

			@Override
			public void onSuccess(final BaseResponse<Map<String, Object>> data, final Response rawResponse) {
				dismissDialogs();

				// The count goes through String and BigDecimal, so numeric text such as "3" or
				// "3.0" is accepted, and intValue turns 3.0 into 3.
				String orderCountStr = String.valueOf(data.getData().get("orderCount"));
				BigDecimal bigDecimal = new BigDecimal(orderCountStr);
				int orderCount = bigDecimal.intValue();
				// With any order present, deletion does not go ahead. The popup shows the count in
				// color, and both of its buttons only close it.
				if (orderCount > 0) {
					// 红字提示账号存在相关订单！
					String orderCountStr2 = String.valueOf(orderCount);
					String tips = getString(R.string.label_delete_account_failed_tip, orderCountStr2);
					SpannableString ss = new SpannableString(tips);
					ForegroundColorSpan startColor = new ForegroundColorSpan(Color.parseColor("#E72722"));
					// Colors the first place where the count's digits appear in the tip text.
					ss.setSpan(startColor, tips.indexOf(orderCountStr2), tips.indexOf(orderCountStr2) + orderCountStr2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					CommonCenterPopwin popwin = new CommonCenterPopwin(DeleteAccountActivity.this);
					popwin.setTipsSpannable(ss);
					popwin.setCancelText(getString(R.string.label_cancel));
					popwin.setConfirmText(getString(R.string.label_known));
					popwin.setButtonListener(new CommonCenterPopwin.ButtonListener() {
						@Override
						public void onCancel(final CommonCenterPopwin popwin) {
							popwin.dismiss();
						}

						@Override
						public void onConfirm(final CommonCenterPopwin popwin) {
							popwin.dismiss();
						}
					});
					popwin.show();
				} else {
					// 1.清理本地缓存信息
					UserCache.getInstance().logout();
					// 2.跳转至首页（未登录状态）
					new IntentNavigator(DeleteAccountActivity.this).startActivityClearTop(MainActivity.class, null);
				}
			}
		});
	}

	public static void launch(Context context) {
		new IntentNavigator(context).startActivityClass(DeleteAccountActivity.class);
	}

	/**
	 * Renders each known-item string into one TextView, and gives the first entry a different
	 * color from the rest.
	 */
	public class KnownTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		public int normalTextColor;
		public int firstTextColor;

		public KnownTextAdapter() {
			super(R.layout.item_delete_account_text);
			normalTextColor = Color.parseColor("#6A6A6A");
			firstTextColor = Color.parseColor("#2E383E");
		}

		@Override
		public void convert(@NonNull final BaseViewHolder helper, final String item) {
			// The row position is found by value with indexOf on the adapter data, comparing
			// strings with equals.
			if (getData().indexOf(item) == 0) {
				helper.setTextColor(R.id.tv, firstTextColor);
			} else {
				helper.setTextColor(R.id.tv, normalTextColor);
			}
			helper.setText(R.id.tv, item);
		}
	}
}

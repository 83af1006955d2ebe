/*
 * Lets the signed-in user fill in profile details and change the avatar, reading initial values
 * from UserCache and sending edits through CompleteInformationPresenter. initViews fills the form
 * and wires the listeners. One TextWatcher on five fields keeps the confirm button enabled only
 * while all five are filled. Sex and birthday come from pickers built on first use, phone and
 * email from an activation popup, and the avatar from AddPicPopwin, whose activity results this
 * class forwards. Saving and uploading each show a progress dialog, which onSaveSuccess,
 * onUploadResult or onSubmitFailed closes again.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityCompleteInformationBinding;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.personal.presenter.CompleteInformationPresenter;
import com.valvatro.minisoeshop.personal.view.AccountActivationPopwin;
import com.valvatro.minisoeshop.view.AddPicPopwin.AddPicPopwin;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CompleteInformationView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import unnamed.PhoneUtils;
import com.bigkoo.pickerview.listener.CustomListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

/**
 * @description: 完善信息
 */
public class CompleteInformationActivity extends SPToolbarBaseActivity<CompleteInformationPresenter> implements CompleteInformationView {

	/**
	 * Display labels in picker order: index 0 is the male label and index 1 the female label.
	 * saveUserInfo maps the text back by comparing it with the female label.
	 */
	public List<String>      sexOptions;
	/**
	 * Both pickers are created on the first tap and kept, so later taps reuse the same instance
	 * and its listeners.
	 */
	public OptionsPickerView<String> optionsPicker;
	public TimePickerView      timePicker;
	/**
	 * Inflated at most once in getContentView; initViews and every listener reach the views
	 * through it.
	 */
	public ActivityCompleteInformationBinding binding;
	/**
	 * Replaced on each activation tap, after any earlier popup is dismissed.
	 */
	public AccountActivationPopwin            activationPopwin;
	/**
	 * Kept so that onActivityResult can forward camera or gallery results to the popup that
	 * started them.
	 */
	public AddPicPopwin      addPicPopwin;


	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filled before initViews so the labels exist before any picker can be opened.
		sexOptions = new ArrayList<String>() {{
			add(getString(R.string.label_male));
			add(getString(R.string.label_female));
		}};

		initViews();
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.label_complete_information);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_complete_information;
	}

	@Override
	public View getContentView() {
		// Inflates only once, so repeated calls return the same root view that initViews later
		// reads.
		if (binding == null) {
			binding = ActivityCompleteInformationBinding.inflate(LayoutInflater.from(this));
		}
		return binding.getRoot();
	}

	@Override
	public CompleteInformationPresenter createPresenter() {
		return new CompleteInformationPresenter(this, this);
	}

	@Override
	public void onSaveSuccess(final UserBean data) {
		// Closes the progress dialog opened in saveUserInfo, then leaves the screen.
		dismissDialogs();
		ToastUtils.show(getString(R.string.label_modify_successfully));
		finish();
	}


	/**
	 * 初始化视图
	 */
	public final void initViews() {
		dividerView.setVisibility(View.GONE);
		UserBean userBean = UserCache.getInstance().getUserInfo();

		// The watchers are attached before the null check, so the button state still follows edits
		// when no cached user exists. In that case the form stays empty and no click listeners are
		// set.
		binding.etName.addTextChangedListener(textWatcher);
		binding.tvSex.addTextChangedListener(textWatcher);
		binding.tvBirthday.addTextChangedListener(textWatcher);
		binding.etEmail.addTextChangedListener(textWatcher);
		binding.etPhone.addTextChangedListener(textWatcher);

		if (userBean == null) {
			return;
		}
		// Reached only with a non-null user, which loadAvatar needs because it reads the cache
		// again and uses the bean directly.
		loadAvatar();

		if (!StringUtils.isEmpty(userBean.getPhone())) {
			// The phone is shown without its country prefix. When it is empty, the activation link
			// appears instead.
			String phone = PhoneUtils.stripCountryCode(userBean.getPhone());
			binding.etPhone.setText(phone);
		} else {
			// 手机号码未激活
			binding.tvwActivationPhone.setVisibility(View.VISIBLE);
		}

		// Each setText below fires the watcher, so the confirm button state is recomputed as the
		// form fills.
		binding.etName.setText(StringUtils.isEmpty(userBean.getName()) ? "" : userBean.getName());

		String sex = userBean.getSex();
		if (!StringUtils.isEmpty(sex)) {
			// The stored code "0" shows the female label; any other non-empty code shows the male
			// label, which mirrors the mapping in saveUserInfo.
			String sexStr = sex.equals("0") ? getString(R.string.label_female) : getString(R.string.label_male);
			binding.tvSex.setText(sexStr);
		}

		if (!StringUtils.isEmpty(userBean.getBirthday())) {
			binding.tvBirthday.setText(userBean.getBirthday());
			// A stored birthday locks the field: its drawable is removed and clicks are disabled,
			// so the picker cannot reopen.
			binding.tvBirthday.setCompoundDrawables(null, null, null, null);
			binding.tvBirthday.setEnabled(false);
		}

		if (!StringUtils.isEmpty(userBean.getEmailAccount())) {
			binding.etEmail.setText(userBean.getEmailAccount());
		} else {
			binding.tvwActivationEmail.setVisibility(View.VISIBLE);
		}

		binding.etHomeAddress.setText(StringUtils.isEmpty(userBean.getAddress()) ? "" : userBean.getAddress());

		// Click listeners are attached only when a cached user exists.
		binding.tvSex.setOnClickListener(clickListener);
		binding.tvBirthday.setOnClickListener(clickListener);
		binding.btnEditAvatar.setOnClickListener(clickListener);
		binding.tvwActivationEmail.setOnClickListener(clickListener);
		binding.tvwActivationPhone.setOnClickListener(clickListener);
		binding.btnConfirm.setOnClickListener(clickListener);
	}

	/**
	 * Shared by every clickable view; onViewClicked routes by view id.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			onViewClicked(v);
		}
	};

	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

		}

		@Override
		public void afterTextChanged(final Editable s) {
			updateConfirmButton();
		}
	};

	/**
	 * 更新确定按钮的使用状态
	 */
	public final void updateConfirmButton() {
		// Enabled by default, then disabled if any required value is empty: name, sex, birthday,
		// email and phone. The address is optional. Each of these five fields has a watcher, so
		// this reruns whenever one of them changes.
		binding.btnConfirm.setEnabled(true);
		if (StringUtils.isEmpty(binding.etName.getText().toString())
				|| TextUtils.isEmpty(binding.tvSex.getText())
				|| TextUtils.isEmpty(binding.tvBirthday.getText())
		) {
			binding.btnConfirm.setEnabled(false);
		}

		if (StringUtils.isEmpty(binding.etEmail.getText().toString()) ||
				StringUtils.isEmpty(binding.etPhone.getText().toString())) {
			binding.btnConfirm.setEnabled(false);
		}

	}

	/**
	 * 加载头像
	 */
	public final void loadAvatar() {
		// Falls back to the default avatar both while loading and when the path fails to load.
		UserBean userBean = UserCache.getInstance().getUserInfo();
		ImageLoader.ImageRequest request = ImageLoader.with(this);
		request.load(userBean.getImagePath());
		request.placeholder(R.drawable.ic_default_avatar);
		request.error(R.drawable.ic_default_avatar);
		request.into(binding.rivAvatar);
	}

	public void onViewClicked(final View view) {
		// The email and phone links both go to showActivationPopup, which picks the popup type
		// from the same id.
		switch (view.getId()) {
			case R.id.btn_edit_avatar:
				showAvatarPopup();
				break;
			case R.id.tv_birthday:
				showBirthdayPicker();
				break;
			case R.id.tv_sex:
				showSexPicker();
				break;
			case R.id.tvw_activation_email:
				showActivationPopup(view.getId());
				break;
			case R.id.tvw_activation_phone:
				showActivationPopup(view.getId());
				break;
			case R.id.btn_confirm:
				saveUserInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * 保存用户信息
	 */
	public void saveUserInfo() {
		// Edits are written into the bean returned by the cache, and that bean is submitted. Only
		// name, sex, birthday and address are copied from the form here.
		UserBean userBean = UserCache.getInstance().getUserInfo();

		String name = binding.etName.getText().toString();
		String sex = binding.tvSex.getText().toString();
		String birthday = binding.tvBirthday.getText().toString();

		// The dialog is dismissed by onSaveSuccess or onSubmitFailed.
		showDialog();

		userBean.setName(name);
		// Any sex text other than the female label, including empty text, is sent as "1".
		userBean.setSex(sex.equals(getString(R.string.label_female)) ? "0" : "1");
		userBean.setBirthday(birthday);
		userBean.setAddress(binding.etHomeAddress.getText().toString());


		presenter.submitUserInfo(userBean);
	}

	/**
	 * 展示出生年月日的选择框
	 */
	public final void showBirthdayPicker() {
		// Built on the first call only; later calls just show the same picker.
		if (timePicker == null) {
			Calendar startCalendar = Calendar.getInstance();//开始时间
			startCalendar.set(1970, 1, 1);
			Calendar endCalendar = Calendar.getInstance();//截至时间
			// The selectable range ends yesterday. The age check below narrows it further once a
			// date is picked.
			endCalendar.add(Calendar.DATE, -1);
			TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(final Date date, final View v) {
					final Calendar selected = Calendar.getInstance();
					selected.setTime(date);

					final Calendar min = Calendar.getInstance();
					min.set(Calendar.YEAR, min.get(Calendar.YEAR) - 18);
					// The cutoff is today minus 18 years minus one more day (86,400,000 ms). A
					// picked date later than the cutoff gets a toast, and the picker stays open
					// because the dismiss below is skipped.
					min.setTimeInMillis(min.getTimeInMillis() - (24 * 60 * 60 * 1000));

					// 最小 18 岁
					if (min.before(selected)) {
						ToastUtils.show(getString(R.string.label_age_min));
						return;
					}

					int month = selected.get(Calendar.MONTH);
					int day = selected.get(Calendar.DAY_OF_MONTH);
					// Calendar months start at zero, so month 2 becomes "03", and day 5 becomes
					// "05", giving text in year-MM-dd form.
					String monthStr = month < 9 ? "0" + (month + 1) : String.valueOf((month + 1));
					String dayStr = day <= 9 ? "0" + day : String.valueOf(day);
					final String birthdayStr = selected.get(Calendar.YEAR) + "-" + monthStr + "-" + dayStr;
					binding.tvBirthday.setText(birthdayStr);
					timePicker.dismiss();
				}
			});

			builder.setLayoutRes(R.layout.view_time_picker, new CustomListener() {
				@Override
				public void customLayout(final View v) {
					TextView tvSubmit = v.findViewById(R.id.btnSubmit);
					TextView tvCancel = v.findViewById(R.id.btnCancel);
					TextView tvTitle = v.findViewById(R.id.tvTitle);
					tvTitle.setText(getString(R.string.label_birthday));
					tvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							timePicker.dismiss();
						}
					});
					tvSubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// returnData passes the wheel's current date to onTimeSelect, which
							// dismisses the picker only when the age check passes.
							timePicker.returnData();
						}
					});
				}
			});
			builder.setOutSideColor(getResources().getColor(R.color.cl_9f000000));
			builder.setRangDate(startCalendar, endCalendar);
			// Empty strings leave no unit text beside the wheels.
			builder.setLabel("", "", "", "", "", "");

			timePicker = builder.build();
			timePicker.setDate(Calendar.getInstance());
		}
		timePicker.show();
	}

	/**
	 * 选择性别
	 */
	public final void showSexPicker() {
		if (optionsPicker == null) {
			OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(final int options1, final int options2, final int options3, final View v) {
					// options1 indexes sexOptions, so 0 writes the male label and 1 the female
					// label.
					binding.tvSex.setText(sexOptions.get(options1));
				}
			});

			builder.setLayoutRes(R.layout.view_options_picker, new CustomListener() {
				@Override
				public void customLayout(final View v) {
					TextView tvSubmit = v.findViewById(R.id.btnSubmit);
					TextView tvCancel = v.findViewById(R.id.btnCancel);
					TextView tvTitle = v.findViewById(R.id.tvTitle);
					tvTitle.setText(getString(R.string.label_select_sex));
					tvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							optionsPicker.dismiss();
						}
					});
					tvSubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// Unlike the birthday picker, submit always dismisses after returning
							// the choice, since no check is applied here.
							optionsPicker.returnData();
							optionsPicker.dismiss();
						}
					});
				}
			});

			builder.setOutSideColor(getResources().getColor(R.color.cl_9f000000));

			optionsPicker = builder.build();
			optionsPicker.setPicker(sexOptions);
		}
		optionsPicker.show();
	}

	/**
	 * 激活账号
	 */
	public final void showActivationPopup(int viewId) {
		// A new popup is made on each tap so that its type matches the tapped link.
		if (activationPopwin != null) {
			activationPopwin.dismiss();
			activationPopwin = null;
		}
		// Any id other than the email link is treated as the phone type.
		String type = R.id.tvw_activation_email == viewId ? "TYPE_EMAIL" : "TYPE_PHONE";
		activationPopwin = new AccountActivationPopwin(CompleteInformationActivity.this, type);
		activationPopwin.setActivationListener(new AccountActivationPopwin.ActivationListener() {
			@Override
			public void onActivated(final String type, final String account) {
				if ("TYPE_PHONE".equals(type)) {
					// setText fires the watcher, so filling in the last missing account can enable
					// the confirm button.
					binding.etPhone.setText(account);
					binding.tvwActivationPhone.setVisibility(View.GONE);
				} else {
					binding.etEmail.setText(account);
					binding.tvwActivationEmail.setVisibility(View.GONE);
				}
			}
		});
		activationPopwin.show();
	}

	public AddPicPopwin.AddPicListener picListener = new AddPicPopwin.AddPicListener() {
		@Override
		public void onImageCropped(final File saveFileUrl) {
			// Only the cropped result is acted on, since the popup is put in crop mode. A null
			// file is ignored and no dialog is shown.
			if (saveFileUrl != null) {
				showDialog();
				// The dialog shown above is closed in onUploadResult.
				presenter.uploadAvatar(saveFileUrl);
			}
		}

		@Override
		public void onCameraCaptured(final File saveFileUrl) {

		}

		@Override
		public void onImagePicked(final File saveFileUrl) {

		}
	};

	/**
	 * 展示头像更换弹框
	 */
	public final void showAvatarPopup() {
		if (addPicPopwin != null) {
			addPicPopwin.dismiss();
		}
		// A new popup is made on each tap, and the field is overwritten so onActivityResult
		// reaches the latest one.
		addPicPopwin = new AddPicPopwin(this);
		addPicPopwin.setOnAddPicListener(picListener);
		addPicPopwin.setCrop(true);
		addPicPopwin.show();
	}

	public static void launcher(Context context) {
		new IntentNavigator(context).startActivityClass(CompleteInformationActivity.class);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// Runs before normal dispatch and never consumes the event, so touches still reach their
		// targets.
		KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, binding.etName);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onUploadResult(final boolean isSuccess, final File file) {
		dismissDialogs();
		if (isSuccess) {
			ToastUtils.show(getString(R.string.label_upload_success));

			ImageLoader.ImageRequest request = ImageLoader.with(this);
			// On success the local cropped file is shown; on failure the earlier avatar stays in
			// place.
			request.load(file.getPath());
			request.placeholder(R.drawable.ic_default_avatar);
			request.error(R.drawable.ic_default_avatar);
			request.into(binding.rivAvatar);
		}
	}

	@Override
	public void onSubmitFailed(final String message) {
		// Only closes the progress dialog; the message is not shown.
		dismissDialogs();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results are forwarded only after an avatar popup has been created.
		if (null != addPicPopwin) {
			addPicPopwin.handleActivityResult(requestCode, resultCode, data);
		}
	}
}

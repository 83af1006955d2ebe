/*
 * Settings screen that shows the app version and cache size, opens the password, policy and
 * delete-account screens, clears the web and image caches, and logs out after a confirmation
 * popup. onCreate finds the views, fills the version and cache text from the presenter, and wires
 * each row's click to a method that uses the shared IntentNavigator or a popup. The in-app
 * password row is made visible only for a user whose cached info has a phone number.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.just.agentweb.AgentWebConfig;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.personal.presenter.AppSettingPresenter;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwinV2;

import unnamed.CancelableCallback;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class AppSettingActivity extends SPToolbarBaseActivity<AppSettingPresenter> {

    public TextView versionView;
    public TextView cacheSizeView;
    public ConstraintLayout inPwdLayout;
    public TitleTipsCenterPopwinV2 logoutPopwin;
    public String versionLabel;
    /**
     * Created in onCreate and shared by the open methods, so they rely on onCreate having run
     * first.
     */
    public IntentNavigator navigator;

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Builds a fresh popup on each call after dismissing any earlier one. Confirming logs out
     * through UserCache and finishes this screen; cancel only closes the popup.
     */
    public void showLogoutDialog() {
        if (logoutPopwin != null) {
            logoutPopwin.dismiss();
            logoutPopwin = null;
        }
        TitleTipsCenterPopwinV2 dialog = new TitleTipsCenterPopwinV2(AppSettingActivity.this);
        dialog.setTipsContent(ResourceUtils.getString(AppSettingActivity.this, R.string.label_login_out_con));
        dialog.setTitle(ResourceUtils.getString(AppSettingActivity.this, R.string.label_tips));
        dialog.setCancelText(ResourceUtils.getString(AppSettingActivity.this, R.string.label_cancel));
        dialog.setConfirmText(ResourceUtils.getString(AppSettingActivity.this, R.string.label_ok2));
        dialog.setListener(new CancelableCallback() {
            @Override
            public void onDone() {
                logoutPopwin.dismiss();
                UserCache.getInstance().logout();
                finish();

            }

            @Override
            public void onCancel() {
                logoutPopwin.dismiss();
            }
        });
        logoutPopwin = dialog;
        logoutPopwin.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_setting;
    }

    @Override
    public AppSettingPresenter createPresenter() {
        return new AppSettingPresenter(AppSettingActivity.this);
    }

    /**
     * The web disk cache is cleared on every tap, but the image cache and the toast only when the
     * shown size is not exactly "0MB". The toast formats label_clean_cache_toast with the size
     * shown before clearing, and the label then becomes "0MB", so a second tap skips both.
     */
    public void clearCache() {
        AgentWebConfig.clearDiskCache(this);
        String cacheSize = cacheSizeView.getText().toString();
        if ("0MB".equals(cacheSize)) {
            return;
        }
        ImageLoader.getInstance(this).clearCache();
        ToastUtils.show(String.format(getResources().getString(R.string.label_clean_cache_toast), cacheSizeView.getText().toString()));
        cacheSizeView.setText("0MB");
    }

    public void openPolicies() {
        navigator.startActivityClass(PoliciesTermsActivity.class);
    }

    public void openModifyInPwd() {
        navigator.startActivityClass(ModifyInPwdActivity.class);
    }

    public void openModifyPwd() {
        navigator.startActivityClass(ModifyPwdActivity.class);
    }


    /**
     * Views and the navigator are set before bindClickListeners and the text fills. The version
     * line joins the label, " v" and presenter.getVersionName(); for example, label "Version" and
     * name "X" give "Version vX".
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        versionLabel = getString(R.string.label_version);
        versionView = findViewById(R.id.tvw_version);
        cacheSizeView = findViewById(R.id.tvw_cache_size);
        inPwdLayout = findViewById(R.id.clt_in_pwd);
        presenter.needBackHomeFinish = true;
        navigator = new IntentNavigator(this);
        dividerView.setVisibility(View.GONE);
        versionView.setText(versionLabel + " v" + presenter.getVersionName());
        cacheSizeView.setText(presenter.getCacheSize());
        bindClickListeners();
        findViewById(R.id.tv_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAccountActivity.launch(AppSettingActivity.this);
            }
        });
        // The row is made visible only here; with no user info or an empty phone, it keeps the
        // visibility the layout gives it.
        UserBean userInfo = UserCache.getInstance().getUserInfo();
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getPhone())) {
            inPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each row's click goes to one handler; the delete-account row is wired separately in
     * onCreate.
     */
    public final void bindClickListeners() {
        findViewById(R.id.tvw_modify_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModifyPwd();
            }
        });
        findViewById(R.id.clt_in_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModifyInPwd();
            }
        });
        findViewById(R.id.tv_policies_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicies();
            }
        });
        findViewById(R.id.tv_clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        findViewById(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_setting_title);
    }
}

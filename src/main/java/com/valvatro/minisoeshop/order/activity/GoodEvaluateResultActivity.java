/*
 * Shows the outcome of a submitted evaluation: it receives the OrderEvaluate in its start bundle,
 * asks the presenter for share data and result items, and lists the results once they arrive. The
 * back icon closes the screen, one header view returns to the main screen's first tab, and another
 * opens a share window built from the presenter's share order and the evaluation's order number.
 */
package com.valvatro.minisoeshop.order.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityGoodEvaluteResultBinding;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.bean.OrderEvaluate;
import com.valvatro.minisoeshop.order.presenter.GoodEvaluateResultPresenter;
import com.valvatro.minisoeshop.share.ShareWindow;

import unnamed.ActivityStack;
import unnamed.EvaluateResultView;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.ShareContentBuilder;
import unnamed.StatusBarUtil;

public class GoodEvaluateResultActivity extends SPBaseActivity<GoodEvaluateResultPresenter>
        implements EvaluateResultView {
    public ActivityGoodEvaluteResultBinding binding;
    public ShareWindow shareWindow;

    @Override
    public GoodEvaluateResultPresenter createPresenter() {
        return new GoodEvaluateResultPresenter(this, this);
    }

    @Override
    public View getContentView() {
        if (binding == null) {
            binding = ActivityGoodEvaluteResultBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_evalute_result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // Both loads start under one loading dialog; only onResultsLoaded dismisses it, because
        // onShareLoaded does nothing.
        showDialog();
        presenter.loadShareEvaluate();
        presenter.loadResults();
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        binding.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    @Override
    public void onRetry() {
        // Repeats the same two loads as onCreate, again under a loading dialog.
        super.onRetry();
        showDialog();
        presenter.loadShareEvaluate();
        presenter.loadResults();
    }

    @Override
    public void onShareLoaded(boolean success) {
    }

    @Override
    public void onResultsLoaded(boolean success) {
        dismissDialogs();
        if (success) {
            // The divider is hidden first and shown again only for a non-empty result list, so an
            // empty list leaves it hidden while setData still receives that list.
            binding.lltLine.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(presenter.getResults())) {
                binding.lltLine.setVisibility(View.VISIBLE);
            }
            binding.evaluateResultList.setData(presenter.getResults());
        }
    }

    public void onCloseClick() {
        finish();
    }

    public void showShareDialog() {
        // Any earlier window is dismissed and dropped, so each call builds a fresh ShareWindow
        // around a new ShareContentBuilder for the current share order.
        if (shareWindow != null) {
            shareWindow.dismiss();
            shareWindow = null;
        }
        ShareContentBuilder shareContentBuilder = new ShareContentBuilder(this, presenter.buildShareOrder());
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.setCustomView(shareContentBuilder);
        }

        OrderEvaluate orderEvaluate = presenter.getOrderEvaluate();
        shareWindow.showShareDialog(null, null,
                shareContentBuilder.buildShareContent(orderEvaluate.orderSn),
                null);
    }

    public void goToMain() {
        // If MainActivity is on the activity stack, its first tab is selected before returning to
        // it; backToActivity runs either way.
        Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
        if (activity != null) {
            ((MainActivity) activity).switchTab(0);
        }
        ActivityStack.getInstance().backToActivity(MainActivity.class);
    }

    public static void start(Context context, OrderEvaluate orderEvaluate) {
        Bundle bundle = new Bundle();
        // The key comes from GoodEvaluateResultPresenter, so the bundle entry and that class share
        // one name.
        bundle.putSerializable(GoodEvaluateResultPresenter.ORDER_EVALUATE_KEY, orderEvaluate);
        new IntentNavigator(context)
                .startActivityWithBundle(GoodEvaluateResultActivity.class, bundle);
    }
}

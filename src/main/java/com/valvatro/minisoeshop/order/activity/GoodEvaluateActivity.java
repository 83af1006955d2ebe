/*
 * Screen where a user rates an order, with per-item comments in a list, star ratings for service
 * and logistics, and an anonymous toggle. It asks the presenter to load the evaluation in onCreate
 * and fills the views when onVisibilityChanged(true) arrives. Star changes are written to the
 * presenter's OrderEvaluate at once, while the anonymous flag and the list data are copied in only
 * inside submitEvaluate. Submitting (type 2) and saving a draft (type 1) both go through
 * submitEvaluate, and onActiveChanged(true) then closes the screen, opening the result screen only
 * for type 2.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityGoodEvaluateBinding;
import com.valvatro.minisoeshop.order.bean.OrderArgsBean;
import com.valvatro.minisoeshop.order.bean.OrderEvaluate;
import com.valvatro.minisoeshop.order.presenter.GoodEvaluatePresenter;
import com.valvatro.minisoeshop.order.view.GoodEvaluateRecycleView;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwinV3;
import com.xl.ratingbar.MyRatingBar;

import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.KeyboardObserver;
import unnamed.OrderEvaluatedEvent;
import unnamed.ResourceUtils;
import unnamed.VisibilityListener;

public class GoodEvaluateActivity extends SPToolbarBaseActivity<GoodEvaluatePresenter> implements VisibilityListener {
    /**
     * Assigned only in getContentView; onCreate uses it right after super.onCreate, so that base
     * call must already have inflated it.
     */
    public ActivityGoodEvaluateBinding binding;
    /**
     * A new popup replaces the previous one on each showExitPopup call, and its listener reaches
     * the popup through this field.
     */
    public TitleTipsCenterPopwinV3 popup;

    @Override
    public GoodEvaluatePresenter createPresenter() {
        return new GoodEvaluatePresenter(this, this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Both callbacks first close the loading dialog opened in onCreate or submitEvaluate.
        dismissDialogs();
        if (visible) {
            OrderEvaluate orderEvaluate = presenter.getEvaluate();
            GoodEvaluateRecycleView recycleView = binding.evaluateList;
            recycleView.setScrollView(binding.nestedScroll);
            recycleView.setLabels(presenter.getEvaluateLabels());
            recycleView.setData(presenter.getOrderItemComments());
            binding.ratingBarService.setStar(orderEvaluate.waiterAttitude);
            binding.ratingBarExprexx.setStar(orderEvaluate.logisticsComment);
            // Only the value 1 selects the toggle; for example 0 leaves it unselected.
            binding.ivSelect.setSelected(orderEvaluate.anonymous == 1);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        dismissDialogs();
        if (active) {
            OrderEvaluate orderEvaluate = presenter.getEvaluate();
            // Type 2 is set by onSubmitClick; a draft saved from the exit popup has type 1, skips
            // the result screen and only finishes.
            if (orderEvaluate.type == 2) {
                // storeName is filled before start() so that the OrderEvaluate put into the result
                // screen's bundle carries it.
                orderEvaluate.storeName = presenter.getOrderArgs().storeName;
                GoodEvaluateResultActivity.start(this, orderEvaluate);
                EventBus.getDefault().post(new OrderEvaluatedEvent());
            }
            finish();
        }
    }

    @Override
    public View getContentView() {
        if (binding == null) {
            binding = ActivityGoodEvaluateBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_evaluate;
    }

    @Override
    public String getTitleText() {
        return ResourceUtils.getString(this, R.string.label_evaluate_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.ratingBarExprexx.setOnRatingChangeListener(logisticsListener);
        binding.ratingBarService.setOnRatingChangeListener(attitudeListener);
        binding.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnonymous();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        registerKeyboardListener();
        showDialog();
        presenter.loadEvaluate();
    }

    public MyRatingBar.OnRatingChangeListener logisticsListener = new MyRatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(MyRatingBar view, float rating) {
            // Fractional stars are truncated: a rating of 3.5 is stored as 3.
            presenter.getEvaluate().logisticsComment = Float.valueOf(rating).intValue();
        }
    };

    public MyRatingBar.OnRatingChangeListener attitudeListener = new MyRatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(MyRatingBar view, float rating) {
            // Same truncation as the logistics rating, so 4.5 becomes 4.
            presenter.getEvaluate().waiterAttitude = Float.valueOf(rating).intValue();
        }
    };

    /**
     * Only flips the view state; the model's anonymous field is set from it later in
     * submitEvaluate.
     */
    public void toggleAnonymous() {
        if (binding.ivSelect.isSelected()) {
            binding.ivSelect.setSelected(false);
        } else {
            binding.ivSelect.setSelected(true);
        }
    }

    public void onSubmitClick() {
        submitEvaluate(2);
    }

    /**
     * type 2 submits the evaluation and type 1 saves it as a draft; the value stays on the model
     * and is read back in onActiveChanged. If the presenter or its evaluation is null nothing
     * happens, not even the loading dialog.
     */
    public final void submitEvaluate(int type) {
        if (presenter != null && presenter.getEvaluate() != null) {
            OrderEvaluate orderEvaluate = presenter.getEvaluate();
            if (binding.ivSelect.isSelected()) {
                orderEvaluate.anonymous = 1;
            } else {
                orderEvaluate.anonymous = 0;
            }
            orderEvaluate.type = type;
            // The list's current data replaces the model's item comments just before sending.
            orderEvaluate.orderItemCommentInfos = binding.evaluateList.getDataList();
            showDialog();
            presenter.submitEvaluate();
        }
    }

    public final void registerKeyboardListener() {
        new KeyboardObserver(this).setListener(new KeyboardObserver.OnKeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                binding.group.setVisibility(View.VISIBLE);
                binding.evaluateList.scrollToFocusedEditText();
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                binding.group.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared by the hardware back key and the toolbar back action, so both ask before leaving when
     * the presenter reports changes.
     */
    public final void handleExit() {
        if (presenter.hasChanges()) {
            showExitPopup();
        } else {
            finish();
        }
    }

    public final void showExitPopup() {
        if (popup != null && popup.isShow()) {
            popup.dismiss();
            popup = null;
        }
        // Here confirm keeps the user on the screen, cancel saves a draft through
        // submitEvaluate(1), and close leaves without saving.
        popup = new TitleTipsCenterPopwinV3(this);
        popup.setTitle(getString(R.string.label_exit_evaluate));
        popup.setTipsContent(getString(R.string.label_save_evaluate_draft));
        popup.setCancelText(getString(R.string.label_save_draft));
        popup.setConfirmText(getString(R.string.label_continue_evaluate));
        popup.setListener(new TitleTipsCenterPopwinV3.Listener() {
            @Override
            public void onConfirm() {
                popup.dismiss();
            }

            @Override
            public void onCancel() {
                popup.dismiss();
                submitEvaluate(1);
            }

            @Override
            public void onClose() {
                popup.dismiss();
                finish();
            }
        });
        popup.show();
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void goBack() {
        handleExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The bundle key must match the one the receiving side reads for the order arguments.
     */
    public static void start(Context context, OrderArgsBean orderArgsBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ORDERARGS", orderArgsBean);
        new IntentNavigator(context)
                .startActivityWithBundle(GoodEvaluateActivity.class, bundle);
    }
}

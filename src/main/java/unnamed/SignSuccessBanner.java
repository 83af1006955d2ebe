/*
 * Shows a draggable banner for a limited-time order, with a countdown and an SVGA animation.
 * getData asks the presenter for the order and resets any earlier banner. Only an order with a
 * positive expiry and a positive integral stores its remaining time in the static countdownMillis
 * and inflates the ViewStub. All visibility changes go through setBannerVisible, which shows the
 * view only when asked, when the countdown is above zero and when the user has not closed it.
 * Countdown ticks, the close button, setShown and the slide animations all update the same view
 * and fields, and a short tap reports to the DismissListener.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.component.presenter.SignLimitOrderPresenter;
import com.valvatro.minisoeshop.sign.bean.LimitOrderActBean;
import com.valvatro.minisoeshop.sign.bean.SignSuccessEventBean;
import com.valvatro.minisoeshop.view.CountdownView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SignSuccessBanner {

    /**
     * Holds the last order from getData, or null when none was returned; while it is null,
     * inflateBanner does not restart the timer.
     */
    public LimitOrderActBean order;
    public SignLimitOrderPresenter presenter;
    public View view;
    public Context context;
    public ViewStub stub;
    public CountdownView countdownView;
    public float touchDownY = 0f;
    public float translationStartY = 0f;
    /**
     * Static, so every instance shares it. It is set from the order's expiry, updated on each tick
     * and zeroed by resetBanner, and setBannerVisible hides the banner while it is zero or less.
     */
    public volatile static long countdownMillis;
    /**
     * Window y bounds for dragging, set through setScrollLimits; scrollMaxBottom limits where the
     * banner's bottom edge can go.
     */
    public int scrollMaxBottom;
    public int scrollMaxTop;
    /**
     * Stays true until setClosedByUser(false) is called, and while true it stops setBannerVisible
     * from showing the banner.
     */
    public boolean closedByUser = false;//记录用户点击关闭按钮
    /**
     * The visibility the host asks for; setBannerVisible still applies the countdown and close
     * checks on top of it.
     */
    public boolean shown = true;

    public DismissListener listener;

    /**
     * Only finds the ViewStub; nothing is inflated until inflateBanner runs.
     */
    public SignSuccessBanner(View root, Context context, DismissListener listener) {
        this.context = context;
        this.presenter = new SignLimitOrderPresenter();
        this.listener = listener;
        stub = root.findViewById(R.id.stub_sign_success);
    }

    public void getData(final OrderCallback callback) {
        // Cancels the presenter's pending requests before starting a new one.
        presenter.cancelAll();
        presenter.loadLimitOrder(new ApiCallback<BaseResponse<LimitOrderActBean>>() {
            @Override
            public void onFailure(Throwable e) {
                if (LogUtils.isDebug()) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse<LimitOrderActBean> result, Response response) {
                order = result.getData();
                // Hides any earlier banner and zeroes the countdown before the new order is
                // checked, so an empty result leaves the banner hidden.
                resetBanner();
                // For example, an expireTime of 0 or an orderIntegral of 0 counts as having no
                // order, even if the object is present.
                if (null == order || order.getExpireTime() <= 0
                        || order.getOrderIntegral() <= 0) {
                    if (null != callback) {
                        callback.onOrderEmpty();
                    }
                    return;
                }

                // expireTime is treated as seconds: 90 becomes 90000 ms.
                countdownMillis = order.getExpireTime() * 1000L;

                if (null != callback) {
                    callback.onOrderLoaded(order);
                }

                // Both branches inflate, so the timer restarts from the new countdown; only the
                // visibility differs.
                if (shown && !closedByUser) {
                    inflateBanner();
                    setBannerVisible(true);
                } else {
                    inflateBanner();
                    setBannerVisible(false);
                }
            }
        });

    }

    public static long getCountdownMillis() {
        return countdownMillis;
    }

    public static void setCountdownMillis(long millis) {
        countdownMillis = millis;
    }

    /**
     * The views are touched only after inflation, but the shared countdown is zeroed either way.
     */
    public void resetBanner() {
        if (null != view) {
            countdownView.stopTimer();
            setBannerVisible(false);
        }
        countdownMillis = 0;
    }

    /**
     * 当前是否显示中
     */
    public boolean isVisible() {
        // Returns false before the stub is inflated.
        return null != view && this.view.getVisibility() == View.VISIBLE;
    }

    public void setClosedByUser(boolean closedByUser) {
        this.closedByUser = closedByUser;
    }

    public void setShown(boolean shown) {
        // Only a change has any effect: a repeated call with the same value does nothing. Becoming
        // shown inflates the stub first if needed.
        boolean flag = this.shown != shown;
        this.shown = shown;
        if (flag) {
            if (null == view && this.shown) {
                inflateBanner();
            }
            setBannerVisible(this.shown);
        }
    }

    public void setScrollLimits(int maxTop, int maxBottom) {
        this.scrollMaxBottom = maxBottom;
        this.scrollMaxTop = maxTop;
        LogUtils.log("---------scrollMaxBottom:" + scrollMaxBottom + ",scrollMaxTop：" + scrollMaxTop);
    }


    /**
     * Sets the view to GONE unless flag is true, countdownMillis is positive and the user has not
     * closed the banner. Before inflation it does nothing.
     */
    public final void setBannerVisible(boolean flag) {
        if (null != view) {
            if (flag && SignSuccessBanner.getCountdownMillis() > 0
                    && !closedByUser) {
                this.view.setVisibility(View.VISIBLE);
            } else {
                this.view.setVisibility(View.GONE);
            }

            // Clears any horizontal offset left by slideOut.
            view.setTranslationX(0);
        }
    }

    /**
     * Inflates and wires up the view on the first call only; later calls just restart the
     * countdown.
     */
    public void inflateBanner() {
        if (null == view) {
            // A ViewStub can be inflated only once, which is why view is checked for null first.
            view = stub.inflate();
            // Hidden at once so the banner does not appear before the caller decides its
            // visibility.
            setBannerVisible(false);
            countdownView = view.findViewById(R.id.cv);
            final SVGAImageView svga = view.findViewById(R.id.svga);

            ImageView ivClose = view.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the close so later visibility requests keep the banner hidden, then
                    // posts SignSuccessEventBean(true) on the default EventBus.
                    closedByUser = true;
                    EventBus.getDefault().post(new SignSuccessEventBean(true));
                    setBannerVisible(false);
                }
            });

            // 加载svga动画资源
            SVGAParser parser = new SVGAParser(context);
            parser.init(context);
            // Once decoded, the asset is wrapped in a drawable with an empty dynamic entity and
            // played. onError does nothing.
            parser.decodeFromAssets("main_sign_success.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADynamicEntity drawer = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, drawer);
                    svga.setImageDrawable(drawable);
                    svga.startAnimation();
                }

                @Override
                public void onError() {

                }
            });

            countdownView.setOnCountdownListener(new CountdownView.CountdownListener() {
                @Override
                public void onTick(long futureCountdown) {
                    // Keeps the shared countdown in step with the timer, so a later inflateBanner
                    // call restarts from the remaining time. At zero the banner hides and the
                    // timer stops.
                    countdownMillis = futureCountdown;
                    if (futureCountdown <= 0 && null != SignSuccessBanner.this.view) {
                        SignSuccessBanner.this.setBannerVisible(false);
                        SignSuccessBanner.this.countdownView.stopTimer();
                    }
                }
            });

            // Handles vertical dragging within the scroll limits and treats a quick tap as a
            // dismiss. Returning true consumes every touch event.
            view.setOnTouchListener(new View.OnTouchListener() {
                private int limitY = 0;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Computed on the first touch as the lowest allowed top: scrollMaxBottom minus
                    // the measured height, for example 1800 - 200 = 1600.
                    if (limitY == 0) {
                        limitY = SignSuccessBanner.this.scrollMaxBottom
                                - SignSuccessBanner.this.view.getMeasuredHeight();
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Saves the finger's raw y, the current translation and the time,
                            // which the MOVE and UP cases compare against.
                            touchDownY = event.getRawY();
                            translationStartY = SignSuccessBanner.this.view.getTranslationY();
                            downTime = System.currentTimeMillis();
                        }
                        break;
                        case MotionEvent.ACTION_MOVE: {
                            int[] location = new int[2];
                            SignSuccessBanner.this.view.getLocationInWindow(location);

                            float moveY = event.getRawY() - touchDownY;

                            // location[1] minus the current translation gives the untranslated
                            // top. Adding the start translation and the finger movement gives the
                            // top this move would produce.
                            int l = (int) (location[1] -
                                    SignSuccessBanner.this.view.getTranslationY()
                                    + translationStartY
                                    + moveY);

                            // Clamps the move so the top lands exactly on scrollMaxTop or limitY.
                            // For example, with an untranslated top of 300, a start translation of
                            // 0 and a moveY of -250, l is 50, which is below a scrollMaxTop of
                            // 100. moveY then becomes 100 - 300 = -200, and the top ends at 100.
                            if (l < scrollMaxTop) {
                                moveY = scrollMaxTop - location[1]
                                        + SignSuccessBanner.this.view.getTranslationY()
                                        - translationStartY;
                            } else if (l > limitY) {
                                moveY = limitY - location[1]
                                        + SignSuccessBanner.this.view.getTranslationY()
                                        - translationStartY;
                            }

                            SignSuccessBanner.this.view.setTranslationY(moveY + translationStartY);

                        }
                        break;
                        case MotionEvent.ACTION_UP:
                            long time = System.currentTimeMillis() - downTime;
                            // A touch shorter than 150 ms that moved less than 40 px counts as a
                            // tap and calls onDismiss; drags do not.
                            if (time < 150
                                    && Math.abs(touchDownY - event.getRawY()) < 40) {
                                if (null != listener) {
                                    listener.onDismiss();
                                }
                            }
                            break;
                    }
                    return true;
                }
            });

        }

        // Restarts the timer from the shared countdown on each call, but only after an order has
        // loaded.
        if (null != order) {
            countdownView.stopTimer();
            countdownView.setTimeStart(countdownMillis);
        }
    }

    /**
     * 横向位移还原并播放动画
     */
    public void slideIn() {
        // Animates the horizontal offset back to 0 over 100 ms and restarts the SVGA animation.
        // Does nothing unless the banner is visible.
        if (null != view && view.getVisibility() == View.VISIBLE) {
            ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationX(), 0);
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationX((Float) animation.getAnimatedValue());
                }
            });
            animator.start();

            SVGAImageView svga = view.findViewById(R.id.svga);
            svga.startAnimation();
        }
    }

    /**
     * 向左移出一半宽度
     */
    public void slideOut() {
        if (null != view && view.getVisibility() == View.VISIBLE) {
            // Moves the banner left by half its width over 100 ms and stops the SVGA animation.
            // The halving is integer division, so a width of 301 gives -150.
            ValueAnimator animator = ValueAnimator.ofFloat(0, -view.getWidth() / 2);
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationX((Float) animation.getAnimatedValue());
                }
            });
            animator.start();

            SVGAImageView svga = view.findViewById(R.id.svga);
            svga.stopAnimation();
        }
    }

    /**
     * Reports what getData found. onOrderLoaded runs before the banner is inflated; onOrderEmpty
     * runs when the order is missing or has no positive expiry or integral.
     */
    public static interface OrderCallback {
        void onOrderLoaded(LimitOrderActBean order);

        void onOrderEmpty();
    }

    /**
     * Fired by a short tap on the banner.
     */
    public static interface DismissListener {
        void onDismiss();
    }

}

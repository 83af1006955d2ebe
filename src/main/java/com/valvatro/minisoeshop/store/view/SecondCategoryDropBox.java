/*
 * A popup of second-level categories that is placed inside a caller-supplied FrameLayout rather
 * than the window, showing a SecondCategoryGridView filled from categories and selectPosition.
 * Configure it through the chained setters before show, and setContainer is required. onCreate
 * reads these values once the view is added. Grid taps go to OnDropBoxListener without closing the
 * popup, and dismissal empties the container before calling the listener's onDismiss.
 */
package com.valvatro.minisoeshop.store.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.XPopup;

public class SecondCategoryDropBox extends BasePopupView {

    public XPopup.Builder popupBuilder;
    public List<SecondCategoryBean> categories;
    public int selectPosition = 0;
    public FrameLayout container;
    public SecondCategoryGridView gridView;
    public OnDropBoxListener dropBoxListener;

    public SecondCategoryDropBox(@NonNull Context context) {
        super(context);
        // The builder is set to close on outside touches with no shadow background, and asCustom
        // applies those settings to this popup.
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.dismissOnTouchOutside(true);
        popupBuilder.hasShadowBg(false);
        popupBuilder.asCustom(this);
    }

    @Override public int getInnerLayoutId() {
        return R.layout.popwin_second_category_dropbox;
    }

    @Override protected void onCreate() {
        super.onCreate();
        gridView = findViewById(R.id.cus_tab);
        // Tapping view_click closes the popup through dismiss.
        findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onCloseClicked();
            }
        });

        gridView.setData(categories);
        gridView.setSelectPosition(selectPosition);
        gridView.setOnTabChangeListener(gridListener);
    }

    /**
     * Created at construction, so it exists before onCreate hands it to the grid. It forwards the
     * tapped index and leaves the popup open.
     */
    public SecondCategoryGridView.OnTabChangeListener gridListener = new SecondCategoryGridView.OnTabChangeListener() {
        @Override
        public void onTabSelected(int position) {
            if (dropBoxListener != null) {
                dropBoxListener.onCategorySelected(position);
            }
        }
    };

    @Override
    protected void onDismiss() {
        // removeAllViews clears every child of the container, not only this popup, so the
        // container should hold nothing else.
        container.removeAllViews();
        EventBus.getDefault().unregister(this);
        if (dropBoxListener != null) {
            dropBoxListener.onDismiss();
        }
        super.onDismiss();
    }

    // attaches the popup to the given container instead of the window's decor view
    @Override
    public BasePopupView show() {
        // Already having a parent means already shown, so a repeat call does nothing.
        if (getParent() != null) {
            return this;
        }
        Activity decorActivity = (Activity) getContext();
        popupInfo.decorView = (ViewGroup) decorActivity.getWindow().getDecorView();
        // The decor view is used only to post the attach to a later main-thread pass. Inside that
        // pass any parent is removed again, the popup is added filling the container, and init()
        // then runs the library's setup for showing it.
        popupInfo.decorView.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(SecondCategoryDropBox.this);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                container.addView(SecondCategoryDropBox.this, params);
                init();
            }
        });
        return this;
    }

    public void onCloseClicked() {
        dismiss();
    }

    public SecondCategoryDropBox setContainer(FrameLayout drawlayout) {
        this.container = drawlayout;
        return this;
    }

    public SecondCategoryDropBox setCategories(List<SecondCategoryBean> categories) {
        this.categories = categories;
        return this;
    }

    public SecondCategoryDropBox setDropBoxListener(OnDropBoxListener dropBoxListener) {
        this.dropBoxListener = dropBoxListener;
        return this;
    }

    public SecondCategoryDropBox setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        return this;
    }

    public interface OnDropBoxListener {
        void onDismiss();
        void onCategorySelected(int position);
    }
}

/*
 * Dropdown popup anchored at a given view that shows first-level categories in a five-column grid,
 * with the current one highlighted. The constructor sets up an XPopup builder anchored at the
 * view, adds a lifecycle callback that forwards show and dismiss to selectListener, registers this
 * view with the builder, and keeps the builder in popupBuilder. Tapping a cell reports its
 * position to itemSelectListener and then dismisses; the close icon dismisses without reporting.
 * selectListener is set through setPopupCallback and cleared after the first dismiss that follows.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.adapter.StorePageFirstCategoryPopwinAdapter;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;

import java.util.List;

import com.lxj.xpopup.XPopup;
import unnamed.PopupCallbacks;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import unnamed.PopupCallbackAware;

public class FirstCategorySelectWindow extends PartShadowPopupView implements PopupCallbackAware {
    /**
     * Builder that already holds the anchor, the callback and this view.
     */
    public XPopup.Builder popupBuilder;
    /**
     * Single-use: after one dismiss it is set back to null.
     */
    public PopupCallbacks.PopupCallback selectListener = null;
    public OnCategorySelectListener itemSelectListener;
    /**
     * Position highlighted in the grid when it is built.
     */
    public int selectedIndex;

    public List<FirstCategoryBean> categories;

    public FirstCategorySelectWindow(@NonNull Context context, List<FirstCategoryBean> list, View view, int index, OnCategorySelectListener onCategorySelectListener) {
        super(context);
        this.categories = list;
        this.selectedIndex = index;
        this.itemSelectListener = onCategorySelectListener;
        // This local builder hides the field of the same name; it is stored in the field only
        // after it is fully set up.
        XPopup.Builder popupBuilder = new XPopup.Builder(getContext());
        popupBuilder.setPopupCallback(new XPopupCallback() {

            @Override
            public void onCreated(BasePopupView popupView) {

            }

            @Override
            public void onShow(BasePopupView popupView) {
                if (selectListener != null){
                    selectListener.onShow();
                }
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                if (selectListener != null){
                    selectListener.onDismiss();
                    // Clearing the listener limits each callback to one show/dismiss cycle, so
                    // setPopupCallback must be called again before the next show to get events.
                    selectListener = null;
                }
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                // Returning false leaves back-press handling to the library's default.
                return false;
            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int position) {

            }
        }).atView(view);
        this.popupBuilder = popupBuilder;
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_first_category_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv);
        StorePageFirstCategoryPopwinAdapter adapter = new StorePageFirstCategoryPopwinAdapter(getContext());
        // Five category cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemSelectListener != null){
                    // Reports the adapter position of the tapped cell before closing.
                    itemSelectListener.onCategorySelected(position);
                }
                dismiss();
            }
        });
       // The list is loaded first and the highlight is applied after it.
       adapter.setList(categories);
       adapter.setSelectedPosition(selectedIndex);
        recyclerView.addItemDecoration(new StorePageFirstCategoryPopwinAdapter.StorePageFirstCategoryDecoration(getContext()));
    }

    @Override
    public void setPopupCallback(PopupCallbacks.PopupCallback callback) {
        this.selectListener = callback;
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(int position);
    }
}

/*
 * Bottom popup that lists feedback types with dividers and marks the entry matching the
 * preselected type. The list and the selection are taken in the constructor and used when the view
 * is created. Tapping a row reports that item to the listener, if one is set, and then closes the
 * popup.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.FeedbackTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;

/**
 * 反馈类型待选列表
 */
public class FeedbackTypePopupView extends BottomPopupView {

    public RecyclerView recyclerView;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list, which
     * the adapter then displays.
     */
    public List<FeedbackTypeBean> feedbackTypes = new ArrayList<>();

    public OnItemCheckedListener itemCheckedListener;
    public FeedbackTypeAdapter adapter;
    /**
     * Compared against each row in isSelectedType to decide its marker.
     */
    public FeedbackTypeBean curSelectedFeedbackType;

    public FeedbackTypePopupView(@NonNull Context context, List<FeedbackTypeBean> feedbackTypes, FeedbackTypeBean selectedItem) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.autoOpenSoftInput(Boolean.FALSE);
        popupBuilder.asCustom(this);
        this.feedbackTypes = feedbackTypes;
        curSelectedFeedbackType = selectedItem;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Looked up once the layout exists; initRecyclerView needs it non-null.
        recyclerView = this.findViewById(R.id.recyclerView_feedback_type);

        initRecyclerView();
    }

    public XPopup.Builder popupBuilder;

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_feedbakc_type;
    }

    /**
     * 初始化Recycleview
     */
    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FeedbackTypeAdapter();
        adapter.setList(feedbackTypes);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail here at creation.
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.shape_feedback_divider)));
        recyclerView.addItemDecoration(itemDecoration);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            /** 列表item点击事件 */
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemCheckedListener != null) {
                    // The outer adapter is named explicitly because the callback's parameter
                    // shadows the field; the listener is told before the popup closes.
                    itemCheckedListener.onItemChecked(FeedbackTypePopupView.this.adapter.getItem(position));
                }
                dismiss();
            }
        });
    }

    /**
     * 设置列表项选中监听器
     */
    public void setOnItemCheckedChangeListener(OnItemCheckedListener itemCheckedListener) {
        this.itemCheckedListener = itemCheckedListener;
    }

    /**
     * 列表项选中监听器
     */
    public interface OnItemCheckedListener {
        void onItemChecked(FeedbackTypeBean checkedItem);
    }


    /**
     * 反馈类型列表的适配器
     */
    public class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackTypeBean, BaseViewHolder> {

        public FeedbackTypeAdapter() {
            super(R.layout.item_feedback_type);
        }

        @Override
        public void convert(BaseViewHolder holder, FeedbackTypeBean feedbackTypeBean) {
            TextView checkedTextView = holder.getView(R.id.tv_feedback_type_checked);
            TextView typeTextView = holder.getView(R.id.tv_feedback_type_name);
            // A null label is shown as empty text.
            typeTextView.setText(feedbackTypeBean.getProblemTypeStr() == null ? "" : feedbackTypeBean.getProblemTypeStr());
            // The selection is shown through the marker view's enabled state.
            checkedTextView.setEnabled(isSelectedType(feedbackTypeBean));
        }

        public boolean isSelectedType(FeedbackTypeBean data) {
            // Without a preselection, or for a null row, nothing is marked.
            if (curSelectedFeedbackType == null || data == null) {
                return false;
            }
            // A row counts as selected only when both its type and its label equal the preselected
            // one's, so the same type with a different label is not marked.
            return curSelectedFeedbackType.getProblemType().equals(data.getProblemType()) && curSelectedFeedbackType.getProblemTypeStr().equals(data.getProblemTypeStr());
        }

    }

}

package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that is its own adapter: subclasses give the row types and holders, the base
 * keeps the rows in dataList and binds them. Rows report taps to the OnViewHandleListener, if one
 * is set.
 */
public abstract class CustomRecycleView<T> extends RecyclerView {
    public List<T> dataList = new ArrayList<>();
    public CustomAdapter adapter;
    public OnViewHandleListener viewHandleListener;

    public CustomRecycleView(@NonNull Context context) {
        super(context);
        setup();
    }

    public CustomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CustomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public final void setup() {
        adapter = new CustomAdapter();
        initView();
        setAdapter(adapter);
    }

    /**
     * Set-up hook run from the constructors: a vertical linear list by default.
     */
    public void initView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * View type of the row at the position; one type unless a list overrides it.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * A new holder for a row of the view type.
     */
    public abstract CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Layout of a row type for lists that inflate by id; 0 when onCreateViewHolder inflates itself.
     */
    public int getItemLayoutId(int viewType) {
        return 0;
    }

    /**
     * Inflates a row layout without a parent, so callers set its layout params.
     */
    public View inflateItemView(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, null);
    }

    /**
     * Replaces the rows (null clears them) and redraws.
     */
    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        refresh();
    }

    /**
     * Appends rows and redraws.
     */
    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        refresh();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Rebinds all rows.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds one row.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void setViewHandleListener(OnViewHandleListener viewHandleListener) {
        this.viewHandleListener = viewHandleListener;
    }

    /**
     * Tap on a row.
     */
    public interface OnViewHandleListener {
        void onViewHandle(int position);
    }

    /**
     * The adapter behind the list: rows come from dataList, types and holders from the list.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomViewHolder> {

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return CustomRecycleView.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemViewType(int position) {
            return CustomRecycleView.this.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * A row: initViews finds the child views once, bindData fills them for a position.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public void initViews(View view) {
        }

        /**
         * Routes taps on the row to the list's OnViewHandleListener when one is set.
         */
        public void bindData(final int position) {
            if (viewHandleListener != null) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHandleListener.onViewHandle(position);
                    }
                });
            }
        }
    }
}

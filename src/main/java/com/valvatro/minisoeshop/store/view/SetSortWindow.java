/*
 * Drop-down popup listing three sort options as rows. The caller passes the current sort in the
 * API numbering, where 0 is newest, 3 is price low to high and 2 is price high to low. The
 * constructor converts that value to a row index, and onCreate highlights that row. A tap converts
 * the row index back to the API number, reports it together with the row's label, and closes the
 * popup.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.adapter.StorePageSortPopwinAdapter;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SetSortWindow extends PartShadowPopupView {

    /**
     * The array order fixes the row indices: 0 newest, 1 price low to high, 2 price high to low.
     * Both conversions below depend on it.
     */
    public static final int[] SORT_LABELS = new int[]{
            R.string.label_store_page_sort_new,
            R.string.label_store_page_sort_price_low_to_top,
            R.string.label_store_page_sort_price_top_to_low
    };
    public OnSortSelectListener sortSelectListener;
    public List<String> sortLabels;
    public int sortType;

    public SetSortWindow(@NonNull Context context, int sortType, OnSortSelectListener sortSelectListener) {
        super(context);
        this.sortLabels = new ArrayList<>();
        this.sortType = toInternalSortType(sortType);
        this.sortSelectListener = sortSelectListener;
        for (int label : SORT_LABELS) {
            // Labels are resolved to strings once, from the constructor's context, in SORT_LABELS
            // order.
            this.sortLabels.add(context.getText(label).toString());
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_store_page_sort;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView rv = findViewById(R.id.rv);
        StorePageSortPopwinAdapter adapter = new StorePageSortPopwinAdapter(getContext());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (sortSelectListener != null) {
                    // Example: tapping row 1 sends sortType 3 along with the second label. dismiss
                    // runs even when no listener is set.
                    sortSelectListener.onSortSelected(toApiSortType(position), sortLabels.get(position));
                }
                dismiss();
            }
        });
        adapter.setList(sortLabels);
        // The highlight is set after the list, using the row index computed in the constructor.
        adapter.setSelectedPosition(sortType);
    }

    public int toInternalSortType(int sortType) {
        // Maps an API sort value to a row index: 3 becomes 1, 2 stays 2, and any other value,
        // including 0, passes through unchanged. Example: 3 highlights the low-to-high row.
        switch (sortType) {
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return sortType;
        }
    }

    public int toApiSortType(int sortType) {
        // Inverse mapping, from row index to API value: row 1 becomes 3, row 2 stays 2, and row 0
        // stays 0.
        switch (sortType) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return sortType;
        }
    }

    public interface OnSortSelectListener {
        /**
         * 排序接口
         *
         * @param sortType 排序类型 0、新品上架；3、低价优先；2、高价优先
         * @param content  排序名称
         */
        public void onSortSelected(int sortType, String content);
    }
}

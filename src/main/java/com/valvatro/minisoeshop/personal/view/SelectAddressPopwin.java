/*
 * Bottom popup that walks the user through a three-level region tree (province, city, district)
 * and reports the chosen path. It owns a tab strip and a region list that share tabNames,
 * currentList and selection. Picking a list item that has children stores it in selection,
 * rebuilds the tab labels, moves to the next tab and swaps in those children. Picking an item
 * without children stores it as the district, dismisses the popup and calls the listener. Tapping
 * a tab reloads that level's list and highlights the earlier pick again. setRegions must be called
 * before the popup is created, because onCreate copies regions into the list.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.RegionBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import com.lxj.xpopup.XPopup;

public class SelectAddressPopwin extends BottomPopupView {
    public ConstraintLayout layout;
    public SelectAddressTabView tabView;
    public SelectAddressRecycleView recycleView;

    public XPopup.Builder builder;
    public OnSelectListener selectListener;
    /**
     * Root level of the tree; findTabChildren returns it for tab 0, and the province and city
     * lists come from the children of the stored picks.
     */
    public List<RegionBean> regions;

    public String provinceLabel;
    public String cityLabel;
    public String districtLabel;

    /**
     * Backs the tab view; rebuildTabs refills it in place and passes it to the tab view again.
     */
    public List<String> tabNames = new ArrayList<>();
    /**
     * Level currently shown in the list; it is replaced, not refilled, when the level changes.
     */
    public List<RegionBean> currentList = new ArrayList<>();
    public Selection selection = new Selection();

    public SelectAddressPopwin(@NonNull Context context) {
        super(context);
        builder = new XPopup.Builder(context);
        builder.moveUpToKeyboard(false);
        // The popup is capped at two thirds of the screen height, e.g. 1920 px gives 1280.
        builder.maxHeight(DensityUtils.getScreenHeight(getContext()) * 2 / 3);
        builder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        provinceLabel = getContext().getString(R.string.label_province);
        cityLabel = getContext().getString(R.string.label_city);
        districtLabel = getContext().getString(R.string.label_district);

        layout = (ConstraintLayout) findViewById(R.id.clt_layout);
        tabView = (SelectAddressTabView) findViewById(R.id.view_tab);
        recycleView = (SelectAddressRecycleView) findViewById(R.id.rcv_list);

        findViewById(R.id.ivw_close).setOnClickListener(view -> onCloseClick());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // The layout itself is 70% of the screen height, truncated to int, e.g. 1920 * 0.7 =
        // 1344.0 gives 1344.
        layoutParams.height = ((Double) (DensityUtils.getScreenHeight(getContext()) * 0.7)).intValue();
        layout.setLayoutParams(layoutParams);

        tabView.setOnTabChangeListener(tabChangeListener);
        recycleView.setViewHandleListener(handleListener);

        // Starts with a single province tab over the root regions.
        tabNames.add(provinceLabel);
        currentList.addAll(regions);
        tabView.setData(tabNames);
        recycleView.setData(currentList);
    }

    // region listener
    public CustomRecycleView.OnViewHandleListener handleListener = new CustomRecycleView.OnViewHandleListener() {
        @Override
        public void onViewHandle(int position) {
            // Highlights the tapped row first, so it stays marked if the list does not change.
            recycleView.setSelectPosition(position);
            recycleView.refreshItem(position);

            // 点击的列表, 是否有子区域, 有, 更新tab -> 查询结果更新列表. 无, 则完成选择
            List<RegionBean> children = findItemChildren(position);
            // Null or empty children marks the item as a leaf.
            if (!ListUtils.isEmpty(children)) {
                // reset tab
                int tabSelection = tabView.getSelectPosition();
                // The active tab tells which level the tapped item belongs to: on tab 0 the tabs
                // become province and city with city active; on tab 1 they become all three with
                // district active.
                if (tabSelection == 0) {
                    // province
                    rebuildTabs(tabSelection, 1);
                    selection.province = currentList.get(position);
                } else if (tabSelection == 1) {
                    // city
                    rebuildTabs(tabSelection, 2);
                    selection.city = currentList.get(position);
                }
                // refresh list
                currentList = children;
                // -1 clears the highlight, because nothing in the new child list has been chosen
                // yet.
                recycleView.setSelectPosition(-1);
                recycleView.setData(currentList);
            } else {
                // A leaf is stored as the district whichever tab is active; the popup is dismissed
                // before the listener gets the selection.
                selection.district = currentList.get(position);
                dismiss();
                if (selectListener != null) {
                    selectListener.onSelected(selection);
                }
            }
        }
    };
    public SelectAddressTabView.OnTabChangeListener tabChangeListener = new SelectAddressTabView.OnTabChangeListener() {
        @Override
        public void onTabChanged(int index) {
            // re select list
            currentList = findTabChildren(index);
            // Matches the stored pick by level and name, e.g. returning to tab 0 after choosing a
            // province highlights that province's row.
            int selectPosition = findSelectionIndex(index, currentList);
            recycleView.setSelectPosition(selectPosition);
            recycleView.setData(currentList);
        }
    };
    // endregion

    public final void rebuildTabs(int currentRgnLevel, int newTabIndex) {
        tabNames.clear();
        // 重新构建一下tabs
        if (currentRgnLevel == 0) {
            tabNames.add(provinceLabel);
            tabNames.add(cityLabel);
        } else if (currentRgnLevel == 1) {
            tabNames.add(provinceLabel);
            tabNames.add(cityLabel);
            tabNames.add(districtLabel);
        }
        tabView.setSelectPosition(newTabIndex);
        tabView.setData(tabNames);
    }

    /**
     * Returns the tapped item's children, or null when the list is empty, the index is out of
     * range or the item is null.
     */
    public final List<RegionBean> findItemChildren(int index) {
        if (!ListUtils.isEmpty(currentList)) {
            if (index < currentList.size() && index >= 0) {
                RegionBean regionBean = currentList.get(index);
                if (regionBean != null) {
                    return regionBean.children;
                }
            }
        }
        return null;
    }

    /**
     * Index 0 gives the roots, 1 the stored province's children, and any higher index the stored
     * city's children.
     */
    public final List<RegionBean> findTabChildren(int index) {
        if (index == 0) {
            return regions;
        }
        if (index == 1) {
            if (selection.province != null) {
                return selection.province.children;
            }
        } else {
            if (selection.city != null) {
                return selection.city.children;
            }
        }
        return null;
    }

    /**
     * The stored pick for the tab's level is searched for in the list; -1 means no pick or no
     * match.
     */
    public final int findSelectionIndex(int index, List<RegionBean> list) {
        RegionBean selectedRegion;
        if (index == 0) {
            selectedRegion = selection.province;
        } else if (index == 1) {
            selectedRegion = selection.city;
        } else {
            selectedRegion = selection.district;
        }
        if (!ListUtils.isEmpty(list) && selectedRegion != null) {
            for (int i = 0; i < list.size(); i++) {
                RegionBean tmpRegion = list.get(i);
                // 判断level级别, 判断单元内名字相同
                if (selectedRegion.level == tmpRegion.level && selectedRegion.localName.equals(tmpRegion.localName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public BasePopupView show() {
        // Hides the soft keyboard before the popup appears.
        KeyboardUtils.hideSoftInput(this);
        super.show();
        return this;
    }

    public void onCloseClick() {
        dismiss();
    }

    public SelectAddressPopwin setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public SelectAddressPopwin setRegions(List<RegionBean> regions) {
        this.regions = regions;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_select_area;
    }


    public interface OnSelectListener {
        void onSelected(Selection selection);
    }

    /**
     * Filled top-down as the user drills in; it is one instance per popup and is handed to the
     * listener as is.
     */
    public class Selection {
        public RegionBean province;
        public RegionBean city;
        public RegionBean district;
    }
}

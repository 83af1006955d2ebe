/*
 * Renders one card per tab of promotion goods, each with a nested three-column grid. When
 * ListUtils reports a tab's list empty, its grid shows six shared placeholder beans through
 * GoodLoadAdapter. Otherwise the grid gets a PromotionGoodAdapter cached in goodAdapters, which
 * updateGoods and getGoodAdapter look up later. Sizes worked out once in the constructor set the
 * bottom margin of a spacer, so short grids can still fill the screen.
 */
package com.valvatro.minisoeshop.promotion.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.promotion.activity.BaseSecondActivity;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.AdapterEmptyBinder;
import unnamed.DensityUtils;
import unnamed.ListUtils;
import unnamed.LogUtils;

public class PromotionAdapter extends BaseQuickAdapter<TabGoodsDataBean, BaseViewHolder> {

    public boolean showFooter = false;
    public Context context;
    public PromotionGoodItemDecoration itemDecoration;
    public final List<GoodBean> goodBeans = new ArrayList<>();
    public int screenHeight = -1;
    public BaseSecondActivity.GoodItemListener itemListener;
    public int cardSpace = 0;

    public PromotionAdapter(Context context) {
        super(R.layout.item_promotion);
        this.context = context;
        itemDecoration = new PromotionGoodItemDecoration(context);

        // cardSpace is the height of one grid row, and cardHeight is the screen height less
        // dp2px(202), clamped at 0. For a 1080 by 2340 screen where dp2px gives 24, 450 and 606
        // for 8, 150 and 202, a card is (1080 - 24) / 3 = 352 wide and a good is 328 wide. That
        // makes cardSpace 778 and cardHeight 1734.
        screenHeight = DensityUtils.getScreenHeight(context);
        int cardWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(8.0F)) / 3;
        int goodWidth = cardWidth - DensityUtils.dp2px(8.0F);
        int cardHeight = goodWidth + DensityUtils.dp2px(150.0F);
        cardSpace = cardHeight;
        cardHeight = screenHeight - DensityUtils.dp2px(202.0F);
        if (cardHeight <= 0) {
            cardHeight = 0;
        }
        this.cardHeight = cardHeight;

        // placeholder items shown while the goods are loading
        for (int i = 0; i < 6; i++) {
            goodBeans.add(GoodBean.getEmptyBean());
        }
    }

    /**
     * Keyed by layout position, not data index; getGoodAdapter adds one to a data index to form
     * the key. updateGoods skips keys that have no adapter, and otherwise appends to the grid that
     * convert filled with setList.
     */
    public Map<Integer, PromotionGoodAdapter> goodAdapters = new WeakHashMap<>();

    public void updateGoods(int position, List<GoodBean> list) {
        PromotionGoodAdapter adapter = goodAdapters.get(position);
        if (adapter != null) {
            adapter.addData(list);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TabGoodsDataBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // A single tab hides its title and both arrows. Any other count shows them again, which
        // recycled rows need.
        if (getData().size() == 1) {
            helper.setGone(R.id.tv_title, true);
            helper.setGone(R.id.iv_left, true);
            helper.setGone(R.id.iv_right, true);
        } else {
            helper.setGone(R.id.tv_title, false);
            helper.setGone(R.id.iv_left, false);
            helper.setGone(R.id.iv_right, false);
        }
        View emptyView = helper.getView(R.id.view_empty);
        // Only the row whose holder position equals the data count shows the spacer. With the
        // numbers above and 150 for dp2px(50), one to three goods (one row) give a margin of 1734
        // - 778 - 150 = 806. Four to six goods give 1734 - 1556 - 150 = 28, and negative results
        // become 0. In every other case showFooter decides between a zero margin and hiding the
        // spacer.
        if (helper.getPosition() == getData().size()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) emptyView.getLayoutParams();
            if (!ListUtils.isEmpty(item.getList()) && item.getList().size() < 4) {
                emptyView.setVisibility(View.VISIBLE);
                params.bottomMargin = Math.max(cardHeight - cardSpace - DensityUtils.dp2px(50.0F), 0);
                emptyView.setLayoutParams(params);
            } else if (!ListUtils.isEmpty(item.getList()) && item.getList().size() < 7) {
                emptyView.setVisibility(View.VISIBLE);
                int top = cardHeight - cardSpace * 2 - DensityUtils.dp2px(50.0F);
                params.bottomMargin = Math.max(top, 0);
                emptyView.setLayoutParams(params);
            } else {
                if (showFooter) {
                    emptyView.setVisibility(View.VISIBLE);
                    params.bottomMargin = 0;
                    emptyView.setLayoutParams(params);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv);
        // A recycled RecyclerView keeps its decorations, so adding the decoration on each bind
        // would stack the offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setNestedScrollingEnabled(false);
        // Three spans match the modulo 3 that PromotionGoodItemDecoration uses to pick each
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        if (ListUtils.isEmpty(item.getList())) {
            helper.setGone(R.id.cl_more, false);
            GoodLoadAdapter goodLoadAdapter = new GoodLoadAdapter();
            recyclerView.setAdapter(goodLoadAdapter);
            goodLoadAdapter.setList(goodBeans);
        } else {
            helper.setGone(R.id.cl_more, item.isLastPage());
            // The adapter is reused across binds for this layout position; setList then replaces
            // its content with this tab's goods.
            PromotionGoodAdapter goodAdapter = goodAdapters.get(helper.getLayoutPosition());
            LogUtils.log("helper.getLayoutPosition():" + helper.getLayoutPosition() + ",isNull:" + (goodAdapter == null));
            if (goodAdapter == null) {
                goodAdapter = new PromotionGoodAdapter(context);
                goodAdapters.put(helper.getLayoutPosition(), goodAdapter);
            }
            AdapterEmptyBinder.setAnimationsEnabled(recyclerView, false);
            recyclerView.setAdapter(goodAdapter);
            recyclerView.setItemViewCacheSize(6);
            goodAdapter.setClickListener(itemListener);
            goodAdapter.setList(item.getList());
        }

    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the value the constructor assigns is the one that stays.
     */
    public int cardHeight = 0;

    public class PromotionGoodItemDecoration extends RecyclerView.ItemDecoration {
        public Context context;
        public int sideSpace;
        public int middleSpace;

        /**
         * middleSpace is a sixth of space_44 and sideSpace is space_12 minus it, so neighbouring
         * columns always sit exactly space_12 apart. For example, 132 and 36 pixels give 22 and
         * 14.
         */
        public PromotionGoodItemDecoration(Context context) {
            this.context = context;
            float middle = (int) (context.getResources().getDimensionPixelSize(R.dimen.space_44) / 3f / 2);
            middleSpace = (int) middle;
            sideSpace = context.getResources().getDimensionPixelSize(R.dimen.space_12) - middleSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Columns 0 and 2 get space_10 on their outer edge. A view with no adapter position
            // gives -1, and -1 % 3 is -1 in Java, so that view takes the middle offsets.
            int firstPosition = parent.getChildAdapterPosition(view);
            int mod = firstPosition % 3;
            if (mod == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_10);
                outRect.right = sideSpace;
                return;
            } else if (mod == 2) {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.space_10);
                outRect.left = sideSpace;
                return;
            }
            outRect.right = middleSpace;
            outRect.left = middleSpace;
        }
    }

    public PromotionGoodAdapter getGoodAdapter(int position) {
        return goodAdapters.get(position + 1);
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setItemListener(BaseSecondActivity.GoodItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}

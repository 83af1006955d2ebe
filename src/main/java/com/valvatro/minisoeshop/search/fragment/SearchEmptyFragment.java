/*
 * Shows the fallback screen when a search finds nothing: a list of nearby stores with a
 * fold/unfold footer, then a staggered grid of recommended goods, all in a single RecyclerView
 * under a collapsing AppBarLayout. onViewCreated runs initViews before initAdapters, because the
 * adapters, listeners and footers use the views and resources that initViews looks up. loadData
 * and resetAndRefresh ask SearchEmptyPresenter for stores and the first goods page, and the
 * presenter answers through onStoresLoaded and onGoodsLoaded. Load-more on the refresh layout
 * fetches later goods pages. Cart events re-sync the goods adapter.
 */
package com.valvatro.minisoeshop.search.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.search.adapter.StoreAdapter;
import com.valvatro.minisoeshop.search.presenter.SearchEmptyPresenter;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartController;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.ListUtils;
import unnamed.DensityUtils;
import unnamed.AdapterEmptyBinder;
import unnamed.GoodsDetailNavigator;
import unnamed.LocationHelper2;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SearchEmptyView;
import unnamed.StoreInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchEmptyFragment extends SPLazyBaseFragment<SearchEmptyPresenter> implements SearchEmptyView {

    private SmartRefreshLayout srlRefresh;
    private AppBarLayout appBar;
    private ImageView ivScrollTop;
    private FrameLayout flEmpty;
    /**
     * Running sum of the vertical scroll deltas of rvStore. It decides whether the scroll-to-top
     * button is shown, so every jump back to the top must reset it to 0.
     */
    private int mCurrentDy = 0;
    private ConstraintLayout clStore;
    private RecyclerView rvStore;

    private String labelUnfold;
    private String labelFold;

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    private Drawable clStoreBg;
    private int appBarVConflictBGColor;
    private int appBarVBgColor;

    private void initViews() {
        clStoreBg = getContext().getDrawable(R.drawable.shape_bg_white_top_both_radius_10);
        appBarVConflictBGColor = getResources().getColor(R.color.cl_f5f5f5);
        getResources().getColor(R.color.cl_f7f7fa);
        appBarVBgColor = getResources().getColor(R.color.white);
        labelFold = getString(R.string.label_fold);
        labelUnfold = getString(R.string.label_unfold);

        clStore = rootView.findViewById(R.id.cl_store);
        rvStore = rootView.findViewById(R.id.rv_store);
        flEmpty = rootView.findViewById(R.id.fl_empty);
        ivScrollTop = rootView.findViewById(R.id.iv_scroll_top);
        srlRefresh = rootView.findViewById(R.id.srl_refresh);
        appBar = rootView.findViewById(R.id.app_bar);
        rootView.findViewById(R.id.tv_try_other_stores).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTryOtherStores();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_empty;
    }

    @Override
    public SearchEmptyPresenter createPresenter() {
        return new SearchEmptyPresenter(getActivity(), this);
    }

    @Override
    public void loadData() {
        refreshData();
    }

    /**
     * Reloads both sections. The goods call passes true, while load-more passes false.
     */
    private void refreshData() {
        presenter.loadNearbyStores();
        presenter.loadGoods(true);
    }

    private RecommendGoodsAdapter adsAdapter;
    private StoreAdapter storeAdapter;
    private RecyclerView rvRecommendGoods;
    /**
     * The first three stores, shown while the list is folded. It stays empty when three or fewer
     * stores exist.
     */
    private List<StoreBean> storeDisplay;//数据展示
    /**
     * Every store from the last load. It is shown while the list is unfolded, or whenever there
     * are three or fewer stores.
     */
    private List<StoreBean> storeAll;//全部数据

    private void initAdapters() {
        // Threshold for the scroll-to-top button: one full screen height in pixels.
        int SCROLL_TOP_HEIGHT = DensityUtils.getScreenHeight(getContext());

        // 监听 AppBarLayout Offset
        appBar.addOnOffsetChangedListener(appBarStateChangeListener);

        rvStore.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the offset from the top. For example, on a 2000 px screen, scrolling 2500
                // down and then 600 up leaves 1900, which hides the button again.
                mCurrentDy += dy;
                if (mCurrentDy > SCROLL_TOP_HEIGHT) {
                    ivScrollTop.setVisibility(View.VISIBLE);
                } else {
                    ivScrollTop.setVisibility(View.GONE);
                }
            }
        });

        ivScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands the app bar without animation and clears the scroll sum, so the button
                // hides on the next scroll event.
                appBar.setExpanded(true, false);
                mCurrentDy = 0;
                rvStore.scrollToPosition(0);
            }
        });

        flEmpty.addView(emptyErrorView);
        emptyErrorView.setVisibility(View.GONE);

        storeDisplay = new ArrayList<>();
        storeAll = new ArrayList<>();
        storeAdapter = new StoreAdapter();
        rvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStore.setAdapter(storeAdapter);

        // Fold/unfold footer. It is inflated with rvStore as parent for its layout params but not
        // attached, because the adapter adds it as a footer.
        moreView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_data_more, rvStore, false);

        tvMore = moreView
                .findViewById(R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) view;
                // Selected means the list is unfolded. In that state a tap folds back to the
                // three-store list and resets the scroll sum, because the content gets shorter.
                if (view.isSelected()) {
                    mCurrentDy = 0;
                    getStoreAdapter().setList(getDisplayStores());
                    textView.setText(labelUnfold);
                } else {
                    getStoreAdapter().setList(getAllStores());
                    textView.setText(labelFold);
                }
                // The selected flag is flipped only after the branch, so the branch above tests
                // the state as it was before the tap.
                view.setSelected(!view.isSelected());
            }
        });

        // This footer is added before the recommended-goods footer, so it sits directly under the
        // store rows. INVISIBLE keeps its space in the layout, whereas GONE would not.
        storeAdapter.addFooterView(moreView);
        moreView.setVisibility(View.INVISIBLE);
        storeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A tap on adapter position 0 is ignored.
                if (position == 0) {
                    return;
                }
                Object item = adapter.getItem(position);
                if (item instanceof StoreBean) {

                    StoreBean data = (StoreBean) item;
                    LocationHelper2 locationHelper2 = new LocationHelper2();
                    // Choosing a store stores it, clears the saved cart by passing null, and posts
                    // a StoreInfo event for whatever listens for store changes. It then puts the
                    // footer label back to the unfolded-state text.
                    locationHelper2.saveStore(data);
                    CartManager.getInstance().saveCart(null);

                    StoreInfo storeInfo = new StoreInfo();
                    storeInfo.store = data;
                    EventBus.getDefault().post(storeInfo);
                    getMoreText().setText(labelUnfold);
                    getMoreText().setSelected(false);
                }
            }
        });
        footView = LayoutInflater.from(getContext())
                .inflate(R.layout.include_recommend_goods, rvStore, false);
        rvRecommendGoods = footView.findViewById(R.id.rv_recommend_goods);
        // Stays hidden until the first goods page comes back with at least one item (see
        // onGoodsLoaded).
        footView.setVisibility(View.GONE);
        footView.setBackgroundColor(appBarVConflictBGColor);
        storeAdapter.addFooterView(footView);

        adsAdapter = new RecommendGoodsAdapter(true);
        // Two-column vertical grid with 8 dp spacing. Nested scrolling is turned off so the grid
        // scrolls with the outer store list instead of on its own.
        MStaggeredGridLayoutManager mLayoutManager = new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        rvRecommendGoods.setLayoutManager(mLayoutManager);
        rvRecommendGoods.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8.0F), 2));
        AdapterEmptyBinder.setAnimationsEnabled(rvRecommendGoods, false);
        rvRecommendGoods.setAdapter(adsAdapter);
        rvRecommendGoods.setNestedScrollingEnabled(false);

        // Pull-to-refresh is disabled, so the empty onRefresh is never used. Only load-more is
        // active, and it does not fire while the content is shorter than the screen.
        srlRefresh.setEnableLoadMoreWhenContentNotFull(false);
        srlRefresh.setEnableRefresh(false);

        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadGoods(false);
            }
        });

        adsAdapter.setListener(new RecommendGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoodBean data) {
                // The goods item gets the presenter's SAP code before the detail screen opens.
                data.setSapCode(presenter.getSapCode());
                GoodsDetailNavigator.open(getContext(), data);
            }

            @Override
            public void onAddClick(View view, GoodBean goodBean, int position) {
                dispatchGoodClick(view, goodBean, position, 1);
            }
        });

    }


    private TextView tvMore;

    public TextView getMoreText() {
        return tvMore;
    }

    private View moreView;
    private View footView;
    private StoreAdapter getStoreAdapter() {
        return storeAdapter;
    }

    private List<StoreBean> getAllStores() {
        return storeAll;
    }

    private List<StoreBean> getDisplayStores() {
        return storeDisplay;
    }

    private AppBarStateChangeListener appBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int currentOffset) {
            // When collapsed, the store header gets a flat white background and the app bar is
            // raised by 1 so it draws above the list. In any other state the rounded top drawable
            // comes back and the elevation returns to 0.
            if (state == State.COLLAPSED) {
                clStore.setBackgroundColor(appBarVBgColor);
                appBar.setTranslationZ(1);
            } else {
                appBar.setTranslationZ(0);
                clStore.setBackground(clStoreBg);
            }
        }
    };

    /**
     * Forwards an add-to-cart tap to the host activity's animation, but only when the host is
     * SearchActivity and the tapped view is an ImageView. Otherwise it does nothing.
     */
    public void dispatchGoodClick(View view, GoodBean goodBean, int position, int fromType) {
        if (getActivity() instanceof SearchActivity && view instanceof ImageView) {
            ((SearchActivity) getActivity()).addToCartWithAnimation(view, goodBean, position, fromType, (ImageView) view);
        }
    }

    /**
     * Expands the app bar with animation, clears the scroll sum, scrolls to the first row and
     * reloads stores plus the first goods page.
     */
    public void resetAndRefresh() {
        appBar.setExpanded(true);
        mCurrentDy = 0;
        rvStore.scrollToPosition(0);
        refreshData();
    }

    public void onTryOtherStores() {
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).onSwitchStoreClick();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initAdapters();
    }

    public static SearchEmptyFragment newInstance() {
        Bundle args = new Bundle();
        SearchEmptyFragment fragment = new SearchEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onGoodsLoaded(boolean isSuccess, List<GoodBean> goodsBeans, boolean hasMore) {
        // The refresh layout is finished before the success check, so the load-more spinner stops
        // even when the request fails.
        RefreshHelper.finishRefreshOrLoad(isSuccess, srlRefresh, hasMore);
        // Footer visibility is decided only on page 1. An empty or failed first page hides the
        // whole recommended section, while later empty pages leave it as it is.
        if (presenter.getPageNo() == 1) {
            footView.setVisibility(ListUtils.isEmpty(goodsBeans) ? View.GONE : View.VISIBLE);
        }
        if (isSuccess) {
            if (presenter.getPageNo() == 1) {
                adsAdapter.setList(goodsBeans);
            } else {
                adsAdapter.addData(goodsBeans);
            }
            // The same cart sync that onCartMessageEvent runs, applied here to freshly loaded
            // items.
            CartController.notifyChangedItems(adsAdapter);
        }
    }

    @Override
    public void onStoresLoaded(boolean isSuccess, List<StoreBean> storeBeans) {
        // Both lists are rebuilt on each load, and the footer is reset to the folded, unselected
        // state.
        storeDisplay.clear();
        storeAll.clear();
        getAllStores().addAll(storeBeans);
        getMoreText().setText(labelUnfold);
        getMoreText().setSelected(false);
        // 超过3个门店时只展示前3个, 其余可展开
        if (storeBeans.size() > 3) {
            // Copies the first three stores in order. For example, 5 stores give a display list of
            // 3 and show the footer, while exactly 3 stores show all of them and keep the footer
            // invisible.
            for (StoreBean storeBean : storeBeans) {
                if (getDisplayStores().size() < 3) {
                    getDisplayStores().add(storeBean);
                }
            }
            getStoreAdapter().setList(getDisplayStores());
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.INVISIBLE);
            getStoreAdapter().setList(getAllStores());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // Skipped while the fragment is hidden, or before initAdapters has created the adapter.
        if (!isHidden() && adsAdapter != null) {
            CartController.notifyChangedItems(adsAdapter);
        }
    }
}

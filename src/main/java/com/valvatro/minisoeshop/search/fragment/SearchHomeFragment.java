/*
 * Builds the search start page: the user's search history as removable tags, hot search words with
 * a hot icon on the first three, a banner carousel and a horizontal list of recently seen goods.
 * onViewCreated looks up the views and sets up the banner and recent list. refreshData then reads
 * the history from UserCache and asks SearchHomePresenter for words, banners and goods, which come
 * back through onSearchWords, onBanners and onGoods. A tag tap posts a SearchWordEvent over
 * EventBus rather than starting the search itself. The history is measured after layout and, when
 * it takes more lines than the flow allows, it is folded behind a toggle icon.
 */
package com.valvatro.minisoeshop.search.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.mainPage.adapter.TemplateAdapter;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.search.presenter.SearchHomePresenter;
import com.valvatro.minisoeshop.search.view.ZFlowLayout;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdClickEvent;
import unnamed.BannerBinder;
import unnamed.ListUtils;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.GoodsDetailNavigator;
import unnamed.MainPageListener;
import unnamed.MessageEvent2;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.SearchWordEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserCache;

public class SearchHomeFragment extends SPLazyBaseFragment<SearchHomePresenter> implements MainPageListener {

    private ZFlowLayout flowHistory;

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    private TextView btvTitle;

    private Group groupHotSearch;
    private ZFlowLayout flowHot;

    private Group groupRecentlySee;
    private RecyclerView rvRecentlySee;
    private ConvenientBanner homeConvenientBanner;

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    private Drawable drawableHot;

    private void initViews() {
        flowHistory = rootView.findViewById(R.id.flow_history);

        btvTitle = rootView.findViewById(R.id.btv_title);

        groupHotSearch = rootView.findViewById(R.id.group_hot);
        flowHot = rootView.findViewById(R.id.flow_hot);

        groupRecentlySee = rootView.findViewById(R.id.group_recently_see);
        rvRecentlySee = rootView.findViewById(R.id.rv_recently_see);
        homeConvenientBanner = rootView.findViewById(R.id.cb_banner);

        drawableHot = getContext().getDrawable(R.drawable.ic_search_hot);
    }

    public static SearchHomeFragment newInstance() {
        Bundle args = new Bundle();
        SearchHomeFragment fragment = new SearchHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_home;
    }

    @Override
    public SearchHomePresenter createPresenter() {
        return new SearchHomePresenter(this);
    }

    @Override
    public void loadData() {
        refreshData();
    }

    private List<SearchWordsBean> wordsBeanList;
    private List<SearchWordsBean> wordsHotList;
    /**
     * Views handed to flowHistory. It is shared by the render, collapse and expand steps, and each
     * of them clears it before rebuilding.
     */
    private List<View> flowViewList = new ArrayList<>();
    /**
     * Created lazily from the fragment context by whichever of renderHistory or onSearchWords runs
     * first.
     */
    private LayoutInflater layoutInflater;

    private View createWordView(int index) {
        return createTagView(index, false, wordsBeanList.get(index));
    }

    /**
     * Builds one tag for either history or hot words. Hot tags hide the delete icon and use wider
     * padding, and only indices 0 to 2 get the hot drawable. A tap posts the word as a
     * SearchWordEvent and reports click type 1 for hot tags or 0 for history tags.
     */
    private View createTagView(int index, boolean isHotView, SearchWordsBean searchWordsBean) {
        View tagView = layoutInflater.inflate(R.layout.item_search_history, flowHistory, false);
        TextView tvCondition = tagView.findViewById(R.id.tv_condition);
        ImageView ivDelete = tagView.findViewById(R.id.iv_delete);
        if (isHotView) {
            if (index < 3) {
                tvCondition.setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
                tvCondition.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableHot, null, null, null);
            }
            tvCondition.setPadding(DensityUtils.dp2px(12.0F), 0, DensityUtils.dp2px(15.0F), 0);
            ivDelete.setVisibility(View.GONE);
        }
        tvCondition.setText(searchWordsBean.getCategoryName());
        tvCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchWordEvent searchWordEvent = new SearchWordEvent();
                searchWordEvent.word = searchWordsBean;
                EventBus.getDefault().post(searchWordEvent);
                if (isHotView) {
                    ((SearchActivity) getActivity()).trackPageClick(1);
                } else {
                    ((SearchActivity) getActivity()).trackPageClick(0);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchActivity) getActivity()).trackPageClick(6);
                // Removes the tag's own word object, saves the shortened history, and re-renders
                // from the cache so the folding is measured again.
                wordsBeanList.remove(searchWordsBean);
                UserCache.getInstance().saveSearchHistory(wordsBeanList);
                refreshHistory();
            }
        });
        return tagView;
    }

    public void refreshData() {
        // The banner view is assigned in initViews, so a call that comes before onViewCreated does
        // nothing.
        if (homeConvenientBanner == null) {
            return;
        }
        refreshHistory();
        presenter.loadSearchWords();
        presenter.loadBanners();
        presenter.loadHotGoods();
    }

    private void renderHistory() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        flowViewList.clear();
        for (int i = 0; i < wordsBeanList.size(); i++) {
            final View wordView = createWordView(i);
            flowViewList.add(wordView);
        }
        // All tags are laid out first. The fold check below needs the real line count from that
        // layout.
        flowHistory.setChildren(flowViewList);

        ViewTreeObserver viewTreeObserver = flowHistory.getViewTreeObserver();
        /**
         * 每次加载布局的过程总是从onMesaure开始的, 再到onLayout, 最后到onDraw
         * 因此这里的OnGlobalLayoutListener会回调多次, 在成功后需要取消监听
         */
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the check runs once per render and not on every
                // later layout pass.
                flowHistory.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int lineCount = flowHistory.getLineCount();
                // Number of tags that fit within the allowed lines. If the layout wraps past the
                // maximum, only that many tags are kept and a fold icon is added.
                int validSize = flowHistory.getMaxLineViewCount();
                if (lineCount > flowHistory.getMaxLineCount()) {
                    // 超过最大行数时出现折叠
                    buildCollapsedHistory(validSize);
                }
            }
        });
    }

    /**
     * Shows the first validSize history tags plus a close icon. Tapping the icon expands the list
     * and keeps this validSize, so folding again gives the same cut.
     */
    private void buildCollapsedHistory(int validSize) {
        flowViewList.clear();
        for (int i = 0; i < validSize; i++) {
            final View wordView = createWordView(i);
            flowViewList.add(wordView);
        }
        final ImageView item = (ImageView) layoutInflater.inflate(R.layout.item_search_history_img, flowHistory, false);
        item.setImageResource(R.drawable.ic_search_close);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildExpandedHistory(validSize);
            }
        });
        flowViewList.add(item);
        flowHistory.setChildren(flowViewList);

        ViewTreeObserver viewTreeObserver = flowHistory.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flowHistory.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int lineCount = flowHistory.getLineCount();
                int validSize = flowHistory.getMaxLineViewCount();
                // The retry takes the count the flow now reports and subtracts 1. For example, if
                // 8 tags fit but adding the icon pushes the flow to an extra line, it tries again
                // with the newly reported count minus one, and keeps doing so until the icon fits.
                if (lineCount > flowHistory.getMaxLineCount()) {
                    // 加上折叠按钮后仍超过最大行数, 少显示一个再折叠
                    buildCollapsedHistory(validSize - 1);
                }
            }
        });
    }

    @Override
    public void onSearchWords(List<SearchWordsBean> words) {
        // An empty or null word list hides the whole hot-search group. A non-empty list replaces
        // all hot tags.
        if (ListUtils.isEmpty(words)) {
            groupHotSearch.setVisibility(View.GONE);
        } else {
            this.wordsHotList = words;
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(getContext());
            }
            List<View> tagViewList = new ArrayList<>();
            for (int i = 0; i < this.wordsHotList.size(); i++) {
                tagViewList.add(createTagView(i, true, wordsHotList.get(i)));
            }
            flowHot.setChildren(tagViewList);
            groupHotSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows every history tag followed by an open icon that folds back to validSize tags. This
     * step does not check the line count.
     */
    private void buildExpandedHistory(int validSize) {
        flowViewList.clear();
        for (int i = 0; i < wordsBeanList.size(); i++) {
            final View wordView = createWordView(i);
            flowViewList.add(wordView);
        }
        final ImageView item = (ImageView) layoutInflater.inflate(R.layout.item_search_history_img, flowHistory, false);
        item.setImageResource(R.drawable.ic_search_open);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildCollapsedHistory(validSize);
            }
        });
        flowViewList.add(item);
        flowHistory.setChildren(flowViewList);
    }

    private TemplateAdapter templateAdapter;


    private void initRecentList() {
        // Sets up the banner here, before any banner data arrives through onBanners.
        BannerBinder.init(homeConvenientBanner);
        // 最近浏览
        templateAdapter = new TemplateAdapter();
        rvRecentlySee.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvRecentlySee.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Object adapterItem = adapter.getItem(position);
                if (adapterItem instanceof GoodBean) {
                    GoodBean goodBean = ((GoodBean) adapterItem);
                    // Goods from the current store open the detail page with the presenter's SAP
                    // code. Goods from other stores instead start a search by their SKU name. Both
                    // cases report click type 2.
                    if (goodBean.isCurrentStore()) {
                        goodBean.setSapCode(presenter.getSapCode());
                        GoodsDetailNavigator.open(getContext(), goodBean);
                    } else {
                        SearchWordEvent searchWordEvent = new SearchWordEvent();
                        searchWordEvent.word = new SearchWordsBean(goodBean.getSkuName());
                        EventBus.getDefault().post(searchWordEvent);
                    }
                    ((SearchActivity) getActivity()).trackPageClick(2);
                }
            }
        });
    }

    public void refreshHistory() {
        if (flowHistory == null) {
            return;
        }
        // History is always re-read from UserCache, so changes saved elsewhere show up on the next
        // refresh. An empty history hides both the title and the flow.
        wordsBeanList = UserCache.getInstance().getSearchHistory();
        if (ListUtils.isEmpty(wordsBeanList)) {
            btvTitle.setVisibility(View.GONE);
            flowHistory.setVisibility(View.GONE);
        } else {
            renderHistory();
            btvTitle.setVisibility(View.VISIBLE);
            flowHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBanners(boolean isSuccess, List<BannerBean> bannerBeans) {
        // A failed load leaves the banner as it was.
        if (isSuccess) {
            com.bigkoo.convenientbanner.listener.OnItemClickListener bannerClickListener = new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (getActivity() == null) {
                        return;
                    }
                    ((SearchActivity) getActivity()).trackPageClick(3);
                    // Reads from the bannerBeans list captured by this listener, so the position
                    // has to match the list that was passed to bind.
                    BannerBean banner = bannerBeans.get(position);
                    // For mapping type 0, a click only acts when the category id is non-empty and
                    // not "000". In that case it posts an AdClickEvent with the id and closes the
                    // host activity. Other mapping types go to BannerBinder.handleBannerClick.
                    if (banner.mappingType == 0) {
                        if (!"000".equals(banner.fastCategoryId) && !TextUtils.isEmpty(banner.fastCategoryId)) {

                            AdClickEvent adClickEvent = new AdClickEvent();
                            adClickEvent.categoryId = banner.fastCategoryId;
                            EventBus.getDefault().post(adClickEvent);
                            getActivity().finish();
                        }
                    } else {
                        BannerBinder.handleBannerClick(getContext(), banner);
                    }
                }
            };
            BannerBinder.bind(homeConvenientBanner, bannerBeans, bannerClickListener);
        }
    }

    @Override
    public void onGoods(boolean b, List<GoodBean> list) {
        // The recently seen section shows only on a successful, non-empty result. Otherwise the
        // whole group is hidden.
        if (b && !ListUtils.isEmpty(list)) {
            groupRecentlySee.setVisibility(View.VISIBLE);
            templateAdapter.setList(list);
        } else {
            groupRecentlySee.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initRecentList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityTemplateEvent(MessageEvent2 messageEvent2) {
        // Every MessageEvent2 reloads the goods except those with target 3.
        if (messageEvent2.target != 3) {
            presenter.loadHotGoods();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Auto-turning stops while the fragment is hidden or paused and restarts with
        // BannerBinder's interval when it is shown or resumed.
        if (hidden) {
            homeConvenientBanner.stopTurning();
        } else {
            homeConvenientBanner.startTurning(BannerBinder.autoTurningTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        homeConvenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        homeConvenientBanner.startTurning(BannerBinder.autoTurningTime);
    }
}

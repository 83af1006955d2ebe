/*
 * Shows a product's reviews, filtered by a selected label, and pages through them. Both the lazy
 * first load and each return from being hidden ask the presenter for labels for skuCode.
 * onLabelsLoaded stores those labels and calls refreshLabels. refreshLabels maps label ids -1, -2
 * and -3 onto three radio buttons, puts every positive-id label that has comments into a
 * horizontal list, and requests the first page for selectedLabelId. onEvaluateLoaded either
 * replaces or appends reviews and sets the end-of-list state. Load-more calls request further
 * pages with the same selectedLabelId. A radio button, the label list or a fresh label load can
 * each change that shared field.
 */
package com.valvatro.minisoeshop.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.store.adapter.GoodsDetailEvaluateAdapter;
import com.valvatro.minisoeshop.store.adapter.GoodsDetailLabelAdapter;
import com.valvatro.minisoeshop.store.bean.GoodDetailLabelBean;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;
import com.valvatro.minisoeshop.store.presenter.GoodsDetailsEvaluatePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterEmptyBinder;
import unnamed.GoodsEvaluateView;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class GoodsDetailEvaluateFragment extends SPLazyBaseFragment<GoodsDetailsEvaluatePresenter>
        implements GoodsEvaluateView, GoodsDetailLabelAdapter.OnLabelClickListener {
    /**
     * All view fields are null until initViews runs inside onViewCreated; callbacks that arrive
     * earlier would touch null views.
     */
    public RecyclerView couponList;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView labelList;
    public RadioButton allLabelRadio;
    public RadioButton goodLabelRadio;
    public RadioButton mediumLabelRadio;
    public FrameLayout emptyLayout;


    /**
     * Built in onViewCreated with false as its argument. Empty-state binding and the list of
     * reviews go through it.
     */
    public GoodsDetailEvaluateAdapter evaluateAdapter;
    /**
     * Read from the "skuCode" argument; it stays null if the fragment has no arguments.
     */
    public String skuCode;
    public GoodsDetailLabelAdapter labelAdapter;

    /**
     * -1 is the "all" label. It is reset to -1 on every successful label load, so reopening the
     * fragment drops the previous filter.
     */
    public int selectedLabelId =-1;
    /**
     * Owned copy of the last non-empty label response. The label beans inside it are shared with
     * the presenter's list, and refreshLabels mutates their checked flag.
     */
    public List<GoodDetailLabelBean> labels = new ArrayList<>();

    /**
     * Needs rootView to be inflated already, because each lookup goes through it.
     */
    public final void initViews() {
        couponList = rootView.findViewById(R.id.rv_coupon);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        labelList = rootView.findViewById(R.id.recyclerView_goods_detail_label);
        allLabelRadio = rootView.findViewById(R.id.cb_goods_detail_label_all);
        goodLabelRadio = rootView.findViewById(R.id.cb_goods_detail_label_good);
        mediumLabelRadio = rootView.findViewById(R.id.cb_goods_detail_label_medium);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_evaluate;
    }

    @Override
    public GoodsDetailsEvaluatePresenter createPresenter() {
        return new GoodsDetailsEvaluatePresenter(this);
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    /**
     * Lazy entry point. It only fetches labels, and reviews follow from onLabelsLoaded through
     * refreshLabels.
     */
    @Override
    public void loadData() {
        presenter.loadLabels(skuCode);
    }

    /**
     * Left empty: views are bound in onViewCreated instead.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads arguments before any load is triggered, so the presenter receives the real
        // skuCode.
        if (getArguments()!=null){
            skuCode = getArguments().getString("skuCode");
        }
        initViews();
        // Nested scrolling is turned off, which lets the list scroll with its outer container
        // rather than on its own.
        evaluateAdapter = new GoodsDetailEvaluateAdapter(false);
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        AdapterEmptyBinder.bindAdapter(getContext(), evaluateAdapter);
        couponList.setAdapter(evaluateAdapter);
        couponList.setNestedScrollingEnabled(false);
        labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        labelAdapter = new GoodsDetailLabelAdapter(this);
        labelList.setAdapter(labelAdapter);
        // Pull-to-refresh is disabled and load-more stays off until labels arrive. A short list
        // that doesn't fill the screen does not trigger load-more by itself.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);
        // onRefresh stays empty because refresh is disabled above.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false tells the presenter this is a next-page load, and onEvaluateLoaded then
                // appends rather than replaces.
                presenter.loadEvaluations(selectedLabelId,skuCode,false);
            }
        });
    }

    /**
     * Fires on both check and uncheck and ignores the new state b. It takes the changed button's
     * tag as the new label id; the tag must be an Integer, which refreshLabels sets.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean b) {
            selectedLabelId = (Integer) buttonView.getTag();
            refreshLabels();
        }

    };


    /**
     * If no label has any comments, it only shows the empty layout and leaves the previous labels,
     * list and selection untouched.
     */
    @Override
    public void onLabelsLoaded(List<GoodDetailLabelBean> labels) {
        if (!hasLabelComments(labels)){
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            this.labels.clear();
            this.labels.addAll(labels);
            // Load-more is switched on here and nowhere earlier, so pages beyond the first are
            // only requested once labels with comments exist.
            refreshLayout.setEnableLoadMore(true);
            selectedLabelId = -1;
            refreshLabels();
        }
    }

    /**
     * Rebuilds every label view from labels and selectedLabelId, then reloads the first page of
     * reviews. The dialog it shows is closed in onEvaluateLoaded.
     */
    public void refreshLabels() {
        List<GoodDetailLabelBean> otherLabels = new ArrayList<>();
        // Listeners are detached first, so the setChecked calls below don't fire
        // checkedChangeListener. That listener would call refreshLabels again and start another
        // load.
        allLabelRadio.setOnCheckedChangeListener(null);
        goodLabelRadio.setOnCheckedChangeListener(null);
        mediumLabelRadio.setOnCheckedChangeListener(null);
        if (labels!=null && labels.size()>0){
            for (int i=0;i<labels.size();i++){
                GoodDetailLabelBean goodDetailLabelBean = labels.get(i);
                if (goodDetailLabelBean.getLabelId()==selectedLabelId){
                    goodDetailLabelBean.setChecked(true);
                }else {
                    goodDetailLabelBean.setChecked(false);
                }
                // Only positive-id labels with at least one comment go to the scrolling list. Ids
                // -1, -2 and -3 drive the fixed radios, and any other id is skipped.
                if (goodDetailLabelBean.getLabelId()>0 && goodDetailLabelBean.getLabelCommentCount()>0){
                    otherLabels.add(goodDetailLabelBean);
                }else if (goodDetailLabelBean.getLabelId()==-1){
                    // For example, a label named "All" with 12 comments shows as "All(12)". A
                    // radio whose label has 0 comments is hidden below.
                    allLabelRadio.setText(String.format("%s(%d)",goodDetailLabelBean.getLabelName(),goodDetailLabelBean.getLabelCommentCount()));
                    allLabelRadio.setTag(goodDetailLabelBean.getLabelId());
                    allLabelRadio.setChecked(goodDetailLabelBean.isChecked());
                    // The listener is re-attached only to radios whose label is present in the
                    // response. A radio with no matching label stays without a listener and keeps
                    // its old text.
                    allLabelRadio.setOnCheckedChangeListener(checkedChangeListener);
                    if (goodDetailLabelBean.getLabelCommentCount()>0){
                        allLabelRadio.setVisibility(View.VISIBLE);
                    }else {
                        allLabelRadio.setVisibility(View.GONE);
                    }
                }else if (goodDetailLabelBean.getLabelId()==-2){
                    goodLabelRadio.setText(String.format("%s(%d)",goodDetailLabelBean.getLabelName(),goodDetailLabelBean.getLabelCommentCount()));
                    goodLabelRadio.setTag(goodDetailLabelBean.getLabelId());
                    goodLabelRadio.setChecked(goodDetailLabelBean.isChecked());
                    goodLabelRadio.setOnCheckedChangeListener(checkedChangeListener);
                    if (goodDetailLabelBean.getLabelCommentCount()>0){
                        goodLabelRadio.setVisibility(View.VISIBLE);
                    }else {
                        goodLabelRadio.setVisibility(View.GONE);
                    }
                }else if (goodDetailLabelBean.getLabelId()==-3){
                    mediumLabelRadio.setText(String.format("%s(%d)",goodDetailLabelBean.getLabelName(),goodDetailLabelBean.getLabelCommentCount()));
                    mediumLabelRadio.setTag(goodDetailLabelBean.getLabelId());
                    mediumLabelRadio.setChecked(goodDetailLabelBean.isChecked());
                    mediumLabelRadio.setOnCheckedChangeListener(checkedChangeListener);
                    if (goodDetailLabelBean.getLabelCommentCount()>0){
                        mediumLabelRadio.setVisibility(View.VISIBLE);
                    }else {
                        mediumLabelRadio.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Replaces the adapter's labels with a fresh list on every refresh, including an empty
        // one.
        labelAdapter.replaceLabels(otherLabels);

        // The host activity must be an SPBaseActivity; any other host makes this cast throw.
        if (getActivity() != null) {
            ((SPBaseActivity) getActivity()).showDialog();
        }
        // true marks a first-page load, and onEvaluateLoaded replaces the list for it.
        presenter.loadEvaluations(selectedLabelId,skuCode,true);
    }

    /**
     * Returns true at the first label with a positive count; a null or empty list gives false.
     */
    public final boolean hasLabelComments(List<GoodDetailLabelBean> labels) {
        if (labels!=null && labels.size()>0){
            for (int i=0;i<labels.size();i++){
                if (labels.get(i).getLabelCommentCount()>0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * evaluateBean is dereferenced without a null check, so the presenter must always pass a
     * non-null bean.
     */
    @Override
    public void onEvaluateLoaded(GoodsDetailEvaluateBean evaluateBean,boolean isRefreshData) {
        if (isRefreshData){
            // On a first page, the user's own comments come first, followed by the page's records.
            // The raw List is there because the two lists can hold different element types.
            List commentBeanList = new ArrayList<>();
            if (evaluateBean.getUserCommentList()!=null){
                commentBeanList.addAll(evaluateBean.getUserCommentList());
            }
            if (evaluateBean.getCommentList()!=null && evaluateBean.getCommentList().getRecords()!=null){
                commentBeanList.addAll(evaluateBean.getCommentList().getRecords());
            }
            evaluateAdapter.setList(commentBeanList);
        }else {
            // Next pages append only the paged records; userCommentList is not added again.
            if (evaluateBean.getCommentList()!=null && evaluateBean.getCommentList().getRecords()!=null){
                evaluateAdapter.addData(evaluateBean.getCommentList().getRecords());
            }
        }
        if (evaluateBean.getCommentList()!=null && evaluateBean.getCommentList().getRecords()!=null){
            boolean isLastPage = false;
            // Last page when current is at or past pages. For example, current 3 and pages 3 stops
            // load-more, while current 2 and pages 3 allows another.
            if (evaluateBean.getCommentList().getCurrent()>=evaluateBean.getCommentList().getPages()){
                isLastPage = true;
            }
            refreshLayout.finishLoadMore(0,true,isLastPage);
            refreshLayout.setNoMoreData(isLastPage);
        }else {
            // Without paged records the load is finished but not marked as the end, so the user
            // can try loading again.
            refreshLayout.finishLoadMore(0,true,false);
        }
        // Closes the dialog opened in refreshLabels, on success paths for both first and later
        // pages.
        if (getActivity()!=null){
            ((SPBaseActivity)getActivity()).dismissDialogs();
        }
    }

    @Override
    public void onLabelClick(int labelId) {
        // Called by the horizontal label list with the tapped label's id, and it follows the same
        // path as a radio change.
        selectedLabelId = labelId;
        refreshLabels();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads labels each time the fragment is shown again, which also resets the filter to -1
        // on a non-empty response.
        if (!hidden){
            presenter.loadLabels(skuCode);
        }
    }
}

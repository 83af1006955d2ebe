/*
 * Shows one gift promotion as a list of gift items the user can pick from, taking the promotion
 * and store code from its arguments. newInstance packs both into a Bundle, and initView unpacks
 * them, binds views, writes a header line and hands the gift list to a ChooseGiftsAdapter limited
 * by the promotion's maximum quantity. Tapping an in-stock item opens its goods detail page for
 * that store. Tapping an item's add button plays a fly-to-cart animation toward a quantity view
 * owned by the hosting ChooseGiftsActivity, which can read the branches back through
 * getGiftBranches.
 */
package com.valvatro.minisoeshop.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.shopping.activity.ChooseGiftsActivity;
import com.valvatro.minisoeshop.shopping.adapter.ChooseGiftsAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisolibrary.base.BasePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.MessageFormat;

import unnamed.CartFlyAnimator;
import unnamed.DensityUtils;
import unnamed.GoodsDetailNavigator;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.UserNameUtils;

public class ChooseGiftsFragment extends SPLazyBaseFragment {

    /**
     * Argument keys shared by newInstance and initView; changing one without the other leaves the
     * matching field unset.
     */
    public static String KEY_BEAN = "key_bean";
    public static String KEY_SAP_CODE = "key_sapCode";
    public GiftBranchesBean giftBranches;
    public RecyclerView recyclerView;
    public String sapCode;
    public SmartRefreshLayout refreshLayout;
    public TextView nameView;
    public String canChooseTips;
    public String giftsQtyText;
    public ChooseGiftsAdapter adapter;

    public static ChooseGiftsFragment newInstance(GiftBranchesBean giftBranches, String sapCode) {
        ChooseGiftsFragment fragment = new ChooseGiftsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BEAN, giftBranches);
        // The store code is written with putSerializable but read back with getString, which works
        // because the stored value is a String.
        bundle.putSerializable(KEY_SAP_CODE, sapCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing is loaded lazily; all data arrives through the arguments, so initView does all the
     * work.
     */
    @Override
    public void loadData() {

    }

    /**
     * No presenter, since the fragment makes no requests of its own.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_gifts;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            giftBranches = (GiftBranchesBean) arguments.getSerializable(KEY_BEAN);
            sapCode = arguments.getString(KEY_SAP_CODE);
        }
        // Must run before the header text is built, because it fills nameView and the two label
        // strings used there.
        bindViews();
        // The header is the promotion name, a full-width comma, then the tips label, the maximum
        // quantity and the quantity label with no spaces between; MessageFormat formats the number
        // by locale, so a maximum of 1000 shows as 1,000 in an English locale.
        nameView.setText(MessageFormat.format("{0}，{1}{2}{3}", giftBranches.promotionName, canChooseTips, giftBranches.maxGiftQuantity, giftsQtyText));
        // Pull-to-refresh and load-more are both off because the list is fixed by the arguments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The adapter is given the promotion's maximum gift quantity as its limit.
        adapter = new ChooseGiftsAdapter(giftBranches.maxGiftQuantity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CartItemInfoListBean item = (CartItemInfoListBean) adapter.getItem(position);
                // Out-of-stock items and positions with no item open nothing.
                if (item != null && item.hasStock) {
                    GoodBean good = new GoodBean();
                    good.setSapCode(sapCode);
                    good.setSkuCode(item.skuCode);
                    good.setPromotionId(item.promotionId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_GOOD_INFO", good);
                    // The detail page receives the good under KEY_GOOD_INFO and a source type of 1
                    // under KEY_FROM_TYPE.
                    bundle.putInt("KEY_FROM_TYPE", 1);
                    GoodsDetailNavigator.open(ChooseGiftsFragment.this.getActivity(), bundle);
                }
            }
        });
        adapter.setListener(new ChooseGiftsAdapter.OnAddButtonClickListener() {

            @Override
            public void onAddButtonClick(View view) {
                // The cast assumes the host is ChooseGiftsActivity; another host throws
                // ClassCastException, while a detached fragment gets null and skips the animation.
                ChooseGiftsActivity activity = (ChooseGiftsActivity) getActivity();
                if (activity != null) {
                    // 确定起点和重点
                    int[] start_location = DensityUtils.getViewLocation(view);
                    View quantityView = activity.getQuantityView();
                    int[] end_location = DensityUtils.getViewLocation(quantityView);
                    // Moves the end point from the quantity view's top-left corner to its centre:
                    // a view at x 300 with width 40 gives x 320.
                    end_location[0] += quantityView.getWidth() >> 1;
                    end_location[1] += quantityView.getHeight() >> 1;
                    CartFlyAnimator mCartFlyAnimator = new CartFlyAnimator(getContext());
                    mCartFlyAnimator.startAnimation(start_location, end_location);
                }

            }
        });
        // Data is set last, after both listeners are attached.
        adapter.setNewInstance(giftBranches.giftList);
    }

    /**
     * Needs rootView inflated and the fragment attached to a context, so it belongs in initView or
     * later.
     */
    public final void bindViews() {
        recyclerView = rootView.findViewById(R.id.rv_cart);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        nameView = rootView.findViewById(R.id.tv_name);
        canChooseTips = getContext().getString(R.string.label_can_choose_tips);
        giftsQtyText = getContext().getString(R.string.label_gifts_qty);
    }

    /**
     * Hands out the result of UserNameUtils.copy on the held branches rather than the field
     * itself.
     */
    public GiftBranchesBean getGiftBranches() {
        return UserNameUtils.copy(giftBranches);
    }
}

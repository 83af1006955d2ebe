/*
 * Shows a product's introduction as a vertical list of images whose URLs come from the "KEY_TYPE"
 * argument. A tap on an item's child view opens CustomImageViewerPopup at that position, over the
 * full URL list. The fragment has no presenter and loads nothing on its own.
 */
package com.valvatro.minisoeshop.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.store.adapter.GoodsIntroAdapter;
import com.valvatro.minisoeshop.store.view.CustomImageViewerPopup;
import com.valvatro.minisolibrary.base.BasePresenter;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class GoodsIntroFragment extends SPLazyBaseFragment {

    public RecyclerView introList;
    public GoodsIntroAdapter introAdapter;
    /**
     * Set only from arguments; it stays null when none are given.
     */
    public ArrayList<String> imageUrls;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments()!=null){
            imageUrls = getArguments().getStringArrayList("KEY_TYPE");
        }
        introList = rootView.findViewById(R.id.rv_des_info);
        introAdapter = new GoodsIntroAdapter();
        introList.setLayoutManager(new LinearLayoutManager(getContext()));
        introList.setAdapter(introAdapter);
        // The tapped child view is cast to ImageView and serves as the popup's source view, so the
        // item's clickable child must be an ImageView.
        introAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomImageViewerPopup imageViewerPopup = new CustomImageViewerPopup(view.getContext());
                imageViewerPopup.setSrcView((ImageView) view, position);
                // The save button is hidden, so the viewer only displays the images.
                imageViewerPopup.isShowSaveButton(false);
                // Hands the popup its own new ArrayList of the URLs, so changes the popup makes to
                // its list don't reach imageUrls.
                imageViewerPopup.setImageUrls(new ArrayList<String>(imageUrls));
                imageViewerPopup.show();
            }
        });
        // Filled once here from the arguments; nothing reloads the list later.
        introAdapter.setList(imageUrls);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_intro;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter; this fragment makes no requests.
        return null;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }
}

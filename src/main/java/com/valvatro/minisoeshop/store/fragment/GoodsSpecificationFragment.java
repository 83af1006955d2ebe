/*
 * Shows a product's brand, material and usage text, read from the fragment's arguments under
 * "KEY_BRAND", "KEY_MATERIAL" and "KEY_USAGE". The fragment has no presenter and loads nothing
 * itself.
 */
package com.valvatro.minisoeshop.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisolibrary.base.BasePresenter;

public class GoodsSpecificationFragment extends SPLazyBaseFragment {

    public TextView brandView;
    public TextView materialView;
    public TextView usageView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_specification;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, since all data arrives through arguments.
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before arguments are read, because the setText calls below need them.
        initViews();
        // Without arguments the three views keep their layout text. A missing key yields null,
        // which TextView shows as empty text.
        if (getArguments()!=null){
            String brand = getArguments().getString("KEY_BRAND");
            String material = getArguments().getString("KEY_MATERIAL");
            String usage = getArguments().getString("KEY_USAGE");
            brandView.setText(brand);
            materialView.setText(material);
            usageView.setText(usage);
        }
    }

    /**
     * Needs rootView to be inflated already, because each lookup goes through it.
     */
    public final void initViews() {
        brandView = rootView.findViewById(R.id.tvw_brand);
        materialView = rootView.findViewById(R.id.tvw_material);
        usageView = rootView.findViewById(R.id.tvw_usage);
    }
}

/*
 * Policies-and-terms screen whose list contents come from the presenter's getPoliciesTerms, read
 * once in onCreate. No loading dialog or request is started here.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.personal.presenter.PoliciesTermsPresenter;
import com.valvatro.minisoeshop.personal.view.PoliciesTermsRecycleView;

import unnamed.ResourceUtils;

public class PoliciesTermsActivity extends SPToolbarBaseActivity<PoliciesTermsPresenter> {
    public PoliciesTermsRecycleView termsList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_policies_terms;
    }

    @Override
    public String getTitleText() {
        return ResourceUtils.getString(this, R.string.label_policies_terms);
    }

    /**
     * Hides the toolbar divider. termsList must be bound before setData is called on it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        termsList = findViewById(R.id.rcv_list);
        dividerView.setVisibility(View.GONE);
        termsList.setData(presenter.getPoliciesTerms());
    }

    @Override
    public PoliciesTermsPresenter createPresenter() {
        return new PoliciesTermsPresenter(this);
    }
}

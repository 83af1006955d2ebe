/*
 * Opens the cart screen and hosts one CartFragment in the fl_content container. An optional list
 * of string keys arrives with the launch intent under KEY_ONE_MORE and is handed to the fragment.
 * The status bar is tinted white before the fragment is attached. No presenter is created for this
 * screen.
 */
package com.valvatro.minisoeshop.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseFragmentActivity;
import com.valvatro.minisoeshop.cart.fragment.CartFragment;
import com.valvatro.minisolibrary.base.BasePresenter;

import java.util.ArrayList;

import unnamed.IntentNavigator;
import unnamed.StatusBarUtil;

/**
 * 购物车Activity
 */
public class CartActivity extends SPBaseFragmentActivity {

    /**
     * Keys read from the launch extras in onCreate; this stays null when the intent had no extras
     * or the caller passed no list.
     */
    public ArrayList<String> oneMoreKeys;
    public int statusBarColor;

    /**
     * 启动Activity
     * @param context
     */
    public static void start(Context context){
        // Passing null stores a null list under the key, so onCreate reads back null and the
        // fragment is created with no keys.
        startWithKeys(context, null);
    }

    /**
     * 启动Activity，并传递KEY_ONE_MORE列表
     * @param context
     * @param keys
     */
    public static void startWithKeys(Context context, ArrayList<String> keys){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("KEY_ONE_MORE", keys);
        new IntentNavigator(context).startActivityWithBundle(CartActivity.class, bundle);
    }

    public final void loadWhiteColor(View rootView) {
        // Reads the colour through the given view's resources; onCreate calls this before
        // setStatusBarColor so the field is filled when the tint is applied.
        statusBarColor = rootView.getResources().getColor(R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadWhiteColor(getWindow().getDecorView());
        StatusBarUtil.setStatusBarColor(this, statusBarColor, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oneMoreKeys = bundle.getStringArrayList("KEY_ONE_MORE");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager may already hold a restored
        // fragment here; reusing it keeps a second CartFragment from being stacked in the same
        // container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_content);
        if (fragment == null) {
            fragment = CartFragment.newInstance(oneMoreKeys);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that is already attached is only shown, because adding the same instance
        // twice makes the transaction throw.
        if (fragment.isAdded()) {
            transaction.show(fragment).commit();
        } else {
            transaction.add(R.id.fl_content, fragment).show(fragment).commit();
        }
    }
}

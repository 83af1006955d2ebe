package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.LoginActivity;

import unnamed.IntentNavigator;

/**
 * Bottom login view.
 */
public class BottomLoginView extends FrameLayout {

    /**
     * Instantiates a new Bottom login view.
     *
     * @param context the context
     */
    public BottomLoginView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Open login page.
     */
    public void openLoginPage() {
        // Starts LoginActivity from this view's own context.
        IntentNavigator navigator = new IntentNavigator(getContext());
        navigator.startActivityClass(LoginActivity.class);
    }

    /**
     * Every constructor calls this, so each instance inflates the layout into itself and wires its
     * login button to openLoginPage.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_bottom_login, this);
        findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginPage();
            }
        });
    }

    /**
     * Instantiates a new Bottom login view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BottomLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Instantiates a new Bottom login view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public BottomLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

}

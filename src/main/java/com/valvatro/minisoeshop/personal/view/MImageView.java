/*
 * An AppCompatImageView that reports each setVisibility call to one optional listener, after the
 * base class has applied the new value.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Des：带可显示隐藏监听的imageview
 **/

public class MImageView extends AppCompatImageView {
    public OnVisibilityChangeListener visibilityListener;

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A later call replaces the listener, and passing null stops the reports.
     */
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener){
        this.visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener runs on every call, even when the value is unchanged. The check lets
        // setVisibility run before any listener is set.
        if(visibilityListener != null ){
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public interface OnVisibilityChangeListener{
        void onVisibilityChanged(int visibility);
    }

}

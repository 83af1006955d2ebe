package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: the classic arrow/progress header, coloured by its users.
 */
public class CustomHeader extends ClassicsHeader {

    public CustomHeader(Context context) {
        super(context);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

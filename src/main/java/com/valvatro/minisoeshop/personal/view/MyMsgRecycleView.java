/*
 * A message list bound to String items with a single row type. Each row is the item_my_msg layout
 * inflated at full width. The holder reads nothing from its String item, so only the base bindData
 * runs for each position.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;

public class MyMsgRecycleView extends CustomRecycleView<String> {
    public MyMsgRecycleView(Context context) {
        super(context);
    }

    public MyMsgRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMsgRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses one row type, so the type argument of onCreateViewHolder goes
        // unused.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflateItemView(R.layout.item_my_msg);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public class MViewHolder extends CustomViewHolder{

        public MViewHolder(View view) {
            super(view);

        }

        /**
         * Only the base class binding runs here, and no view in the row is filled from dataList.
         */
        @Override
        public void bindData(int position) {
            super.bindData(position);
        }
    }
}

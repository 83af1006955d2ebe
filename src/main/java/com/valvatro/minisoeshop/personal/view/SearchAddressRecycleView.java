/*
 * Lists Places autocomplete predictions for SearchAddressPopwin, one full-width row per
 * prediction, each showing only its primary text. All rows share one type. The holder finds the
 * name view once in initViews and fills it in bindData from dataList at the given position.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;

public class SearchAddressRecycleView extends CustomRecycleView<AutocompletePrediction> {
    public SearchAddressRecycleView(Context context) {
        super(context);
    }

    public SearchAddressRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAddressRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so onCreateViewHolder ignores its type argument.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflateItemView(R.layout.item_search_address);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public class MViewHolder extends CustomViewHolder{
        public TextView nameText;

        public MViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            nameText = view.findViewById(R.id.tvw_name);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            AutocompletePrediction prediction = dataList.get(position);
            // With a null style, getPrimaryText gives the text without any highlighting of the
            // matched parts, and toString turns it into a plain string.
            nameText.setText(prediction.getPrimaryText(null).toString());
        }
    }
}

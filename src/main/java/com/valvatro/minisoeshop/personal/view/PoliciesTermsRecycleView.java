/*
 * Lists policy and terms entries, with each item's content as its row text. Tapping a row opens
 * WebViewCommonActivity with that item's url and title. There is only one row type, and each row
 * spans the full width.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.PoliciesTermsBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;

public class PoliciesTermsRecycleView extends CustomRecycleView<PoliciesTermsBean> {
    public PoliciesTermsRecycleView(Context context) {
        super(context);
    }

    public PoliciesTermsRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PoliciesTermsRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflateItemView(R.layout.item_policies_terms);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public class MViewHolder extends CustomViewHolder{
        public TextView contentText;
        public MViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            contentText = view.findViewById(R.id.tvw_content);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            PoliciesTermsBean policiesTermsBean = dataList.get(position);
            contentText.setText(policiesTermsBean.content);
            // The click listener is replaced on every bind and holds the bean of this position. A
            // recycled row therefore opens the page of the item it now shows, not the one it
            // showed before.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewCommonActivity.openWithTitle(
                            getContext(),
                            policiesTermsBean.url,
                            policiesTermsBean.title);
                }
            });
        }
    }
}

package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.view.CustomRecycleView;

import java.util.ArrayList;

import unnamed.ImageLoader;

/**
 * Vertical list of product description images that opens a full-screen viewer when one is tapped.
 * Each item is an ImageView created in code. It fills the list's width and wraps its height, and
 * adjustViewBounds makes the height follow the image's aspect ratio. bindData loads the URL
 * through ImageLoader and sets a click listener that opens a CustomImageViewerPopup over all the
 * URLs, starting at the tapped one, with the save button hidden.
 */
public class GoodDetailDesRecycleView extends CustomRecycleView<String> {
    public GoodDetailDesRecycleView(Context context) {
        super(context);
    }

    public GoodDetailDesRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodDetailDesRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        // FIT_XY fills the view's bounds, which adjustViewBounds has already sized to the image's
        // proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new MViewHolder(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses the same single view type.
        return 0;
    }

    public class MViewHolder extends CustomRecycleView<String>.CustomViewHolder {

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            String item = dataList.get(position);

            ImageView iv = (ImageView) itemView;
            ImageLoader.ImageRequest request = ImageLoader.with(GoodDetailDesRecycleView.this);
            request.load(item);
            request.into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomImageViewerPopup builder = new CustomImageViewerPopup(getContext());
                    // Gives the viewer its starting page and the view it opens from.
                    builder.setSrcView(iv, position);
                    builder.isShowSaveButton(false);
                    // Passes a copy, so later changes to dataList do not change the viewer's list.
                    builder.setImageUrls(new ArrayList<>(dataList));
                    builder.show();
                }
            });
        }
    }
}

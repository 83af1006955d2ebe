/*
 * Glide request listener that keeps the context, image URL, target ImageView and request options
 * it was built with. Both callbacks return false, so Glide goes on with its own handling of a
 * failed or finished load. loadImg can load a local file into the same view with the stored
 * options.
 */
package com.valvatro.minisolibrary.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideImgRequestListener implements RequestListener<Drawable> {

    public Context context;

    public String imgUrl;

    public ImageView imageView;

    public RequestOptions options;

    public GlideImgRequestListener(Context context, String mImgUrl, ImageView mImageView,  RequestOptions mOptions) {
        this.context = context;
        this.imgUrl = mImgUrl;
        this.options = mOptions;
        this.imageView = mImageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        //这里可以做一些错误回调，回调方法在图片加载失败后执行
        System.out.println("onLoadFailed Thread = " + Thread.currentThread().getId());
        // Returning false lets Glide go on to the target's own failure handling, such as showing
        // an error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
    {
        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }

    // 加载本地图片文件
    private void loadImg(File mFile) {

        // All four stored fields must be set; if any one is null the load is skipped without a
        // message.
        if (context == null || imgUrl == null || options == null || imageView == null) return;

        // Loads the given file through Glide with the stored options and shows it in the stored
        // view.
        Glide.with(context)
                .load(mFile)
                .apply(options)
                .into(imageView);
    }

    private void reloadImg(){

        if (context == null || imgUrl == null || options == null || imageView == null) return;

    }

}

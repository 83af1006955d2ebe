/*
 * Crops images loaded by Glide into a circle and can stroke a colored ring around the edge. The
 * border width is given in dp and turned into pixels once, in the constructor. transform hands off
 * to circleCrop, which uses Glide's TransformationUtils to make the circular bitmap and then draws
 * the ring onto that same bitmap. equals, hashCode and updateDiskCacheKey are all built from the
 * class ID, the pixel border width and the paint color, so Glide's caches keep results with
 * different borders apart.
 */
package com.valvatro.minisolibrary.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideCircleTransform extends CircleCrop {
    private static final String ID = "com.valvatro.minisolibrary.bean.GlideCircleTransform";
    public Paint mBorderPaint;
    public float mBorderWidth;

    public GlideCircleTransform(int borderWidth, int borderColor) {
        // Converts dp to pixels with the system density, e.g. borderWidth 2 at density 3.0 gives a
        // 6 px stroke.
        this.mBorderWidth = Resources.getSystem().getDisplayMetrics().density * (float)borderWidth;
        this.mBorderPaint = new Paint();
        this.mBorderPaint.setDither(true);
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setColor(borderColor);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        this.mBorderPaint.setStrokeWidth(this.mBorderWidth);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source, int width, int height) {
        if (source == null) return null;

        Bitmap bitmap = TransformationUtils.circleCrop(pool, source, width, height);
        // r is half the shorter side, and the ring is centered at (r, r), which treats the crop as
        // a square of side 2r.
        float r = (float)Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2.0F;
        Canvas canvas = new Canvas(bitmap);
        if (this.mBorderPaint != null && this.mBorderWidth > 0.0F) {
            // A stroke is centered on its path, so shrinking the radius by half the width keeps
            // the whole ring inside the bitmap: a 100 px crop with a 6 px border draws at radius
            // 47 and the ring covers 44 to 50.
            canvas.drawCircle(r, r, r - this.mBorderWidth / 2.0F, this.mBorderPaint);
        }

        return bitmap;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return this.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    private int borderColor() {
        // A missing paint counts as color 0, so equals, hashCode and the disk key still work.
        return this.mBorderPaint == null ? 0 : this.mBorderPaint.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) return false;
        GlideCircleTransform other = (GlideCircleTransform) o;
        return Float.compare(this.mBorderWidth, other.mBorderWidth) == 0
                && this.borderColor() == other.borderColor();
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + Float.floatToIntBits(this.mBorderWidth)) * 31 + this.borderColor();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
        // Eight bytes hold the 4-byte float width followed by the 4-byte int color, so the disk
        // key changes whenever either one changes.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(this.mBorderWidth).putInt(this.borderColor()).array());
    }
}

// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGADrawable (SVGAPlayer is not served by Maven Central).
// The movie's sprites are not rendered: it draws the dynamic images and texts, centred and fitted.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

/** Drawable of one movie with its dynamic content. */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setCurrentFrame(int currentFrame) {
        if (this.currentFrame != currentFrame) {
            this.currentFrame = currentFrame;
            invalidateSelf();
        }
    }

    /**
     * currentFrame is never read when drawing, so every frame shows the same picture: each dynamic
     * image is fitted and centred in the bounds (a 50x50 bitmap in 200x100 bounds scales by 2 to
     * 100x100), then each text is centred vertically. SVGAPlayer's drawable draws the frame's
     * sprites and puts dynamic content at the keyed sprite.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        for (Bitmap bitmap : dynamicItem.dynamicImage.values()) {
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                continue;
            }
            float scale = Math.min(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            RectF dst = new RectF(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
        for (Map.Entry<String, String> text : dynamicItem.dynamicText.entrySet()) {
            TextPaint textPaint = dynamicItem.dynamicTextPaint.get(text.getKey());
            if (textPaint == null || text.getValue() == null) {
                continue;
            }
            Paint.Align align = textPaint.getTextAlign();
            float x = align == Paint.Align.CENTER ? bounds.centerX()
                    : align == Paint.Align.RIGHT ? bounds.right : bounds.left;
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text.getValue(), x, y, textPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGADynamicEntity (SVGAPlayer is not served by Maven Central).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.LinkedHashMap;
import java.util.Map;

/** Images and texts put into a movie in place of its named images. */
public class SVGADynamicEntity {
    final Map<String, Bitmap> dynamicImage = new LinkedHashMap<>();
    final Map<String, String> dynamicText = new LinkedHashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new LinkedHashMap<>();

    /** Shows {@code bitmap} in place of the movie image named {@code forKey}. */
    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /** Draws {@code text} with {@code textPaint} over the movie image named {@code forKey}. */
    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }
}

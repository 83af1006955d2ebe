/*
 * Re-wraps the view's own text at word boundaries whenever it is measured, once the view has a
 * nonzero size and splitting is on. onMeasure hands the view to splitText, which strips existing
 * line breaks, splits on single spaces and inserts "\n" before any word that would push the
 * current line past the content width. The rebuilt string replaces the text through setText before
 * the normal measure runs.
 */
package com.valvatro.minisoeshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动换行的textview
 */
public class AutoSplitTextView extends AppCompatTextView {

    /**
     * Public and read on every measure; turning it off leaves whatever text was last set,
     * including breaks already inserted.
     */
    public boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Rebuilds the text by dropping existing line breaks, splitting on single spaces and putting
     * "\n" before a word when adding it would pass the available width. Width is measured over
     * the last line built so far.
     */
    @SuppressLint("DrawAllocation")
    public final String splitText(TextView orgText) {

        String text = orgText.getText().toString();
        Paint paint = orgText.getPaint();
        // Content width inside the padding; getWidth() is 0 before the first layout.
        float maxWidth = orgText.getWidth() - orgText.getPaddingLeft()
                - orgText.getPaddingRight();

        String[] array = text.replaceAll("\n", "").split(" ");

        StringBuilder textLine = new StringBuilder();

        for (int i = 0; i < array.length; i++) {
            String word = array[i];
            if (i != 0) {
                // The second test skips the break when the current line alone already reaches
                // maxWidth. Example with maxWidth 100: the line "hello " measures 40 and adding
                // "world" gives 110, so "\n" goes in; had the line measured 100 or more, the word
                // would stay on it.
                if (paint.measureText(textLine.substring(textLine.lastIndexOf("\n") + 1) + word) > maxWidth
                        && paint.measureText(textLine.substring(textLine.lastIndexOf("\n") + 1)) < maxWidth) {

                    textLine.append("\n");
                }
            }
            textLine.append(word);
            // Each word but the last is followed by a space, so a wrapped line keeps its trailing
            // space before the "\n".
            if (i != array.length - 1) {
                textLine.append(" ");
            }
        }
        return textLine.toString();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are 0 until the first layout, so the first measure passes the text
        // through unchanged.
        if (getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
            String newText;
            newText = this.splitText(this);
            // An empty result leaves the current text untouched.
            if (!TextUtils.isEmpty(newText)) {
                setText(newText);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        autoSplitEnabled = enabled;
    }


}

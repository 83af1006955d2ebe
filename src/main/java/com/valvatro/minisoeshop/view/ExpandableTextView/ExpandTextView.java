/*
 * Text view with a down arrow that is shown only when the content's last visible line is
 * ellipsized; tapping the arrow lifts the line limit and hides the arrow. setText sets the text,
 * then waits for layout before deciding whether the arrow should show.
 */
package com.valvatro.minisoeshop.view.ExpandableTextView;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;

public class ExpandTextView extends FrameLayout {

    public TextView contentView;
    public ImageView arrowView;

    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor; it inflates into this FrameLayout itself, so contentView and
     * arrowView exist before setText or expand is called.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_expandtext, this);

        contentView = findViewById(R.id.tvw_content);
        arrowView = findViewById(R.id.ivw_remark_down);

        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
    }

    public void expand() {
        // Integer.MAX_VALUE removes the line cap; setText does not restore it, so once expanded,
        // the view stays expanded for later text.
        contentView.setMaxLines(Integer.MAX_VALUE);
        arrowView.setVisibility(GONE);
    }

    public void setText(String content) {
        contentView.setText(content);
        // Posted so the check runs after the new text is laid out; before that, getLayout may be
        // null or stale, which the null check covers.
        contentView.post(new Runnable() {

            @Override
            public void run() {
                // Reset first, so an arrow left from earlier text does not remain when the new
                // text fits.
                arrowView.setVisibility(GONE);
                Layout textLayout = contentView.getLayout();
                if (textLayout != null) {
                    int line = textLayout.getLineCount();
                    if (line > 0) {
                        // Show the expand arrow only when the last line is ellipsized
                        if (textLayout.getEllipsisCount(line - 1) > 0) {
                            arrowView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });
    }
}

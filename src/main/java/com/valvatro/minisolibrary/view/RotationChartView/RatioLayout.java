/*
 * Keeps a FrameLayout's height tied to its measured width by a width:height proportion read from
 * the HWLayout attributes, which defaults to 1:1 (a square).
 */
package com.valvatro.minisolibrary.view.RotationChartView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvatro.minisoeshop.R;

public class RatioLayout extends FrameLayout {
  /**
   * Used as the divisor in onMeasure. The setters below only change the field, so a new value
   * takes effect at the next measure pass.
   */
  public int widthProportion;
  public int heightProportion;

  public RatioLayout(Context context) {
    this(context, null);
  }

  public RatioLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.HWLayout);
    widthProportion =
        typedArray.getInt(R.styleable.HWLayout_w_proportion, 1);
    heightProportion =
        typedArray.getInt(R.styleable.HWLayout_h_proportion, 1);
    typedArray.recycle();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // getDefaultSize takes the spec size under AT_MOST or EXACTLY and 0 under UNSPECIFIED, so the
    // width comes from the parent and the height given by the parent is overridden.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    int childWidthSize = getMeasuredWidth();
    getMeasuredHeight();
    // 高度按宽高比例由宽度算出
    heightMeasureSpec =
        View.MeasureSpec.makeMeasureSpec(
            (int) (childWidthSize * heightProportion * 1.0) / widthProportion,
            View.MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setmHProportion(int heightProportion) {
    this.heightProportion = heightProportion;
  }

  public void setmWProportion(int widthProportion) {
    this.widthProportion = widthProportion;
  }
}

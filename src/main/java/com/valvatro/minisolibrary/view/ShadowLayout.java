/*
 * Draws a shadow behind its children from a color, radius, offsets, set of sides and shape read
 * from the ShadowLayout attributes. onMeasure reserves room on the chosen sides as padding and
 * computes shadowBounds, and onDraw paints a transparent rectangle or circle with a shadow layer
 * in those bounds. The setters change a field and request layout and redraw, and onDraw rebuilds
 * the paint so new values take effect.
 */
package com.valvatro.minisolibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvatro.minisoeshop.R;

/** 阴影布局 */
public class ShadowLayout extends RelativeLayout {
  public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public RectF shadowBounds = new RectF();

  /** 阴影颜色 */
  public int shadowColor = 0;

  /** 阴影半径 */
  public float shadowRadius = 0.0F;

  /** 阴影偏移x */
  public float shadowDx = 0.0F;

  /** 阴影偏移y */
  public float shadowDy = 0.0F;

  /** 阴影边 */
  public int shadowSide = 4369;

  /** 阴影形状 */
  public int shadowShape = 1;

  public final float dpToPx(float dpSize) {
    // Scales by the screen density and adds 0.5. For example, 5dp at density 2 gives 10.5.
    float size = dpSize;
    size *= getContext().getResources().getDisplayMetrics().density;
    size += 0.5F;
    return size;
  }

  public ShadowLayout(Context context) {
    this(context, null);
  }

  public ShadowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  /** 初始化 */
  public final void init(AttributeSet attrs) {
    // A software layer is used so the paint's shadow layer is rendered when shapes are drawn.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // A ViewGroup skips onDraw by default. This turns it on so the shadow is painted.
    setWillNotDraw(false);
    TypedArray a =
        getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
    if (a != null) {
      shadowColor =
          a.getColor(
              R.styleable.ShadowLayout_shadowColor,
              getContext().getResources().getColor(android.R.color.black));
      shadowRadius =
          a.getDimension(R.styleable.ShadowLayout_shadowRadius, dpToPx(0.0F));
      shadowDx =
          a.getDimension(R.styleable.ShadowLayout_shadowDx, dpToPx(0.0F));
      shadowDy =
          a.getDimension(R.styleable.ShadowLayout_shadowDy, dpToPx(0.0F));
      shadowSide =
          a.getInt(R.styleable.ShadowLayout_shadowSide, 1 << 0 | 1 << 4 | 1 << 8 | 1 << 12);
      shadowShape = a.getInt(R.styleable.ShadowLayout_shadowShape, 1);
      a.recycle();
    }
    updateShadow();
  }

  public final void updateShadow() {
    shadowPaint.reset();
    shadowPaint.setAntiAlias(true);
    shadowPaint.setColor(Color.TRANSPARENT);
    // The fill is transparent, so only the blurred shadow, offset by dx and dy, shows around the
    // shape.
    shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Rebuilding the paint here picks up values changed through the setters, which only update
    // fields.
    updateShadow();
    if (shadowShape == 1 << 0) {
      canvas.drawRect(shadowBounds, shadowPaint);
    } else if (shadowShape == 1 << 4) {
      canvas.drawCircle(
          shadowBounds.centerX(),
          shadowBounds.centerY(),
          Math.min(shadowBounds.width(), shadowBounds.height()) / 2,
          shadowPaint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first measure supplies the measured size that the bounds are computed from.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 阴影所占空间 = 阴影半径 + 5dp
    float shadowSpace = shadowRadius + dpToPx(5);
    float left = 0;
    int leftDx = 0;
    int topDy = 0;
    float top = 0;
    float right = getMeasuredWidth();
    int rightDx = 0;
    int bottomDy = 0;
    float bottom = getMeasuredHeight();
    getWidth();
    // Example: radius 10px at density 2 gives space 20.5. With all sides set on a 300x200 view,
    // the bounds are 20.5,20.5 to 279.5,179.5 and each padding is 20.
    if ((shadowSide & 1 << 0) == 1 << 0) {
      leftDx = (int) (shadowSpace);
      left += shadowSpace;
    }
    if ((shadowSide & 1 << 4) == 1 << 4) {
      topDy = (int) (shadowSpace);
      top += shadowSpace;
    }
    if ((shadowSide & 1 << 8) == 1 << 8) {
      right = getMeasuredWidth() - shadowSpace;
      rightDx = (int) (shadowSpace);
    }
    if ((shadowSide & 1 << 12) == 1 << 12) {
      bottom = getMeasuredHeight() - shadowSpace;
      bottomDy = (int) (shadowSpace);
    }
    // A positive offset shrinks the bounds on the right or bottom and adds the same amount to that
    // padding, so the shifted shadow stays inside the view.
    if (shadowDy != 0) {
      bottom -= shadowDy;
      bottomDy += (int) shadowDy;
    }
    if (shadowDx != 0) {
      right -= shadowDx;
      rightDx += (int) shadowDx;
    }
    shadowBounds.left = left;
    shadowBounds.top = top;
    shadowBounds.right = right;
    shadowBounds.bottom = bottom;
    setPadding(leftDx, topDy, rightDx, bottomDy);
    // A second measure is needed so the children are measured within the new padding.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
    // requestLayout is called because the insets and bounds are recomputed only in onMeasure.
    requestLayout();
    postInvalidate();
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
    requestLayout();
    postInvalidate();
  }
}

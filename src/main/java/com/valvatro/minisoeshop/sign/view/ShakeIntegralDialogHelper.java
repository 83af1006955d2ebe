/*
 * Shows a centered popup that plays an SVGA animation with the awarded integral drawn into one of
 * its images, and reports the user's choices through IntegralClickListener. The constructor stores
 * the amount and attaches the popup to an XPopup builder. onCreate binds the views, sets the
 * label, and decodes the asset. The parse completion puts a generated badge bitmap into the
 * animation and starts playback. Tapping the use area forwards onUseIntegral without closing the
 * popup, while the close button and any other dismissal end in onClose when a listener is set.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import unnamed.DensityUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.lxj.xpopup.XPopup;

public class ShakeIntegralDialogHelper extends CenterPopupView {

  public IntegralClickListener integralClickListener;

  public TextView integralText;
  public SVGAImageView animView;
  /**
   * Read only when the badge bitmap is built in the parse completion, not in the constructor, so
   * the value at that moment is the one shown.
   */
  public int integral = 0;
  /**
   * Builder that already has this popup as its custom content, attached by asCustom in the
   * constructor.
   */
  public XPopup.Builder attacher;

  public interface IntegralClickListener {

    void onClose();

    void onUseIntegral();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initViews();
    // The string resource holds literal backslash-n pairs; replacing them gives real line breaks
    // in the TextView.
    this.integralText.setText(getResources().getString(R.string.label_sign_shake_integral)
        .replace("\\n", "\n"));
    SVGAParser parser = new SVGAParser(getContext());
    parser.init(getContext());

    // A failed decode is ignored, which leaves the animation view without a drawable.
    parser.decodeFromAssets("point.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onError() {

      }

      @Override
      public void onComplete(SVGAVideoEntity videoItem) {
        final SVGADynamicEntity textDrawer = new SVGADynamicEntity();
        // Swaps the animation's image keyed "img_32" for the generated badge, so the animation
        // shows the amount.
        textDrawer.setDynamicImage(createIntegralBitmap(), "img_32");
        SVGADrawable svgaDrawable = new SVGADrawable(videoItem, textDrawer);
        animView.setImageDrawable(svgaDrawable);
        animView.startAnimation();
      }
    });
  }

  @Override
  public void onDismiss() {
    super.onDismiss();
    if (this.integralClickListener != null) {
      this.integralClickListener.onClose();
    }
  }


  /**
   * Relies on the dialog_shake_integral layout already being inflated, which is why it is called
   * from onCreate after super.onCreate.
   */
  public final void initViews() {
    this.integralText = findViewById(R.id.textView43);
    this.animView = findViewById(R.id.SVGAImageView);
    findViewById(R.id.ll_use_integral).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onUseIntegralClicked();
      }
    });
    findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        close();
      }
    });
  }

  public void close() {
    dismiss();
  }

  public ShakeIntegralDialogHelper(@NonNull Context context) {
    // Delegates with an amount of 0, so the badge reads "+0".
    this(context, 0);
  }

  public ShakeIntegralDialogHelper(@NonNull Context context, int integral) {
    super(context);
    this.integral = integral;
    this.attacher = new XPopup.Builder(context);
    attacher.asCustom(this);
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.dialog_shake_integral;
  }

  public final Bitmap createIntegralBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(288, 113, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    Paint linePaint = new Paint();
    // The gradient spans exactly the bitmap width, so it runs once from light to dark orange and
    // the MIRROR tiling never shows.
    Shader shader = new LinearGradient(
        0,
        0,
        288,
        0,
        new int[]{Color.parseColor("#FFAD38"), Color.parseColor("#FF7D00")},
        null,
        Shader.TileMode.MIRROR);
    linePaint.setShader(shader);

    RectF rectF = new RectF(0, 0, 288, 113);
    // A corner radius of 56 on a 113-pixel height makes both ends almost fully round, giving a
    // pill shape.
    canvas.drawRoundRect(rectF, 56f, 56f, linePaint);


    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(DensityUtils.dp2px(22f));
    textPaint.setTextAlign(Paint.Align.LEFT);

    // 绘制字体部分
    final String pointStr = String.format("+%s", integral);

    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
    // The height comes from the font's top and bottom metrics rather than the glyph bounds, so
    // vertical placement does not shift between different digits.
    final int textHeight = fontMetrics.bottom - fontMetrics.top;

    Rect textRect = new Rect();
    textPaint.getTextBounds(pointStr, 0, pointStr.length(), textRect);
    final int textWidth = textRect.right - textRect.left;

    // For example, with textWidth 80 the left edge is (288 - 80) / 2 = 104. With top -60 and
    // bottom 15 the height is 75, so the baseline is (113 - 75) / 2 + 60 = 79.
    final int x = (canvas.getWidth() - textWidth) / 2;
    final int y = (canvas.getHeight() - textHeight) / 2 - fontMetrics.top;
    textPaint.setColor(Color.WHITE);
    canvas.drawText(pointStr, x, y, textPaint);
    return bitmap;
  }


  /**
   * Only notifies the listener; the popup stays open unless the listener dismisses it.
   */
  public void onUseIntegralClicked() {
    if (integralClickListener != null) {
      this.integralClickListener.onUseIntegral();
    }
  }

  public void setIntegralDialogClickListener(
      IntegralClickListener integralClickListener) {
    this.integralClickListener = integralClickListener;
  }
}

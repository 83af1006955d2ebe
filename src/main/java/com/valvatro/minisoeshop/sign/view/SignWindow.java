/*
 * Shows a centered sign-in popup whose SVGA animation has the given number drawn into its "800"
 * image, and closes itself when a countdown reaches zero. The constructor turns the number into
 * text, attaches the popup to a builder and inflates the content at once. onCreate binds the
 * views, decodes the asset, starts the countdown and wires the taps. The close button only
 * dismisses, while a tap on the animation notifies the listener and then dismisses. onDismiss
 * resets and stops the countdown.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CountdownView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import unnamed.DensityUtils;
import unnamed.SignSuccessBanner;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.lxj.xpopup.XPopup;

public class SignWindow extends CenterPopupView {

  public SVGAImageView animView;
  public ImageView closeButton;
  public OnClickListener clickListener;
  public String content;
  public CountdownView countdown;

  public SignWindow(@NonNull Context context, int content, OnClickListener clickListener) {
    super(context);
    // Stored as decimal text, so 5 becomes "5" for drawTextBitmap.
    this.content = String.valueOf(content);
    this.clickListener = clickListener;

    // The builder is not kept; the call only attaches this popup as custom content.
    new XPopup.Builder(getContext()).asCustom(this);
    // Inflates the popwin_sign layout into the popup during construction rather than waiting for
    // the popup to be shown.
    addInnerContent();
  }


  @Override
  public int getImplLayoutId() {
    return R.layout.popwin_sign;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initViews();
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    SVGAParser parser = new SVGAParser(getContext());
    parser.init(getContext());

    parser.decodeFromAssets("sign_success.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onError() {

      }

      @Override
      public void onComplete(SVGAVideoEntity videoItem) {
        final SVGADynamicEntity textDrawer = new SVGADynamicEntity();
        // Replaces the animation's image keyed "800" with the rendered number.
        textDrawer.setDynamicImage(drawTextBitmap(content), "800");
        SVGADrawable svgaDrawable = new SVGADrawable(videoItem, textDrawer);
        animView.setImageDrawable(svgaDrawable);
        animView.startAnimation();
      }
    });
    // The countdown length comes from SignSuccessBanner, so this popup closes on the same schedule
    // as that banner.
    countdown.setTimeStart(SignSuccessBanner.getCountdownMillis());
    countdown.setOnCountdownListener(new CountdownView.CountdownListener() {
      @Override
      public void onTick(long millisLeft) {
        // Any tick at or below zero dismisses the popup.
        if (millisLeft <= 0) {
          dismiss();
        }
      }
    });

    animView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        if (clickListener != null) {
          // The animation view is passed as the clicked view; dismissal follows whether or not a
          // listener exists.
          clickListener.onClick(animView);
        }
        dismiss();
      }
    });

  }

  @Override
  public void onDismiss() {
    super.onDismiss();
    // Resetting and stopping the countdown keeps its ticks from reaching the listener after the
    // popup has closed.
    countdown.reset();
    countdown.stopTimer();
  }

  public final void initViews() {
    animView = findViewById(R.id.svga);
    closeButton = findViewById(R.id.iv_close);
    countdown = findViewById(R.id.cv);
  }

  public final Bitmap drawTextBitmap(String text) {
    // Nothing is drawn behind the text, so the 119 by 49 bitmap stays transparent around the red
    // number.
    Bitmap bitmap = Bitmap.createBitmap(119, 49, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    Paint linePaint = new Paint();

    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setColor(Color.parseColor("#FF4949"));
    textPaint.setTextSize(DensityUtils.dp2px(15f));
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    // 绘制字体部分
    final String pointStr = text;

    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
    final int textHeight = fontMetrics.bottom - fontMetrics.top;

    Rect textRect = new Rect();
    textPaint.getTextBounds(pointStr, 0, pointStr.length(), textRect);
    final int textWidth = textRect.right - textRect.left;

    // For example, text 30 pixels wide starts at (119 - 30) / 2 = 44, using integer division.
    final int x = (canvas.getWidth() - textWidth) / 2;
    final int y = (canvas.getHeight() - textHeight) / 2 - fontMetrics.top;
    canvas.drawText(pointStr, x, y, textPaint);
    return bitmap;
  }
}

/*
 * Draws a circular progress chart in four layers: a filled circle, a full background ring, a
 * progress arc that starts at 12 o'clock with a sweep gradient, and the percent text in the
 * middle. initAttributes sets fixed pixel sizes and colors without reading the XML attributes.
 * initPaints then builds the paints from those values, so the two must run in that order.
 * setProgress stores the value and schedules a redraw.
 */
package com.valvatro.minisolibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;

public class ArcChartView extends View {

    public int centerX;

    public int centerY;

    public int fillColor;

    public int ringColor;

    public int progressColor;

    public float radius;

    /**
     * With the defaults this is 80 + 10 / 2 = 85. Because the stroke is centered on the path, the
     * ring covers 80 to 90 and sits just outside the filled circle of radius 80.
     */
    public float arcRadius;

    public float strokeWidth;

    public Paint fillPaint;

    public Paint ringPaint;

    public Paint progressPaint;

    public Paint textPaint;

    public float textWidth;

    public float textHeight;

    public SweepGradient sweepGradient;

    public RectF arcRect;

    public int maxProgress = 100;

    public int progress = 98;

    public ArcChartView(Context context) {
        super(context);
        initAttributes(context, null);
        initPaints();
    }

    public ArcChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    public ArcChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * 初始化属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {

        // These sizes are raw pixels and do not scale with screen density.
        radius = 80;
        strokeWidth = 10;
        fillColor = getResources().getColor(R.color.transparent);
        progressColor = getResources().getColor(R.color.cl_e72722);
        ringColor = getResources().getColor(R.color.transparent);
        arcRadius = radius + strokeWidth / 2;

    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {

        arcRect = new RectF();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressColor);
        // Text size is half the radius, 40 px with the defaults.
        textPaint.setTextSize(radius / 2);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        //calculate each line height
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);


    }

    @Override
    public void onDraw(Canvas canvas) {
        // The center is recomputed on every draw, so the chart follows the view's current size.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // 绘制背景圆环
        RectF oval = new RectF();
        oval.left = (centerX - arcRadius);
        oval.top = (centerY - arcRadius);
        // Equal to centerX + arcRadius, e.g. a 200 px wide view gives centerX 100 and an oval from
        // 15 to 185.
        oval.right = (centerX - arcRadius) + arcRadius*2;
        oval.bottom = (centerY - arcRadius) + arcRadius*2;
        canvas.drawArc(oval, 0, 360, false, ringPaint);

        // At zero progress only the fill and background ring are drawn, with no arc and no text.
        if (progress > 0) {
        //绘制进度
            arcRect.left = (centerX - arcRadius);
            arcRect.top = (centerY - arcRadius);
            arcRect.right = (centerX - arcRadius) + arcRadius * 2;
            arcRect.bottom = (centerY - arcRadius) + arcRadius * 2;
            // The gradient is built only once, using the center from the draw that created it.
            if (sweepGradient == null) {
                int[] colors = {progressColor, Color.parseColor("#ffffff"), progressColor};
                // Starts at the progress color, turns white halfway round, and is back to the
                // progress color at 95% of the turn.
                float[] pos = {0, 0.5f, 0.95f};
                sweepGradient = new SweepGradient(centerX, centerY, colors, pos);
                Matrix matrix = new Matrix();
                // A SweepGradient begins at 3 o'clock. Rotating it by -90 degrees lines its start
                // up with the arc, which begins at -90 degrees (12 o'clock).
                matrix.setRotate(-90f, centerX, centerY);

                sweepGradient.setLocalMatrix(matrix);
                progressPaint.setShader(sweepGradient);
            }
                // The float cast avoids integer division, e.g. 98 / 100 gives a sweep of 352.8
                // degrees.
                canvas.drawArc(arcRect, -90, 360 * ((float) progress / maxProgress), false, progressPaint);



            String textContent = progress + "%";




            //文本长度
            textWidth = textPaint.measureText(textContent, 0, textContent.length());
            //y为基线位置
            canvas.drawText(textContent, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
        }


    }

    public void setText(String content) {
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called from any thread; the redraw happens on the UI thread.
        postInvalidate();
    }
}

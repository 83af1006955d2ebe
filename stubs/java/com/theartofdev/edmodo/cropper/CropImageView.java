// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (not served by Maven Central).
// Shows the image with a crop window (80% of the image, centred; drag to move it) and writes the
// part inside the window as a JPEG.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

/** An image view whose user picks a rectangle to keep. */
public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private final CropOverlay overlay;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    /** Crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    /** When the crop window shows its thirds. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** Told the result of saveCroppedImageAsync, on the main thread. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Outcome of a crop. */
    public static class CropResult {
        private final Uri uri;
        /**
         * This stub has no getter for the error, while the library's CropResult offers getError().
         */
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        /** Where the cropped image was written. */
        public Uri getUri() {
            return uri;
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        overlay.invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /** Loads the image at {@code uri} off the main thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        if (uri == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                // The stub decodes the image at full size and keeps its EXIF rotation as stored,
                // while the library samples large images down and turns them upright.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                    // no image shown
                }
                final Bitmap result = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            cropRect.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        }
        overlay.invalidate();
    }

    /** Writes the part inside the crop window (JPEG, quality 90) to {@code saveUri} off the main thread. */
    public void saveCroppedImageAsync(final Uri saveUri) {
        final Bitmap source = bitmap;
        final RectF rect = new RectF(cropRect);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("no image");
                    }
                    Bitmap cropped = Bitmap.createBitmap(source, Math.round(rect.left), Math.round(rect.top),
                            Math.max(1, Math.round(rect.width())), Math.max(1, Math.round(rect.height())));
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                        if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                            throw new IllegalStateException("not written");
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(error == null ? saveUri : null, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Bitmap-to-view matrix of the FIT_CENTER image. */
    private Matrix imageMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    /** Draws the window and moves it with the finger. */
    private class CropOverlay extends View {
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shade = new Paint();
        private float lastX;
        private float lastY;
        private boolean touching;

        CropOverlay(Context context) {
            super(context);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            shade.setColor(Color.argb(119, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            RectF window = new RectF();
            imageMatrix().mapRect(window, cropRect);
            canvas.drawRect(0, 0, getWidth(), window.top, shade);
            canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, window.top, window.left, window.bottom, shade);
            canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shade);
            canvas.drawRect(window, border);
            if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
                for (int i = 1; i < 3; i++) {
                    float x = window.left + window.width() * i / 3;
                    float y = window.top + window.height() * i / 3;
                    canvas.drawLine(x, window.top, x, window.bottom, border);
                    canvas.drawLine(window.left, y, window.right, y, border);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                // Dragging only moves the window, which keeps the size set in setImageBitmap; the
                // library also lets the user resize it from its edges and corners.
                case MotionEvent.ACTION_MOVE:
                    Matrix inverse = new Matrix();
                    imageMatrix().invert(inverse);
                    float[] delta = {event.getX() - lastX, event.getY() - lastY};
                    inverse.mapVectors(delta);
                    float dx = Math.max(-cropRect.left, Math.min(delta[0], bitmap.getWidth() - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(delta[1], bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                default:
                    touching = false;
                    break;
            }
            invalidate();
            return true;
        }
    }
}

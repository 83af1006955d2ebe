package com.valvatro.minisoeshop.store.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.valvatro.minisoeshop.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import unnamed.a22;
import unnamed.PopupAnimator;
import unnamed.c22;
import unnamed.ResourceUtils;
import unnamed.f22;
import unnamed.ff1;
import unnamed.i12;
import unnamed.i22;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import unnamed.o22;
import unnamed.FileUtils;
import unnamed.x12;
import unnamed.x32;

/**
 * Image viewer popup that saves the image being shown to a Miniso folder under the public Pictures
 * directory.
 */
public class CustomImageViewerPopup extends ImageViewerPopupView {
    public CustomImageViewerPopup(@NonNull Context context) {
        super(context);
        new ff1.a_2(context).a(this);
    }

    @Override
    public void H() {
        a0(new PopupAnimator());
        super.H();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.custom_image_viewer_popup;
    }

    @Override
    public void K() {
        super.K();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) z.getLayoutParams();
        // -1 is MATCH_PARENT. With the zero left margin and horizontal centre gravity, the view
        // spans the full width and centres its content.
        layoutParams.width = -1;
        layoutParams.leftMargin = 0;
        z.setLayoutParams(layoutParams);
        z.setGravity(Gravity.CENTER_HORIZONTAL);
        A.setText(ResourceUtils.getString(getContext(), R.string.label_save));
    }

    @Override
    public void X() {
        // The context must be an Activity, or this cast throws. The save runs only after both
        // storage permissions are granted; a denial becomes false and shows the failure toast.
        new i12((Activity) getContext())
                .l(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .r(new o22<Boolean, a22<Boolean>>() {
                    @Override
                    public a22<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            return x12.z(saveImageToGallery());
                        } else {
                            return x12.z(false);
                        }
                    }
                })
                .L(x32.b())
                .E(f22.a())
                .b(new c22<Boolean>() {
                    @Override
                    public void f(i22 d) {

                    }

                    @Override
                    public void c(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_save_success) + "!");
                        } else {
                            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_save_error) + "!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error anywhere in the chain shows the same failure toast as a false
                        // result.
                        ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_save_error) + "!");
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    public boolean saveImageToGallery() {
        // in loop mode the position wraps around the image list
        File source = E.b(getContext(), D.get(Q ? G % D.size() : G));
        // Millisecond timestamp as the name, e.g. 1700000000000.png. Two saves in the same
        // millisecond would get the same name.
        String name = System.currentTimeMillis() + ".png";
        // From Android 10 (Q), the file goes to FileUtils with a path relative to the shared
        // Pictures folder. Earlier versions write straight into public storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativePath = Environment.DIRECTORY_PICTURES + "/Miniso";
            return FileUtils.saveImageToGallery(getContext(), name, source, relativePath);
        } else {
            // Saving stops with false when external storage is not emulated.
            if (!Environment.isExternalStorageEmulated()) return false;
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Miniso");
            if (!target.exists()) target.mkdirs();
            File file = new File(target, name);
            try {
                boolean result = FileUtils.writeStreamToFile(file, new FileInputStream(source));
                // The scan runs even when the write reported failure.
                KeyboardUtils.scanFile(getContext(), file);
                return result;
            } catch (FileNotFoundException e) {
                return false;
            }
        }
    }
}

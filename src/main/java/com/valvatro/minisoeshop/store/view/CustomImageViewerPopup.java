/*
 * Shows a full-screen image viewer with its own layout and a save action that copies the current
 * image into a Miniso folder under the public Pictures directory. The constructor registers the
 * popup with an XPopup builder, and initPopupContent installs the PopupAnimator image loader
 * before the parent sets up the pages. save() asks for storage permissions, runs
 * saveImageToGallery on the io scheduler, and shows the boolean result as a toast on the main
 * thread. From Android Q on, the copy goes through FileUtils with a relative path; older versions
 * write the file directly and then call a scan on it.
 */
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

import io.reactivex.ObservableSource;
import unnamed.PopupAnimator;
import io.reactivex.Observer;
import unnamed.ResourceUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.disposables.Disposable;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import io.reactivex.functions.Function;
import unnamed.FileUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CustomImageViewerPopup extends ImageViewerPopupView {
    public CustomImageViewerPopup(@NonNull Context context) {
        super(context);
        // Hands this view to a new XPopup builder so the builder's settings are attached before
        // show() is called.
        new XPopup.Builder(context).asCustom(this);
    }

    @Override
    public void initPopupContent() {
        // The loader is set before the parent's setup runs, so the pages it builds have a loader
        // to fetch images with.
        setXPopupImageLoader(new PopupAnimator());
        super.initPopupContent();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.custom_image_viewer_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Stretches the page indicator across the popup (-1 is MATCH_PARENT) with no left margin,
        // and centres its text horizontally.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_pager_indicator.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.leftMargin = 0;
        tv_pager_indicator.setLayoutParams(layoutParams);
        tv_pager_indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_save.setText(ResourceUtils.getString(getContext(), R.string.label_save));
    }

    @Override
    public void save() {
        // The popup's context must be an Activity, because RxPermissions is built from it; request
        // emits true only when both permissions are granted.
        new RxPermissions((Activity) getContext())
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        // A refusal maps to false, so it shows the same error toast as a failed
                        // copy.
                        if (aBoolean) {
                            return Observable.just(saveImageToGallery());
                        } else {
                            return Observable.just(false);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_save_success) + "!");
                        } else {
                            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_save_error) + "!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown during the copy ends the stream here and also shows
                        // the error toast.
                        ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_save_error) + "!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true only when the copy reports success. The file name is the current time in
     * milliseconds plus ".png". In loop mode, with 3 urls and position 7, the image at index 7 % 3
     * = 1 is saved.
     */
    public boolean saveImageToGallery() {
        // in loop mode the position wraps around the image list
        File source = imageLoader.getImageFile(getContext(), urls.get(isInfinite ? position % urls.size() : position));
        String name = System.currentTimeMillis() + ".png";
        // From Q on, FileUtils gets a path relative to the storage root (Pictures/Miniso); older
        // versions build an absolute path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativePath = Environment.DIRECTORY_PICTURES + "/Miniso";
            return FileUtils.saveImageToGallery(getContext(), name, source, relativePath);
        } else {
            // Saving stops with false when external storage is not mounted.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return false;
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Miniso");
            // Creates the Miniso folder, with any missing parents, on the first save.
            if (!target.exists()) target.mkdirs();
            File file = new File(target, name);
            try {
                boolean result = FileUtils.writeStreamToFile(file, new FileInputStream(source));
                // The scan call runs after every write attempt, and then the write's own result is
                // returned.
                KeyboardUtils.scanFile(getContext(), file);
                return result;
            } catch (FileNotFoundException e) {
                // A missing source file gives false, so the error toast is shown.
                return false;
            }
        }
    }
}

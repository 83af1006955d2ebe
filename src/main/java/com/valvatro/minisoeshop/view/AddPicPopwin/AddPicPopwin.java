/*
 * Bottom-sheet popup that lets the user pick an image from the gallery or take one with the
 * camera, optionally sends it through PictureCroppingActivity, and reports the resulting File
 * through AddPicListener. Each button first requests runtime permissions through RxPermissions,
 * then dismisses the sheet and launches an activity for result from the host Activity. Those
 * results arrive at the host's onActivityResult, which must forward them to handleActivityResult.
 * This instance has to stay alive meanwhile, because the crop flag, the listener and the camera
 * file are read there. Call setCrop and setOnAddPicListener before the user taps a button.
 */
package com.valvatro.minisoeshop.view.AddPicPopwin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwin;

import java.io.File;
import java.io.Serializable;

import unnamed.CancelableCallback;
import unnamed.FileUtils;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import unnamed.LogUtils;
import unnamed.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddPicPopwin extends BottomPopupView {
    /**
     * Host Activity, cast from the constructor's context; every intent is launched from it and
     * every result returns to it, and it must also be a FragmentActivity for the RxPermissions
     * casts to succeed.
     */
    public Activity activity;
    public XPopup.Builder popupBuilder;
    public AddPicPopwin.AddPicListener listener;
    /**
     * File the camera writes to; set in takePhoto and handed to onCameraCaptured when crop is off.
     */
    public File cameraImageFile;
    public Uri cameraImageUri;
    public File tempFile;
    /**
     * When true, gallery and camera images go to PictureCroppingActivity first and only the
     * cropped file reaches onImageCropped; defaults to false.
     */
    public boolean crop;

    public AddPicPopwin(@NonNull Context context) {
        super(context);
        // Throws ClassCastException if the popup is built from a context that is not an Activity.
        activity = (Activity) context;
        popupBuilder = new XPopup.Builder(context);
        // Configured before asCustom, which attaches this view to the builder and its settings.
        popupBuilder.moveUpToKeyboard(false);
        popupBuilder.asCustom(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        findViewById(R.id.tvw_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        findViewById(R.id.tvw_choose_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });

        findViewById(R.id.tvw_take_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    /**
     * Passes the image under the key PictureCroppingActivity reads as KEY_IMG_URI; the cropper's
     * answer returns to the host Activity, not to this popup.
     */
    public final void startCrop(Uri fileUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_img_uri", fileUri);
        IntentNavigator navigator = new IntentNavigator(activity);
        navigator.startActivityForResultWithBundle(PictureCroppingActivity.class, bundle, 0xcb);
    }

    // Request codes: 0x3e9 gallery pick, 0x3ea camera capture, 0xcb crop result
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch runs whenever data is non-null, without checking resultCode; the URI
        // is either cropped or resolved to a File through FileUtils.getFileFromUri.
        if (requestCode == 0x3e9) {
            if (data != null) {
                Uri uri = data.getData();
                if (crop) {
                    startCrop(uri);
                } else {
                    if (listener != null) {
                        listener.onImagePicked(FileUtils.getFileFromUri(activity, uri));
                    }
                }
            }
        } else if (requestCode == 0x3eb && resultCode == Activity.RESULT_OK) {
            if (listener != null) {
                listener.onImageCropped(tempFile);
            }
        } else if (requestCode == 0xcb) {
            LogUtils.log("PICPOPWIN", "返回裁剪图片");
            if (resultCode == Activity.RESULT_OK) {
                // The cropper stores a java.io.File, not a URI, under this key, hence the cast
                // below; if the extra is absent, the listener is not called.
                Serializable serializable = data.getSerializableExtra("key_crop_img_uri");
                if (listener != null && serializable != null) {
                    File file = (File) serializable;
                    LogUtils.log("PICPOPWIN", "图片路径 " + file.toString());
                    // A missing file is only logged; the listener still receives it.
                    if (!file.exists()) {
                        LogUtils.log("PICPOPWIN", "图片路径不存在 " );
                    }
                    listener.onImageCropped(file);
                }
            }
        } else if (requestCode == 0x3ea && resultCode == Activity.RESULT_OK) {
            // The camera result carries no image in data; the photo is at the file chosen in
            // takePhoto, so only RESULT_OK is checked.
            if (crop) {
                startCrop(cameraImageUri);
            } else {
                if (listener != null) {
                    listener.onCameraCaptured(cameraImageFile);
                }
            }
        }
    }

    public void cancel() {
        dismiss();
    }

    public void choosePhoto() {
        // RxPermissions emits one Boolean, which is true only if both storage permissions are
        // granted.
        new RxPermissions((androidx.fragment.app.FragmentActivity) activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The sheet closes before the picker opens; the pick is later handled
                            // while the sheet is hidden.
                            dismiss();
                            if (activity == null) {
                                return;
                            }
                            // PICK over the external images collection limits the picker to
                            // images; the chosen item comes back as data.getData() under request
                            // 0x3e9.
                            Intent intent = new Intent("android.intent.action.PICK", null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, 0x3e9);
                        } else {
                            // On denial, a dialog offers to open the app's system details screen,
                            // where permissions can be turned on; either button closes the dialog.
                            TitleTipsCenterPopwin tipsPopwin = new TitleTipsCenterPopwin(activity);
                            tipsPopwin.setTitle(getResources().getString(R.string.label_camera_authorization_obtained));
                            tipsPopwin.setTipsContent(getResources().getString(R.string.label_go_settings_turn_on));
                            tipsPopwin.setCancelText(getResources().getString(R.string.label_cancel));
                            tipsPopwin.setConfirmText(getResources().getString(R.string.label_setting_title));
                            tipsPopwin.setListener(new CancelableCallback() {
                                @Override
                                public void onDone() {
                                    IntentNavigator navigator = new IntentNavigator(activity);
                                    navigator.openAppDetailsSettings();
                                    tipsPopwin.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    tipsPopwin.dismiss();
                                }
                            });
                            tipsPopwin.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows a toast if the permission request itself fails.
                        ToastUtils.show("请允许相关权限");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void takePhoto() {
        // Same flow as choosePhoto, but the Boolean is true only if storage, camera and internet
        // permissions are all granted.
        new RxPermissions((androidx.fragment.app.FragmentActivity) activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.INTERNET
                )
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("请允许相关权限");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            dismiss();
                            if (activity == null) {
                                return;
                            }
                            // The file name is the current time in milliseconds plus .png,
                            // appended after a slash to the directory
                            // FileUtils.getExternalFilePath returns for the Pictures type and the
                            // app subpath, so each capture gets its own file.
                            cameraImageFile = new File(FileUtils.getExternalFilePath(getContext(),
                                    Environment.DIRECTORY_PICTURES,
                                    "/Miniso/com.valvatro.minisoeshop/eshop/pic/") + "/" + System.currentTimeMillis() + ".png");
                            cameraImageUri = Uri.fromFile(cameraImageFile);

                            // The authority string must match a FileProvider declared in the app
                            // manifest, and the file must lie under a path that provider exposes,
                            // or getUriForFile throws IllegalArgumentException.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 在Android 7.0以上，不能采用file://格式（出现打开文件崩溃问题），需要通过FileProvider创建一个content://格式的Uri
                                cameraImageUri = FileProvider.getUriForFile(activity, "com.valvatro.minisoeshop.fileprovider", cameraImageFile);
                            }

                            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                            // "output" is the MediaStore.EXTRA_OUTPUT key; it tells the camera app
                            // to write the full photo to cameraImageUri.
                            cameraIntent.putExtra("output", cameraImageUri);

                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(cameraIntent, 0x3ea);
                        } else {

                            TitleTipsCenterPopwin tipsPopwin = new TitleTipsCenterPopwin(activity);
                            tipsPopwin.setTitle(getResources().getString(R.string.label_camera_authorization_obtained));
                            tipsPopwin.setTipsContent(getResources().getString(R.string.label_go_settings_turn_on));
                            tipsPopwin.setCancelText(getResources().getString(R.string.label_cancel));
                            tipsPopwin.setConfirmText(getResources().getString(R.string.label_setting_title));
                            tipsPopwin.setListener(new CancelableCallback() {
                                @Override
                                public void onDone() {
                                    IntentNavigator navigator = new IntentNavigator(activity);
                                    navigator.openAppDetailsSettings();
                                    tipsPopwin.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    tipsPopwin.dismiss();
                                }
                            });
                            tipsPopwin.show();

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Read when the result arrives, not when the intent starts, so a change between launch and
     * result changes the path taken.
     */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /**
     * Every callback site checks for null, so without a listener, results are dropped.
     */
    public void setOnAddPicListener(AddPicPopwin.AddPicListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Also hides the soft keyboard each time the sheet is closed through dismiss().
        super.dismiss();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_add_pic;
    }

    /**
     * One callback fires per handled result: onImagePicked for a gallery image without cropping,
     * onCameraCaptured for a camera photo without cropping, and onImageCropped for cropped output.
     */
    public interface AddPicListener {
        void onCameraCaptured(File file);

        void onImagePicked(File file);

        void onImageCropped(File file);
    }
}

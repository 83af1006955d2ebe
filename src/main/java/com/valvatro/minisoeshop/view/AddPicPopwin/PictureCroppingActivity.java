/*
 * Full-screen activity that loads an image URI into a CropImageView with guidelines shown and
 * saves the user's crop as a PNG in the app cache directory. The confirm button starts an
 * asynchronous save. cropListener then returns the saved File under KEY_CROP_IMG_URI with
 * RESULT_OK, or sets RESULT_CANCELED on failure, and finishes either way. AddPicPopwin launches it
 * with request code 0xcb and reads that extra back.
 */
package com.valvatro.minisoeshop.view.AddPicPopwin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisolibrary.activity.BaseActivity;
import com.valvatro.minisolibrary.base.BasePresenter;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import unnamed.FileUtils;
import unnamed.StatusBarUtil;

public class PictureCroppingActivity extends BaseActivity {

    public final static String KEY_IMG_URI = "key_img_uri";
    public final static String KEY_CROP_IMG_URI = "key_crop_img_uri";

    public CropImageView cropImageView;
    /**
     * Set in cropImage before the async save, so cropListener can return the same path.
     */
    public File croppedFile;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_cropping;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cropImageView = findViewById(R.id.cropImageView);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });

        findViewById(R.id.tvw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        StatusBarUtil.setStatusBarColor(this, Color.BLACK, false);

        Bundle extras = getIntent().getExtras();
        // Without extras, nothing is loaded into the view.
        if (extras != null) {
            Uri uri = extras.getParcelable(KEY_IMG_URI);
            cropImageView.setImageUriAsync(uri);
        }

        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        cropImageView.setOnCropImageCompleteListener(cropListener);
    }

    public void cropImage() {
        try {
            // A millisecond timestamp gives each crop its own file in the cache directory.
            String path = getCacheDir().getPath() + "/" + System.currentTimeMillis() + ".png";
            croppedFile = new File(path);
            Uri uri = FileUtils.getFileUri(this, path);
            cropImageView.saveCroppedImageAsync(uri);
        } catch (Exception e) {
        }
    }

    public void cancel() {
        // Finishing without setResult yields RESULT_CANCELED, which AddPicPopwin ignores.
        finish();
    }

    public CropImageView.OnCropImageCompleteListener cropListener = new CropImageView.OnCropImageCompleteListener() {

        @Override
        public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {

            Uri croppedImageUri = result.getUri();
            if (result.isSuccessful() && croppedImageUri != null) {
                Intent intent = new Intent();
                // Returns the File recorded in cropImage, not the result's URI; AddPicPopwin casts
                // this extra to File.
                intent.putExtra(KEY_CROP_IMG_URI, croppedFile);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }

            finish();
        }
    };
}

package com.valvatro.minisoeshop.personal;

import static com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.startApp;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.activity.CompleteInformationActivity;
import com.valvatro.minisoeshop.view.AddPicPopwin.PictureCroppingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ClickGuard;

/** The avatar of the profile: a gallery photo, cropped, uploaded and saved with the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest extends ShopAppTest {

    @Test
    public void avatarIsPickedCroppedAndSaved() throws Exception {
        ClickGuard.lastClickTime = 0;
        MainActivity main = startApp();
        loginFromMe(main, DEMO_PHONE).findViewById(R.id.view_click_login).performClick();
        CompleteInformationActivity info = started(CompleteInformationActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        click(info, R.id.btn_edit_avatar);
        popupView(info, R.id.tvw_choose_photo).performClick();
        idle(300);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop screen shows the photo; its crop goes back to the profile, which uploads it.
        Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PictureCroppingActivity crop = built(PictureCroppingActivity.class, cropIntent);
        waitFor(() -> find(crop.cropImageView, android.widget.ImageView.class).getDrawable() != null);
        click(crop, R.id.btn_confirm);
        waitFor(crop::isFinishing);
        shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> info.getString(R.string.label_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(info.presenter.imagePath.startsWith(server.baseUrl()));

        click(info, R.id.btn_confirm);
        waitFor(info::isFinishing);
        assertEquals(info.presenter.imagePath, PersonalCenterTest.data("minisoAppService/umsMember/getLoginInfo")
                .getAsJsonObject("member").get("imagePath").getAsString());
    }

    static <A extends Activity> A built(Class<A> cls, Intent intent) {
        A a = org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
        idle(200);
        return a;
    }
}

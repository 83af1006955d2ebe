/*
 * Drives a logged-in member through choosing a gallery photo as the profile avatar, cropping it,
 * uploading it and saving the profile, then checks the image path the server keeps. Logging in
 * from the Me tab leads to the complete-information screen, where the avatar popup starts the
 * photo pick. The crop screen is built by hand from the intent the profile started, and its result
 * is handed back with receiveResult, because Robolectric does not pass results between activities
 * by itself.
 */
package com.valvatro.minisoeshop.personal;

import static com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.activity.CompleteInformationActivity;
import com.valvatro.minisoeshop.view.AddPicPopwin.PictureCroppingActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The avatar of the profile: a gallery photo, cropped, uploaded and saved with the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest extends ShopAppTest {

    @Test
    public void avatarIsPickedCroppedAndSaved() throws Exception {
        MainActivity main = launchMain();
        loginFromMe(main, DEMO_PHONE).findViewById(R.id.view_click_login).performClick();
        CompleteInformationActivity info = nextActivity(CompleteInformationActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        click(info, R.id.btn_edit_avatar);
        popupView(info, R.id.tvw_choose_photo).performClick();
        idle(300);
        PersonalCenterTest.pickPhotoFromGallery(info);

        // The crop screen shows the photo; its crop goes back to the profile, which uploads it.
        Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PictureCroppingActivity crop = built(PictureCroppingActivity.class, cropIntent);
        // Confirming waits until the crop view shows the picked photo's drawable.
        waitFor(() -> find(crop.cropImageView, android.widget.ImageView.class).getDrawable() != null);
        click(crop, R.id.btn_confirm);
        waitFor(crop::isFinishing);
        // The crop's result code and intent go back to the profile screen as the answer to the
        // same crop intent it started.
        shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> info.getString(R.string.label_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the profile's image path is a URL on the test server.
        assertTrue(info.presenter.imagePath.startsWith(server.baseUrl()));

        click(info, R.id.btn_confirm);
        waitFor(info::isFinishing);
        // Confirming saves the profile, so the member's login info on the server carries the same
        // image path.
        assertEquals(info.presenter.imagePath, PersonalCenterTest.data("minisoAppService/umsMember/getLoginInfo")
                .getAsJsonObject("member").get("imagePath").getAsString());
    }

    /**
     * Builds the activity from the given intent and runs setup, which takes it through create,
     * start and resume, before returning it.
     */
    static <A extends Activity> A built(Class<A> cls, Intent intent) {
        A a = org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
        idle(200);
        return a;
    }
}

/*
 * Follows a shot from CameraXActivity into a real ImagePreviewActivity and back. The test
 * registers a permitted back camera and presses the shutter. It then builds the preview from the
 * exact intent the camera started for a result and taps send. Finally it feeds the preview's own
 * result code and intent back to the camera, which must report RESULT_OK with the shot's absolute
 * path in "photo_uri". Because the preview sets the result, any change to its result code or
 * extras shows up here.
 */
package com.meituan.longcat.android.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;

import com.meituan.longcat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

/** A shot opens in the preview the camera starts; the person taps send and the camera hands the photo back to its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePreviewSendTest {

    @Test
    public void sendInThePreviewReturnsTheShot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(manager).addCamera("0", back);
        CameraXActivity camera = Robolectric.buildActivity(CameraXActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        camera.captureButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult open = shadowOf(camera).getNextStartedActivityForResult();
        // The shot is kept as an absolute file path, the form the camera is expected to return.
        String shot = new File(Uri.parse(open.intent.getStringArrayListExtra("extra_image_paths").get(0)).getPath()).getAbsolutePath();

        // the preview the camera asked for, as the host starts it; the person looks, then taps send
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, open.intent).setup();
        // The pause and idle let work the preview schedules after setup run, so the check sees
        // whether the preview is still open once that work is done.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse("the preview closed before the person could send", preview.get().isFinishing());
        preview.get().findViewById(R.id.btn_send).performClick();
        // Send must finish the preview after setting its result.
        assertTrue(preview.get().isFinishing());

        ShadowActivity shownPreview = shadowOf(preview.get());
        // The preview's result code and intent are passed on exactly as set, not made up.
        shadowOf(camera).receiveResult(open.intent, shownPreview.getResultCode(), shownPreview.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(Collections.singletonList(shot), shadowOf(camera).getResultIntent().getStringArrayListExtra("photo_uri"));
    }
}

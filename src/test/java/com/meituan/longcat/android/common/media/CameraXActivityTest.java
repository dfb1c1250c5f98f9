/*
 * Drives CameraXActivity with Robolectric shadows for the camera permission and a fake back
 * camera. A shutter press starts ImagePreviewActivity for a result, with one non-empty file in the
 * album folder. The test then feeds back answer 100 and checks that the camera finishes with
 * RESULT_OK and the photo's absolute path under "photo_uri". A second test picks a content URI
 * through RecentAlbumActivity (answer 200) and checks that a local copy with identical bytes comes
 * back. With no camera registered, the shutter sets up no ImageCapture and starts nothing.
 */
package com.meituan.longcat.android.common.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraXActivityTest {

    /**
     * The permission is granted before every test, the no-camera one included, so that test
     * differs from the others only by the missing camera.
     */
    @Before
    public void grantCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Registers a single camera with id "0"; lens facing is the only characteristic set, and it
     * says the lens faces back.
     */
    private static void addBackCamera() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(manager).addCamera("0", characteristics);
    }

    @Test
    public void aShotIsPreviewedThenSentBackToTheConversationAsPhotoUri() {
        addBackCamera();
        CameraXActivity activity = Robolectric.buildActivity(CameraXActivity.class).setup().get();
        // Idling lets camera setup posted during activity setup finish before the shutter is
        // pressed.
        ShadowLooper.idleMainLooper();

        activity.captureButton.performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.REQUEST_CODE, preview.requestCode);
        ArrayList<String> shot = preview.intent.getStringArrayListExtra("extra_image_paths");
        assertEquals(1, shot.size());
        // The extra holds URI strings; getPath() turns one back into a file path.
        File photo = new File(Uri.parse(shot.get(0)).getPath());
        assertEquals("LongCat_Android_Album", photo.getParentFile().getName());
        // A non-zero length shows bytes were actually written for the shot.
        assertTrue(photo.length() > 0);

        // The preview's send button answers 100 with the photo; the camera hands it to its caller.
        shadowOf(activity).receiveResult(preview.intent, 100, new Intent().putStringArrayListExtra("extra_image_paths", shot));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller receives a one-element list holding the absolute file path, not the URI
        // string the preview was given.
        assertEquals(Collections.singletonList(photo.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("photo_uri"));
    }

    @Test
    public void aPhotoPickedFromTheRecentAlbumGoesBackAsALocalCopy() throws Exception {
        addBackCamera();
        CameraXActivity activity = Robolectric.buildActivity(CameraXActivity.class).setup().get();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4};
        // Opening the content URI through the resolver now yields these four bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));

        activity.albumButton.performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecentAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // Answer 200 carrying "result_paths" stands in for the album's reply with one picked URI.
        shadowOf(activity).receiveResult(album.intent, 200,
                new Intent().putStringArrayListExtra("result_paths", new ArrayList<>(Collections.singletonList(picked.toString()))));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File copy = new File(shadowOf(activity).getResultIntent().getStringArrayListExtra("photo_uri").get(0));
        // The returned entry is a readable local file path rather than the content URI, and its
        // bytes must match the original.
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void withNoCameraOnTheHostTheShutterOpensNoPreview() {
        CameraXActivity activity = Robolectric.buildActivity(CameraXActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.captureButton.performClick();
        ShadowLooper.idleMainLooper();

        // With no camera, capture is never set up. Nothing is started for a result, and the
        // activity stays open.
        assertNull(activity.cameraHelper.imageCapture);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }
}

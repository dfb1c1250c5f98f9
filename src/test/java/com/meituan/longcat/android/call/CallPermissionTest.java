/*
 * Checks PermissionManager's two paths against a bare FragmentActivity. When the permission is
 * already granted, the callback receives true at once and nothing is asked of Android. When it is
 * denied, the callback stays silent and a request with a fixed code goes through the activity.
 */
package com.meituan.longcat.android.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The call screen's permission step: a granted permission answers at once, a missing one is asked of Android. */
@RunWith(RobolectricTestRunner.class)
public class CallPermissionTest {
    /**
     * Records each answer the permission callback gives, so a test can check both how many answers
     * arrived and what they were.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void grantedMicrophoneAnswersWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        new PermissionManager().requestMicrophonePermission(activity, results::add);

        assertEquals(List.of(true), results);
        // A null last request shows the granted path never went through the activity's permission
        // request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingCameraIsAskedOfAndroidThroughTheActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        new PermissionManager().requestCameraPermission(activity, results::add);

        // No answer comes until Android replies to the request, and the test never replies.
        assertTrue(results.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(678001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}

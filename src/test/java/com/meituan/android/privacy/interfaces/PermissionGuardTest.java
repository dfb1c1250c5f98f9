/*
 * Checks the codes IPermissionGuard.checkPermission returns for the name "Microphone" while
 * Robolectric's shadow application first denies and then grants RECORD_AUDIO. Each state is
 * checked with an ordinary token and with "__checkOnly". A second test covers an unknown
 * permission name.
 */
package com.meituan.android.privacy.interfaces;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuardTest {
    @Test
    public void guardAnswersAsTheHostGrants() {
        Application app = RuntimeEnvironment.getApplication();
        IPermissionGuard guard = Privacy.createPermissionGuard();
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(-4, guard.checkPermission(app, "Microphone", "call-token"));
        // The same denied state gives a different code when the token is "__checkOnly", so the
        // token as well as the grant picks the result.
        assertEquals(-14, guard.checkPermission(app, "Microphone", "__checkOnly"));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(2, guard.checkPermission(app, "Microphone", "call-token"));
        assertEquals(-13, guard.checkPermission(app, "Microphone", "__checkOnly"));
    }

    @Test
    public void unknownPermissionNameIsRefused() {
        // "Teleport" matches no permission the guard knows, and the code is checked without
        // granting or denying anything.
        assertEquals(-8, Privacy.createPermissionGuard().checkPermission(RuntimeEnvironment.getApplication(), "Teleport", "t"));
    }
}

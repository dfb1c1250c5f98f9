/*
 * Checks that one MtTelephonyManager reports NETWORK_TYPE_UNKNOWN while READ_PHONE_STATE is denied
 * and the shadowed LTE type once it is granted. The same object serves both states, so the
 * permission must be checked on each getNetworkType call, not fixed when the manager is made.
 */
package com.meituan.android.privacy.interfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacySystemTest {
    @Test
    public void guardedTelephonyReadFollowsTheHostsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionGuard.Instance.INSTANCE.getContext(app);
        // The system TelephonyManager's shadow reports LTE, the value a permitted read passes
        // through.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        MtTelephonyManager phone = Privacy.createTelephonyManager(app, "test-token");

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(TelephonyManager.NETWORK_TYPE_UNKNOWN, phone.getNetworkType());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, phone.getNetworkType());
    }
}

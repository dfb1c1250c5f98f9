/*
 * Checks the manual update check in settings. The offered latest version is set through the system
 * property named by UpgradeManager.LATEST_VERSION_SETTING, and then the check-for-update row is
 * tapped. The latest alert dialog must show the offered number and close when its positive button
 * is pressed. tearDown clears the property, because system properties last for the whole JVM and
 * would offer an update in later tests.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.LongcatApiServer;

/** Settings' check for updates: with a newer version on offer it shows that version, in a dialog its button closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateCheckTest {
    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(UpgradeManager.LATEST_VERSION_SETTING);
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void aManualCheckShowsTheNewerVersionOnOffer() throws Exception {
        SettingActivity settings = AndroidHost.openSettings(AndroidHost.signedInConversation());
        // whatever the installed version code, the offer is newer
        long offered = UpgradeManager.getInstance().versionCode + 1000;
        System.setProperty(UpgradeManager.LATEST_VERSION_SETTING, String.valueOf(offered));

        AndroidHost.tap(settings, "ll_check_update");
        // Takes the most recently shown alert dialog, which is the one the tap produced.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message is a CharSequence; valueOf turns it into text to search for the offered
        // number.
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains(String.valueOf(offered)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.idle();
        assertFalse(dialog.isShowing());
    }
}

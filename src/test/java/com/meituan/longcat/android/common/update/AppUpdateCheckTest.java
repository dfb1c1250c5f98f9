/*
 * Checks AppUpdateManager's manual update check twice, with a listener added straight into the
 * manager's listeners map. With no latest-version property set, the listener gets false and one
 * toast shows the version_is_latest text. With the property set to Long.MAX_VALUE, the listener
 * gets true and no toast appears. textOf flattens a toast's view into its text, and the property
 * is cleared after the test.
 */
package com.meituan.longcat.android.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.longcat.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateCheckTest {
    /**
     * A one-element array lets the lambda write the answer. It stays null until the listener is
     * called, and a missing call then fails as a NullPointerException when the assertions unbox
     * it.
     */
    final Boolean[] result = new Boolean[1];
    final AppUpdateManager.UpdateAvailableListener listener = isUpdated -> result[0] = isUpdated;

    @After
    public void clearSetting() {
        // Clears the system property so a later test does not see the offered version.
        System.clearProperty(UpgradeManager.LATEST_VERSION_SETTING);
    }

    @Test
    public void manualCheckTellsNoNewerVersionUnlessTheServerOffersOne() {
        Context context = RuntimeEnvironment.getApplication();
        AppUpdateManager manager = AppUpdateManager.getInstance();
        manager.listeners.put(listener, Boolean.TRUE);

        manager.checkUpdateManually(context);
        ShadowLooper.idleMainLooper();
        assertFalse(result[0]);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(textOf(ShadowToast.getLatestToast().getView()).contains(context.getString(R.string.version_is_latest)));

        // Long.MAX_VALUE is the largest long, so any version number the app compares it with as a
        // long is smaller.
        System.setProperty(UpgradeManager.LATEST_VERSION_SETTING, String.valueOf(Long.MAX_VALUE));
        // Resetting the toast record makes the second count start from zero.
        ShadowToast.reset();
        manager.checkUpdateManually(context);
        ShadowLooper.idleMainLooper();
        assertTrue(result[0]);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * A TextView gives its own text; a ViewGroup concatenates its children's text depth-first with
     * no separator; any other view gives "". For example, a group holding "A" and a group holding
     * "B" yields "AB".
     */
    static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}

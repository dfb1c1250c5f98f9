/*
 * Runnable that writes one string key and value into DeviceInfo2's preferences, so DeviceInfo2's
 * setters can hand persistence to FakeMainThread. It reads DeviceInfo2.prefs at run time and does
 * nothing if that is still null.
 */
package com.meituan.android.common.locate.provider;

import android.content.SharedPreferences;

final class PrefsWriteTask implements Runnable {
    public final String key;
    public final String value;

    @Override
    public final void run() {
        final SharedPreferences prefs = DeviceInfo2.prefs;
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();  // apply()->write in background, commit()->write synchronously
        }
    }

    public PrefsWriteTask(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}

/*
 * Defines a boolean confirmation callback and one handler for it. The handler returns at once on a
 * declined result and branches an accepted one on whether the device is below Android 6.0 (API
 * 23).
 */
package com.meituan.msi.util.rom;

import android.os.Build;

public class RomPermissionUtils {
    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    static class ConfirmResultHandler implements RomPermissionUtils.OnConfirmResult {
        @Override
        public final void confirmResult(boolean confirm) {
            if (!confirm) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                throw null;
            } else {
                throw null;
            }
        }
    }
}

package com.meituan.msi.util.rom;

import android.os.Build;

class RomPermissionUtils$1 implements RomPermissionUtils.OnConfirmResult {
    @Override
    public final void confirmResult(boolean confirm) {
        // A false result returns at once; only a confirmation reaches the API-level branch.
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

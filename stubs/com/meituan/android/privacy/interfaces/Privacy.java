// Stands in for the privacy SDK's entry point: hands out the permission guard that answers from
// Android's permission state.
package com.meituan.android.privacy.interfaces;

import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;

public final class Privacy {
    private Privacy() {
    }

    public static IPermissionGuard createPermissionGuard() {
        return ShellPermission.getInstance();
    }
}

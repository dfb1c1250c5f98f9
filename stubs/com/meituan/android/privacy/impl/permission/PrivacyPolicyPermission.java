// Stands in for the privacy SDK's installed permission guard: the default guard (its checks answer
// from Android's permission state), made the one that Privacy hands out once PrivacyProxy starts,
// so the activity lifecycle listener sees the requests it queues.
package com.meituan.android.privacy.impl.permission;

import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;
import com.meituan.android.privacy.interfaces.def.permission.Sys;

public class PrivacyPolicyPermission extends ShellPermission {
    public volatile boolean initialized;
    public volatile Sys sys;

    public static PrivacyPolicyPermission getInstance() {
        synchronized (ShellPermission.class) {
            if (!(ShellPermission.instance instanceof PrivacyPolicyPermission)) {
                ShellPermission.instance = new PrivacyPolicyPermission();
            }
            return (PrivacyPolicyPermission) ShellPermission.instance;
        }
    }
}

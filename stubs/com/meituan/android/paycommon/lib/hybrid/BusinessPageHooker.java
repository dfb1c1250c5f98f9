// Stands in for the pay common SDK's business page hook: told when a business page is created, resumed and destroyed.
package com.meituan.android.paycommon.lib.hybrid;

import android.app.Activity;

public interface BusinessPageHooker {
    void onPageCreated(Activity activity, String bizName);

    void onPageResumed(Activity activity, String bizName);

    void onPageDestroyed(Activity activity, String bizName);
}

/*
 * Declares one debug hook that is handed an Activity.
 */
package com.meituan.android.base.homepage;

import android.app.Activity;

public interface IDebugTestProvider {

    void adbDebug(Activity activity);
}

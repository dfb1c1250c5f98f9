/*
 * Bridge call that finishes the current activity and reports through the callback, or fails with a
 * message when there is no activity. A null callback is allowed on both paths, and the activity
 * still finishes.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;

public class RecceClosePageApi extends RecceCustomApi {
    @RecceInterface
    public void closePage(RecceInterfaceCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            if (callback != null) {
                callback.onFail("activity is null");
            }
            return;
        }
        activity.finish();
        if (callback != null) {
            callback.onSuccess("close page success ");
        }
    }
}

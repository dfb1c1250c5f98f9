// Stand-in for yoda's factory of verification confirm actions: no verification is run, a confirm ends cancelled.
package com.meituan.android.yoda.action;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.yoda.IYodaVerifyListener;

public class ConfirmFactory {

    public interface IConfirm {
        void confirm(int embedMode, String requestCode, String newRequestCode, Activity activity, int themeResId,
                IYodaVerifyListener callback, Bundle extras);
    }

    public static IConfirm create(int type, Object arg) {
        return (embedMode, requestCode, newRequestCode, activity, themeResId, callback, extras) -> {
            if (callback != null) {
                callback.onCancel(newRequestCode);
            }
        };
    }
}

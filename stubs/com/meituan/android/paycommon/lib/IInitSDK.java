// Stands in for the pay SDKs' init hook, called with the application context.
package com.meituan.android.paycommon.lib;

import android.content.Context;

public interface IInitSDK {
    void onInit(Context context);
}

// Stands in for the pay common SDK's init contract: each pay module registered under it is initialised with the app context.
package com.meituan.android.paycommon.lib;

import android.content.Context;

public interface IInitSDK {
    void onInit(Context context);
}

// Stands in for the pay common module's init hook (paycommon.lib.IInitSDK), found through ServiceLoader.
package com.meituan.android.paycommon.lib;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IInitSDK {
    void onInit(@NonNull Context context);
}

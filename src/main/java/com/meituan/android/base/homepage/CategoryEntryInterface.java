/*
 * Declares a callback taking a window token and JSON data to change category layer visibility.
 */
package com.meituan.android.base.homepage;

import android.os.IBinder;

import org.json.JSONObject;

public interface CategoryEntryInterface {
    void changeCategoryLayerVisibility(IBinder token, JSONObject jsonObject);
}

/*
 * Declares location setup from a context, a main-process flag and an environment, with an optional
 * business line string.
 */
package com.sankuai.waimai.foundation.location.locatesdk;

import android.content.Context;

import com.sankuai.waimai.foundation.location.LocationSDK;

public interface ILocationInit {

    void initialize(Context context, boolean isMainProcess, LocationSDK.Environment environment);

    void initialize(Context context, boolean isMainProcess, LocationSDK.Environment environment, String businessLine);
}

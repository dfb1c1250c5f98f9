/*
 * Resolves the city control. A control set directly on the MRNStrategyManager singleton wins;
 * otherwise the strategy provider is asked, and its abstract default returns null.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.config.city.ICityControl;

public class CityProvider {

    public static ICityControl getCityControl2(Context context) {
        if (MRNStrategyManager.getInstance().cityControl != null) {
            return MRNStrategyManager.getInstance().cityControl;
        }
        return MRNStrategyProvider.getStrategyProvider().getCityControl(context);
    }
}

/*
 * Contract for the AB test client: look up strategies by test key or by bid, load all UI
 * strategies for an app, uuid and city, open a config screen from a list of dev beans, register
 * and unregister listeners, and check whether cached data is valid.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Activity;

import com.sankuai.meituan.abtestv2.mode.ABTestDevBean;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;
import java.util.Map;

public interface ABTestInterface {
    @Deprecated
    ABTestInterface setRawCallFactory(RawCall.Factory factory);

    Map<String, String> getABTestByBid(String bid);

    String getStrategy(String testKey);

    ABTestStrategy getDetailStrategy(String testKey);

    void loadAllUiStrategys(String appName, String uuid, String cityId);

    void startABTestConfigActivity(Activity activity, List<ABTestDevBean> list);

    void registerABTestListener(ABTestListener listener);

    void unregisterABTestListener(ABTestListener listener);

    boolean isValidABTestCacheData();
}

/*
 * Base render delegate with empty lifecycle hooks for subclasses to override, plus activity-result
 * handling. handleActivityResult stores the result code and string data in result. It looks up the
 * WMRouter module through the instance's JS engine bridge, skipping any link that is null, and
 * passes the Intent to that module's onActivityResult by reflection.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Intent;

import com.sankuai.waimai.machpro.bridge.MPBridge;
import com.sankuai.waimai.machpro.bridge.MPJSEngine;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.MPLog;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AbstractRenderDelegate {
    public MPInstance instance;
    public JSONObject result;

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // result is replaced on every call, so it stays an empty JSONObject when data is null.
            result = new JSONObject();
            if (data != null) {
                // A resultCode extra in the Intent overrides the code passed in. For example,
                // extra 5 with resultCode -1 stores 5.
                result.put("resultCode", data.getIntExtra("resultCode", resultCode));
                result.put("resultData", data.getStringExtra("resultData"));
                MPModule module = null;
                MPInstance instance = this.instance;
                if (instance != null) {
                    MPJSEngine jsEngine = instance.jsEngine;
                    if (jsEngine != null) {
                        MPBridge bridge = jsEngine.bridge;
                        if (bridge != null){
                            module = bridge.getModule("WMRouter");
                        }
                    }
                }

                // The module class is resolved by name at runtime, so if it is absent the
                // exception is handled by the catch below.
                Class<?> wmRouterModule = Class.forName("com.sankuai.waimai.platform.machpro.module.WMRouterModule");
                Method onActivityResult = wmRouterModule.getDeclaredMethod("onActivityResult", Intent.class);
                onActivityResult.invoke(module ,data);
            }
        } catch (Exception e) {
            MPLog.logAndReport("onActivityResult数据异常！");
        }
    }

}

/*
 * Forwards an error report from a running game to WmEffectReportUtil. invoke finds the MPBundle
 * stored for gameId in the shared bundles map, then parses param as JSON into a Map. It passes
 * key, errorType, errorMsg and extraTags to WmEffectReportUtil. The data callback is never called:
 * each early exit only returns or logs.
 */
package com.sankuai.waimai.irmo.canvas.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.api.use.MTCCustomizeBridgeAbility;
import com.meituan.android.mtc.callback.IGetDataCallback;
import com.sankuai.waimai.foundation.utils.GsonProvider;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

import java.util.HashMap;
import java.util.Map;

public class InfiniteReportBridge implements MTCCustomizeBridgeAbility {

    @Override
    public final void invoke(@NonNull String gameId, @Nullable String param, @NonNull IGetDataCallback<String> iGetCallback) {
        IrmoLog.log(InfiniteOptionBridge.TAG + "==> report, gameId: " + gameId);
        // An empty or null game id drops the report without logging.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        InfiniteBridgeInstance instance = InfiniteBridgeInstance.getInstance();
        HashMap bundles = instance.bundles;
        MPBundle mpBundle = null;
        if (bundles != null && !bundles.isEmpty()) {
            mpBundle = (MPBundle) instance.bundles.get(gameId);
        }
        if (mpBundle == null) {
            IrmoLog.log("InfiniteBridge" + "==> report, cannot find bundle id by game id " + gameId);
            return;
        }
        //解析上报参数
        try {
            // Gson turns JSON numbers in an untyped Map into Double, so an errorType of 3 arrives
            // as 3.0 and intValue gives 3. A missing errorType is null and throws
            // NullPointerException, which the catch logs.
            Map map = GsonProvider.gson.fromJson(param, Map.class);
            String key = (String) map.get("key");
            // A report without a key is dropped silently.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            int errorCode = ((Double) map.get("errorType")).intValue();
            String errorMsg = (String) map.get("errorMsg");
            Object extraObject = map.get("extraTags");
            Map extraTags = null;
            // Only a JSON object is passed on as extraTags; an array, string or missing value
            // becomes null.
            if (extraObject instanceof Map) {
                extraTags = (Map) extraObject;
            }
            WmEffectReportUtil.report(key, mpBundle, errorCode, errorMsg, extraTags);
        } catch (Exception e) {
            // Parse and cast failures are only logged, and nothing is reported.
            IrmoLog.log("InfiniteBridge" + "==> report, parse error  " + e.getMessage());
        }
    }
}

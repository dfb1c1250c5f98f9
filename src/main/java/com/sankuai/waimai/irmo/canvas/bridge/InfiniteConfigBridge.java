/*
 * Answers a runtime request for a game's configuration. It looks up gameId in the shared configs
 * map and returns the stored JSONObject as a string through the callback, or an error result.
 */
package com.sankuai.waimai.irmo.canvas.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.api.use.MTCCustomizeBridgeAbility;
import com.meituan.android.mtc.callback.ErrorResult;
import com.meituan.android.mtc.callback.IGetDataCallback;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import java.util.HashMap;

import org.json.JSONObject;

public class InfiniteConfigBridge implements MTCCustomizeBridgeAbility {
    @Override
    public final void invoke(@NonNull String gameId, @Nullable String param, @NonNull IGetDataCallback<String> iGetDataCallback) {
        SerialExecutor executor = L.executor;
        try {
            InfiniteBridgeInstance instance = InfiniteBridgeInstance.getInstance();
            HashMap configs = instance.configs;
            JSONObject config = null;
            // A null or empty map leaves config null, so the request ends with "no config" instead
            // of a lookup.
            if (configs != null && !configs.isEmpty()) {
                // A value that is not a JSONObject throws ClassCastException, which the catch
                // reports as "config parse failed".
                config = (JSONObject) instance.configs.get(gameId);
            }
            if (config == null) {
                iGetDataCallback.onError(new ErrorResult("no config"));
                return;
            }
            // The callback is always answered exactly once, by onSuccess here or by one of the
            // onError calls.
            iGetDataCallback.onSuccess(config.toString());
        } catch (Exception e) {
            iGetDataCallback.onError(new ErrorResult("config parse failed"));
        }
    }
}

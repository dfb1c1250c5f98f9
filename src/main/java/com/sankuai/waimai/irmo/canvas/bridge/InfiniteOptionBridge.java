/*
 * Returns the launch option string stored for gameId in the shared options map, or an error result
 * when there is none. TAG is a log prefix that the report bridge reuses.
 */
package com.sankuai.waimai.irmo.canvas.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.api.use.MTCCustomizeBridgeAbility;
import com.meituan.android.mtc.callback.ErrorResult;
import com.meituan.android.mtc.callback.IGetDataCallback;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import java.util.HashMap;

public class InfiniteOptionBridge implements MTCCustomizeBridgeAbility {


    /**
     * Math.random()*10 rounded gives 0 to 10, fixed once at class load, for example
     * "InfiniteBridge7".
     */
    public static final String TAG = "InfiniteBridge" + Math.round(Math.random() * 10);


    @Override
    public final void invoke(@NonNull String gameId, @Nullable String param, @NonNull IGetDataCallback<String> iGetDataCallback) {
        SerialExecutor executor = L.executor;
        InfiniteBridgeInstance instance = InfiniteBridgeInstance.getInstance();
        HashMap options = instance.options;
        String option = null;
        if (options != null && !options.isEmpty()) {
            // There is no catch here, so a stored value that is not a String throws
            // ClassCastException out of invoke.
            option = (String) instance.options.get(gameId);
        }

        // Both a missing entry and an empty string end in "no option".
        if (TextUtils.isEmpty(option)) {
            iGetDataCallback.onError(new ErrorResult("no option"));
            return;
        }
        iGetDataCallback.onSuccess(option);

    }
}

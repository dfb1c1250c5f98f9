/*
 * Handles the "use" call by looking up a business-supplied MTCCustomizeBridgeAbility through
 * ServiceLoader under the payload's key, then running it with the game id and data. parseParam
 * builds the MTCEvent with an MTCUsePayload. onInvoke answers with an event that carries the
 * request's callbackId. A missing key, an unregistered key, a thrown exception or an error
 * callback each produce an MTCBaseFailPayload with the success flag false. A success callback
 * produces an MTCUseResultPayload with the flag true. The reply for a callback is sent from inside
 * that callback, so it happens whenever the ability invokes it.
 */
package com.meituan.android.mtc.api.use;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCEvent;
import com.meituan.android.mtc.api.framework.payload.MTCBaseFailPayload;
import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;
import com.meituan.android.mtc.callback.ErrorResult;
import com.meituan.android.mtc.callback.IGetDataCallback;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * api "use" 接口，
 * <p>
 * 用于业务自定义回调JS触发Native的能力
 */
public class MTCUseApi extends MTCAbsApi {

    public MTCUseApi(String apiName) {
        super(apiName);
    }

    @Override
    public final void onInvoke(
            @NonNull final String name,
            @NonNull final MTCEvent<?> request) {
        final MTCUsePayload payload = (MTCUsePayload) request.payload;
        // An empty or null key fails at once, before any lookup, and the message reports the key
        // as null.
        if (TextUtils.isEmpty(payload.key)) {
            MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, "Failed: param key is null.");
            resolve(request, new MTCEvent<>(name, request.callbackId, failPayload, false));
            return;
        }

        try {
            // Only the first instance registered under the key is used; any later ones are
            // ignored.
            List<MTCCustomizeBridgeAbility> abilities = ServiceLoader.getServiceInstances(MTCCustomizeBridgeAbility.class, payload.key, null);
            // A null list, an empty list and a null first entry all count as undefined. For
            // example, key foo yields the message Failed: use('foo') is undefined.
            if (abilities == null || abilities.size() == 0 || abilities.get(0) == null) {
                MTCLogUtils.logError("MGCCustomizeBridgeApi", payload.key + " not found from service-loader.");
                MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, String.format("Failed: use('%s') is undefined.", payload.key));
                resolve(request, new MTCEvent<>(name, request.callbackId, failPayload, false));
                return;
            }

            MTCCustomizeBridgeAbility ability = abilities.get(0);
            ability.invoke(payload.gameId, payload.data, new IGetDataCallback<String>() {
                @Override
                public void onSuccess(@Nullable String result) {
                    MTCLogUtils.logWarn("MGCCustomizeBridgeApi", "native success => " + result);
                    // The result string, which may be null, is wrapped with the success flag true.
                    // This is the only path in onInvoke that sends that flag.
                    MTCEvent<MTCUseResultPayload> response = new MTCEvent<>
                            (name, request.callbackId, new MTCUseResultPayload(apiName, result), true);
                    reject(request, response);
                }

                @Override
                public void onError(@NonNull ErrorResult errorResult) {
                    MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, errorResult.a);
                    resolve(
                            request,
                            new MTCEvent<>(name, request.callbackId, failPayload, false)
                    );
                }
            });
        } catch (Exception e) {
            // An exception thrown during the lookup, or by invoke before it returns, becomes a
            // failure reply that carries the exception's message.
            MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, String.format("Failed: use('%s') invoke fail by %s", payload.key, e.getMessage()));
            resolve(request, new MTCEvent<>(name, request.callbackId, failPayload, false));
        }
    }

    @Nullable
    @Override
    public final MTCEvent<MTCBasePayload> parseParam(@NonNull String eventName, @NonNull String param) {
        try {
            return new Gson().fromJson(param, new TypeToken<MTCEvent<MTCUsePayload>>() {
            }.getType());
        } catch (Exception e) {
            // Returns null on any parse failure.
            return null;
        }
    }

    @NonNull
    @Override
    public final String[] getEventNames() {
        return new String[]{"use"};
    }
}

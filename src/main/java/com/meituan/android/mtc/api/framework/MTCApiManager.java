/*
 * Routes bridge calls by event name to registered APIs. The constructor creates an executor and
 * registers six fixed APIs, each mapping its event names into apiByName. jsInvoke looks up the API
 * and then takes one of two paths. A sync event runs on the calling thread with a sync callback,
 * and the captured JSON is returned. Any other event is queued on the executor with an async
 * callback that pushes the result to JS, and null is returned.
 */
package com.meituan.android.mtc.api.framework;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.MTCException;
import com.meituan.android.mtc.api.device.MTCSystemInfoApi;
import com.meituan.android.mtc.api.file.MTCFileApi;
import com.meituan.android.mtc.api.framework.callback.MTCApiCallback;
import com.meituan.android.mtc.api.framework.callback.MTCAsyncApiCallback;
import com.meituan.android.mtc.api.framework.callback.MTCSyncApiCallback;
import com.meituan.android.mtc.api.monitor.MTCCustomMonitorApi;
import com.meituan.android.mtc.api.request.MTCRequestApi;
import com.meituan.android.mtc.api.sendEvent.MTCSendEvent;
import com.meituan.android.mtc.api.use.MTCUseApi;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 所有 API 的管理者，加载所有 API，管理 API，调度 API，并返回结果
 */
public class MTCApiManager {

    /*
    事件名到 api 的映射
    */
    @NonNull
    public final HashMap<String, MTCAbsApi> apiByName = new HashMap<>();

    // 已注册的 api 列表
    @NonNull
    public final ArrayList<MTCAbsApi> apis = new ArrayList<>();

    public final @NonNull String moduleName;

    public final @Nullable ExecutorService asyncExecutor;
    public MTCApiManager(String sliceName) {
        this.moduleName = sliceName;
        asyncExecutor = Jarvis.newSingleThreadExecutor("MTCAsyncApiThread");

        registerApi(new MTCUseApi(sliceName));
        registerApi(new MTCSystemInfoApi(sliceName));
        registerApi(new MTCCustomMonitorApi(sliceName));
        registerApi(new MTCFileApi(sliceName));
        registerApi(new MTCRequestApi(sliceName));
        registerApi(new MTCSendEvent(sliceName));
    }
    /**
     * APIs with no event names are not added to apis at all, and empty names are skipped. A name
     * claimed by two APIs maps to the one registered later, so the order of the constructor's
     * calls decides which one wins.
     */
    public final void registerApi(@NonNull MTCAbsApi api) {
        // 把api的事件注册到map中，方便后续的查找与调度
        if (api.getEventNames().length == 0) {
            return;
        }
        apis.add(api);
        for (String name : api.getEventNames()) {
            if (!TextUtils.isEmpty(name)) {
                apiByName.put(name, api);
            }
        }
    }
    // 同步事件直接返回结果 JSON，异步事件返回 null
    public final String jsInvoke(String eventName, String param) {
        final MTCAbsApi api = apiByName.get(eventName);
        if (api == null) {
            // An unknown event returns null, the same value an async call returns.
            return null;
        }
        try {
            if (MTCEvent.isSyncEvent(eventName)) {
                MTCApiCallback callback = new MTCSyncApiCallback(moduleName);
                api.invoke(eventName, param, callback);
                // This holds a value only if the API resolved or rejected before invoke returned;
                // otherwise it is null.
                return callback.resultJson;
            } else {
                // Without an executor the call is not run, and null is still returned.
                if (asyncExecutor != null) {
                    asyncExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            MTCApiCallback callback = new MTCAsyncApiCallback(moduleName);
                            api.invoke(eventName, param, callback);
                        }
                    });
                }
                return null;
            }
        } catch (Exception e) {
            // Only exceptions raised on the calling thread are wrapped here (the sync invoke, or
            // submit itself). Exceptions inside the queued Runnable occur on the executor thread
            // and never reach this catch.
            throw new MTCException("MTCApiManager.jsInvoke param = " + param + ", exception = " + e);
        }
    }

}

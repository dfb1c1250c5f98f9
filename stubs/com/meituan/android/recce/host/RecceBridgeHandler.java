// Stands in for Recce's handler of the engine's calls into Java: custom API calls, error and event reports, panics.
package com.meituan.android.recce.host;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.recce.bridge.RecceBridgeManager;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.reporter.RecceReportHandler;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.reporter.ReportErrorInfo;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class RecceBridgeHandler implements HostBridgeHandler {
    public final RecceContext recceContext;
    public final RecceContextCompat compat;
    public final RecceBridgeManager bridgeManager;
    public final RecceReportHandler reportHandler;
    public final RecceInnerExceptionDispatcher exceptionDispatcher;

    public RecceBridgeHandler(RecceContext recceContext, RecceContextCompat compat, RecceBridgeManager bridgeManager,
                              RecceReportHandler reportHandler, RecceInnerExceptionDispatcher exceptionDispatcher) {
        this.recceContext = recceContext;
        this.compat = compat;
        this.bridgeManager = bridgeManager;
        this.reportHandler = reportHandler;
        this.exceptionDispatcher = exceptionDispatcher;
    }

    private static JsonArray params(String data) {
        if (data == null || data.isEmpty()) {
            return new JsonArray();
        }
        JsonElement element = JsonParser.parseString(data);
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    @Override
    public byte[] syncInvokeBridge(String bridgeName, String data) {
        RecceCustomApi api = bridgeManager.getCustomApi(bridgeName);
        if (api == null) {
            Log.w("RecceBridgeHandler", "no custom api " + bridgeName);
            return new byte[0];
        }
        try {
            return api.invoke(params(data));
        } catch (Exception e) {
            Log.w("RecceBridgeHandler", "custom api " + bridgeName + " failed", e);
            return new byte[0];
        }
    }

    @Override
    public void asyncInvokeBridge(String bridgeName, String data, AsyncCallback callback) {
        RecceCustomApi api = bridgeManager.getCustomApi(bridgeName);
        if (api == null) {
            callback.onResult(new byte[0]);
            return;
        }
        RecceInterfaceCallback interfaceCallback = new RecceInterfaceCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(result == null ? new byte[0] : result.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onFail(String message) {
                callback.onResult(new byte[0]);
            }
        };
        try {
            Method method = api.getInterfaceMethod();
            Object result = method.invoke(api, api.convertParams(method.getParameterTypes(), params(data), interfaceCallback));
            if (result instanceof byte[]) {
                callback.onResult((byte[]) result);
            }
        } catch (Exception e) {
            Log.w("RecceBridgeHandler", "custom api " + bridgeName + " failed", e);
            interfaceCallback.onFail(e.getMessage());
        }
    }

    @Override
    public void reportError(ReportErrorInfo reportErrorInfo) {
        RecceReportUtil.reportErrorJson(compat, reportErrorInfo, new HashMap<>());
    }

    @Override
    public void unhandledPanic(String message) {
        RecceReportUtil.reportPlatformError(compat, "unhandled_panic", message);
    }

    @Override
    public void reportEvents(List<ReportEvent> dataList) {
        if (dataList == null) {
            return;
        }
        for (ReportEvent event : dataList) {
            HashMap<String, Object> tags = new HashMap<>();
            tags.put("data", event.data);
            RecceReportUtil.reportStatistic(compat, event.name, tags);
        }
    }
}

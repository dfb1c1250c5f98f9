/*
 * Exposes Horn configuration to MSI callers. Two methods read the cached config for a type, one
 * through context callbacks and one as a return value, and both pass it through parseContent to
 * get a JSON tree or the raw string. registerHornConfig checks type and params, then records the
 * caller's dispatcher in the shared HornRegistry entry for that type. It then registers that entry
 * as the Horn callback, so later changes reach every recorded dispatcher.
 */
package com.meituan.msi.api.horn;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;

import java.util.Map;

public class HornApi implements IMsiApi {

    @MsiApiMethod(name = "getHornCache", request = GetHornCacheParam.class, response = GetHornCacheResponse.class)
    public void getHornCacheAsync(GetHornCacheParam param, MsiContext context) {
        //只获取，不拉取
        if (TextUtils.isEmpty(param.type)) {
            // An empty or null type is rejected with code 500 and level-2 error 20001 before the
            // cache is read; registerHornConfig uses the same error.
            context.onError(500, "type参数错误", MSIError.createLevel2Error(20001));
            return;
        }
        GetHornCacheResponse response = new GetHornCacheResponse();
        parseContent(response, Horn.accessCache(param.type));
        context.onSuccess(response);
    }

    @MsiApiMethod(name = "getHornCacheSync", request = GetHornCacheParam.class, response = GetHornCacheResponse.class)
    public GetHornCacheResponse getHornCacheSync(GetHornCacheParam param, MsiContext context) {
        // Unlike the async variant, type goes to the cache as given, and the response is returned
        // directly rather than through the context.
        GetHornCacheResponse response = new GetHornCacheResponse();
        parseContent(response, Horn.accessCache(param.type));
        return response;
    }

    /**
     * Any parse exception is caught: it is logged with the content, and response.content falls
     * back to the raw string, so callers must accept either a JSON tree or a String.
     */
    public final void parseContent(GetHornCacheResponse response, String content) {
        try {
            response.content = new JsonParser()
                    .parse(content);
        } catch (Exception e) {
            ApiLog.e("json object parse failed. " + e.getMessage() + " , hornCache:" + content);
            //解析不出来 返回原本的string
            response.content = content;
        }
    }

    @MsiApiMethod(name = "registerHorn", request = RegisterHornConfigParam.class)
    public void registerHornConfig(RegisterHornConfigParam param, MsiContext context) {
        if (TextUtils.isEmpty(param.type)) {
            context.onError(500, "type参数错误", MSIError.createLevel2Error(20001));
            return;
        }
        // params is optional, but when present it must be a Map, because it is cast to Map<String,
        // String> below and handed to Horn.register.
        if (param.params != null && !(param.params instanceof Map)) {
            context.onError(500, "params存在，但是params参数类型错误", MSIError.createLevel2Error(20002));
            return;
        }
        // lazily create the shared registry (double-checked locking)
        if (HornRegistry.sInstance == null) {
            synchronized (HornRegistry.class) {
                if (HornRegistry.sInstance == null) {
                    HornRegistry.sInstance = new HornRegistry();
                }
            }
        }
        HornRegistry registry = HornRegistry.sInstance;
        String type = param.type;
        // The cast is unchecked: only the Map type was verified, not the key or value types.
        Map<String, String> params = (Map<String, String>) param.params;
        // The lookup under the registry lock keeps one TypeRegisterInfo per type, so all
        // dispatchers for a type share one callback object.
        HornRegistry.TypeRegisterInfo typeRegisterInfo;
        synchronized (registry) {
            typeRegisterInfo = registry.typeInfos.get(type);
            if (typeRegisterInfo == null) {
                typeRegisterInfo = new HornRegistry.TypeRegisterInfo(type);
                registry.typeInfos.put(type, typeRegisterInfo);
            }
        }
        synchronized (typeRegisterInfo) {
            // The map works as a weak set: Boolean.TRUE is a placeholder, a repeated registration
            // changes nothing, and an unreferenced dispatcher can drop out without any unregister
            // call.
            typeRegisterInfo.dispatchers.put(context.getDispatcher(), Boolean.TRUE);
        }
        // Every registration for this type passes the same shared callback object to Horn.
        Horn.register(typeRegisterInfo.type, typeRegisterInfo, params);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

}

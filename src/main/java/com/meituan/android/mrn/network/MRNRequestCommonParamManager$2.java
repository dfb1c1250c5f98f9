package com.meituan.android.mrn.network;

import android.text.TextUtils;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.debug.interfaces.MRNDebugManagerFactory;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.msi.MSI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Backs RealMSIBatchInvoke. Each hook node's result is put into one JSON object keyed by
 * aliasName, or name when no alias is set. Duplicate keys keep the last result.
 */
class MRNRequestCommonParamManager$2 extends JavaScriptInterface {
    public final MRNRequestCommonParamManager manager;
    public final MRNBundle bundle;
    public final JSONObject paramJson;

    @Override
    public final Value exec(Value[] values) {
        JSONObject resultJson = new JSONObject();
        long invokeStartTime = System.currentTimeMillis();
        try {
            // With no arguments this returns an empty object.
            if (values.length > 0) {
                String message = values[0].string();
                List<MRNApiHookNode> nodes = new Gson().fromJson(message, new MRNRequestCommonParamManager$2$1().getType());
                MsiApiManager msiApiManager = MRNRequestCommonParamManager.getMsiApiManager(bundle);
                long costTime = 0;
                ArrayList<JSONObject> costRecords = new ArrayList<>();
                for (int i = 0; i < nodes.size(); i++) {
                    MRNApiHookNode hookNode = nodes.get(i);
                    if (hookNode == null) continue;
                    long jsGetCommonParamApiStartTime = System.currentTimeMillis();
                    String requestParamName = hookNode.aliasName != null ? hookNode.aliasName : hookNode.name;
                    String apiParamValue = hookNode.params == null ? "" : hookNode.params.toString();
                    String apiParamScope = hookNode.scope != null ? hookNode.scope : "";
                    // E.g. alias "token", scope "app" and params {"k":1} give "token_app_{"k":1}".
                    // A null scope and null params give "token__".
                    String cacheKey = requestParamName + "_" + apiParamScope + "_" + apiParamValue;
                    JSONObject costRecord = new JSONObject();
                    costRecord.put("startTime", jsGetCommonParamApiStartTime);
                    costRecord.put("apiName", hookNode.name);
                    costRecord.put("scope", hookNode.scope);
                    MRNApiHookResult mrnApiHookResult;
                    // This API reads MSI storage directly instead of going through the manager.
                    // params must contain "key", or this throws.
                    if (TextUtils.equals("getSharedStorageSync", hookNode.name)) {
                        // The cache is read only when useCache is set, but every result is written
                        // back below either way.
                        if (MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey) != null && hookNode.useCache) {
                            mrnApiHookResult = MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey);
                        } else {
                            String mtStorageValue = MSI.getStorageValue(hookNode.params.get("key").getAsString());
                            JsonObject response = new JsonObject();
                            if (!TextUtils.isEmpty(mtStorageValue)) {
                                response.addProperty("data", mtStorageValue);
                            }
                            mrnApiHookResult = new MRNApiHookResult(hookNode);
                            mrnApiHookResult.setResponse(response);
                        }
                    } else {
                        if (MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey) != null && hookNode.useCache) {
                            mrnApiHookResult = MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey);
                        } else {
                            mrnApiHookResult = msiApiManager.invokeApi(hookNode, null);
                        }
                    }
                    MRNRequestCommonParamManager.apiHookResultCache.put(cacheKey, mrnApiHookResult);

                    // A response holding only "nameValuePairs" is unwrapped. A null response
                    // becomes an empty object.
                    resultJson.put(requestParamName, mrnApiHookResult.responseJson != null && mrnApiHookResult.responseJson.has("nameValuePairs") && mrnApiHookResult.responseJson.size() == 1 ? MRNRequestCommonParamManager.convertToJsonObject(mrnApiHookResult.responseJson.getAsJsonObject("nameValuePairs")) : mrnApiHookResult.responseJson == null ? new JSONObject() : new JSONObject(mrnApiHookResult.responseJson.toString()));
                    long jsGetCommonParamApiCostTime = System.currentTimeMillis() - jsGetCommonParamApiStartTime;
                    costRecord.put("cost", jsGetCommonParamApiCostTime);
                    costTime += jsGetCommonParamApiCostTime;
                    costRecords.add(costRecord);
                }
                // costTime sums only the per-node times, not the Gson parse.
                MRNRequestCommonParamManager.executorService.submit(new MRNRequestCommonParamManager$7(bundle, costRecords, costTime));
                MRNDebugManagerFactory.getInstance().printCustomStepEvent(invokeStartTime, invokeStartTime + costTime, "MRNCommonParamAPICostRecord", message == null ? "msiMessage" : message);
            }
        } catch (Throwable throwable) {
            // A throw skips the remaining nodes. The results collected so far are still returned.
            MRNRequestCommonParamManager.executorService.submit(new MRNRequestCommonParamManager$6(bundle, throwable, paramJson));
        }
        return new Value(resultJson);
    }

    public MRNRequestCommonParamManager$2(MRNRequestCommonParamManager manager, MRNBundle bundle, JSONObject paramJson) {
        this.manager = manager;
        this.bundle = bundle;
        this.paramJson = paramJson;
    }
}

/*
 * Bridges MRN hook nodes to the MSI ApiPortal: the constructor builds the portal once, and
 * invokeApi or invokeApiBatch turn each node into a request after resolving dynamic string params,
 * call the portal sync or async, and block on a CountDownLatch until callbacks arrive or a timeout
 * passes. Results are MRNApiHookResult objects filled by handleSyncResponse or by async callbacks,
 * so a timed-out result can still change after it is returned. apiPortal is the only state shared
 * across calls.
 */
package com.meituan.android.mrn.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNRequestCommonParamConfig;
import com.meituan.android.mrn.dynamicparam.DynamicParamUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.module.msi.MRNContainerContextImpl;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IActivityResultCallBack;
import com.meituan.msi.dispather.IEventDispatcher;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MsiApiManager {
  public ApiPortal apiPortal;

  /**
   * Wires a container context from the bundle, an activity context that reads the activity from
   * the weak reference on each call, and an event dispatcher that drops every event.
   */
  public MsiApiManager(WeakReference<Activity> activityRef, MRNBundle bundle) {
    ApiPortal.Builder builder = new ApiPortal.Builder();

    MRNContainerContextImpl containerContext = new MRNContainerContextImpl(bundle);
    ApiPortal.InnerContext innerContext = builder.innerContext;
    innerContext.containerContext = containerContext;

    innerContext.activityContext = new IActivityContext() {

      @Override
      public Activity getActivity() {
        return activityRef == null? null : activityRef.get();
      }

      // No lifecycle state is supplied, and activity-for-result requests are ignored.
      @Override
      public Lifecycle.State getLifecycleState() {
        return null;
      }

      @Override
      public Context getContext() {
        return AppContextGetter.getContext();
      }

      @Override
      public void startActivityForResult(int i, Intent intent, IActivityResultCallBack iActivityResultCallBack) {

      }
    };

    builder.eventDispatcher = new IEventDispatcher() {
      @Override
      public void dispatchInner(String eventName, String s1) {

      }

      @Override
      public void dispatch(EventType eventType, String eventName, String s1, BroadcastEvent broadcastEvent) {

      }
    };

    // Reports once, at construction, whether an activity was reachable: 1.0 if so, else 0.0.
    boolean activityAvailable = activityRef != null && activityRef.get() != null;
    new MRNDashboard().withBundle(bundle).sendMetric("msi_api_activity_available", activityAvailable ? 1.0F : 0.0F);

    this.apiPortal = builder.build();
  }

  /**
   * 调用单个插件
   */
  public final MRNApiHookResult invokeApi(MRNApiHookNode node, Uri uri) {
    // Returns null for a null node; otherwise the result's status ends as 0 or 1, or stays -1 if
    // the sync response is empty or unparseable or the async wait times out.
    if (node == null) return null;
    MRNApiHookResult result = new MRNApiHookResult(node);
    result.stepInfo = new MRNMsiApiStepInfo(result.node.name, result.node.scope);
    result.stepInfo.startTime = System.currentTimeMillis();

    JsonElement jsonElement = replaceDynamicParams(node.params, uri);
    MSIApiRequestNode msiNode =
            MSIApiRequestNode.create(node.name, node.scope, jsonElement);
    String requestStr = MRNParamParserUtils.gson.toJson(msiNode);

    if (node.isSync) {
      String syncResult = sendSync(requestStr);
      handleSyncResponse(syncResult, node, result);
    } else {
      CountDownLatch apiLatch = new CountDownLatch(1);
      sendAsync(requestStr, new ApiCallback() {
        // Fixed at true, so success payloads are always parsed with Gson into responseJson.
        private final boolean parseResult = true;

        @Override
        public void onSuccess(Object returnData) {
          if (parseResult) {
            // A non-String or unparseable payload yields a null body, yet setResponse still
            // records success.
            result.setResponse(parseGsonResponse(returnData));
          } else {
            parseOrgJsonResponse(returnData);
            result.setSuccess();
          }
          // Counting down only after the result is updated lets the waiting thread see the new
          // status.
          apiLatch.countDown();
        }

        @Override
        public void onFail(Object finalReturnData) {
          String message = finalReturnData.toString();
          result.setFailure();
          apiLatch.countDown();
          FLog.i("[MsiApiManager@getResponseData]",
                  " Failed: " + message);
        }
      });
      try {
        // Waits at most the per-API timeout from config; when it passes, the result returns
        // unfinished and a late callback may still fill it.
        apiLatch.await(MRNRequestCommonParamConfig.instance.getMsiTimeout(node.name), TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        FLog.i("[MsiApiManager@getResponseData]", "api time out");
      }
    }
    return result;
  }

  /**
   * 批量调用插件
   */
  public final Map<String, MRNApiHookResult> invokeApiBatch(Map<String, MRNApiHookNode> nodeMap, Uri uri) {
    final Map<String, MRNApiHookResult> resultMap = new ConcurrentHashMap<>();

    // The batch timeout comes from feature config and falls back to 1000 ms when zero or negative;
    // it is read before the empty check.
    int timeout = (Integer) MRNFeatureConfigManager.instance.getValue("MRNInitPropsHornConfig.msiAPITimeout");
    timeout = timeout <= 0 ? 1000 : timeout;

    // A null or empty map returns an empty map without calling any API.
    if (nodeMap == null || nodeMap.size() <= 0) return resultMap;
    // One count per node: sync nodes count down right after their blocking call and async ones in
    // their callbacks, so the wait covers every node.
    final CountDownLatch latch = new CountDownLatch(nodeMap.size());
    for (Map.Entry<String, MRNApiHookNode> entry : nodeMap.entrySet()) {
      MRNApiHookNode node = entry.getValue();
      String name = entry.getKey();
      MRNApiHookResult result = new MRNApiHookResult(node);
      result.stepInfo = new MRNMsiApiStepInfo(result.node.name, result.node.scope);
      result.stepInfo.startTime = System.currentTimeMillis();
      // Each result is stored before its call, so after a timeout the map still holds every key,
      // with status -1 for calls not yet answered.
      resultMap.put(name, result);

      JsonElement jsonElement = replaceDynamicParams(node.params, uri);
      MSIApiRequestNode msiNode =
              MSIApiRequestNode.create(node.name, node.scope, jsonElement);
      String requestStr = MRNParamParserUtils.gson.toJson(msiNode);
      // Sync calls run one after another on this thread inside the loop, so their time passes
      // before the shared wait starts and is not counted against timeout.
      if (node.isSync) {
        String syncResult = sendSync(requestStr);
        handleSyncResponse(syncResult, node, result);
        latch.countDown();
      } else {
        sendAsync(requestStr, new ApiCallback() {
          private final boolean parseResult = true;

          @Override
          public void onSuccess(Object returnData) {
            if (parseResult) {
              result.setResponse(parseGsonResponse(returnData));
            } else {
              parseOrgJsonResponse(returnData);
              result.setSuccess();
            }
            latch.countDown();
          }

          @Override
          public void onFail(Object finalReturnData) {
            String message = finalReturnData.toString();
            result.setFailure();
            latch.countDown();
            FLog.i("[MsiApiManager@getResponseData]",
                    " Failed: " + message);
          }
        });
      }
    }
    try {
      latch.await(timeout, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      FLog.i("[MsiApiManager@getResponseData]", "api time out");
    }

    return resultMap;
  }

  /**
   * Both senders wrap the request string with the current timestamp; sendSync returns the portal's
   * raw response string.
   */
  public final void sendAsync(String request, ApiCallback callback) {
    StringRequestData.Builder builder = new StringRequestData.Builder();
    builder.timestamp = System.currentTimeMillis();
    builder.body = request;
    StringRequestData requestData = builder.build();
    this.apiPortal.asyncInvoke(requestData, callback);
  }

  public final String sendSync(String request) {
    StringRequestData.Builder builder = new StringRequestData.Builder();
    builder.timestamp = System.currentTimeMillis();
    builder.body = request;
    StringRequestData requestData = builder.build();
    return this.apiPortal.syncInvoke(requestData);
  }

  public final MRNApiHookResult handleSyncResponse(String response, MRNApiHookNode node, MRNApiHookResult result) {
    // Returns null and leaves result untouched when the response is empty or node is null; an
    // unparseable response is logged and result is returned unchanged.
    if (TextUtils.isEmpty(response) || node == null) return null;
    MSIApiResponseNode<JsonObject> msiResponse = null;
    try {
      Type t = new TypeToken<MSIApiResponseNode<JsonObject>>() {
      }.getType();
      msiResponse = MRNParamParserUtils.gson.fromJson(response, t);
    } catch (Exception e) {
      FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
    }

    if (msiResponse != null) {
      // Only code 200 counts as success, and its data object becomes responseJson.
      if (msiResponse.statusCode == 200) {
        result.setResponse(msiResponse.responseBody);
      } else {
        result.setFailure();
      }
    }
    return result;
  }

  /**
   * Rebuilds params recursively: objects and arrays are copied into new containers, string
   * primitives go through DynamicParamUtils.getDynamicValue and are replaced when it returns a
   * String, and other values are kept as they are. For {"a":["x",1]} the result is a new object
   * whose array holds the resolved value of x and the unchanged 1.
   */
  public final JsonElement replaceDynamicParams(JsonElement params, Uri uri) {
    if (params == null) return null;
    if (params instanceof JsonObject) {
      JsonObject object = new JsonObject();
      Set<Map.Entry<String, JsonElement>> entrySet = ((JsonObject) params).entrySet();
      if (entrySet != null && entrySet.size() > 0) {
        for (Map.Entry<String, JsonElement> entry : entrySet) {
          JsonElement item = replaceDynamicParams(entry.getValue(), uri);
          object.add(entry.getKey(), item);
        }
      }
      return object;
    } else if (params instanceof JsonArray) {
      JsonArray array = (JsonArray) params;
      JsonArray resultArray = new JsonArray();
      for (JsonElement obj : array) {
        JsonElement item = replaceDynamicParams(obj, uri);
        if (item != null) {
          resultArray.add(item);
        }
      }
      return resultArray;
    } else if (params.isJsonPrimitive() && ((JsonPrimitive) params).isString()) {
      Object ret = DynamicParamUtils.getDynamicValue(params.getAsString(), null, null,
              uri, this, null);
      // Non-String results, including null, leave the original string in place.
      if (ret instanceof String) {
        return new JsonPrimitive((String) ret);
      } else {
        return params;
      }
    } else {
      return params;
    }
  }

  /**
   * Returns the data object of a String response parsed as MSIApiResponseNode, or null when
   * returnData is not a String or parsing fails; the status code is not checked here.
   */
  private static JsonObject parseGsonResponse(Object returnData) {
    MSIApiResponseNode<JsonObject> msiResponse = null;
    if (returnData instanceof String) {
      try {
        Type t = new TypeToken<MSIApiResponseNode<JsonObject>>() {
        }.getType();
        msiResponse = MRNParamParserUtils.gson.fromJson((String) returnData, t);
      } catch (Exception e) {
        FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
      }
    }
    return msiResponse != null ? msiResponse.responseBody : null;
  }

  /**
   * Parses a String response with the org.json parser and returns its data object, or null for a
   * non-String or a failed parse.
   */
  private static JSONObject parseOrgJsonResponse(Object returnData) {
    MSIApiResponseNode<JSONObject> msiResponse = null;
    if (returnData instanceof String) {
      try {
        msiResponse = MRNParamParserUtils.parseResponse((String) returnData);
      } catch (Exception e) {
        FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
      }
    }
    return msiResponse != null ? msiResponse.responseBody : null;
  }
}

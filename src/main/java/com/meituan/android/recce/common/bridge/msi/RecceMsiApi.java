/*
 * Entry point for MSI calls from Recce code. callMsi looks up or creates one RecceMsiBridgeInvoker
 * per RecceContext, wraps the Recce callback in an MSI ApiCallback, then branches on the API name.
 * subscribe and unsubscribe maintain the invoker's subscriber lists, acknowledge lifecycle events
 * locally and forward other events to the portal. getPageResult takes a stored result for the
 * current Activity, and any other name goes to the portal, optionally registering its callback id
 * for continuous events. The return value is the synchronous result as bytes, or an empty array.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.msi.api.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceMsiApi extends RecceCustomApi {
    
    /**
     * Weak keys let an entry disappear when its RecceContext is collected.
     * RecceMsiActivityLifecycleCallbacks also removes entries when their Activity is destroyed.
     */
    public static final Map<RecceContext, RecceMsiBridgeInvoker> invokers =
            Collections.synchronizedMap(new WeakHashMap<RecceContext, RecceMsiBridgeInvoker>());

    @RecceInterface(paramsList = {"name", "args", "is_continuous",
                                  "callbackId", "scope"})
    public byte[] callMsi(String name, String argsJsonStr, boolean isContinuous,
                          String callbackId, String scope,
                          RecceInterfaceCallback callback) {
        final RecceContext context = getContext();
        if (context == null) {
            if (callback != null) {
                callback.onFail("RecceContext is null");
            }
            // An empty array signals failure, and the reason travels only through the callback.
            return new byte[0];
        }
        RecceMsiBridgeInvoker invoker = invokers.get(context);
        if (invoker == null) {
          invoker = new RecceMsiBridgeInvoker(context);
          invokers.put(context, invoker);
        }
        String result = null;
        ApiCallback<String> msiCallback = null;
        if (callback != null) {
            // The wrapper exists only when a Recce callback was given. With a null msiCallback,
            // invokeApi returns the portal's synchronous result instead.
            msiCallback = new ApiCallback<String>() {
                @Override
                public void onSuccess(final String s) {
                    if (callback != null) {
                        callback.onSuccess(s);
                    }
                }

                @Override
                public void onFail(final String error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            };
        }
        // The invoker holds its context weakly, so the context is checked again through that
        // reference.
        if (invoker.contextRef == null) {
          msiCallback.onFail("RecceContext is null");
          return new byte[0];
        } else {
          RecceContext recceContext = invoker.contextRef.get();
          if (recceContext == null) {
            msiCallback.onFail("RecceContext is null");
            return new byte[0];
          }
        }
        if (TextUtils.equals(name, "subscribe")) {
          JSONObject jsonObject;
          try {
            // Args that do not parse become an empty object, so subscribeKey sees an empty
            // eventName and the key becomes "default_".
            jsonObject = new JSONObject(argsJsonStr);
          } catch (JSONException e) {
            jsonObject = new JSONObject();
          }
          String eventKey = invoker.subscribeKey(jsonObject);
          List<String> subscribeList = invoker.subscribers.get(eventKey);
          if (subscribeList == null) {
            subscribeList = new ArrayList<>();
            invoker.subscribers.put(eventKey, subscribeList);
          }
          // Duplicates are kept: subscribing the same callbackId twice adds it twice, and each
          // dispatch then delivers the event to it twice.
          subscribeList.add(callbackId);
          try {
            JSONObject data = new JSONObject(argsJsonStr);
            String eventName = data.optString("eventName");
            // Lifecycle events are raised locally by RecceMsiActivityLifecycleCallbacks. Their
            // subscription is acknowledged here with data "", code 200 and msg "", and never
            // reaches the portal. If the args do not parse, the catch falls through to invokeApi.
            if (invoker.isLifecycleEvent(eventName)) {
              result = invoker.wrapResult("");
              if (msiCallback != null) {
                msiCallback.onSuccess(result);
              }
              return result == null ? new byte[0] : result.getBytes();
            }
          } catch (JSONException e) {
          }
          result = invoker.invokeApi(name, argsJsonStr, scope, msiCallback);
          // String.getBytes() encodes with the platform default charset.
          return result == null ? new byte[0] : result.getBytes();
        } else if (TextUtils.equals(name, "unsubscribe")) {
          JSONObject jsonObject;
          try {
            jsonObject = new JSONObject(argsJsonStr);
          } catch (JSONException e) {
            jsonObject = new JSONObject();
          }
          String eventKey = invoker.subscribeKey(jsonObject);
          List<String> subscribeList = invoker.subscribers.get(eventKey);
          // List.remove(Object) drops one occurrence. The key is removed once its list is empty.
          if (subscribeList != null && subscribeList.contains(callbackId)) {
            subscribeList.remove(callbackId);
            if (subscribeList.isEmpty()) {
              invoker.subscribers.remove(eventKey);
            }
          }
          try {
            JSONObject data = new JSONObject(argsJsonStr);
            String eventName = data.optString("eventName");
            if (invoker.isLifecycleEvent(eventName)) {
              result = invoker.wrapResult("");
              if (msiCallback != null) {
                msiCallback.onSuccess(result);
              }
              return result == null ? new byte[0] : result.getBytes();
            }
          } catch (JSONException e) {
          }
          result = invoker.invokeApi(name, argsJsonStr, scope, msiCallback);
          return result == null ? new byte[0] : result.getBytes();
        } else if (TextUtils.equals(name, "getPageResult")) {
          if (invoker.contextRef == null) {
            msiCallback.onFail("RecceContext is null");
            return new byte[0];
          }
          RecceContext recceContext = invoker.contextRef.get();
          if (recceContext == null) {
            msiCallback.onFail("RecceContext is null");
            return new byte[0];
          }
          Activity activity = recceContext.getCurrentActivity();
          if (activity == null) {
            if (msiCallback != null) {
              msiCallback.onFail("activity is null");
            }
            return new byte[0];
          }
          // remove both reads and clears the entry. A second getPageResult for the same Activity
          // therefore fails with "result data is null" until a new result is stored.
          JSONObject data = RecceMsiBridgeInvoker.pageResults.remove(activity);
          if (data != null) {
            // wrapResult nests the JSONObject itself under "data" rather than as a string.
            result = invoker.wrapResult(data);
            if (msiCallback != null) {
              msiCallback.onSuccess(result);
            }
          } else {
            if (msiCallback != null) {
              msiCallback.onFail("result data is null");
            }
          }
          return result == null ? new byte[0] : result.getBytes();
        } else {
          if (isContinuous) {
            // The key scope_name matches the scope_msgID key built by RecceMsiEventDispatcher.
            // Portal events whose msgID equals this name and whose scope matches reach every
            // callback id registered here; for example, scope "default" and name "onFoo" give
            // "default_onFoo".
            String eventKey = scope + "_" + name;
            List<String> subscribeList = invoker.subscribers.get(eventKey);
            if (subscribeList == null) {
              subscribeList = new ArrayList<>();
              invoker.subscribers.put(eventKey, subscribeList);
            }
            subscribeList.add(callbackId);
          }
          result = invoker.invokeApi(name, argsJsonStr, scope, msiCallback);
          return result == null ? new byte[0] : result.getBytes();
        }
    }
}

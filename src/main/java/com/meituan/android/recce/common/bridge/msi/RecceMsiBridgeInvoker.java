/*
 * Bridges one RecceContext to the MSI ApiPortal and fans events out to Recce callback ids. Each
 * invoker maps event keys to callback ids: "scope_eventName" for portal events and the Activity's
 * string plus "_event" for lifecycle events. Static weak-keyed maps link each Activity to its page
 * result, its single lifecycle callbacks object and its invokers, so dispatchLifecycleEvent
 * reaches every invoker of an Activity. The portal is built on the first invokeApi, and its events
 * come back through RecceMsiEventDispatcher into dispatchToSubscribers and the Recce event
 * dispatcher.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.AppRecceEvent;
import com.meituan.android.recce.events.RecceEventDispatcher;
import com.meituan.android.recce.views.base.rn.RecceLifecycleEventListener;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.dispather.IEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceMsiBridgeInvoker {
    /**
     * Held weakly so that an invoker kept in static maps does not keep its context alive. Each
     * user checks for a collected context.
     */
    public final WeakReference<RecceContext> contextRef;
    public final ConcurrentHashMap<String, List<String>> subscribers = new ConcurrentHashMap<>();
    public ApiPortal apiPortal;

    public static final Map<Activity, JSONObject> pageResults = Collections.synchronizedMap(new WeakHashMap<Activity, JSONObject>());

    /**
     * activity > lifecycle callbacks
     */
    public static final Map<Activity, Application.ActivityLifecycleCallbacks> lifecycleCallbacks = Collections.synchronizedMap(new WeakHashMap<Activity, Application.ActivityLifecycleCallbacks>());
    /**
     * activity > invoker
     *
     */
    public static final Map<Activity, Map<RecceContext, RecceMsiBridgeInvoker>> invokersByActivity = Collections.synchronizedMap(new WeakHashMap<Activity, Map<RecceContext, RecceMsiBridgeInvoker>>());

    public RecceMsiBridgeInvoker(RecceContext recceContext) {
        this.contextRef = new WeakReference<>(recceContext);

        // 处理生命周期
        synchronized (this) {
            // Without a current Activity the invoker is not registered in invokersByActivity, so
            // lifecycle subscriptions made through it never fire.
            Activity activity = recceContext.getCurrentActivity();
            if (activity != null) {
                Application.ActivityLifecycleCallbacks callbacks = lifecycleCallbacks.get(activity);
                // One callbacks object serves each Activity and is shared by all of its invokers.
                // It unregisters itself and clears these maps in onActivityDestroyed.
                if (callbacks == null) {
                    callbacks = new RecceMsiActivityLifecycleCallbacks(activity);
                    Application application = (Application) recceContext.getApplicationContext();
                    application.registerActivityLifecycleCallbacks(callbacks);
                    lifecycleCallbacks.put(activity, callbacks);
                }
                Map<RecceContext, RecceMsiBridgeInvoker> invokers = invokersByActivity.get(activity);
                if (invokers == null) {
                    // Weak keys drop an invoker when its RecceContext is collected, even while the
                    // Activity lives on.
                    invokers = Collections.synchronizedMap(new WeakHashMap<RecceContext, RecceMsiBridgeInvoker>());
                    invokersByActivity.put(activity, invokers);
                }
                if (!invokers.containsValue(this)) {
                    invokers.put(recceContext, this);
                }
            }
        }
    }

    /**
     * @param subscribeEventName appear | disappear | foreground | background
     */
    public static void dispatchLifecycleEvent(Activity activity,
                                              String subscribeEventName) {
        Map<RecceContext, RecceMsiBridgeInvoker> invokers = invokersByActivity.get(activity);
        if (invokers != null) {
            Collection<RecceMsiBridgeInvoker> invokerCollection = invokers.values();
            for (RecceMsiBridgeInvoker invoker : invokerCollection) {
                // The key uses Activity.toString(), the same string subscribeKey gets from
                // getCurrentActivity(). A lifecycle subscription therefore matches only events of
                // the Activity that was current when it subscribed.
                String eventKey = activity + "_" + subscribeEventName;
                // The payload's data is the string "{}", not a nested object.
                invoker.dispatchToSubscribers(eventKey, invoker.wrapResult("{}"));
            }
        }
    }

    public final String invokeApi(String name, String argsJsonStr, String scope,
                                  ApiCallback<String> callback) {
        // Returns "" when the context is gone, reporting the failure to the callback if one was
        // given.
        if (this.contextRef == null) {
          if (callback != null) callback.onFail("RecceContext is null");
          return "";
        }
        RecceContext recceContext = this.contextRef.get();
        if (recceContext == null) {
          if (callback != null) callback.onFail("RecceContext is null");
          return "";
        }
        // 初始化 ApiPortal
        if (apiPortal == null) {
            ApiPortal.Builder builder = new ApiPortal.Builder();
            builder.a.c = new RecceMsiContainerInfoContext();
            // The Activity captured here stays, held weakly, in this invoker's portal for as long
            // as the invoker exists, because the portal is built only once.
            Activity activity = recceContext.getCurrentActivity();
            builder.a.a = new RecceMsiActivityContext(activity);
            builder.c = new RecceMsiEventDispatcher();
            apiPortal = builder.b();
            apiPortal.b.onCreate();
            // This listener is added only once, together with the portal. It forwards host resume,
            // pause and destroy to the matching methods on apiPortal.b.
            recceContext.addLifecycleEventListener(new RecceLifecycleEventListener() {
                @Override
                public void onHostResume() {
                    if (apiPortal != null) apiPortal.b.onResume();
                }

                @Override
                public void onHostPause() {
                    if (apiPortal != null) apiPortal.b.onPause();
                }

                @Override
                public void onHostDestroy() {
                    if (apiPortal != null) apiPortal.b.onDestroy();
                }
            });
        }

        // For example, name "getX", args {"a":1} and scope "default" give
        // {"name":"getX","args":{"a":1},"scope":"default"}. args is spliced in raw, so it must
        // already be JSON text.
        String requestJson = "{\"name\":\"" + name + "\"," +
                             "\"args\":" + argsJsonStr + "," +
                             "\"scope\":\"" + scope + "\"" +
                             "}";

        StringRequestData.Builder requestBuilder = new StringRequestData.Builder();
        requestBuilder.body = requestJson;
        requestBuilder.timestamp = System.currentTimeMillis();
        StringRequestData requestData = requestBuilder.build();
        String result = "";
        // With a callback, the request goes to apiPortal.c and result stays "", so the answer
        // arrives only through the callback. Without one, the return value of apiPortal.b is
        // returned.
        if (callback != null)
          this.apiPortal.c(requestData, callback);
        else
          result = this.apiPortal.b(requestData);

        return result;
    }

    /**
     * For example, wrapResult("") gives an object with data "", code 200 and msg "".
     */
    public final String wrapResult(Object data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("code", 200);
            jsonObject.put("msg", "");
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public final String subscribeKey(JSONObject jsonObject) {
        if (this.contextRef == null) return "";
        RecceContext context = this.contextRef.get();
        String eventName = jsonObject.optString("eventName", "");
        // A missing scope becomes "default", and so does an empty one, so eventName "onFoo" with
        // scope "" gives "default_onFoo". A lifecycle event name with a live context keys on the
        // current Activity instead, matching dispatchLifecycleEvent.
        String scope = jsonObject.optString("scope", "default");

        if (isLifecycleEvent(eventName) && context != null) {
            return context.getCurrentActivity() + "_" + eventName;
        } else {
            return (TextUtils.isEmpty(scope) ? "default" : scope) +
                   "_" + eventName;
        }
    }

    public final boolean isLifecycleEvent(String eventName) {
        return TextUtils.equals(eventName, "appear")
               || TextUtils.equals(eventName, "disappear")
               || TextUtils.equals(eventName, "background")
               || TextUtils.equals(eventName, "foreground");
    }

    public final void dispatchToSubscribers(String eventKey, String retData) {
        List<String> subscribeList = subscribers.get(eventKey);
        // An event with no subscriber list is dropped. So is any event once the context, its
        // uiManagerModule or its event dispatcher is unavailable.
        if (subscribeList != null) {
            if (this.contextRef == null) return;
            RecceContext context = this.contextRef.get();
            if (context == null) return;
            RecceUIManagerModule uiManagerModule = context.uiManagerModule;
            if (uiManagerModule == null) return;
            RecceEventDispatcher eventDispatcher = uiManagerModule.getEventDispatcher();
            if (eventDispatcher == null) return;
            for (String subscribeId : subscribeList) {
                AppRecceEvent appRecceEvent = AppRecceEvent.create(subscribeId, retData);
                eventDispatcher.dispatchEvent(appRecceEvent);
            }
        }
    }

    /**
     * The class is inner so that dispatch can use this invoker's subscribeKey and subscribers.
     */
    public class RecceMsiEventDispatcher implements IEventDispatcher {

        @Override
        public final void dispatch(EventType type, String msgID, String methodName, BroadcastEvent event) {
            try {
                // methodName is parsed as JSON and is also forwarded whole as the payload. If it
                // does not parse, the event is dropped.
                JSONObject jsonObject = new JSONObject(methodName);
                String scope = jsonObject.optString("scope", "default");
                String eventKey = scope + "_" + msgID;
                // For onPublish, the key comes from the nested data object's eventName and scope,
                // using the same rules as subscribe. Published events therefore reach the matching
                // subscribe callers, and an event without data is dropped.
                if (TextUtils.equals(msgID, "onPublish")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    eventKey = subscribeKey(data);
                }
                dispatchToSubscribers(eventKey, methodName);
            } catch (JSONException e) {
            }
        }

        @Override
        public final void dispatchInner(String eventName, String data) {
        }
    }
}

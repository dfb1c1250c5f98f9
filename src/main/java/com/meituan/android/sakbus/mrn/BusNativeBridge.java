/*
 * Exposes a native service bus to React Native JavaScript as the module SAKBusBridge. JS first
 * calls requestService to pick a BusService by name, receive a fresh serviceId and bind a context
 * to it. It then calls call or callAsync to invoke methods on that id through ServiceManager, and
 * the id is retired by closeService or by destruction of the hosting activity. Every bridge reply
 * returns a copy of the caller's meta map with bridgeNativeEndTimestamp added, and the invoke
 * paths report start and end statistics keyed by the same traceId and serviceId. subscribe and
 * unsubscribe edit the shared EventCenter listener table so that events are forwarded to JS.
 */
package com.meituan.android.sakbus.mrn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.recce.common.bridge.eventCenter.EventCenter;
import com.meituan.android.recce.common.bridge.eventCenter.EventListenerInterface;
import com.meituan.android.sakbus.service.BusBiz;
import com.meituan.android.sakbus.service.BusCallContextImpl;
import com.meituan.android.sakbus.service.BusService;
import com.meituan.android.sakbus.service.BusServiceContext;
import com.meituan.android.sakbus.service.CallBack;
import com.meituan.android.sakbus.service.ServiceManager;
import com.meituan.android.sakbus.utils.MD5Utils;
import com.meituan.android.sakbus.utils.StatisticUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@ReactModule(name = BusNativeBridge.MODULE_NAME)
@Keep
public class BusNativeBridge extends ReactContextBaseJavaModule {

  private static final String TAG = "BusNativeBridge";

  public static final String MODULE_NAME = "SAKBusBridge";

  private ReactApplicationContext mReactApplicationContext;

  public BusNativeBridge(@Nullable ReactApplicationContext reactContext) {
    super(reactContext);
    this.mReactApplicationContext = reactContext;
  }

  /**
   * Registers a one-shot lifecycle callback on the Application. When a destroyed activity is the
   * React context's current activity at that moment, the service is unbound and disabled, and the
   * callback removes itself, so it acts at most once. If the application context is not an
   * Application, nothing is registered.
   */
  private void autoCloseService(String serviceId, final BusServiceContext context) {
    //建立 serviceContext 和页面的关系，在页面destroy时releaseService & closeService
    Context applicationContext = mReactApplicationContext.getApplicationContext();
    if (applicationContext instanceof Application) {
      Application application = (Application) applicationContext;
      application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
          // The check compares against the current activity at destroy time, so destroying any
          // other activity leaves the service bound.
          if (mReactApplicationContext.getCurrentActivity() == activity) {
            Log.i(TAG, "autoCloseService: serviceId=" + serviceId);
            ServiceManager.getInstance().unbindService(serviceId, context);
            ServiceManager.getInstance().disableService(serviceId);
            // Unregistering inside the callback stops a later destroy from unbinding again and
            // releases the captured service context.
            application.unregisterActivityLifecycleCallbacks(this);
          }
        }
      });
    }
  }

  /**
   * Writes the result under "data" for null and the four JS scalar types; a value of any other
   * type, such as a map or list, leaves "data" absent from the map.
   */
  private void putData(WritableMap writableMap, Object data) {
    if (data == null) {
      writableMap.putNull("data");
    } else if (data instanceof Integer) {
      writableMap.putInt("data", (Integer) data);
    } else if (data instanceof Double) {
      writableMap.putDouble("data", (Double) data);
    } else if (data instanceof String) {
      writableMap.putString("data", (String) data);
    } else if (data instanceof Boolean) {
      writableMap.putBoolean("data", (Boolean) data);
    }
  }

  /**
   * Emits through the JS RCTNativeAppEventEmitter, so a JS listener for eventName receives the raw
   * data string.
   */
  private void sendEvent(String eventName, String data) {
    Log.i(TAG, "sendEvent: eventName=" + eventName + ", data=" + data);
    getReactApplicationContext()
        .getJSModule(RCTNativeAppEventEmitter.class)
        .emit(eventName, data);
  }

  /**
   * Blocking synchronous method: the JS caller waits while call2 runs and receives the returned
   * map directly.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public WritableMap call(ReadableMap meta, String serviceMethod, ReadableArray args) {
    Log.i(TAG, "call: meta=" + meta + ", methodName=" + serviceMethod + ", parameters=" + args);
    String traceId = meta.getString("traceId");
    String serviceId = meta.getString("serviceId");
    // meta must carry bridgeStartTimestamp as a decimal millisecond string; otherwise Long.valueOf
    // throws NumberFormatException before any statistic is sent.
    long jsBridgeCallStartTimeStamp = Long.valueOf(meta.getString("bridgeStartTimestamp"));
    long currentTimeMillis = System.currentTimeMillis();
    // bridgeCostTime is the JS-to-native transit time: if JS stamps 1000 and native reads 1012, it
    // is 12 ms.
    MapBuilder.Builder<String, Object> startStatisticBuilder = MapBuilder.<String, Object>builder()
        .put("traceId", traceId)
        .put("serviceId", serviceId)
        .put("isSync", 1)
        .put("methodName", serviceMethod)
        .put("bridgeCostTime", currentTimeMillis -
            jsBridgeCallStartTimeStamp);
    BusBiz serviceBiz = ServiceManager.getInstance().getBiz(serviceId);
    if (serviceBiz != null) {
      startStatisticBuilder.put("bizName", serviceBiz.bizName);
      startStatisticBuilder.put("bizScene", serviceBiz.bizScene);
    }
    StatisticUtils.reportCallNativeStart(mReactApplicationContext, startStatisticBuilder.build());

    BusCallContextImpl busCallContextImpl = new BusCallContextImpl(serviceId, traceId,
        serviceMethod, mReactApplicationContext.getBaseContext());
    // The JS arguments become a Java array that is passed as the service method's parameters.
    Object[] parameters = ConvertUtils.toJavaArray(args);
    Object result = ServiceManager.getInstance()
        .call2(busCallContextImpl, parameters);

    // This one reading serves as both the end of duration and the reply's
    // bridgeNativeEndTimestamp, so both refer to the same instant.
    long currentTimeMillis1 = System.currentTimeMillis();
    // duration counts from when native received the call, so it covers the start report and the
    // service call but not the bridge transit.
    float duration = (currentTimeMillis1 - currentTimeMillis);
    MapBuilder.Builder<String, Object> endStatisticBuilder = MapBuilder.<String, Object>builder()
        .put("traceId", traceId)
        .put("serviceId", serviceId)
        .put("isSync", 1)
        .put("methodName", serviceMethod)
        .put("status", 1)
        .put("duration", duration);
    if (serviceBiz != null) {
      endStatisticBuilder.put("bizName", serviceBiz.bizName);
      endStatisticBuilder.put("bizScene", serviceBiz.bizScene);
    }
    StatisticUtils.reportCallNativeEnd(mReactApplicationContext, endStatisticBuilder.build(), duration);

    // The sync path has no failure branch and always reports status success with code 200.
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("status", "success");
    writableMap.putInt("code", 200);
    putData(writableMap, result);

    // The caller's meta is copied so JS can match the reply by traceId and compute timings from
    // the added native end stamp.
    WritableMap newMeta = Arguments.createMap();
    newMeta.merge(meta);
    newMeta.putString("bridgeNativeEndTimestamp", String.valueOf(currentTimeMillis1));

    writableMap.putMap("meta", newMeta);

    Log.i(TAG, "call return: " + writableMap);
    return writableMap;
  }

  /**
   * Returns at once; the promise settles only when dispatchAsync invokes onSuccess or onFail on
   * the callback.
   */
  @ReactMethod
  public void callAsync(ReadableMap meta, String serviceMethod, ReadableArray args,
      final Promise promise) {
    Log.i(TAG, "callAsync: meta=" + meta + ", methodName=" + serviceMethod + ", parameters=" + args);
    String traceId = meta.getString("traceId");
    String serviceId = meta.getString("serviceId");
    long jsBridgeCallStartTimeStamp = Long.valueOf(meta.getString("bridgeStartTimestamp"));
    long callStartTimeMillis = System.currentTimeMillis();
    MapBuilder.Builder<String, Object> startStatisticBuilder = MapBuilder.<String, Object>builder()
        .put("traceId", traceId)
        .put("serviceId", serviceId)
        .put("isSync", 0)
        .put("methodName", serviceMethod)
        .put("bridgeCostTime", callStartTimeMillis -
            jsBridgeCallStartTimeStamp);
    final BusBiz serviceBiz = ServiceManager.getInstance().getBiz(serviceId);
    if (serviceBiz != null) {
      startStatisticBuilder.put("bizName", serviceBiz.bizName);
      startStatisticBuilder.put("bizScene", serviceBiz.bizScene);
    }
    StatisticUtils.reportCallNativeStart(mReactApplicationContext, startStatisticBuilder.build());

    BusCallContextImpl busCallContextImpl = new BusCallContextImpl(serviceId, traceId,
        serviceMethod, mReactApplicationContext.getBaseContext());
    Object[] parameters = ConvertUtils.toJavaArray(args);
    ServiceManager.getInstance()
        .dispatchAsync(busCallContextImpl, parameters, new CallBack() {

          @Override
          public void onSuccess(Object result) {
            long currentTimeMillis = System.currentTimeMillis();
            float duration = (currentTimeMillis - callStartTimeMillis);
            MapBuilder.Builder<String, Object> endStatisticBuilder = MapBuilder.<String, Object>builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("isSync", 0)
                .put("methodName", serviceMethod)
                .put("status", 1)
                .put("duration", duration);
            if (serviceBiz != null) {
              endStatisticBuilder.put("bizName", serviceBiz.bizName);
              endStatisticBuilder.put("bizScene", serviceBiz.bizScene);
            }
            StatisticUtils
                .reportCallNativeEnd(mReactApplicationContext, endStatisticBuilder.build(), duration);
            Log.i("test", "duration=" + duration);

            WritableMap writableMap = Arguments.createMap();
            putData(writableMap, result);

            WritableMap newMeta = Arguments.createMap();
            newMeta.merge(meta);
            newMeta.putString("bridgeNativeEndTimestamp",
                String.valueOf(currentTimeMillis)
            );

            writableMap.putMap("meta", newMeta);

            Log.i(TAG, "callAsync resolve: " + writableMap);
            promise.resolve(writableMap);
          }

          @Override
          public void onFail(String stage, final String code, String message) {
            long currentTimeMillis = System.currentTimeMillis();
            float duration = (currentTimeMillis - callStartTimeMillis);
            MapBuilder.Builder<String, Object> endStatisticBuilder = MapBuilder.<String, Object>builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("isSync", 0)
                .put("bridgeName", "callAsync")
                .put("methodName", serviceMethod)
                .put("status", 0)
                .put("errorStage", stage)
                .put("errorCode", code)
                .put("methodName", serviceMethod)
                .put("duration", duration);
            if (serviceBiz != null) {
              endStatisticBuilder.put("bizName", serviceBiz.bizName);
              endStatisticBuilder.put("bizScene", serviceBiz.bizScene);
            }
            StatisticUtils
                .reportCallNativeEnd(mReactApplicationContext, endStatisticBuilder.build(), duration);

            WritableMap error = Arguments.createMap();
            WritableMap writableMap = Arguments.createMap();

            writableMap.putString("stage", stage);
            writableMap.putString("code", code);
            writableMap.putString("message", message);

            error.putMap("error", writableMap);

            WritableMap newMeta = Arguments.createMap();
            newMeta.merge(meta);
            newMeta.putString("bridgeNativeEndTimestamp",
                String.valueOf(currentTimeMillis)
            );

            error.putMap("meta", newMeta);

            Log.i(TAG, "callAsync reject: " + error);
            promise.reject(code, message, error);
          }
        });
  }

  /**
   * Takes the first BusService registered under serviceName, gives it a fresh serviceId and binds
   * an MRN service context to it. The reply has code 404 and status fail when the name is empty,
   * no implementation is found or no free id is generated.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public WritableMap requestService(ReadableMap meta, String serviceName,
      String serviceVersion, ReadableArray args) {
    Log.i(TAG, "requestService: meta=" + meta + ", serviceName=" + serviceName + ", serviceVersion="
        + serviceVersion + ", parameters=" + args);
    ServiceManager serviceManager = ServiceManager.getInstance();
    String serviceId = null;
    if (!TextUtils.isEmpty(serviceName)) {
      // the first parameter may carry the business name and scene
      String bizName = "default";
      String bizScene;
      ReadableMap bizInfo;
      // Only a map in the first argument supplies business info; otherwise bizName and bizScene
      // both stay "default".
      if (args != null && args.size() > 0 && (bizInfo = args.getMap(0)) != null) {
        bizName = bizInfo.getString("bizName");
        bizScene = bizInfo.getString("bizScene");
      } else {
        bizScene = "default";
      }
      BusBiz busBiz = new BusBiz(bizName, bizScene);
      List services = ServiceLoader.getServiceInstances(BusService.class, serviceName);
      if (services != null && !services.isEmpty()) {
        BusService busService = (BusService) services.get(0);
        if (busService != null) {
          // generate a random id that is neither in use nor already taken
          int usedCount = serviceManager.disabledServices.size();
          int maxAttempts = serviceManager.services.size() + usedCount + 10;
          int attempt = 0;
          while (++attempt <= maxAttempts) {
            String candidateId = "unknown";
            try {
              String md5 = MD5Utils.md5(UUID.randomUUID().toString());
              // The candidate is the second half of the MD5 string of a random UUID; for a
              // 32-character digest, that is its last 16 characters.
              candidateId = md5.substring(md5.length() / 2);
            } catch (Exception e) {
              // keep the fallback id
            }
            // Disabled ids are never handed out again, so a new service cannot take a closed
            // service's id.
            if (!serviceManager.disabledServices.contains(candidateId)
                && serviceManager.services.get(candidateId) == null) {
              serviceId = candidateId;
              break;
            }
          }
          if (!TextUtils.isEmpty(serviceId)) {
            // Storing the service here marks the id as taken for later candidate checks before the
            // context is bound.
            serviceManager.services.put(serviceId, busService);
          }
        }
      }
      if (!TextUtils.isEmpty(serviceId)) {
        serviceManager.bizMap.put(serviceId, busBiz);
      }
    }
    String status;
    int code;
    if (serviceId != null) {
      code = 200;
      BusServiceContext busServiceContext = new MRNServiceContextImpl(serviceId, serviceName,
          serviceVersion, mReactApplicationContext);
      //绑定service
      ServiceManager.getInstance().bindService(serviceId, busServiceContext);
      // Lifecycle cleanup is registered after binding, so it unbinds this exact context object.
      autoCloseService(serviceId, busServiceContext);
      status = "success";
    } else {
      code = 404;
      status = "fail";
    }

    long currentTimeMillis = System.currentTimeMillis();
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("status", status);
    writableMap.putInt("code", code);

    WritableMap newMeta = Arguments.createMap();
    newMeta.merge(meta);
    // The new serviceId is returned inside meta; JS sends it back in meta for call, callAsync and
    // closeService.
    newMeta.putString("serviceId", serviceId);
    newMeta.putString("bridgeNativeEndTimestamp", String.valueOf(currentTimeMillis));

    writableMap.putMap("meta", newMeta);

    Log.i(TAG, "requestService return: " + writableMap);
    return writableMap;
  }

  /**
   * Only disables the id and does not unbind its context; unbinding happens in autoCloseService's
   * callback.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public WritableMap closeService(ReadableMap meta) {
    Log.i(TAG, "closeService: meta=" + meta);
    String serviceId = meta.getString("serviceId");
    ServiceManager.getInstance().disableService(serviceId);

    long currentTimeMillis = System.currentTimeMillis();
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("status", "success");
    writableMap.putInt("code", 200);

    WritableMap newMeta = Arguments.createMap();
    newMeta.merge(meta);
    newMeta.putString("bridgeNativeEndTimestamp", String.valueOf(currentTimeMillis));

    writableMap.putMap("meta", newMeta);

    Log.i(TAG, "closeService return: " + writableMap);
    return writableMap;
  }

  @ReactMethod
  public void subscribe(ReadableMap meta, final String eventName) {
    Log.i(TAG, "subscribe: " + eventName);
    EventCenter eventCenter = EventCenter.getInstance();
    // Each call appends a new listener, so subscribing twice to the same event delivers each event
    // to JS twice.
    EventListenerInterface listener = new EventListenerInterface() {
      @Override
      public void postEvent(String data) {
        sendEvent(eventName, data);
      }
    };
    // Locks the EventCenter instance so the read-modify-write of the listener list cannot
    // interleave with other code that synchronizes on it.
    synchronized (eventCenter) {
      if (!TextUtils.isEmpty(eventName)) {
        List listeners = (List) eventCenter.listenersByEvent.get(eventName);
        if (listeners == null) {
          listeners = new ArrayList<>();
        }
        listeners.add(listener);
        eventCenter.listenersByEvent.put(eventName, listeners);
      }
    }
  }

  @ReactMethod
  public void unsubscribe(ReadableMap meta, String eventName) {
    Log.i(TAG, "unsubscribe: " + eventName);
    EventCenter eventCenter = EventCenter.getInstance();
    synchronized (eventCenter) {
      if (!TextUtils.isEmpty(eventName)) {
        // Drops the whole listener list for eventName, including listeners that this bridge did
        // not add.
        eventCenter.listenersByEvent.remove(eventName);
      }
    }
  }

  @NonNull
  @Override
  public String getName() {
    // JS reaches this module by this name.
    return MODULE_NAME;
  }
}

/*
 * Puts one lazily created singleton in front of two location backends, the inner engine manager
 * and the old manager. Each query first calls locationManager, which runs init once if needed. It
 * picks the engine only when APISwitchConfig allows loading the native library and marks the
 * privacy token as a new-API token. Until the engine reports loaded, queries fall back to the old
 * manager, and engine-bound requests and settings are posted to WorkThread as tasks that come back
 * through the static invoke methods. Static timestamps record singleton, init and lookup timing
 * for the fingerprint's diagnostic map.
 */
package com.sankuai.meituan.location.api;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sankuai.android.share.util.ShareActionRunnable;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.thread.WorkThread;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.meituan.location.old.OldMTLocationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MTLocationManager {
    /**
     * Fixed key for calls that take no privacy token, so the switch config decides their backend
     * by this token alone.
     */
    private static final String COMMON_API_TOKEN = "commonAPI";
    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built object.
     */
    private static volatile MTLocationManager instance;
    private Context context;

    private IMTLocationManager innerLocationManager = InnerMTLocationManager.instance();

    private IMTLocationManager oldLocationManager = OldMTLocationManager.instance();

    /**
     * Becomes true only at the end of init, after the old manager is initialized. locationManager
     * reads it under the class lock to decide whether init must still run.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);

    /**
     * Overwritten on every locationManager call, so it holds the most recent config answer rather
     * than a fixed setting.
     */
    private boolean canLoadSo;

    /**
     * These timing fields are written by instance, init, initInnerManager and locationManager and
     * read only to build locationFingerprint's map. Volatile lets writes from any thread be seen
     * there, and a 0 means that step has not run yet.
     */
    private static volatile long instanceTime = 0;
    private static volatile long instanceStartTime = 0;
    private static volatile long initStart = 0;
    private static volatile long initOldEnd = 0;
    private static volatile long initNewEnd = 0;
    private static volatile long getLMStart = 0;
    private static volatile long getLMEnd = 0;

    public void addMTLocationStatusListener(MTLocationStatusListener mtLocationStatusListener) {
        InnerLocateStatusManager.getInstance().addMTLocationStatusListener(mtLocationStatusListener);
    }

    /**
     * The manager is looked up before the engine check so that init runs and the choice is logged.
     * If the engine was chosen but is not loaded yet, the old manager answers instead.
     */
    public Coordinate coordinateConvert(final double latitude, final double longitude, @NonNull MTLocation.CoordinateType coordinateType) {
        String methodName = "coordinateConvert";
        IMTLocationManager manager = locationManager(COMMON_API_TOKEN, methodName);
        if (!InnerMTLocationManager.engineLoaded()) {
            return oldLocationManager.coordinateConvert(latitude, longitude, coordinateType);
        }
        //内核加载后，
        return manager.coordinateConvert(latitude, longitude, coordinateType);
    }

    /**
     * Follows the same routing as coordinateConvert: the lookup triggers init, and an unloaded
     * engine falls back to the old manager.
     */
    public long distance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        String methodName = "distance";
        IMTLocationManager manager = locationManager(COMMON_API_TOKEN, methodName);
        if (!InnerMTLocationManager.engineLoaded()) {
            return oldLocationManager.distance(startLatitude, startLongitude, endLatitude, endLongitude);
        }
        //内核加载后，
        return manager.distance(startLatitude, startLongitude, endLatitude, endLongitude);
    }

    public Context getContext() {
        return context;
    }


    /**
     * Pure alias for getMTLocation, with the same token routing and fallback.
     */
    public MTLocation getLastMTorSystemLocation(@NonNull String privacyToken) {
        return getMTLocation(privacyToken);
    }

    public MTLocation getMTLocation(@NonNull String privacyToken) {
        // An empty token is only logged. The call still goes on and routes with that empty value.
        if (TextUtils.isEmpty(privacyToken)) {
            LocateLog.log(Log.ERROR, "隐私 Token 不可以传空！");
        }
        String methodName = "getMTLocation";
        IMTLocationManager manager = locationManager(privacyToken, methodName);
        if (!InnerMTLocationManager.engineLoaded()) {
            return oldLocationManager.getMTLocation(privacyToken);
        }
        //内核加载后，
        return manager.getMTLocation(privacyToken);
    }

    /**
     * Runs init once, reads both switches and picks the backend. For example, canLoadSo true with
     * isNewApi false gives the old manager. The getLM timestamps are shared statics, so concurrent
     * calls overwrite each other's values.
     */
    private IMTLocationManager locationManager(String privacyToken, String methodName) {
        getLMStart = System.currentTimeMillis();
        synchronized (MTLocationManager.class) {
            if (!inited.get()) {
                // If no context has been stored yet, the one from ContextProvider is used.
                this.init(this.context == null ? ContextProvider.getContext() : this.context);
            }
        }
        canLoadSo = APISwitchConfig.getInstance().canLoadSo();
        boolean isNewApi = APISwitchConfig.getInstance().isNewApi(privacyToken);
        LocateLog.log(Log.INFO, "MTLocationManager::" + methodName + " isNewApi=" + isNewApi + (canLoadSo ? "" : " but canLoadSo = " + canLoadSo));

        IMTLocationManager manager = canLoadSo && isNewApi ? innerLocationManager : oldLocationManager;
        getLMEnd = System.currentTimeMillis();
        // This token always gets the engine manager, whatever the switches say. The check comes
        // after timing and logging, so the call is still recorded.
        if (TextUtils.equals("CXXLocateTime", privacyToken)) {
            return innerLocationManager;
        }
        return manager;
    }

    /**
     * Synchronized on the instance and guarded by inited, so the work runs at most once and repeat
     * calls return at once.
     */
    public synchronized void init(@NonNull Context context) {
        if (inited.get()) {
            return;
        }

        initStart = System.currentTimeMillis();
        this.context = context == null ? ContextProvider.getContext() : context;
        //内核初始化放到 WorkThread 中执行
        WorkThread.getInstance().post(new ShareActionRunnable(this, context, 4));
        oldLocationManager.init(context);
        inited.set(true);
        initOldEnd = System.currentTimeMillis();
    }

    /**
     * When isFull is false, diagnostics are gathered in two phases around the locationManager
     * call. The getLM timestamps read afterwards therefore describe this call's own lookup. When
     * isFull is true, the map reaches the backend empty.
     */
    public String locationFingerprint(@NonNull String privacyToken, boolean isFull) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(privacyToken)) {
            LocateLog.log(Log.ERROR, "隐私 Token 不可以传空！");
        }
        HashMap<String, String> otherInfos = new HashMap<String, String>();
        if (!isFull) {
            otherInfos.put("token", privacyToken);
            otherInfos.put("instanceStart", String.valueOf(instanceStartTime));
            otherInfos.put("initMTLM", String.valueOf(inited.get()));
            otherInfos.put("instanceTime", String.valueOf(instanceTime));
            otherInfos.put("bizGetStart", String.valueOf(start));
            otherInfos.put("soLoaded", String.valueOf(InnerMTLocationManager.engineLoaded()));
        }
        IMTLocationManager manager = locationManager(privacyToken, "locationFingerprint");
        if (!InnerMTLocationManager.engineLoaded()) {
            // The same fallback as the other queries: an unloaded engine cannot answer, so the old
            // manager does.
            manager = oldLocationManager;
        }
        if (!isFull) {
            otherInfos.put("getLMStart", String.valueOf(getLMStart));
            otherInfos.put("getLMEnd", String.valueOf(getLMEnd));
            otherInfos.put("initStart", String.valueOf(initStart));
            otherInfos.put("initNewEnd", String.valueOf(initNewEnd));
            otherInfos.put("initOldEnd", String.valueOf(initOldEnd));
            otherInfos.put("soLoadedTime", String.valueOf(InnerMTLocationManager.soLoadTime()));
            otherInfos.put("preCallFun", String.valueOf(System.currentTimeMillis()));
        }
        return manager.locationFingerprint(privacyToken, isFull, otherInfos);
    }

    private String locationFingerprint(@NonNull String privacyToken, boolean isFull, Map<String, String> otherInfos) {
        return null;
    }

    public void removeMTLocationStatusListener(MTLocationStatusListener mtLocationStatusListener) {
        InnerLocateStatusManager.getInstance().removeMTLocationStatusListener(mtLocationStatusListener);


    }

    /**
     * The old manager is cleared every time, because the routing may have registered the listener
     * with either backend. The engine side is cleared at once if loaded, otherwise through a
     * posted task.
     */
    public void removeMTLocationUpdates(@NonNull MTLocationListener locationListener) {
        //如果so加载了，就直接清，不要丢WorkThread里了
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.removeMTLocationUpdates(locationListener);
        } else {
            WorkThread.getInstance().post(new ShareActionRunnable(this, locationListener, 6));
        }
        oldLocationManager.removeMTLocationUpdates(locationListener);
    }

    public void requestMTLocationUpdates(@NonNull MTLocationRequest request, @NonNull MTLocationListener listener, Looper looper) {
        // A null request is dropped silently, with no log and no listener callback.
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.getPrivacyToken())) {
            LocateLog.log(Log.ERROR, "隐私 Token 不可以传空！");
        }
        String tag = "requestMTLocationUpdates";
        IMTLocationManager manager = locationManager(request.getPrivacyToken(), tag);
        // The request is deferred only when the engine was chosen and is still loading. The old
        // manager, or an engine that has loaded, is called directly on the caller's thread.
        if (manager instanceof InnerMTLocationManager && !InnerMTLocationManager.engineLoaded()) {
            WorkThread.getInstance().post(new LocationRequestTask(manager, request, listener, looper, 0));
        } else {
            manager.requestMTLocationUpdates(request, listener, looper);
        }
    }

    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest request, @NonNull MTLocationListener listener, Looper looper) {
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.getPrivacyToken())) {
            LocateLog.log(Log.ERROR, "隐私 Token 不可以传空！");
        }
        String tag = "requestSingleMTLocationUpdate";
        IMTLocationManager manager = locationManager(request.getPrivacyToken(), tag);
        // The manager has already been chosen, so routing used the special token and forced the
        // engine, while the backend sees the replacement token. If reflection fails, the error is
        // only logged and the request goes ahead with the original token.
        if (TextUtils.equals("CXXLocateTime", request.getPrivacyToken())) {
            //替换 privacyToken
            try {
                Reflect.setObjProperty(request, "privacyToken", "pt-c140c5921e4d3392");
            } catch (Exception e) {
                LocateLog.log(Log.ERROR, "替换 privacyToken 出错:" + e.getLocalizedMessage(), true);
            }
        }
        if (manager instanceof InnerMTLocationManager && !InnerMTLocationManager.engineLoaded()) {
            // Opcode 1 makes LocationRequestTask call invokeSingleUpdate instead of starting
            // continuous updates.
            WorkThread.getInstance().post(new LocationRequestTask(manager, request, listener, looper, 1));
        } else {
            manager.requestSingleMTLocationUpdate(request, listener, looper);
        }
    }

    /**
     * Unlike the other setters, this one is never deferred. It goes to both managers at once,
     * whether or not the engine has loaded.
     */
    public void setAuthKey(@NonNull String authKey) {
        if (innerLocationManager != null) {
            innerLocationManager.setAuthKey(authKey);
        }

        if (oldLocationManager != null) {
            oldLocationManager.setAuthKey(authKey);
        }

    }

    /**
     * Same pattern as the other setters: the engine gets the value directly or through a posted
     * task, and the old manager always gets it at once.
     */
    public void setLanguage(String language) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setLanguage(language);
        } else {
            WorkThread.getInstance().post(new ShareActionRunnable(this, language, 5));
        }
        oldLocationManager.setLanguage(language);
    }

    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setUUID(channel, uuid);
        } else {
            // Opcode 1 makes UserSettingTask call invokeSetUUID.
            WorkThread.getInstance().post(new UserSettingTask(this, channel, uuid, 1));
        }
        oldLocationManager.setUUID(channel, uuid);
    }


    public void setUserId(@NonNull LocationConstants.CHANNEL channel, @NonNull String userId) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setUserID(channel, userId);
        } else {
            // Opcode 0 makes UserSettingTask call invokeSetUserId.
            WorkThread.getInstance().post(new UserSettingTask(this, channel, userId, 0));
        }
        oldLocationManager.setUserID(channel, userId);
    }

    private MTLocationManager() {
    }

    /**
     * instanceStartTime and instanceTime are overwritten on every call. instanceTime therefore
     * measures only the latest call, and it is near zero once the singleton exists.
     */
    public static MTLocationManager instance() {
        instanceStartTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (MTLocationManager.class) {
                if (instance == null) {
                    instance = new MTLocationManager();
                }
            }
        }
        instanceTime = System.currentTimeMillis() - instanceStartTime;
        return instance;
    }

    /**
     * These static entry points let deferred tasks reach private members. They forward to the
     * instance or manager they are given, not to the singleton field.
     */
    public static void invokeInit(MTLocationManager managerref, Context context) {
        managerref.initInnerManager(context);
    }

    /**
     * initNewEnd stays 0 until the inner manager's init returns, so a 0 in the fingerprint map
     * means engine setup has not finished.
     */
    private void initInnerManager(Context context) {
        innerLocationManager.init(context);
        initNewEnd = System.currentTimeMillis();
    }

    public static void invokeRemoveUpdates(MTLocationManager managerref, MTLocationListener locationListener) {
        managerref.removeInnerUpdates(locationListener);
    }

    private void removeInnerUpdates(MTLocationListener locationListener) {
        innerLocationManager.removeMTLocationUpdates(locationListener);
    }

    /**
     * The task passes in the manager that was chosen when the request was made, so the deferred
     * call reaches that same backend.
     */
    public static void invokeSingleUpdate(IMTLocationManager managerref, MTLocationRequest request, MTLocationListener locationListener, Looper looper) {
        requestSingleUpdateOn(managerref, request, locationListener, looper);
    }

    private static void requestSingleUpdateOn(IMTLocationManager manager, MTLocationRequest request, MTLocationListener locationListener, Looper looper) {
        manager.requestSingleMTLocationUpdate(request, locationListener, looper);
    }

    public static void invokeSetLanguage(MTLocationManager managerref, String language) {
        managerref.setInnerLanguage(language);
    }

    private void setInnerLanguage(String language) {
        innerLocationManager.setLanguage(language);
    }

    public static void invokeRequestUpdates(IMTLocationManager managerref, MTLocationRequest request, MTLocationListener locationListener, Looper looper) {
        requestUpdatesOn(managerref, request, locationListener, looper);
    }

    private static void requestUpdatesOn(IMTLocationManager manager, MTLocationRequest request, MTLocationListener locationListener, Looper looper) {
        manager.requestMTLocationUpdates(request, locationListener, looper);
    }

    public static void invokeSetUUID(MTLocationManager managerref, LocationConstants.CHANNEL channel, String uuid) {
        managerref.setInnerUUID(channel, uuid);
    }

    private void setInnerUUID(LocationConstants.CHANNEL channel, String uuid) {
        innerLocationManager.setUUID(channel, uuid);
    }


    public static void invokeSetUserId(MTLocationManager managerref, LocationConstants.CHANNEL channel, String userId) {
        managerref.setInnerUserId(channel, userId);
    }

    private void setInnerUserId(LocationConstants.CHANNEL channel, String userId) {
        innerLocationManager.setUserID(channel, userId);
    }

}

/*
 * Builds a LiveConfig telling callers which vendor-specific live-notification type applies to this
 * device and, per scene, whether the device has that scene switched on. getLiveConfig reads a JSON
 * config from the process-shared "medusa" preferences under "medusa_live_scene" and caches it in
 * switchConfig. It then picks one strategy by brand or manufacturer. That strategy queries the
 * device once per scene listed under its vendor key and fills the config in place. Each query
 * outcome is sent through reportMetric, which samples about one call in a thousand.
 */
package com.dianping.base.push.medusa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.ProcessSafePreferences;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.dianping.monitor.impl.MetricMonitorService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方骨肉皮
 * 不同的场景，还可以有不同的三方入参
 * 所以 JSONObject 入参，视实际情况而定
 */
public class LiveActivityManager {

    /**
     * A fresh instance has activityType 0 and null maps, which is what callers get for an unknown
     * brand, an empty config or an early failure.
     */
    public static class LiveConfig {
        public JSONObject switchMap;//开关地图
        public int activityType;//骨肉皮类型
        public JSONObject uuidMap;//身份的地图
    }

    /**
     * Implementations mutate liveConfig in place and throw JSONException when their vendor key is
     * absent; getLiveConfig swallows any exception.
     */
    public interface ILiveActivity {
        void createThirdBizSwitchMap(LiveConfig liveConfig, JSONObject configFromServer) throws Exception;
    }

    //oppo开关
    public static class OppoLiveActivity implements ILiveActivity {
        /**
         * Gives type 8 and marks a scene on only when the provider's first row has code 1 and
         * result 1; every other path leaves it false. Because the type is set before the array
         * check, a config without "oppo" still yields type 8 with a null switchMap.
         */
        @Override
        public final void createThirdBizSwitchMap(LiveConfig liveConfig, JSONObject configFromServer) throws Exception {
            liveConfig.activityType = 8;
            JSONObject oppoSwitchMap = new JSONObject();
            // optJSONArray returns null both when the key is missing and when its value is not an
            // array.
            JSONArray scenes = configFromServer.optJSONArray("oppo");
            if (scenes == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < scenes.length(); i++) {
                // Non-string entries come back in their string form, and a missing entry comes
                // back as an empty string.
                String scene = scenes.optString(i);
                boolean isServiceOn = false;
                boolean reportSuccess = false;
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://intelligent_data_expositor/switch");
                    com.meituan.android.privacy.interfaces.MtContentResolver mtContentResolver =
                            com.meituan.android.privacy.interfaces.Privacy.createContentResolver(Medusa.getInstance().getContext(), "com.dianping.android.sdk:medusa");
                    if (mtContentResolver == null) {
                        Log.errorWithTag("Medusa", "mtContentResolver null");
                    } else {
                        // The scene goes in as a selection argument with a null selection; how it
                        // is matched is up to the provider.
                        cursor = mtContentResolver.query(uri, null, null, new String[]{scene}, null);
                        if (cursor == null) {
                            reportMetric(LiveActivityManager.getInstance(), "liveNotification_oppo_cursor", scene);
                            reportSuccess = true;
                        } else {
                            // An empty cursor counts as a success metric but leaves the scene off.
                            if (cursor.moveToFirst()) {
                                // getColumnIndexOrThrow throws if the column is absent; the catch
                                // below turns that into an exception metric and an off scene.
                                int codeValue = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
                                if (codeValue != 1) {
                                    reportMetric(LiveActivityManager.getInstance(), "liveNotification_oppo_code", scene);
                                    Log.errorWithTag("Medusa", "code 0:" + cursor.getString(cursor.getColumnIndexOrThrow("message")));
                                } else {
                                    int serviceOn = cursor.getInt(cursor.getColumnIndexOrThrow("result"));
                                    if (serviceOn == 1) {
                                        isServiceOn = true;
                                        reportSuccess = true;
                                    } else {
                                        reportMetric(LiveActivityManager.getInstance(), "liveNotification_oppo_service", scene);
                                        Log.errorWithTag("Medusa", "isServiceOn :" + serviceOn);
                                    }
                                }
                            } else {
                                reportSuccess = true;
                            }
                        }
                    }
                    // 未取到 cursor 或结果为空时同样上报 success
                    if (reportSuccess) {
                        reportMetric(LiveActivityManager.getInstance(), "liveNotification_oppo_success", scene);
                    }
                } catch (Throwable throwable) {
                    reportMetric(LiveActivityManager.getInstance(), "liveNotification_oppo_exception", scene);
                } finally {
                    // Closing in finally releases the cursor on every path, including after an
                    // exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Every listed scene gets an entry; a duplicate scene name overwrites the earlier
                // value.
                oppoSwitchMap.put(scene, isServiceOn);
            }
            liveConfig.switchMap = oppoSwitchMap;
        }
    }

    //荣耀开关
    public static class HonorLiveActivity implements ILiveActivity {
        /**
         * Gives type 12 and calls the provider method "queryBusinessData" with the scene as
         * argument, asking only for "uuid". A scene is on only when the bundle is non-empty,
         * "result" is true and "uuid" is non-empty. uuidMap then holds that uuid, and otherwise an
         * empty string, under the same keys as switchMap.
         */
        @Override
        public final void createThirdBizSwitchMap(LiveConfig liveConfig, JSONObject configFromServer) throws Exception {
            liveConfig.activityType = 12;
            JSONObject honorSwitchMap = new JSONObject();
            JSONObject honorUuidMap = new JSONObject();
            JSONArray scenes = configFromServer.optJSONArray("honor");
            if (scenes == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < scenes.length(); i++) {
                String scene = scenes.optString(i);
                boolean isServiceOn = false;
                String uuID = "";
                try {
                    com.meituan.android.privacy.interfaces.MtContentResolver mtContentResolver =
                            com.meituan.android.privacy.interfaces.Privacy.createContentResolver(Medusa.getInstance().getContext(), "com.dianping.android.sdk:medusa");
                    Uri uri = Uri.parse("content://com.hihonor.brain.kitservice.provider.KitProvider");
                    Bundle writeParams = new Bundle();
                    ArrayList<String> queryParamList = new ArrayList<>(1);
                    queryParamList.add("uuid");
                    writeParams.putStringArrayList("queryParamList", queryParamList);
                    // A null resolver is not checked here, so it surfaces as a
                    // NullPointerException handled by the catch as an exception metric.
                    Bundle bundle = mtContentResolver.call(uri, "queryBusinessData", scene, writeParams);
                    if (bundle == null || bundle.isEmpty()) {
                        reportMetric(LiveActivityManager.getInstance(), "liveNotification_bind_all_null", scene);
                        Log.errorWithTag("Medusa", "荣耀返回数据都为空");
                    } else {
                        // getBoolean yields false when "result" is missing, which is treated the
                        // same as a closed switch.
                        boolean result = bundle.getBoolean("result");
                        if (!result) {
                            reportMetric(LiveActivityManager.getInstance(), "liveNotification_bind_switch", scene);
                            Log.errorWithTag("Medusa", "荣耀开关关闭" );
                        } else {
                            String queriedUuid = bundle.getString("uuid");
                            if (TextUtils.isEmpty(queriedUuid)) {
                                reportMetric(LiveActivityManager.getInstance(), "liveNotification_bind_uuid_null", scene);
                                Log.errorWithTag("Medusa", "uuid 返回空");
                            } else {
                                reportMetric(LiveActivityManager.getInstance(), "liveNotification_bind_success", scene);
                                isServiceOn = true;
                                uuID = queriedUuid;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    reportMetric(LiveActivityManager.getInstance(), "liveNotification_bind_execption", scene);
                    Log.errorWithTag("Medusa", "获取信息异常: " + throwable);
                    // Resetting both values keeps a failed scene reported as off with an empty
                    // uuid.
                    isServiceOn = false;
                    uuID = "";
                }
                honorSwitchMap.put(scene, isServiceOn);
                honorUuidMap.put(scene, uuID);
            }
            liveConfig.switchMap = honorSwitchMap;
            liveConfig.uuidMap = honorUuidMap;
        }
    }

    //vivo开关
    public static class VivoLiveActivity implements ILiveActivity {
        /**
         * Gives type 9 and reflectively calls NotificationManager.getSceneStatus with the package
         * name and scene. On ROMs without that method the lookup throws, the scene is recorded as
         * off and an exception metric is sent.
         */
        @SuppressLint("PrivateApi")
        @Override
        public final void createThirdBizSwitchMap(LiveConfig liveConfig, JSONObject configFromServer) throws Exception {
            /*vivo 通过反射判断是否开通 场景所需的权限
            入参意义 (context.getPackageName(),"场景的名字") */
            liveConfig.activityType = 9;
            JSONObject vivoSwitchMap = new JSONObject();
            JSONArray scenes = configFromServer.optJSONArray("vivo");
            if (scenes == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < scenes.length(); i++) {
                String scene = scenes.optString(i);
                boolean isServerOn = false;
                try {
                    Class<?> notificationManagerClass = Class.forName("android.app.NotificationManager");
                    Method method = notificationManagerClass.getDeclaredMethod("getSceneStatus", String.class, String.class);
                    method.setAccessible(true);
                    Object isOpenObj = method.invoke(Medusa.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE), Medusa.getInstance().getContext().getPackageName(), scene);
                    // A null result fails on unboxing and a non-Boolean fails on the cast; both
                    // land in the catch as off.
                    boolean result = (Boolean) isOpenObj;
                    if (!result) {
                        reportMetric(LiveActivityManager.getInstance(), "liveNotification_vivo_false", scene);
                    } else {
                        reportMetric(LiveActivityManager.getInstance(), "liveNotification_vivo_success", scene);
                        isServerOn = true;
                    }
                } catch (Throwable throwable) {
                    reportMetric(LiveActivityManager.getInstance(), "liveNotification_vivo_exception", scene);
                    isServerOn = false;
                }
                vivoSwitchMap.put(scene, isServerOn);
            }
            liveConfig.switchMap = vivoSwitchMap;
        }
    }

    /**
     * Stays null when creation fails; getLiveConfig then hits a NullPointerException inside its
     * try and returns an empty config.
     */
    public ProcessSafePreferences storage;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    public static volatile LiveActivityManager instance;
    /**
     * Once parsed, the config is reused for the life of this instance, so later writes to the
     * stored string are not seen. An empty stored string leaves it null, and storage is re-read on
     * the next call.
     */
    public JSONObject switchConfig = null;

    public LiveActivityManager() {
        try {
            storage = ProcessSafePreferences.create(Medusa.getInstance().getContext(), "medusa");
        } catch (Exception e) {
            Log.errorWithTag("Medusa", "cipStorage init failed!");
        }
    }

    public static LiveActivityManager getInstance(){
        if (instance == null) {
            synchronized (LiveActivityManager.class) {
                if (instance == null) {
                    instance = new LiveActivityManager();
                }
            }
        }

        return instance;
    }

    /**
     * The null check sits outside the try, so a null manager throws to the caller instead of being
     * logged. All other failures, including metric service errors, are caught and logged.
     */
    public static void reportMetric(LiveActivityManager liveActivityManager, String metricName, String scene) {
        Objects.requireNonNull(liveActivityManager);
        try {
            int rate = 1000;//千分之一上报
            // nextInt(1000) returns 0 to 999 and only 0 passes, so each call reports with
            // probability 1/1000.
            if (new Random().nextInt(rate) < 1) {
                Medusa medusa = Medusa.getInstance();
                // A new monitor service is built for every sampled report, tagged with package,
                // scene, brand and manufacturer, and sends the single value 1.0 under metricName.
                MetricMonitorService metricService = new MetricMonitorService(10, medusa.getContext(), medusa.getAppInfo().getUnionId());
                metricService.addTags("app", Medusa.getInstance().getContext().getPackageName());
                metricService.addTags("scene", scene);
                metricService.addTags("romType", Build.BRAND);
                metricService.addTags("romProvider", Build.MANUFACTURER);
                metricService.addTags("versions", "2.0");
                metricService.addValues(metricName, Collections.singletonList(1.0f));
                metricService.send();
            }
        } catch (Throwable throwable) {
            Log.error("reportBabel error：" + throwable);
        }
    }

    /**
     * Checks run in a fixed order: vivo, then an "honor" manufacturer, then a brand containing
     * oppo, realme or oneplus, then Xiaomi (type 4) and Huawei (type 2). Xiaomi and Huawei get no
     * maps. For example, a Xiaomi device with a non-empty config gets activityType 4 and a null
     * switchMap.
     */
    public final LiveConfig getLiveConfig() {
        LiveConfig liveConfig = new LiveConfig();
        try {
            if (switchConfig == null) {
                String switchConfigStr = storage.getString("medusa_live_scene", "");
                if (TextUtils.isEmpty(switchConfigStr)) {
                    return liveConfig;
                }
                switchConfig = new JSONObject(switchConfigStr);
            }
            // An empty "{}" config returns before any brand check, so even Xiaomi and Huawei
            // devices get type 0.
            if (switchConfig.length() == 0) {
                return liveConfig;
            }
            ILiveActivity iLiveActivity = null;
            if (ROMUtils.isVivo()) {
                //vivo
                iLiveActivity = new VivoLiveActivity();
            } else if ("honor".equalsIgnoreCase(Build.MANUFACTURER)) {
                //荣耀
                iLiveActivity = new HonorLiveActivity();
            } else if (Build.BRAND.toLowerCase().contains("oppo") || Build.BRAND.toLowerCase().contains("realme")
                    || Build.BRAND.toLowerCase().contains("oneplus")) {
                //oppo
                iLiveActivity = new OppoLiveActivity();
            } else if (ROMUtils.isXiaomi()) {
                //小米
                liveConfig.activityType = 4;
            } else if (ROMUtils.isHuawei()) {
                //华为
                liveConfig.activityType = 2;
            } else {
                return liveConfig;
            }
            // Null here means Xiaomi or Huawei, where only activityType was set.
            if (iLiveActivity != null) {
                iLiveActivity.createThirdBizSwitchMap(liveConfig, switchConfig);
            }
        } catch (Exception ignored) {
            //do nothing
        }
        // After a caught exception, whatever the strategy had already written is returned, such as
        // a vendor type with null maps.
        return liveConfig;
    }
}

/*
 * Holds the polling configuration in force and keeps it updated from the Horn service. Until a
 * payload parses, getConfig returns an all-default instance; afterwards it returns the parsed
 * override. fetchConfig registers under "kq_project_config" with environment parameters. Its
 * callback forwards only successful, non-empty payloads that differ from the last one. The
 * subscriber then parses the payload, rebuilds the project map, refreshes polling and starts sync.
 * getPollingInterval answers per project from whichever config is current.
 */
package com.meituan.android.paykeqing.horn;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.KQAPIManger;
import com.meituan.android.paykeqing.KQEnvManager;
import com.meituan.android.paykeqing.core.action.KQPolling;
import com.meituan.android.paykeqing.serialize.GsonProvider;
import com.meituan.android.paykeqing.utils.AppStatusUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public final class KQHornManager {

    /**
     * A freshly constructed config with every field at its default; it is served whenever
     * overrideConfig is null.
     */
    public static final KQHornConfig defaultConfig;

    public static KQHornConfig overrideConfig;

    /**
     * The last payload forwarded to the subscriber, compared under the class lock so an identical
     * repeat is dropped.
     */
    public static String lastContent;

    static {
        defaultConfig = new KQHornConfig();
    }

    public static KQHornConfig getConfig() {
        return overrideConfig != null ? overrideConfig : defaultConfig;
    }

    /**
     * Returns the configured value as stored, with no unit conversion. It returns 0 when the map
     * check trips or the project has no entry. Example: with backgroundMinute 5 and
     * pollingTimeMinute 1, the result is 5 in the background and 1 in the foreground. With
     * backgroundMinute 0 the result is 1 in both states.
     */
    public static long getPollingInterval(String projectId) {
        Map<String, KQPollingConfig> configMap = getConfig().getPollingConfigMap();
        if (CollectionUtils.b(configMap)) {
            return 0L;
        }
        KQPollingConfig config = configMap.get(projectId);
        if (config == null) {
            return 0L;
        }

        boolean background = !AppStatusUtils.inForeground;
        if (background && config.getBackgroundMinute() > 0) {
            return config.getBackgroundMinute();
        }

        return config.getPollingTimeMinute();
    }

    public static void fetchConfig() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                HornCallback hornCallback = new HornCallback() {
                    @Override
                    public void onChanged(boolean b, String s) {
                        synchronized (KQHornManager.class) {
                            // lastContent is updated inside the same lock that guards the
                            // comparison, so two concurrent deliveries of the same payload cannot
                            // both pass.
                            if (b && !TextUtils.isEmpty(s) && !TextUtils.equals(lastContent, s)) {
                                subscriber.onNext(s);
                                lastContent = s;
                            }
                        }
                    }
                };
                // These environment values go with the registration, letting the service return a
                // configuration specific to this user and app.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("userId", KQEnvManager.getConfig().getUserId());
                paramsMap.put("platform", KQEnvManager.getConfig().getPlatform());
                paramsMap.put("channel", KQEnvManager.getConfig().getChannel());
                paramsMap.put("osVersion", KQEnvManager.getConfig().getOsVersion());
                paramsMap.put("cityId", KQEnvManager.getConfig().getCityId());
                paramsMap.put("uuid", KQEnvManager.getConfig().getUuid());
                paramsMap.put("appName", KQEnvManager.getConfig().getAppName());
                paramsMap.put("appVersion", KQEnvManager.getConfig().getAppVersionName());

                Horn.register("kq_project_config", hornCallback, paramsMap);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // 调试模式下输出 horn 结果
                if (KQEnvManager.isDebugMode()) {
                    // Produces a line of the form "|horn-result|<payload>".
                    StringBuilder builder = new StringBuilder();
                    for (Object item : new Object[]{"horn-result", s}) {
                        builder.append("|");
                        builder.append(item);
                    }
                    Log.d("KQLogger", builder.toString());
                }
                // Order matters: the map is built before the polling refresh and the sync start,
                // so getPollingInterval already answers from the new config when they run.
                // A payload that does not parse keeps the config in force, so the subscription
                // lives on for later payloads.
                try {
                    // A payload of the JSON literal null parses to null. buildConfigMap ignores
                    // null, and getConfig then falls back to defaultConfig.
                    overrideConfig = GsonProvider.getGson().fromJson(s, KQHornConfig.class);
                } catch (JsonParseException e) {
                    return;
                }
                KQHornConfig.buildConfigMap(overrideConfig);
                KQPolling.refreshPolling();
                KQAPIManger.startKqSync();
            }
        });
    }
}

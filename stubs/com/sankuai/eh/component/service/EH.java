// Stand-in for the EH component's host info: the context and the user and location values the KNB container was given.
package com.sankuai.eh.component.service;

import android.content.Context;

import com.sankuai.eh.component.service.env.EHEnv;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.HashMap;
import java.util.Map;

/**
 * getInstance fills a null context from KNBWebManager; the user and location getters ask
 * KNBWebManager's environment per call, null when unset; config and appInfo are one map.
 */
public class EH {
    private static final EH INSTANCE = new EH();
    public static Context context;
    public static EHEnv env = new EHEnv();

    public final Map<String, Object> appInfo = new HashMap<>();
    public final Map<String, Object> config = appInfo;

    public static EH getInstance() {
        if (context == null) {
            context = KNBWebManager.getContext();
        }
        return INSTANCE;
    }

    private static KNBWebManager.IEnvironment environment() {
        return KNBWebManager.getEnvironment();
    }

    public String getUserId() {
        return environment() == null ? null : environment().getUserId();
    }

    public String getToken() {
        return environment() == null ? null : environment().getUserToken();
    }

    public String getUuid() {
        return environment() == null ? null : environment().getUUID();
    }

    public String getCityId() {
        return environment() == null ? null : environment().getCityId();
    }

    public String getLatitude() {
        return environment() == null ? null : environment().getLat();
    }

    public String getLongitude() {
        return environment() == null ? null : environment().getLng();
    }

    public String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}

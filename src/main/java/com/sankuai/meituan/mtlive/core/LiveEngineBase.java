/*
 * Base engine that stores the application context on init and gates checkEngine on it. With no
 * context the check returns false and fires no callback. Otherwise it asks isEngineReady and
 * either signals success or hands off to onCheckFailed. Readiness is always false in this base
 * class, so subclasses override both hooks.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.sankuai.meituan.mtlive.core.log.LogUtils;

public class LiveEngineBase implements ILiveEngine {
    public Context context;

    @Override
    public void init(Context context, LiveInitProvider provider) {
        // Keeps the application context instead of the caller's, so an activity passed in is not
        // retained; a null context throws here.
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean isEngineReady() {
        return false;
    }

    @Override
    public final boolean checkEngine(InitCallback callback) {
        // Init has not run or context was reset, so neither callback method fires and the caller
        // sees only false.
        if (context == null) {
            LogUtils.logMessage("LiveEngineBase.checkEngine: error mContext == null");
            return false;
        }
        if (isEngineReady()) {
            LogUtils.logMessage("LiveEngineBase.checkEngine: true");
            if (callback != null) {
                callback.onInitialSucceed();
            }
            return true;
        } else {
            // Failure goes only through this hook, and the base version does nothing, so callback
            // never gets onInitialFailed unless a subclass overrides it.
            onCheckFailed(callback);
        }
        return false;
    }

    public void onCheckFailed(InitCallback callback) {

    }
}

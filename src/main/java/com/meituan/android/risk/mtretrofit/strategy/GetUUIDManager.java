/*
 * Keeps a process-wide UUID cache in a lazily created singleton. getSyncUuid asks the UUID library
 * synchronously through reflection. getUuid loads once from the library's own cache and registers
 * listeners, so later change and notify callbacks overwrite the volatile uuid field. The
 * uuidLoaded flag, checked again under the class lock, makes that load and the registration happen
 * once per instance.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.utils.Consts;
import com.meituan.android.risk.mtretrofit.utils.ReflectUtil;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class GetUUIDManager {
    public static volatile GetUUIDManager instance = null;

    public volatile String uuid;
    public volatile boolean uuidLoaded;

    public UUIDChangedListener changedListener = new UUIDChangedListener() {
        @Override
        public void notifyChanged(String oldUUID, String currentUUID) {
            LogTracker.log("GetUUIDManager", "notifyChanged, oldUUID:" + oldUUID + ", currentUUID:" + currentUUID);
            if (!TextUtils.isEmpty(currentUUID)) {
                uuid = currentUUID;
            } else if (!TextUtils.isEmpty(oldUUID) && !oldUUID.equals(uuid)) {
                uuid = oldUUID;
            }
        }
    };

    public UUIDListener uuidListener = new UUIDListener() {
        @Override
        public void notify(Context context, String uuid) {
            LogTracker.log("GetUUIDManager", "notify, uuid:" + uuid);
            // Empty notifications are ignored, so this listener only ever replaces the cached
            // value with a non-empty one.
            if (!TextUtils.isEmpty(uuid)) {
                GetUUIDManager.this.uuid = uuid;
            }
        }
    };

    public static GetUUIDManager getInstance() {
        if (instance == null) {
            synchronized (GetUUIDManager.class) {
                if (instance == null) {
                    instance = new GetUUIDManager();
                }
            }
        }
        return instance;
    }

    public final String getSyncUuid(Context context, int type) {
        String syncUUID = "";
        try {
            // Calls getInstance, then getSyncUUID(Context, UUIDListener) with a null listener.
            // Reflection errors are logged inside ReflectUtil and turn into null, so the result
            // can be null as well as empty; the report uses the caller's type as category.
            Object object = ReflectUtil.invokeStaticMethod("com.meituan.uuid.GetUUID", "getInstance");
            if (object != null) {
                Class[] paramTypes = new Class[] {Context.class, UUIDListener.class};
                Object[] params = new Object[] {context, null};
                syncUUID = (String) ReflectUtil.invokeObjectMethod("getSyncUUID", object, paramTypes, params);
            }
        } catch (Exception e) {
            RiskCommonReport.reportError(Consts.RISK_UUID_FAIL, type, 0, 100);
        }
        return syncUUID;
    }

    public final String getUuid(Context context) {
        // A cached non-empty value returns at once without taking the lock.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        if (!uuidLoaded) {
            synchronized (GetUUIDManager.class) {
                if (!uuidLoaded) {
                    // The cache load may itself give an empty value; uuidLoaded still becomes
                    // true, so later calls return whatever the listeners have set since instead of
                    // loading again.
                    uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, changedListener);
                    GetUUID.getInstance().registerUUIDListener(uuidListener);
                    uuidLoaded = true;
                }
            }
        }
        return uuid;
    }
}

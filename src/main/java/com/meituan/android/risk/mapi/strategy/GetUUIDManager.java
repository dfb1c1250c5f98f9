/*
 * Keeps one in-memory UUID for the process. The first getUuid call without a cached value loads it
 * from GetUUID's own cache and registers a listener; after that, both listeners overwrite the
 * field when GetUUID reports a non-empty value. getSyncUuid is separate: it asks GetUUID for a
 * synchronous UUID through reflection and never touches the cached field.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.monitor.log.LogTracker;
import com.meituan.android.risk.mapi.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mapi.utils.ReflectUtil;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class GetUUIDManager {
    /**
     * Set once the cache load and listener registration have run, so they happen at most once even
     * if the loaded value is empty.
     */
    public boolean loaded = false;
    public String uuid;

    public static volatile GetUUIDManager instance;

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

    public UUIDChangedListener uuidChangedListener = new UUIDChangedListener() {

        @Override
        public void notifyChanged(String org, String cur) {
            LogTracker.log("GetUUIDManager", "notifyChanged, oldUUID:" + org + ", currentUUID:" + cur);
            // Prefers the current value; an empty current value falls back to the old one only
            // when that is non-empty, so this listener never clears the field.
            if (!TextUtils.isEmpty(cur)) {
                uuid = cur;
            } else {
                if (!TextUtils.isEmpty(org) && !org.equals(uuid)) {
                    uuid = org;
                }
            }
        }
    };

    public UUIDListener uuidListener = new UUIDListener() {
        @Override
        public void notify(Context context, String uuid) {
            LogTracker.log("GetUUIDManager", "notify, uuid:" + uuid);
            // Empty notifications are ignored, keeping the previous value.
            if (!TextUtils.isEmpty(uuid)) {
                GetUUIDManager.this.uuid = uuid;
            }
        }
    };

    public final String getUuid(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // If the load returns empty, loaded is still set, so later calls return empty until a
        // listener supplies a value.
        if (!loaded) {
            synchronized (GetUUIDManager.class) {
                if (!loaded) {
                    uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, uuidChangedListener);
                    GetUUID.getInstance().registerUUIDListener(uuidListener);
                    loaded = true;
                }
            }
        }
        return uuid;
    }

    public final String getSyncUuid(Context context) {
        String syncUUID = "";
        try {
            // The class and method are looked up by name at run time; a null instance leaves the
            // result empty, and any exception is reported as risk_uuid_fail and also returns
            // empty.
            Object object = ReflectUtil.invokeStaticMethod("com.meituan.uuid.GetUUID", "getInstance");
            if (object != null) {
                // The UUIDListener argument is passed as null.
                syncUUID = (String) ReflectUtil.invokeObjectMethod("getSyncUUID",
                        object,
                        new Class[]{Context.class, UUIDListener.class},
                        new Object[]{context, null});
            }
        } catch (Exception e) {
            RiskCommonReport.reportValue("risk_uuid_fail", 0, 100);
        }
        return syncUUID;
    }
}

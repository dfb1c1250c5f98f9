/*
 * Stores identity values in Mark's environment: the uuid, the union id and, depending on the API
 * level, a device id. The uuid is written from the synchronous GetUUID result and again by
 * UuidStoreListener and UuidChangeListener. The union id arrives through UnionIdCallback after
 * OneIdHandler is initialised.
 */
package com.meituan.mark.ability.environment;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;
import com.sankuai.common.utils.UniqueDeviceId;

@MarkLaunchTask
public class UUIDMarkTask extends MarkTask {
    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final boolean isMultiProcess() {
        return true;
    }

    @Override
    public final int getOrder() {
        return 2000;
    }

    @Override
    public final void execute(Application application) {
        // The synchronously returned uuid is stored at once; UuidStoreListener also stores any uuid
        // delivered through the listener.
        String uuid = GetUUID.getInstance().getSyncUUID(application, new UuidStoreListener());
        Mark.setEnvironmentValue("uuid", uuid);
        // The change listener is registered after the first write, so changes reported later are
        // written to the same uuid key.
        GetUUID.getInstance().registerUUIDChangedListener(new UuidChangeListener(uuid));
        //初始化oneID
        OneIdHandler oneIdHandler = OneIdHandler.getInstance(application);
        oneIdHandler.init();
        // init runs before getOneId is requested. The union id is stored only inside the callback,
        // not by execute itself.
        oneIdHandler.getOneId(new UnionIdCallback());
        // Below API 29 the device id comes from UniqueDeviceId; from 29 on, UnionIdCallback stores the
        // union id instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Build.VERSION_CODES.Q is 29, the same bound UnionIdCallback tests, so at any API
            // level only one of the two paths can write deviceId.
            Mark.setEnvironmentValue("deviceId", UniqueDeviceId.a(application));
        }
    }

    static class UuidStoreListener implements UUIDListener {
        public UuidStoreListener() {
        }

        @Override
        public final void notify(Context context, String uuid) {
            Mark.setEnvironmentValue("uuid", uuid);
        }
    }

    static class UuidChangeListener implements UUIDChangedListener {
        public final String uuid;

        public UuidChangeListener(String str) {
            this.uuid = str;
        }

        /**
         * Stores the new uuid reported by the uuid service.
         */
        @Override
        public final void notifyChanged(String s, String s1) {
            Mark.setEnvironmentValue("uuid", s1);
        }
    }

    static class UnionIdCallback implements IOneIdCallback {
        public UnionIdCallback() {
        }

        @Override
        public final void call(String unionId) {
            Mark.setEnvironmentValue("unionId", unionId);

            // An empty or null union id is still stored under unionId but never written as
            // deviceId.
            if (Build.VERSION.SDK_INT >= 29 && !TextUtils.isEmpty(unionId)) {
                Mark.setEnvironmentValue("deviceId", unionId);
            }
        }
    }
}

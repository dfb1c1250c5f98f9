package com.meituan.mark.ability.environment;

import android.app.Application;
import android.os.Build;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.uuid.GetUUID;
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

    /**
     * Order 2000 is lower than BabelMarkTask's 9999.
     */
    @Override
    public final int getOrder() {
        return 2000;
    }

    @Override
    public final void execute(Application application) {
        // The synchronously returned uuid is stored at once; $1 also stores any uuid delivered
        // through the listener.
        String uuid = GetUUID.getInstance().getSyncUUID(application, new UUIDMarkTask$1());
        Mark.setEnvironmentValue("uuid", uuid);
        GetUUID.getInstance().registerUUIDChangedListener(new UUIDMarkTask$2(uuid));
        //初始化oneID
        OneIdHandler oneIdHandler = OneIdHandler.getInstance(application);
        // OneId is initialised before its id is requested.
        oneIdHandler.init();
        oneIdHandler.getOneId(new UUIDMarkTask$3());
        // Below API 29 the device id comes from UniqueDeviceId; from 29 on, $3 stores the union id
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Mark.setEnvironmentValue("deviceId", UniqueDeviceId.a(application));
        }
    }
}

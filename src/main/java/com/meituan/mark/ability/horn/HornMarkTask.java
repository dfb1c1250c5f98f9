/*
 * Initialises the Horn config library early at launch in every process, without blocking startup.
 * Its configuration is resolved lazily. The device level comes from Mark's environment. The
 * monitor, UUID and shark-push services are each looked up by resource key when Horn asks for
 * them. Debug mode is switched on after init in debug builds.
 */
package com.meituan.mark.ability.horn;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.extra.sharkpush.ISharkPushService;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkResource;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class HornMarkTask extends MarkTask {

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public int getPriority() {
        return -2;
    }

    @Override
    public void execute(Application application) {
        Horn.init(application, new HornConfiguration() {

            @Override
            public int getDeviceLevel() {
                return Mark.environment.deviceLevel();
            }

            @Override
            public IHornMonitorService getMonitorService() {
                Object monitor = MarkResource.loadResource("mark.horn.resource.monitor");
                // A missing resource, or one of the wrong type, yields null; the UUID and
                // shark-push lookups below apply the same check.
                return monitor instanceof IHornMonitorService ? (IHornMonitorService) monitor : null;
            }

            @Override
            public IUUIDService getUUIDService() {
                Object uuidService = MarkResource.loadResource("mark.horn.resource.uuid");
                return uuidService instanceof IUUIDService ? (IUUIDService) uuidService : null;
            }

            @Override
            public ISharkPushService getSharkPushService() {
                Object sharkPushService = MarkResource.loadResource("mark.horn.resource.sharkpush");
                return sharkPushService instanceof ISharkPushService ? (ISharkPushService) sharkPushService : null;
            }
        });
        if (Mark.isDebug()) {
            // Called after Horn.init, and only when Mark reports a debug build.
            Horn.debug(application, true);
        }
    }
}

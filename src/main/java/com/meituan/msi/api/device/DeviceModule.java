/*
 * Caches one sensor module per key and keeps each module's active flag in step with the host
 * lifecycle. obtainModule first copies a resumed state from the caller's context, then either
 * returns a cached module through getModule or builds one from a privacy-wrapped sensor manager
 * via createModule, stamping it with the current resumed value. onResume and onPause flip resumed
 * and every cached module's active flag, and onDestroy releases and drops all modules. The map and
 * the flag are read and written inside methods synchronized on this instance.
 */
package com.meituan.msi.api.device;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.IContainerLifeCycle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 传感器服务类
 * 1. 管理传感器实例 modules
 * 2. 感知宿主生命周期，包括 onCreate onDestroy onPause onResume
 */
public abstract class DeviceModule<T extends BaseSensorModule> implements IContainerLifeCycle {

    /**
     * key: 由 buildKey 生成的传感器key
     * value: 传感器实例
     */
    public HashMap modules = new HashMap();

    /**
     * 是否处于onResume, 供传感器判断active属性
     * true => onResume
     * false => onPause/未resume
     */
    public boolean resumed = false;

    @Override
    public final void onCreate() {
        //创建模块实例在第一次调用时
    }

    /**
     * 子类需提出传感器模块对应的key
     *
     * @return key
     */
    public abstract String buildKey(String sensorKey);

    /**
     * 获取已缓存的传感器，synchronized用于和生命周期方法同步访问，保证线程安全
     *
     * @param type 传感器类型
     * @return T
     */
    public final synchronized T getModule(String type) {
        // Lookup goes through buildKey, so types that a subclass maps to the same key share one
        // module.
        String key = buildKey(type);
        if (modules.containsKey(key)) {
            return (T) modules.get(key);
        }
        return null;
    }

    public abstract T createModule(@NonNull MtSensorManager sensorManager, String type);

    /**
     * 创建或者获取传感器模块
     *
     * @param type 传感器类型
     * @return T
     */
    public final synchronized T obtainModule(String type, MsiContext mtApiContext) {
        //同步active属性
        if (mtApiContext.getActivity() != null && mtApiContext.getLifecycleState() != null && mtApiContext.getLifecycleState().equals(Lifecycle.State.RESUMED)) {
            // This only switches modules on: a missing activity or a non-resumed state leaves
            // resumed as it was, and pausing is left to onPause.
            setModulesActive(true);
            resumed = true;
        }
        T module = getModule(type);
        if (module != null) {
            //已缓存模块
            return module;
        }
        // With no sensor manager, null is returned and nothing is cached, so the next call for
        // this type tries again.
        MtSensorManager sensorManager = Privacy.createSensorManager(ApiPortalGlobalEnv.context, type);
        if (sensorManager == null) {
            //未获取到传感器服务
            return module;
        }
        module = createModule(sensorManager, type);
        // A new module takes the current resumed value, because setModulesActive above only
        // reached modules already in the map.
        module.active = resumed;
        String key = buildKey(type);
        modules.put(key, module);
        return module;
    }

    /**
     * 同步设置当前宿主所有模块的 active 属性
     */
    public final synchronized void setModulesActive(boolean active) {
        Iterator it = modules.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry mapValue = (Map.Entry) it.next();
            if (mapValue != null && mapValue.getValue() != null) {
                ((BaseSensorModule) mapValue.getValue()).active = active;
            }
        }
    }

    @Override
    public void onDestroy() {
        //销毁所有模块
        synchronized (this) {
            Iterator it = modules.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry mapValue = (Map.Entry) it.next();
                if (mapValue != null && mapValue.getValue() != null) {
                    ((BaseSensorModule) mapValue.getValue()).release();
                }
            }
            // Cleared after release so a later obtainModule builds fresh modules rather than
            // handing back released ones.
            modules.clear();
        }
    }

    @Override
    public final synchronized void onResume() {
        setModulesActive(true);
        resumed = true;
    }

    @Override
    public synchronized void onPause() {
        setModulesActive(false);
        resumed = false;
    }

    /**
     * 获取指定采样频率对应的采样间隔
     *
     * @param interval 采样频率
     * @return 采样间隔
     */
    public static int getSamplingInterval(int interval) {
        // Rate 1 gives 20 ms and rate 2 gives 60 ms; any other value, including 0 or negatives,
        // falls to 200 ms.
        switch (interval) {
            case 1:
                return 20;
            case 2:
                return 60;
            default:
                return 200;
        }
    }
}

package com.meituan.android.mrn.initprops;

import android.net.Uri;

import com.meituan.android.mrn.engine.MRNBundle;
import com.sankuai.android.jarvis.Jarvis;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ExecutorService;

/**
 * 获取启动参数入口管理类
 */
public class MRNInitPropsManager {
    /**
     * Lazily created singleton, guarded by a double null check.
     */
    public static volatile MRNInitPropsManager instance;
    /**
     * Holds one parser per "name_version" key. Nothing shown here ever removes an entry.
     */
    public ConcurrentHashMap<String, MRNInitPropsParser> parserCache = new ConcurrentHashMap<>();
    /**
     * At most three loads run at once, and extra requests wait in the queue.
     */
    public ExecutorService executor = Jarvis.newFixedThreadPool("mrn-init-props", 3);

    public static MRNInitPropsManager getInstance() {
        if (instance == null) {
            synchronized (MRNInitPropsManager.class) {
                if (instance == null) {
                    instance = new MRNInitPropsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步执行获取启动参数逻辑并支持结果监听
     *
     * @param bundle        组件所在RNBundle
     * @param componentName 业务组件名称
     * @param instanceKey   RN页面Uri
     * @param callback      监听回调
     */
    public final void loadInitPropsAsync(MRNBundle bundle, String componentName, Uri instanceKey, IDynamicPropsCallback callback) {
        // Returns at once. The result only arrives through callback on a pool thread, so a null
        // callback hears nothing.
        executor.submit(new MRNInitPropsManager$1(this, bundle, componentName, instanceKey, callback));
    }
}

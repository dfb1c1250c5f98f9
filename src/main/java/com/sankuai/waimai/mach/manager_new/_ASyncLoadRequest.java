/*
 * Holds one bundle load request as public mutable fields with no logic or defaults, so callers
 * must set every field themselves.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.container.LoadBundleListener;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;

public class _ASyncLoadRequest {


    //bundle的描述
    public MPBundleLoadParams bundleLoadParams;

    //加载的优先级
    public int priority;

    /**
     * Listener carried with the request; nothing in this class calls it.
     */
    public LoadBundleListener listener;

    public MPMetricsRecord metricsRecord;


    //是否是异步接口
    public boolean async;

}

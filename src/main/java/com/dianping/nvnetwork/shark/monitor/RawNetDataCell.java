/*
 * One raw metric sample, stamped at construction with the current time and network id. It can also
 * carry a category taken from a URL's host. RawNetDataCache groups cells by networkId and weights
 * them by the age of their timestamp.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.CategoryUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

import java.net.URL;

/**
 * 网络指标数据管理单元
 * 用于记录网络指标的原始值，同时附加管理属性（时间戳、网络类型、category）以管理原始数据
 *
 * @see RawNetDataCache
 */
public class RawNetDataCell {

    public long timestamp;
    public double value;
    public int networkId;
    public int category;

    /**
     * @param value 网络指标数据原始值
     */
    public RawNetDataCell(double value) {
        // -1 means no category; it remains when the url is empty or when parsing fails.
        this.category = -1;
        this.value = value;
        this.timestamp = NetMonitorUtil.getCurrentTime();
        this.networkId = NetMonitorUtil.getNetworkId();
    }

    /**
     * @param url 封装指标的 url
     * @param value 网络指标数据原始值
     */
    public RawNetDataCell(String url, double value) {
        this(value);

        // Any exception from URL parsing or CategoryUtil is swallowed, which leaves category at
        // -1.
        try {
            if (!TextUtils.isEmpty(url)) {
                URL u = new URL(url);
                String host = u.getHost();
                int c = CategoryUtil.getCategory(host);
                this.category = c;
            }
        } catch (Exception e) {
        }
    }
}
